/*
 * Holds the mod's feed-friend toggle, feed cooldown and debug flag as static state, saved as
 * pretty-printed JSON in the loader's config directory. The toggle and cooldown each exist in two
 * layers. The local layer is what load() fills from disk, what the setters change and what save()
 * writes. The active layer is what the getters return. setServerConfig replaces only the active
 * layer with a server's values, and restoreLocalConfig copies the local layer back, so synced
 * values never reach the file. Each cooldown entering either layer is clamped, and the single
 * debug flag gates the extra info logging.
 */
package me.valvitra.letyourfriendeating.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

public class LetYourFriendEatingConfig {
    public static final Logger LOGGER = LogUtils.getLogger();
    public static final int DEFAULT_COOLDOWN_MS = 1000;
    public static final int MAX_COOLDOWN_MS = 60000;
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("letyourfriendeating-settings.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Local layer: the user's own settings, and the only values serialized to disk.
     */
    private static boolean localFeedFriendEnabled = true;
    private static int localGlobalFeedCooldown = DEFAULT_COOLDOWN_MS;
    /**
     * Active layer: what the getters report; it equals the local layer unless a server override is
     * in place.
     */
    private static boolean activeFeedFriendEnabled = true;
    private static int activeGlobalFeedCooldown = DEFAULT_COOLDOWN_MS;
    /**
     * Set only by setServerConfig and cleared only by restoreLocalConfig; while false,
     * restoreLocalConfig does nothing.
     */
    private static boolean isServerOverridden = false;

    private static boolean debugEnabled = false;

    public static boolean isFeedFriendEnabled() {
        return activeFeedFriendEnabled;
    }

    public static int getGlobalFeedCooldown() {
        return activeGlobalFeedCooldown;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Writes both layers, so a change made during a server override replaces the synced value
     * until the next override or restore.
     */
    public static void setFeedFriendEnabled(boolean enabled) {
        localFeedFriendEnabled = enabled;
        activeFeedFriendEnabled = enabled;
    }

    public static void setGlobalFeedCooldown(int cooldown) {
        // For example, 70000 becomes 60000 and -5 becomes 0; the warning is logged only when the
        // value actually changed.
        int clampedCooldown = clampCooldown(cooldown);
        if (cooldown != clampedCooldown) {
            LOGGER.warn("Clamped feed cooldown from {} ms to {} ms.", cooldown, clampedCooldown);
        }
        localGlobalFeedCooldown = clampedCooldown;
        activeGlobalFeedCooldown = localGlobalFeedCooldown;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Touches only the active layer, leaving the local values intact for restoreLocalConfig to
     * bring back later.
     */
    public static void setServerConfig(boolean enabled, int cooldown) {
        int clampedCooldown = clampCooldown(cooldown);
        if (cooldown != clampedCooldown) {
            LOGGER.warn("Clamped synced server cooldown from {} ms to {} ms.", cooldown, clampedCooldown);
        }
        activeFeedFriendEnabled = enabled;
        activeGlobalFeedCooldown = clampedCooldown;
        isServerOverridden = true;
        if (debugEnabled) {
            LOGGER.info("Received server config override: enabled={}, cooldown={} ms.", enabled, clampedCooldown);
        }
    }

    public static void restoreLocalConfig() {
        if (isServerOverridden) {
            activeFeedFriendEnabled = localFeedFriendEnabled;
            activeGlobalFeedCooldown = localGlobalFeedCooldown;
            isServerOverridden = false;
            if (debugEnabled) {
                LOGGER.info("Restored local config: enabled={}, cooldown={} ms.", localFeedFriendEnabled, localGlobalFeedCooldown);
            }
        }
    }

    public static void load() {
        // A missing file is created from the current in-memory values through save(). An
        // unreadable or malformed file is logged, and every value stays as it was.
        if (Files.exists(FILE)) {
            try {
                String json = Files.readString(FILE);
                Data data = GSON.fromJson(json, Data.class);
                // Gson returns null for empty input; in that case nothing changes and no success
                // message is logged.
                if (data != null) {
                    localFeedFriendEnabled = data.feedFriendEnabled;
                    int clampedCooldown = clampCooldown(data.globalFeedCooldown);
                    if (data.globalFeedCooldown != clampedCooldown) {
                        LOGGER.warn("Clamped loaded cooldown from {} ms to {} ms.", data.globalFeedCooldown, clampedCooldown);
                    }
                    localGlobalFeedCooldown = clampedCooldown;
                    debugEnabled = data.debugEnabled;

                    // Loading copies the new local values into the active layer, replacing any
                    // server-synced values then in effect.
                    activeFeedFriendEnabled = localFeedFriendEnabled;
                    activeGlobalFeedCooldown = localGlobalFeedCooldown;

                    LOGGER.info("Loaded config from {}.", FILE);
                }
            } catch (IOException | JsonSyntaxException e) {
                LOGGER.error("Failed to load config from {}.", FILE, e);
            }
        } else {
            LOGGER.info("Config file not found at {}; writing defaults.", FILE);
            save();
        }
    }

    public static void save() {
        try {
            // Creates the config directory on first run so that writeString does not fail on a
            // missing parent.
            if (Files.notExists(FILE.getParent())) {
                Files.createDirectories(FILE.getParent());
            }
            // Only the local layer and the debug flag are written, never the active values.
            Data data = new Data(localFeedFriendEnabled, localGlobalFeedCooldown, debugEnabled);
            String json = GSON.toJson(data);
            Files.writeString(FILE, json);
            if (debugEnabled) {
                LOGGER.info("Saved config to {}: enabled={}, cooldown={} ms, debug={}.", FILE, localFeedFriendEnabled, localGlobalFeedCooldown, debugEnabled);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save config to {}.", FILE, e);
        }
    }

    /**
     * Shape of the JSON file; these field names are the keys Gson writes and reads.
     */
    private static class Data {
        boolean feedFriendEnabled = true;
        int globalFeedCooldown = DEFAULT_COOLDOWN_MS;
        boolean debugEnabled = false;

        Data(boolean feedFriendEnabled, int globalFeedCooldown, boolean debugEnabled) {
            this.feedFriendEnabled = feedFriendEnabled;
            this.globalFeedCooldown = globalFeedCooldown;
            this.debugEnabled = debugEnabled;
        }
    }

    // Keeps the cooldown within 0..MAX_COOLDOWN_MS
    private static int clampCooldown(int cooldown) {
        return Math.max(0, Math.min(cooldown, MAX_COOLDOWN_MS));
    }
}
