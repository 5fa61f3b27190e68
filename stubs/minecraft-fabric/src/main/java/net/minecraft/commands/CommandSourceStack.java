// Stand-in for Minecraft's CommandSourceStack: who runs a command (the console or a player), with their
// permissions, level and where replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.level.Level;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public String getTextName() {
        return player == null ? "Server" : player.getScoreboardName();
    }

    public Level getLevel() {
        return player == null ? server.overworld() : player.level();
    }

    public boolean isPlayer() {
        return player != null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here", null);
        return player;
    }

    /** The console holds every permission; a player holds those of their op level. */
    public PermissionSet permissions() {
        return new PermissionSet(player == null ? 4 : player.opLevel);
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (player == null) {
            System.out.println("[Server] " + message.get().shown());
        } else {
            player.sendSystemMessage(message.get(), false);
        }
    }
}
