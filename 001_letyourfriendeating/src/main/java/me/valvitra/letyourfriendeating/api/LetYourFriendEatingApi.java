/*
 * Public entry points for other code. Both tryFeed and canFeed check the global enabled flag first
 * and answer DISABLED without touching PlayerFeeder. Otherwise tryFeed performs the feed, while
 * canFeed only runs validation. The cooldown lookup reads CooldownManager by the feeder's UUID.
 */
package me.valvitra.letyourfriendeating.api;

import me.valvitra.letyourfriendeating.LetYourFriendEating;
import me.valvitra.letyourfriendeating.logic.PlayerFeeder;
import me.valvitra.letyourfriendeating.manager.CooldownManager;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

public final class LetYourFriendEatingApi {
    private LetYourFriendEatingApi() {
    }

    public static FeedResult tryFeed(Player feeder, Player target, InteractionHand hand) {
        if (!LetYourFriendEating.isFeedFriendEnabled()) {
            return FeedResult.pass(FeedOutcome.DISABLED);
        }

        return PlayerFeeder.tryFeedDetailed(feeder, target, hand);
    }

    public static InteractionResult tryFeedInteraction(Player feeder, Player target, InteractionHand hand) {
        // Drops the outcome detail and returns only the game-facing result, which suits a
        // use-entity callback that must return an InteractionResult.
        return tryFeed(feeder, target, hand).interactionResult();
    }

    public static FeedResult canFeed(Player feeder, Player target, InteractionHand hand) {
        if (!LetYourFriendEating.isFeedFriendEnabled()) {
            return FeedResult.pass(FeedOutcome.DISABLED);
        }

        return PlayerFeeder.validateFeed(feeder, target, hand);
    }

    public static long getRemainingCooldownMs(Player feeder) {
        // A null feeder reports no cooldown instead of failing on getUUID.
        if (feeder == null) return 0L;
        return CooldownManager.getRemaining(feeder.getUUID());
    }
}
