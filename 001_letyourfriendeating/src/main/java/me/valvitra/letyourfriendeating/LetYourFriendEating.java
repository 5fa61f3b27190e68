/*
 * Server-side setup for the feed-a-friend feature: it loads the config, registers the clientbound
 * config-sync payload and the feedfriend command, and routes entity-use events to the feed
 * handler. Each joining player is sent the current config, and a server tick hook periodically
 * clears the cooldown store. The static helpers give other code one place to read the enabled flag
 * and global cooldown. The two mutators write straight through to the config and save it, so a
 * change survives a restart.
 */
package me.valvitra.letyourfriendeating;

import com.mojang.logging.LogUtils;

import me.valvitra.letyourfriendeating.command.FeedCommand;
import me.valvitra.letyourfriendeating.config.LetYourFriendEatingConfig;
import me.valvitra.letyourfriendeating.event.PlayerFeedHandler;
import me.valvitra.letyourfriendeating.manager.CooldownManager;
import me.valvitra.letyourfriendeating.network.NetworkSetup;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import org.slf4j.Logger;

public class LetYourFriendEating implements ModInitializer {

    public static final String MOD_ID = "letyourfriendeating";
    public static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        // 1. Load Config
        LetYourFriendEatingConfig.load();

        // 2. Register Networking (clientbound config sync payload)
        PayloadTypeRegistry.clientboundPlay().register(NetworkSetup.ConfigSyncPayload.ID, NetworkSetup.ConfigSyncPayload.CODEC);

        // 3. Register Server Commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Registered through the callback so the command tree is rebuilt whenever the server
            // recreates its dispatcher.
            FeedCommand.register(dispatcher);
        });

        // 4. Register Entity Interact Event
        UseEntityCallback.EVENT.register(PlayerFeedHandler::onEntityInteract);

        // 5. Sync Config on Join
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Each player gets the server's enabled flag and cooldown as they join, so their
            // client starts from the server's values and not from its own file.
            NetworkSetup.sendConfigTo(handler.getPlayer());
        });

        // 6. Server Tick Events (Cooldown Cleanup)
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Run cleanup every 6000 ticks (5 minutes)
            if (server.getTickCount() % 6000 == 0) {
                // Cleanup runs on the same thread as ticking, so it never overlaps a feed handled
                // during the tick.
                CooldownManager.cleanup();
                if (LetYourFriendEatingConfig.isDebugEnabled()) {
                    // Logged only with debug on, to keep a long-running server's log from gaining
                    // a line every five minutes.
                    LOGGER.info("Ran CooldownManager cleanup task.");
                }
            }
        });

        LOGGER.info("Let Your Friend Eating! (Fabric) initialized.");
    }

    // Public API to access config easily
    public static boolean isFeedFriendEnabled() {
        return LetYourFriendEatingConfig.isFeedFriendEnabled();
    }

    public static int getFeedCooldownGlobal() {
        return LetYourFriendEatingConfig.getGlobalFeedCooldown();
    }

    public static void setFeedCooldownGlobal(int cooldown) {
        // Persist the new cooldown to the config file right away
        LetYourFriendEatingConfig.setGlobalFeedCooldown(cooldown);
        // Saving happens on every call, so a command that sets the cooldown needs no separate save
        // step.
        LetYourFriendEatingConfig.save();
    }

    /**
     * Reads, inverts, stores and saves in one place, then returns the new state so callers can
     * announce it. For example, true becomes false, which is written to the file and returned.
     */
    public static boolean toggleFeedFriendEnabled() {
        boolean newValue = !LetYourFriendEatingConfig.isFeedFriendEnabled();
        LetYourFriendEatingConfig.setFeedFriendEnabled(newValue);
        LetYourFriendEatingConfig.save();
        return newValue;
    }
}
