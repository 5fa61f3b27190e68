// The part-002 host example, a stand-in for the 1.5.2 client under NilLoader: reads the .nilmod.css, runs the
// premain entrypoint as NilLoader does, sets up Minecraft.x() with one world (and, in singleplayer, an integrated
// server holding the same players) and plays typed lines (see README.md).
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Mouse;

public class NilHost {
    private static final Pattern PREMAIN = Pattern.compile("@entrypoints\\s*\\{[^}]*premain\\s*:\\s*\"([^\"]+)\"");
    private final Minecraft client = new Minecraft();
    private final yc world = new yc();
    private final ayh sendQueue = new ayh();
    private final IntegratedServer server;
    private final Map<String, MemoryConnection> connections = new HashMap<>();
    private final Set<Thread> modThreads = new HashSet<>();

    public static void main(String[] args) throws Exception {
        NilHost host = new NilHost(args.length == 0 || args[0].equals("singleplayer"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!host.run(line)) break;
            } catch (Exception e) {
                System.out.println("host: " + e);
            }
        }
        host.stop();
    }

    public NilHost(boolean singleplayer) throws Exception {
        String descriptor;
        try (InputStream in = NilHost.class.getResourceAsStream("/letyourfriendeating.nilmod.css")) {
            descriptor = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher premain = PREMAIN.matcher(descriptor);
        if (!premain.find()) throw new IllegalStateException("no premain entrypoint");
        // Threads alive before premain are subtracted from those alive after it, so stop() can
        // interrupt the threads premain started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ((Runnable) Class.forName(premain.group(1)).getDeclaredConstructor().newInstance()).run();
        modThreads.addAll(Thread.getAllStackTraces().keySet());
        modThreads.removeAll(before);
        server = singleplayer ? new IntegratedServer() : null;
        client.Z = server;
        // In singleplayer r() gives null; otherwise sent packets collect in sendQueue, which the
        // sent line prints.
        client.sendQueue = singleplayer ? null : sendQueue;
        Minecraft.start(client);
        System.out.println("Minecraft 1.5.2 started (" + (singleplayer ? "singleplayer" : "multiplayer") + ")");
    }

    /** Plays one typed line; false once the game has stopped. */
    public boolean run(String line) throws Exception {
        String[] w = line.trim().split(" +");
        switch (w[0]) {
            case "" -> { }
            case "player" -> addPlayer(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "leave" -> {
                qx player = player(w[1]);
                world.h.remove(player);
                if (server != null) server.ad().b.remove(player);
                connections.remove(w[1]);
                System.out.println(w[1] + " left the world");
            }
            case "give" -> {
                qx player = player(w[1]);
                player.bJ.a[player.bJ.c] = new ItemStack(new Item(Integer.parseInt(w[2])), w.length > 3 ? Integer.parseInt(w[3]) : 1);
            }
            case "look" -> player(w[1]).lookAt(player(w[2]));
            case "mouse" -> Mouse.setButtonDown(1, w[1].equals("on"));
            case "use" -> player(w[1]).usingItem = w[2].equals("on");
            case "hunger" -> player(w[1]).cc().foodLevel = Integer.parseInt(w[2]);
            case "creative" -> player(w[1]).creative = w[2].equals("on");
            case "status" -> {
                qx player = player(w[1]);
                System.out.printf("%s: food %d, saturation %.1f, holding %s%n", player.an(), player.cc().foodLevel,
                        player.cc().saturation, player.bD() == null ? "nothing" : player.bD());
            }
            case "packet" -> packet(w);
            case "sent" -> {
                for (di packet : sendQueue.sent) {
                    String data = new String(packet.c, StandardCharsets.UTF_8).replace("\0", "\\0");
                    System.out.println("sent " + packet.a + " (" + packet.b + " bytes): " + data);
                }
            }
            case "wait" -> Thread.sleep(Long.parseLong(w[1]));
            case "stop" -> {
                return false;
            }
            default -> System.out.println("unknown line: " + line);
        }
        return true;
    }

    private qx player(String name) {
        for (qx player : world.h) {
            if (player.an().equals(name)) return player;
        }
        throw new IllegalArgumentException("no player " + name);
    }

    private void addPlayer(String name, double x, double y, double z) {
        qx player;
        if (server != null) {
            MemoryConnection connection = new MemoryConnection();
            connections.put(name, connection);
            iq serverPlayer = new iq(world, name, x, y, z, new NetServerHandler(connection));
            server.ad().b.add(serverPlayer);
            player = serverPlayer;
        } else {
            player = new qx(world, name, x, y, z);
        }
        world.h.add(player);
        // The first player added becomes the client's local player h.
        if (client.h == null) client.h = player;
        System.out.println(name + " entered the world at " + x + " " + y + " " + z);
    }

    /** packet FROM TARGET ITEM_ID [CHANNEL]: a Packet250 arrives in FROM's network manager on the server. */
    private void packet(String[] w) {
        MemoryConnection connection = connections.get(w[1]);
        if (connection == null) throw new IllegalArgumentException("no server connection for " + w[1]);
        // FROM, TARGET and ITEM_ID are joined by NUL bytes, so packet a b 260 delivers a\0b\0260
        // on LYFE|Feed.
        byte[] data = (w[1] + "\0" + w[2] + "\0" + w[3]).getBytes(StandardCharsets.UTF_8);
        connection.receive(new di(w.length > 4 ? w[4] : "LYFE|Feed", data));
    }

    /** The game exits: the mod's threads and the server end with it. */
    public void stop() {
        modThreads.forEach(Thread::interrupt);
        if (server != null) server.stop();
        Minecraft.start(null);
        System.out.println("Minecraft stopped");
    }
}
