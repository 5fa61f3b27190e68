/*
 * Immutable result of a feed attempt, holding the outcome, the InteractionResult to hand back to
 * the game, and any remaining cooldown in milliseconds. Only success() yields
 * InteractionResult.SUCCESS; the other factories yield PASS, so the game goes on with its default
 * handling.
 */
package me.valvitra.letyourfriendeating.api;

import net.minecraft.world.InteractionResult;

public record FeedResult(
        FeedOutcome outcome,
        InteractionResult interactionResult,
        long remainingCooldownMs
) {
    public static FeedResult success() {
        return new FeedResult(FeedOutcome.SUCCESS, InteractionResult.SUCCESS, 0L);
    }

    public static FeedResult pass(FeedOutcome outcome) {
        return new FeedResult(outcome, InteractionResult.PASS, 0L);
    }

    public static FeedResult cooldown(long remainingCooldownMs) {
        // A negative remaining time is clamped, so -50 is stored as 0.
        return new FeedResult(FeedOutcome.COOLDOWN, InteractionResult.PASS, Math.max(remainingCooldownMs, 0L));
    }

    public boolean successful() {
        return outcome == FeedOutcome.SUCCESS;
    }
}
