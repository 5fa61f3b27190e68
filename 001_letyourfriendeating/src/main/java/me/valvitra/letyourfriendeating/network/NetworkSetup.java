/*
 * Builds a snapshot of the feed-friend toggle and the global cooldown from
 * LetYourFriendEatingConfig and pushes it to clients as a custom play payload. sendConfigToAll
 * walks the server's player list and hands each player to sendConfigTo. sendConfigTo rebuilds the
 * payload from the live config and sends it only if that client can receive this payload type;
 * otherwise it skips the player. Debug logging reports each broadcast, send and skip.
 */
package me.valvitra.letyourfriendeating.network;

import com.mojang.logging.LogUtils;

import me.valvitra.letyourfriendeating.config.LetYourFriendEatingConfig;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/**
 * Sends the server's feed config to clients.
 */
public class NetworkSetup {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void sendConfigTo(ServerPlayer player) {
        ConfigSyncPayload payload = currentConfigPayload();
        // canSend checks that the client announced it can receive this payload type; a player
        // whose client did not gets nothing rather than an unknown packet.
        if (ServerPlayNetworking.canSend(player, ConfigSyncPayload.ID)) {
            ServerPlayNetworking.send(player, payload);
            if (LetYourFriendEatingConfig.isDebugEnabled()) {
                LOGGER.info("Synced config to {}: enabled={}, cooldown={} ms.", player.getScoreboardName(),
                    payload.enabled(), payload.cooldown());
            }
        } else if (LetYourFriendEatingConfig.isDebugEnabled()) {
            LOGGER.info("Skipped config sync to {}; client cannot receive {}.", player.getScoreboardName(),
                ConfigSyncPayload.ID.id());
        }
    }

    public static void sendConfigToAll(MinecraftServer server) {
        if (LetYourFriendEatingConfig.isDebugEnabled()) {
            LOGGER.info("Broadcasting config sync to {} player(s).", server.getPlayerList().getPlayerCount());
        }
        // The payload is rebuilt for each player, so every player gets the config values as they
        // stand when their turn comes.
        server.getPlayerList().getPlayers().forEach(NetworkSetup::sendConfigTo);
    }

    private static ConfigSyncPayload currentConfigPayload() {
        return new ConfigSyncPayload(
            LetYourFriendEatingConfig.isFeedFriendEnabled(),
            LetYourFriendEatingConfig.getGlobalFeedCooldown());
    }

    public record ConfigSyncPayload(boolean enabled, int cooldown) implements CustomPacketPayload {
        public static final Type<ConfigSyncPayload> ID = new Type<>(Identifier.fromNamespaceAndPath("letyourfriendeating", "config_sync"));
        /**
         * Wire order is the enabled boolean first, then the cooldown as a 4-byte int; the
         * receiving side must decode in that same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ConfigSyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ConfigSyncPayload::enabled,
            ByteBufCodecs.INT, ConfigSyncPayload::cooldown,
            ConfigSyncPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

}
