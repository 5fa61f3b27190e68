/*
 * Entity-interaction callback that hands player-on-player interactions to
 * LetYourFriendEatingApi.tryFeedInteraction and returns its result.
 */
package me.valvitra.letyourfriendeating.event;

import me.valvitra.letyourfriendeating.api.LetYourFriendEatingApi;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.jetbrains.annotations.Nullable;

public class PlayerFeedHandler {
    public static InteractionResult onEntityInteract(
            Player player,
            Level world,
            InteractionHand hand,
            Entity entity,
            @Nullable EntityHitResult hitResult
    ) {
        if (entity instanceof Player target) {
            return LetYourFriendEatingApi.tryFeedInteraction(player, target, hand);
        }
        // Any other entity gets PASS, which leaves the interaction to other handlers and normal
        // game behaviour.
        return InteractionResult.PASS;
    }
}
