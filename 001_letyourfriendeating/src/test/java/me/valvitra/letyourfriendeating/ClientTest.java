/*
 * Drives the client side through Game: config sync to joining and leaving clients, and the
 * settings screen opened by F8 or Mod Menu and then saved. Each test starts from a fresh game
 * directory and checks the printed text, which it also passes as the failure message.
 */
package me.valvitra.letyourfriendeating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import me.valvitra.letyourfriendeating.config.LetYourFriendEatingConfig;

import org.junit.jupiter.api.Test;

class ClientTest {
    @Test
    void joiningClientGetsTheServerConfigAndLeavingRestoresItsOwn() throws Exception {
        Game game = Game.start(true, 1000, true);
        // Alice is synced on join and again after the console changes the cooldown, while Bob, who
        // joined without the extra argument, is skipped.
        String out = game.play("join Alice 4", "join Bob", "/feedfriend cooldown 2500");
        assertTrue(out.contains("Received server config override: enabled=true, cooldown=1000 ms."), out);
        assertTrue(out.contains("Skipped config sync to Bob; client cannot receive letyourfriendeating:config_sync."), out);
        assertTrue(out.contains("Received server config override: enabled=true, cooldown=2500 ms."), out);

        out = game.play("leave Alice");
        assertTrue(out.contains("Restored local config: enabled=true, cooldown=2500 ms."), out);
        // A second restore after leaving prints nothing.
        assertEquals("", Game.capture(LetYourFriendEatingConfig::restoreLocalConfig));
    }

    @Test
    void f8OpensTheSettingsScreenAndSaveWritesTheFile() throws Exception {
        Game game = Game.start(true, 1000, false);
        String out = game.play("press f8", "press f8", "screen");
        // Matches are counted as pieces minus one, so two presses open the screen only once.
        assertEquals(1, out.split("screen opened: Let Your Friend Eating Settings").length - 1, out);
        assertTrue(out.contains("1. Enable Feed Friend Feature: true (default true)"), out);
        assertTrue(out.contains("2. Feed Cooldown (milliseconds): 1000 (default 1000, 0..60000)"), out);
        assertTrue(out.contains("3. Enable Debug Logging: false (default false)"), out);

        out = game.play("screen set 2 70000", "screen save");
        // 70000 exceeds the 60000 limit, so saving is refused and the file keeps 1000.
        assertTrue(out.contains("cannot save: Value too large! (max 60000)"), out);
        assertTrue(Files.readString(Game.CONFIG).contains("\"globalFeedCooldown\": 1000"));

        out = game.play("screen set 2 3000", "screen set 1 false", "screen save");
        assertTrue(out.contains("screen closed"), out);
        // The file is matched as text, so its two-space layout and key order matter.
        assertTrue(Files.readString(Game.CONFIG).contains("\"feedFriendEnabled\": false,\n  \"globalFeedCooldown\": 3000"));
        assertEquals(3000, LetYourFriendEatingConfig.getGlobalFeedCooldown());
    }

    @Test
    void modMenuOpensTheSameScreenOverItsOwn() throws Exception {
        Game game = Game.start(true, 1000, false);
        String out = game.play("modmenu", "screen save", "modmenu", "screen close");
        // Saving or closing goes back to Mods instead of closing the screen.
        assertTrue(out.contains("screen opened: Mods\nscreen opened: Let Your Friend Eating Settings\nscreen opened: Mods\n"
                + "screen opened: Mods\nscreen opened: Let Your Friend Eating Settings\nscreen opened: Mods\n"), out);
        assertFalse(out.contains("screen closed"), out);
    }
}
