/*
 * Reasons a feed attempt ends, carried inside FeedResult.
 */
package me.valvitra.letyourfriendeating.api;

public enum FeedOutcome {
    SUCCESS,
    DISABLED,
    CLIENT_SIDE,
    INVALID_ACTORS,
    INVALID_HAND,
    EMPTY_HAND,
    NOT_FOOD,
    TARGET_FULL,
    COOLDOWN
}
