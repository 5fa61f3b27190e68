/*
 * Static facade over LetYourFriendEatingConfig: each method forwards a single call there and keeps
 * no state, caching or checks of its own.
 */
package me.valvitra.letyourfriendeating.manager;

import me.valvitra.letyourfriendeating.config.LetYourFriendEatingConfig;

/**
 * Configuration Manager
 * Handles loading and saving of configuration
 */
public class ConfigManager {
    
    public static void initialize() {
        LetYourFriendEatingConfig.load();
    }
    
    public static void save() {
        LetYourFriendEatingConfig.save();
    }
    
    public static boolean isFeedFriendEnabled() {
        return LetYourFriendEatingConfig.isFeedFriendEnabled();
    }
    
    public static int getGlobalFeedCooldown() {
        return LetYourFriendEatingConfig.getGlobalFeedCooldown();
    }
    
    /**
     * No range check here, so a negative or zero cooldown reaches the config unchanged.
     */
    public static void setGlobalFeedCooldown(int cooldown) {
        LetYourFriendEatingConfig.setGlobalFeedCooldown(cooldown);
    }
}
