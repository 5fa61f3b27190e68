// Stand-in for Minecraft's server: one overworld, its players and its tick counter.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.overworld = new ServerLevel(worldDir);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Counts one tick; the host then fires END_SERVER_TICK. */
    public void tick() {
        tickCount++;
    }
}
