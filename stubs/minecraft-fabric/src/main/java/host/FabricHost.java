// The part-001 host example, a stand-in for the game: reads fabric.mod.json, creates the `main` and `client`
// entrypoints as Fabric does, starts a server with one overworld and plays typed lines (see README.md).
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.shedaniel.clothconfig2.api.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;

import org.lwjgl.glfw.GLFW;

/**
 * Plays the game from typed lines on one thread. The constructor first resets the static events,
 * payload codecs, receivers and key mappings. It then builds the server, creates the main and
 * client entrypoints and fires command registration. The real game instead runs its integrated
 * server on its own thread and loads mods through Fabric Loader.
 */
public class FabricHost {
    private static final String API = "me.valvitra.letyourfriendeating.api.LetYourFriendEatingApi";
    private final JsonObject entrypoints;
    private final Minecraft client = new Minecraft();
    private final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private String localPlayer;

    public static void main(String[] args) throws Exception {
        FabricHost host = new FabricHost(Path.of(System.getProperty("game.dir", "run")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!host.run(line)) break;
            } catch (Exception e) {
                System.out.println("host: " + e);
            }
        }
    }

    public FabricHost(Path gameDir) throws Exception {
        Event.clearAll();
        PayloadTypeRegistry.clientboundPlay().clear();
        ClientPlayNetworking.clear();
        KeyMappingHelper.MAPPINGS.clear();
        FabricLoader.start(gameDir);
        try (var in = new InputStreamReader(FabricHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        server = new MinecraftServer(gameDir.resolve("world"));
        for (ModInitializer mod : entrypoints("main", ModInitializer.class)) mod.onInitialize();
        for (ClientModInitializer mod : entrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
        // Passes null for the command build context, where Fabric hands listeners a
        // registry-backed context, and always names the integrated environment.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, Commands.CommandSelection.INTEGRATED);
        System.out.println("Server started in " + gameDir);
    }

    private <T> List<T> entrypoints(String key, Class<T> type) throws Exception {
        List<T> created = new ArrayList<>();
        if (entrypoints.has(key)) {
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                // Each entrypoint must be a plain class name, created through its no-argument
                // constructor; Fabric also accepts objects naming a language adapter and a value,
                // which getAsString rejects here.
                created.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
        }
        return created;
    }

    /** Plays one typed line; false once the game has stopped. */
    public boolean run(String line) throws Exception {
        String[] w = line.trim().split(" +");
        switch (w[0]) {
            case "" -> { }
            case "join" -> join(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
            case "leave" -> leave(player(w[1]));
            case "give" -> give(player(w[1]), w);
            case "hunger" -> player(w[1]).getFoodData().setFoodLevel(Integer.parseInt(w[2]));
            case "gamemode" -> player(w[1]).gameMode = w[2];
            case "use" -> System.out.println("use: " + UseEntityCallback.EVENT.invoker().interact(player(w[1]),
                    player(w[1]).level(), hand(w, 3), player(w[2]), new EntityHitResult(player(w[2]))));
            case "status" -> status(player(w[1]));
            case "api" -> api(player(w[1]), player(w[2]));
            case "as" -> command(player(w[1]), line.substring(line.indexOf('/') + 1));
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "wait" -> Thread.sleep(Long.parseLong(w[1]));
            case "press" -> press(w[1]);
            case "modmenu" -> modMenu();
            case "screen" -> screen(w);
            case "stop" -> {
                server.overworld().getDataStorage().saveAll();
                System.out.println("Server stopped; saved data written");
                return false;
            }
            default -> {
                if (w[0].startsWith("/")) command(null, line.trim().substring(1));
                else System.out.println("unknown line: " + line);
            }
        }
        return true;
    }

    public ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    private static InteractionHand hand(String[] w, int index) {
        return w.length > index && w[index].equals("offhand") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    private void join(String name, int opLevel) {
        if (localPlayer == null) localPlayer = name;
        // Only the first player to join is tied to the local client, as on a singleplayer host;
        // later players get no client, so leaving fires the client disconnect event for that first
        // player alone.
        ServerPlayer player = new ServerPlayer(server.overworld(), name, opLevel, name.equals(localPlayer) ? client : null);
        server.getPlayerList().getPlayers().add(player);
        System.out.println(name + " joined the game (op level " + opLevel + ")");
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), new PacketSender() { }, server);
    }

    private void leave(ServerPlayer player) {
        server.getPlayerList().getPlayers().remove(player);
        System.out.println(player.getScoreboardName() + " left the game");
        if (player.client != null) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), client);
        }
    }

    private void give(ServerPlayer player, String[] w) {
        Item item = Items.BY_ID.get(w[2]);
        if (item == null) throw new IllegalArgumentException("unknown item " + w[2]);
        int next = 3;
        int count = w.length > next && w[next].matches("\\d+") ? Integer.parseInt(w[next++]) : 1;
        InteractionHand hand = hand(w, next);
        if (hand == InteractionHand.OFF_HAND) next++;
        ItemStack stack = new ItemStack(item, count);
        if (next < w.length) stack.setCustomName(String.join(" ", Arrays.copyOfRange(w, next, w.length)));
        player.setItemInHand(hand, stack);
        System.out.println(player.getScoreboardName() + " holds " + stack);
    }

    private void status(ServerPlayer player) {
        List<String> inventory = new ArrayList<>();
        for (int slot = 1; slot < 36; slot++) {
            if (!player.getInventory().getItem(slot).isEmpty()) inventory.add(player.getInventory().getItem(slot).toString());
        }
        System.out.printf("%s: food %d, saturation %.1f, effects %s, main hand %s, off hand %s, inventory %s%n",
                player.getScoreboardName(), player.getFoodData().getFoodLevel(), player.getFoodData().getSaturationLevel(),
                player.getActiveEffects().values(), player.getItemInHand(InteractionHand.MAIN_HAND),
                player.getItemInHand(InteractionHand.OFF_HAND), inventory);
    }

    /** What another mod sees through the public API. */
    private void api(ServerPlayer feeder, ServerPlayer target) throws Exception {
        Class<?> api = Class.forName(API);
        Method canFeed = api.getMethod("canFeed", Player.class, Player.class, InteractionHand.class);
        Object result = canFeed.invoke(null, feeder, target, InteractionHand.MAIN_HAND);
        Object remaining = api.getMethod("getRemainingCooldownMs", Player.class).invoke(null, feeder);
        System.out.println("api: canFeed " + result + ", remaining cooldown " + remaining + " ms");
    }

    private void command(ServerPlayer player, String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(server, player));
        } catch (CommandSyntaxException e) {
            System.out.println("error: " + e.getMessage());
            if (e.getContext() != null) System.out.println("error: " + e.getContext());
        }
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
            // Server and client end-of-tick events fire back to back on one thread, so a client
            // listener sees that tick's server changes at once, which the game's separate threads
            // do not promise.
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
        System.out.println("server tick " + server.getTickCount());
    }

    private void press(String key) {
        int code = switch (key) {
            case "f8" -> GLFW.GLFW_KEY_F8;
            default -> throw new IllegalArgumentException("unknown key " + key);
        };
        for (KeyMapping mapping : KeyMappingHelper.MAPPINGS) {
            if (mapping.getKey() == code) mapping.click();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private void modMenu() throws Exception {
        Screen modList = new Screen(Component.literal("Mods"));
        client.setScreen(modList);
        for (ModMenuApi api : entrypoints("modmenu", ModMenuApi.class)) {
            client.setScreen(api.getModConfigScreenFactory().create(modList));
        }
    }

    private void screen(String[] w) {
        Screen screen = client.screen;
        if (screen == null) {
            System.out.println("no screen open");
            return;
        }
        ClothConfigScreen config = screen instanceof ClothConfigScreen c ? c : null;
        String action = w.length > 1 ? w[1] : "show";
        if (action.equals("close")) {
            client.setScreen(config == null ? null : config.getParent());
        } else if (action.equals("save") && config != null) {
            String error = config.save();
            if (error != null) System.out.println("cannot save: " + error);
            else client.setScreen(config.getParent());
        } else if (action.equals("set") && config != null) {
            config.getEntries().get(Integer.parseInt(w[2]) - 1).set(w[3]);
        }
        if (client.screen == screen) {
            System.out.println("screen: " + screen.getTitle().getString());
            if (config != null) {
                for (int i = 0; i < config.getEntries().size(); i++) System.out.println("  " + (i + 1) + ". " + config.getEntries().get(i));
            }
        }
    }
}
