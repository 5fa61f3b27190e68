/*
 * Checks that a first start with no config file writes the defaults, and that a restart reads an
 * edited file.
 */
package me.valvitra.letyourfriendeating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;

import me.valvitra.letyourfriendeating.config.LetYourFriendEatingConfig;

import org.junit.jupiter.api.Test;

/** Its own class, so the game starts in a JVM where nothing has loaded the config yet. */
class FirstStartTest {
    @Test
    void firstStartWritesDefaultsAndALaterStartReadsThem() throws Exception {
        Game game = Game.start(null);
        assertTrue(game.startOutput.contains("Let Your Friend Eating! (Fabric) initialized."), game.startOutput);
        // Comparing the parsed JSON ignores spacing and key order.
        assertEquals(JsonParser.parseString("{\"feedFriendEnabled\":true,\"globalFeedCooldown\":1000,\"debugEnabled\":false}"),
                JsonParser.parseString(Files.readString(Game.CONFIG)));

        Files.writeString(Game.CONFIG, "{\"feedFriendEnabled\": false, \"globalFeedCooldown\": 2500, \"debugEnabled\": false}");
        // restart keeps the directory, so the mod loads the values written just above.
        Game.restart();
        assertEquals(2500, LetYourFriendEatingConfig.getGlobalFeedCooldown());
        assertEquals(false, LetYourFriendEatingConfig.isFeedFriendEnabled());
    }
}
