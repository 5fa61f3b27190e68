/*
 * Client-side setup: it registers the keybinds and a per-tick key handler, and swaps in
 * server-supplied config values while connected. Values arrive through the sync payload the server
 * registers. They are replaced by the locally stored config again when the connection closes.
 */
package me.valvitra.letyourfriendeating;

import me.valvitra.letyourfriendeating.config.LetYourFriendEatingConfig;
import me.valvitra.letyourfriendeating.integration.ClientKeyInputHandler;
import me.valvitra.letyourfriendeating.integration.KeybindHandler;
import me.valvitra.letyourfriendeating.network.NetworkSetup;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class LetYourFriendEatingClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // 1. Register Keybinds
        KeybindHandler.register();

        // 2. Register Client Tick Event
        ClientTickEvents.END_CLIENT_TICK.register(ClientKeyInputHandler::onClientTick);

        // 3. Receive Config Sync
        ClientPlayNetworking.registerGlobalReceiver(NetworkSetup.ConfigSyncPayload.ID, (payload, context) -> {
            // The update is queued onto the client's executor, so config state changes on the
            // client thread rather than inside the packet callback.
            context.client().execute(() -> {
                // Apply server config to local config handler
                LetYourFriendEatingConfig.setServerConfig(payload.enabled(), payload.cooldown());
            });
        });

        // 4. Reset Config on Disconnect
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Dropping the server's values here stops them carrying over into the next world or
            // server the player joins.
            LetYourFriendEatingConfig.restoreLocalConfig();
        });
    }
}
