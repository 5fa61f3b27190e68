/*
 * Exercises config loading and the /feedfriend commands on the server: clamping of loaded values,
 * who may toggle or set the cooldown, stats lookups, and the periodic cooldown cleanup. Game.start
 * writes the given config into a fresh directory, and play returns what was printed while its
 * lines ran.
 */
package me.valvitra.letyourfriendeating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import me.valvitra.letyourfriendeating.config.LetYourFriendEatingConfig;

import org.junit.jupiter.api.Test;

class CommandsTest {
    @Test
    void loadedCooldownIsClampedAndAMalformedFileChangesNothing() throws Exception {
        // startOutput holds what was printed during start, where the loaded 90000 is pulled down
        // to the 60000 limit.
        String out = Game.start(true, 90000, false).startOutput;
        assertTrue(out.contains("Clamped loaded cooldown from 90000 ms to 60000 ms."), out);
        assertEquals(60000, LetYourFriendEatingConfig.getGlobalFeedCooldown());

        out = Game.start(true, -5, false).startOutput;
        assertTrue(out.contains("Clamped loaded cooldown from -5 ms to 0 ms."), out);
        assertEquals(0, LetYourFriendEatingConfig.getGlobalFeedCooldown());

        // The file is cut off mid-value, so loading fails and the broken file is left as written.
        // The cooldown is still 0, kept from the -5 start above.
        out = Game.start("{\"globalFeedCooldown\": ").startOutput;
        assertTrue(out.contains("Failed to load config from"), out);
        assertEquals(0, LetYourFriendEatingConfig.getGlobalFeedCooldown());
        assertEquals("{\"globalFeedCooldown\": ", Files.readString(Game.CONFIG));
    }

    @Test
    void toggleIsForTheConsoleAndGameMasters() throws Exception {
        Game game = Game.start(true, 1000, false);
        // A toggle from the console names Server as its source, reaches every joined player and is
        // written to the file.
        String out = game.play("join Alice", "join Bob 2", "/feedfriend toggle");
        assertTrue(out.contains("[chat Alice] [FeedFriend] Feature disabled by Server"), out);
        assertTrue(out.contains("[chat Bob] [FeedFriend] Feature disabled by Server"), out);
        assertTrue(Files.readString(Game.CONFIG).contains("\"feedFriendEnabled\": false"));

        // Bob, who joined with 2, may run it, and the announcement names him.
        out = game.play("as Bob /feedfriend toggle");
        assertTrue(out.contains("[chat Alice] [FeedFriend] Feature enabled by Bob"), out);
        assertTrue(LetYourFriendEatingConfig.isFeedFriendEnabled());

        // Alice may not: the dispatcher skips nodes whose requirement fails, so toggle is not
        // found under feedfriend and nothing changes.
        out = game.play("as Alice /feedfriend toggle");
        assertTrue(out.contains("error: Incorrect argument for command"), out);
        assertFalse(out.contains("[FeedFriend]"), out);
        assertTrue(LetYourFriendEatingConfig.isFeedFriendEnabled());
    }

    @Test
    void cooldownIsSetWithinItsBounds() throws Exception {
        Game game = Game.start(true, 1000, false);
        String out = game.play("join Alice", "join Bob 2", "as Bob /feedfriend cooldown 2500");
        assertTrue(out.contains("[chat Bob] [FeedFriend] Set cooldown to 2500 ms."), out);
        assertTrue(out.contains("[chat Alice] [FeedFriend] Cooldown set to 2500 ms by Bob"), out);
        assertTrue(Files.readString(Game.CONFIG).contains("\"globalFeedCooldown\": 2500"));

        // Bounds errors come from the 0..60000 integer argument, and Alice is refused as for
        // toggle, so the cooldown stays 2500.
        out = game.play("/feedfriend cooldown 70000", "/feedfriend cooldown -1", "as Alice /feedfriend cooldown 5");
        assertTrue(out.contains("error: Integer must not be more than 60000, found 70000"), out);
        assertTrue(out.contains("error: Integer must not be less than 0, found -1"), out);
        assertTrue(out.contains("error: Incorrect argument for command"), out);
        assertEquals(2500, LetYourFriendEatingConfig.getGlobalFeedCooldown());
    }

    @Test
    void statsNeedAPlayer() throws Exception {
        Game game = Game.start(true, 1000, false);
        // A player may ask for their own stats, but from the console a name is needed and the
        // reply goes to the Server output.
        String out = game.play("join Alice", "as Alice /feedfriend stats", "/feedfriend stats Alice");
        assertTrue(out.contains("[chat Alice] --- Feed Stats: Alice ---\n[chat Alice] Fed Others: 0 times\n"
                + "[chat Alice] Fed By Others: 0 times\n[Server] --- Feed Stats: Alice ---"), out);

        out = game.play("/feedfriend stats", "/feedfriend stats Nobody");
        // Without a name, the console has no player to fall back on, and an unknown name finds
        // none.
        assertTrue(out.contains("error: A player is required to run this command here\nerror: No player was found"), out);
    }

    @Test
    void cooldownCleanupRunsEvery6000Ticks() throws Exception {
        // The game starts with debug logging on. Cleanup fires on the 6000th tick: 5999 ticks
        // print nothing, one more does, and the count starts over after each run.
        Game game = Game.start(true, 1000, true);
        assertFalse(game.play("tick 5999").contains("Ran CooldownManager cleanup task."));
        assertTrue(game.play("tick").contains("Ran CooldownManager cleanup task."));
        assertFalse(game.play("tick 5999").contains("Ran CooldownManager cleanup task."));
        assertTrue(game.play("tick").contains("Ran CooldownManager cleanup task."));
    }
}
