/*
 * Builds the feedfriend command tree with toggle, cooldown <ms> and stats [target]. Toggle and
 * cooldown are limited to gamemaster-level players, while non-player sources always pass, and
 * stats has no requirement. Toggle and cooldown change the config through the main class, which
 * saves it. They then resend the config to every online player, broadcast a chat notice and log
 * the change. Stats reads per-player counters from the saved data of the command source's level.
 */
package me.valvitra.letyourfriendeating.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.logging.LogUtils;

import me.valvitra.letyourfriendeating.LetYourFriendEating;
import me.valvitra.letyourfriendeating.config.LetYourFriendEatingConfig;
import me.valvitra.letyourfriendeating.data.FeedStatsSavedData;
import me.valvitra.letyourfriendeating.network.NetworkSetup;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

import org.slf4j.Logger;

public class FeedCommand {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("feedfriend")
                .then(Commands.literal("toggle")
                        .requires(src -> checkPermission(src, 2) // Level 2: GameMasters
                        )
                        .executes(ctx -> {
                            MinecraftServer server = ctx.getSource().getServer();
                            String toggler = ctx.getSource().getTextName();
                            // The actor shown in the broadcast is the source's text name, so a
                            // console or command block run is credited under that source's name.
                            toggleFeedFriendEnabled(server, toggler);
                            return 1;
                        })
                )
                .then(Commands.literal("cooldown")
                        .then(Commands.argument("ms", IntegerArgumentType.integer(0, LetYourFriendEatingConfig.MAX_COOLDOWN_MS))
                                .requires(src -> checkPermission(src, 2))
                                .executes(ctx -> {
                                    // Brigadier has already limited the value to 0 through
                                    // MAX_COOLDOWN_MS, so out-of-range input is rejected before
                                    // this runs.
                                    int ms = IntegerArgumentType.getInteger(ctx, "ms");
                                    MinecraftServer server = ctx.getSource().getServer();
                                    String setter = ctx.getSource().getTextName();
                                    setCooldownMs(server, ms, setter);
                                    // Extra feedback for the sender; false keeps it from being
                                    // echoed to other operators, and online players still get the
                                    // broadcast from setCooldownMs.
                                    ctx.getSource().sendSuccess(() -> Component.literal("[FeedFriend] Set cooldown to " + ms + " ms."), false);
                                    return 1;
                                })
                        )
                )
                .then(Commands.literal("stats")
                        .executes(ctx -> {
                            // Show own stats
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            // getPlayerOrException throws when the source is not a player, so the
                            // console gets a command error and must use the target form.
                            showStats(ctx.getSource(), player);
                            return 1;
                        })
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(ctx -> {
                                    // Show specific player stats
                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                    showStats(ctx.getSource(), target);
                                    return 1;
                                })
                        )
                )
        );
    }

    /**
     * Any level outside 0 to 3, such as 5 or -1, falls to the default branch and needs owner
     * permission. A player checked at level 2 needs COMMANDS_GAMEMASTER.
     */
    private static boolean checkPermission(CommandSourceStack src, int level) {
        // Non-player sources always pass; players are checked by op level
        // 0, 1 -> Moderator
        // 2 -> Gamemaster
        // 3 -> Admin
        // 4 -> Owner
        return !src.isPlayer() || switch (level) {
            case 0, 1 -> src.permissions().hasPermission(Permissions.COMMANDS_MODERATOR);
            case 2 -> src.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
            case 3 -> src.permissions().hasPermission(Permissions.COMMANDS_ADMIN);
            default -> src.permissions().hasPermission(Permissions.COMMANDS_OWNER);
        };
    }

    private static void showStats(CommandSourceStack source, ServerPlayer player) {
        // If the source's level is not a ServerLevel nothing is sent and the command still reports
        // success.
        if (source.getLevel() instanceof ServerLevel serverWorld) {
            // Counters come from the source's level, not the target's, so the same data instance
            // serves both the self and target forms.
            FeedStatsSavedData data = FeedStatsSavedData.get(serverWorld);
            FeedStatsSavedData.PlayerStats stats = data.getStats(player.getUUID());

            // The section-sign codes colour the header gold, the labels green or aqua, and the
            // numbers white.
            source.sendSuccess(() -> Component.literal("§6--- Feed Stats: " + player.getName().getString() + " ---"), false);
            source.sendSuccess(() -> Component.literal("§aFed Others: §f" + stats.fedCount + " times"), false);
            source.sendSuccess(() -> Component.literal("§bFed By Others: §f" + stats.eatenCount + " times"), false);
        }
    }

    // Public so the logic can be reused outside the command
    public static void toggleFeedFriendEnabled(MinecraftServer server, String togglerName) {
        // Flip
        boolean enabled = LetYourFriendEating.toggleFeedFriendEnabled();

        // Sync
        NetworkSetup.sendConfigToAll(server);

        // Announce
        String state = enabled ? "enabled" : "disabled";
        // One message string is built once and sent unchanged to every player.
        String message = "[FeedFriend] Feature " + state + " by " + togglerName;

        // Every online player is told, whatever their permission level.
        server.getPlayerList().getPlayers().forEach(p -> p.sendSystemMessage(Component.literal(message), false));
        LOGGER.info("FeedFriend {} by {}", state, togglerName);
    }

    /**
     * Public so code besides the command can set the cooldown. The value goes to the config setter
     * as given, and only the command path bounds it first.
     */
    public static void setCooldownMs(MinecraftServer server, int ms, String setterName) {
        LetYourFriendEating.setFeedCooldownGlobal(ms);
        // Syncing after the save means clients receive the value just written to the file.
        NetworkSetup.sendConfigToAll(server);

        String message = "[FeedFriend] Cooldown set to " + ms + " ms by " + setterName;

        // The broadcast reaches the sender as well, so a player running the command sees this line
        // as well as the command's own feedback.
        server.getPlayerList().getPlayers().forEach(p -> p.sendSystemMessage(Component.literal(message), false));
        LOGGER.info("Cooldown set to {} ms by {}", ms, setterName);
    }
}
