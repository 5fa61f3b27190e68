package me.valvitra.letyourfriendeating.manager;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.valvitra.letyourfriendeating.config.LetYourFriendEatingConfig;

import org.slf4j.Logger;

/**
 * Cooldown Manager
 * Handles feeding cooldown to prevent spam
 */
public class CooldownManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    // Map of UUID -> last feed timestamp (in milliseconds)
    private static final Map<UUID, Long> feedCooldowns = new ConcurrentHashMap<>();
    
    /**
     * Check if a player can feed (not on cooldown)
     * @param feederId The UUID of the player who wants to feed
     * @return true if they can feed, false if on cooldown
     */
    public static boolean canFeed(UUID feederId) {
        // A player with no entry counts as last fed at time 0, so they can feed at once.
        long lastFeedTime = feedCooldowns.getOrDefault(feederId, 0L);
        long currentTime = System.currentTimeMillis();
        int requiredCooldown = LetYourFriendEatingConfig.getGlobalFeedCooldown();
        // Clamped at 0 so a clock set backwards blocks feeding until the full cooldown passes
        // again, rather than going negative.
        long elapsed = Math.max(currentTime - lastFeedTime, 0L);
        // The cooldown is read fresh on each call, so a config change applies at once to every
        // recorded feed. With 3000 ms, a feed at 10000 can repeat from 13000.
        return elapsed >= requiredCooldown;
    }
    
    /**
     * Record that a player just fed someone
     * @param feederId The UUID of the player who fed
     */
    public static void recordFeed(UUID feederId) {
        feedCooldowns.put(feederId, System.currentTimeMillis());
        if (LetYourFriendEatingConfig.isDebugEnabled()) {
            LOGGER.info("Recorded feed cooldown for {}.", feederId);
        }
    }
    
    /**
     * Get remaining cooldown time in milliseconds
     * @param feederId The UUID of the player
     * @return Remaining cooldown in ms, or 0 if no cooldown
     */
    public static long getRemaining(UUID feederId) {
        long lastFeedTime = feedCooldowns.getOrDefault(feederId, 0L);
        long currentTime = System.currentTimeMillis();
        int requiredCooldown = LetYourFriendEatingConfig.getGlobalFeedCooldown();
        // Example: last feed 10000, cooldown 3000, now 11500 gives 1500 ms left.
        long remaining = lastFeedTime + requiredCooldown - currentTime;
        return Math.max(remaining, 0L);
    }
    
    /**
     * Clear cooldown for a player
     * @param feederId The UUID of the player
     */
    public static void reset(UUID feederId) {
        feedCooldowns.remove(feederId);
        if (LetYourFriendEatingConfig.isDebugEnabled()) {
            LOGGER.info("Reset feed cooldown for {}.", feederId);
        }
    }

    /**
     * Remove cooldown entries older than one hour.
     */
    public static void cleanup() {
        // Drops entries older than one hour whatever the cooldown, so a cooldown above 3600000 ms
        // lapses early once this runs.
        long now = System.currentTimeMillis();
        int before = feedCooldowns.size();
        // removeIf on a ConcurrentHashMap view is safe alongside canFeed and recordFeed on other
        // threads.
        feedCooldowns.entrySet().removeIf(entry -> now - entry.getValue() > 3_600_000L);

        int removed = before - feedCooldowns.size();
        if (removed > 0 && LetYourFriendEatingConfig.isDebugEnabled()) {
            LOGGER.info("Cleaned up {} expired feed cooldown entries.", removed);
        }
    }
}
