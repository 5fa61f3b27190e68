/*
 * Harness around FabricHost. start clears the game directory, optionally writes a config and boots
 * the host, while play runs typed lines through it. Both go through capture, which collects what
 * is printed to System.out and still echoes it to the console.
 */
package me.valvitra.letyourfriendeating;

import host.FabricHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Starts the mod in the host example and plays typed lines, returning what the game printed.
 */
final class Game {
    static final Path DIR = Path.of(System.getProperty("game.dir"));
    static final Path CONFIG = DIR.resolve("config/letyourfriendeating-settings.json");

    final FabricHost host;
    final String startOutput;

    private Game() throws Exception {
        // A one-element array lets the lambda hand the host out, since a lambda cannot assign a
        // local variable or a final field.
        FabricHost[] started = new FabricHost[1];
        startOutput = capture(() -> started[0] = new FabricHost(DIR));
        host = started[0];
    }

    /** A fresh game directory holding this config (none when null). */
    static Game start(String configJson) throws Exception {
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                // Reverse path order deletes children before their folders, which must be empty
                // before they can be deleted.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        // With null, no config exists, so the mod writes its defaults.
        if (configJson != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, configJson);
        }
        return new Game();
    }

    static Game start(boolean enabled, int cooldown, boolean debug) throws Exception {
        return start("{\"feedFriendEnabled\": " + enabled + ", \"globalFeedCooldown\": " + cooldown + ", \"debugEnabled\": " + debug + "}");
    }

    /** A new start on the same game directory. */
    static Game restart() throws Exception {
        return new Game();
    }

    String play(String... lines) throws Exception {
        return capture(() -> {
            for (String line : lines) host.run(line);
        });
    }

    interface Action {
        void run() throws Exception;
    }

    static String capture(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and put back in finally, even when the action throws.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString(StandardCharsets.UTF_8);
        // The captured text is printed to the real console as well as returned.
        out.print(printed);
        return printed;
    }
}
