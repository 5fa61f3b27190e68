/*
 * Tests a second variant of the mod on NilHost, in singleplayer and multiplayer. It covers the
 * held-food watcher, feeding the target in the local player's crosshair, the feed packet a client
 * sends, and how the server handles those packets and players using food. Output is gathered in
 * one buffer for the whole test, and play returns only what was printed since it began. Wait lines
 * give the watcher thread time to act.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Starts the mod in the 1.5.2 host example and plays typed lines; the mod's watcher thread prints meanwhile. */
class LetYourFriendEatingModTest {
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private NilHost host;

    private String start(boolean singleplayer, String... lines) throws Exception {
        // Output is redirected before the host exists, so startup lines are caught.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        host = new NilHost(singleplayer);
        play(lines);
        return printed.toString(StandardCharsets.UTF_8);
    }

    private String play(String... lines) throws Exception {
        // The buffer's current size marks where this call's output begins.
        int from = printed.size();
        for (String line : lines) host.run(line);
        return printed.toString(StandardCharsets.UTF_8).substring(from);
    }

    private static int count(String out, String part) {
        // The -1 limit keeps trailing empty pieces, so a match at the very end still counts: "a|"
        // split on "|" gives 2 pieces, which is 1 match.
        return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @AfterEach
    void stop() {
        // The host is stopped before the console comes back, and then the whole test's output is
        // echoed.
        host.stop();
        System.setOut(console);
        console.print(printed.toString(StandardCharsets.UTF_8));
    }

    @Test
    void startsAndWatchesTheHeldItem() throws Exception {
        String out = start(true, "player Steve 0 64 0", "give Steve 297 5", "wait 200");
        assertTrue(out.contains("Entrypoint loaded. LYFE-net-20260321c"), out);
        // Over the wait, the held food is reported only once.
        assertEquals(1, count(out, "Player is now holding food (id=297)"), out);
    }

    @Test
    void singleplayerFeedsWhatTheLocalPlayerLooksAt() throws Exception {
        // Zed is 50 blocks away and out of the crosshair, so he keeps food 0. A stick (280) is not
        // food and Alex in creative is refused, so Steve keeps both steaks.
        String out = start(true, "player Steve 0 64 0", "player Zed 50 64 0", "give Steve 364 2", "hunger Zed 0",
                "look Steve Zed", "mouse on", "wait 150", "mouse off", "status Zed", "player Alex 2 64 0", "give Steve 280",
                "look Steve Alex", "mouse on", "wait 150", "give Steve 364 2", "creative Alex on", "wait 150", "mouse off",
                "creative Alex off", "hunger Alex 0", "status Steve");
        assertTrue(out.contains("no target in crosshair") && out.contains("Zed: food 0"), out);
        assertTrue(out.contains("held item is not food id=280") && out.contains("target not survival-like"), out);
        assertTrue(out.contains("Steve: food 20, saturation 5.0, holding 2 x steak (364)"), out);

        // Steak on Alex at food 0 gives food 8 with saturation capped at 8. The next feed gives 16
        // and 16 and uses the last steak, hence two burps.
        out = play("mouse on", "wait 150", "mouse off", "status Alex", "mouse on", "wait 400", "mouse off", "status Alex",
                "status Steve");
        assertTrue(out.contains("Alex: food 8, saturation 8.0") && out.contains("Alex: food 16, saturation 16.0"), out);
        assertTrue(out.contains("Steve: food 20, saturation 5.0, holding nothing"), out);
        assertEquals(2, count(out, "sound random.burp at Steve"), out);
    }

    @Test
    void multiplayerClientSendsAFeedPacket() throws Exception {
        // This is not singleplayer, so the client only sends a packet: feeder, target and item id
        // joined by NUL, 5+1+4+1+3 = 14 bytes. Nothing is eaten here.
        String out = start(false, "player Steve 0 64 0", "player Alex 2 64 0", "give Steve 364 3", "hunger Alex 6",
                "look Steve Alex", "mouse on", "wait 150", "mouse off", "sent", "status Alex", "status Steve");
        assertTrue(out.contains("sent LYFE|Feed (14 bytes): Steve\\0Alex\\0364\n"), out);
        assertEquals(1, count(out, "sent LYFE|Feed"), out);
        assertTrue(out.contains("Alex: food 6, saturation 5.0") && out.contains("holding 3 x steak"), out);
    }

    @Test
    void integratedServerHandlesFeedPacketsFromItsPlayers() throws Exception {
        // Steve at food 4 is fed to 12 with saturation capped at 12, and Alex uses one of his two
        // steaks.
        String out = start(true, "player Steve 0 64 0", "player Alex 2 64 0", "wait 100", "give Alex 364 2", "hunger Steve 4",
                "packet Alex Steve 364", "wait 300", "status Steve", "status Alex");
        assertTrue(out.contains("Steve: food 12, saturation 12.0, holding nothing\nAlex: food 20, saturation 5.0, holding 1 x steak"), out);

        // An extra field, a non-number, an unknown item, an unknown target and a far-off target
        // each leave Steve at 12. Alex then holds a stick, so a packet naming steak changes
        // nothing either.
        out = play("player Zed 50 64 0", "packet Alex Steve 364 OTHER", "packet Alex Steve abc", "packet Alex Steve 999",
                "packet Alex Nobody 364", "packet Alex Zed 364", "wait 300", "status Steve", "status Alex", "give Alex 280",
                "packet Alex Steve 364", "wait 300", "status Steve", "status Alex");
        assertTrue(out.contains("Steve: food 12, saturation 12.0, holding nothing\nAlex: food 20, saturation 5.0, holding 1 x steak"), out);
        assertTrue(out.contains("Steve: food 12, saturation 12.0, holding nothing\nAlex: food 20, saturation 5.0, holding 1 x stick"), out);
        assertFalse(out.contains("handled feed"), out);

        // After Alex leaves and rejoins, his packet is handled again, and Steve goes from 12 to
        // 12+8 = 20.
        out = play("leave Alex", "player Alex 2 64 0", "wait 100", "give Alex 364", "packet Alex Steve 364", "wait 300",
                "status Steve");
        assertTrue(out.contains("Steve: food 20, saturation 20.0"), out);
    }

    @Test
    void serverFeedsFromAnyPlayerUsingFood() throws Exception {
        // Holding use for 200 ms feeds Steve once, from 0 to 8, out of Alex's 10 steaks, and logs
        // one server-side feed.
        String out = start(true, "player Steve 0 64 0", "player Alex 2 64 0", "give Alex 364 10", "hunger Steve 0",
                "look Alex Steve", "use Alex on", "wait 200", "use Alex off", "wait 100", "status Steve", "status Alex");
        assertTrue(out.contains("Steve: food 8, saturation 8.0, holding nothing\nAlex: food 20, saturation 5.0, holding 9 x steak"), out);
        assertEquals(1, count(out, "server-authoritative fed by=Alex item=364"), out);

        // The same works the other way round.
        out = play("give Steve 364 10", "hunger Alex 0", "look Steve Alex", "use Steve on", "wait 200", "use Steve off",
                "wait 100", "status Alex");
        assertTrue(out.contains("Alex: food 8, saturation 8.0, holding 9 x steak"), out);
    }
}
