// Stand-in for Minecraft's ServerPlayer: a player on the server, with an op level, a game mode and, for this
// machine's player, the client that receives its packets.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final int opLevel;
    public final Minecraft client;
    public String gameMode = "survival";

    public ServerPlayer(ServerLevel level, String name, int opLevel, Minecraft client) {
        super(level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.opLevel = opLevel;
        this.client = client;
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        System.out.println("[chat " + getScoreboardName() + "] " + message.shown());
    }

    @Override
    public boolean isSpectator() {
        return gameMode.equals("spectator");
    }

    @Override
    public boolean isCreative() {
        return gameMode.equals("creative");
    }
}
