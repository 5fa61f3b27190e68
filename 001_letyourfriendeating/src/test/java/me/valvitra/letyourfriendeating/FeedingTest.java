/*
 * Feeds one player from another through the Game harness and the public API. Tests cover ordinary
 * and special foods, each way a feed is refused, stats that survive a stop and restart, and the
 * outcomes the API reports. Status lines show food, saturation, effects and held items, so the
 * numbers checked follow vanilla food values.
 */
package me.valvitra.letyourfriendeating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.valvitra.letyourfriendeating.api.FeedOutcome;
import me.valvitra.letyourfriendeating.api.FeedResult;
import me.valvitra.letyourfriendeating.api.LetYourFriendEatingApi;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Each test feeds from its own player: cooldowns outlive a restart within one JVM, as they would not in a new game process. */
class FeedingTest {
    /**
     * Checks every part and names the first one missing, together with the whole output.
     */
    private static void assertHas(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), "missing '" + part + "' in:\n" + out);
    }

    @Test
    void ordinaryFoodFeedsTheTargetOncePerCooldown() throws Exception {
        Game game = Game.start(true, 1000, false);
        // Bread on Bob at food 10 and saturation 5 gives food 10+5 = 15 and saturation 5+6 = 11.
        // The second use falls inside the 1000 ms cooldown and passes, so Alice keeps 2 of her 3
        // bread.
        String out = game.play("join Alice", "join Bob", "give Alice bread 3", "hunger Bob 10", "use Alice Bob",
                "use Alice Bob", "status Bob", "status Alice");
        assertHas(out, "sound minecraft:entity.player.burp at Bob", "particles minecraft:happy_villager x5 at 0.0 65.0 0.0",
                "Alice swings main hand", "use: SUCCESS\nuse: PASS", "Bob: food 15, saturation 11.0",
                "Alice: food 20, saturation 5.0, effects [], main hand 2 bread");

        // With no cooldown and Alice in creative, the apple she holds is not used up. Bob goes
        // from food 10 to 14, and saturation 5+9.6 = 14.6 is capped at the food level, 14.
        out = game.play("/feedfriend cooldown 0", "gamemode Alice creative", "use Alice Bob", "hunger Bob 10",
                "give Alice golden_apple", "use Alice Bob", "status Alice", "status Bob");
        assertHas(out, "Alice: food 20, saturation 5.0, effects [], main hand 1 golden_apple",
                "Bob: food 14, saturation 14.0, effects [regeneration 100 ticks amplifier 1, absorption 2400 ticks]");
    }

    @Test
    void specialFoods() throws Exception {
        Game game = Game.start(true, 0, false);
        // Bob at food 0 can eat each item here. The named Eternal Bread is not used up. Each stew
        // leaves a bowl, which goes into the inventory while stew remains and into the hand for
        // the last one.
        String out = game.play("join Amy", "join Bob", "hunger Bob 0", "give Amy bread 1 Eternal Bread", "use Amy Bob",
                "status Amy", "give Amy mushroom_stew 2", "use Amy Bob", "status Amy", "use Amy Bob", "status Amy");
        assertHas(out, "main hand 1 bread \"Eternal Bread\"", "main hand 1 mushroom_stew, off hand empty, inventory [1 bowl]",
                "main hand 1 bowl, off hand empty, inventory [1 bowl]");

        // Suspicious stew passes its effect on to Bob. Milk is drunk, clears his effects and
        // leaves Amy an empty bucket.
        out = game.play("give Amy suspicious_stew", "use Amy Bob", "status Bob", "give Amy milk_bucket", "use Amy Bob",
                "status Bob", "status Amy");
        assertHas(out, "effects [night_vision 100 ticks]", "sound minecraft:entity.generic.drink at Bob (volume 0.5",
                "Bob: food 20, saturation 20.0, effects [], main hand empty", "Amy: food 20, saturation 5.0, effects [], main hand 1 bucket");

        // Bob is full now, yet suspicious stew and the golden apple still succeed, while bread,
        // Eternal Bread and mushroom stew are refused. Each give line follows the previous use's
        // result in the output.
        out = game.play("hunger Bob 20", "give Amy suspicious_stew", "use Amy Bob", "give Amy golden_apple 1 Eternal Apple",
                "use Amy Bob", "give Amy bread", "use Amy Bob", "give Amy bread 1 Eternal Bread", "use Amy Bob",
                "give Amy mushroom_stew", "use Amy Bob");
        assertHas(out, "use: SUCCESS\nAmy holds 1 golden_apple \"Eternal Apple\"", "use: SUCCESS\nAmy holds 1 bread\nuse: PASS",
                "Eternal Bread\"\nuse: PASS", "mushroom_stew\nuse: PASS");

        // Sticks fill every main slot but 0, which holds the stew, so the bowl from the rabbit
        // stew has no room and is dropped.
        for (int slot = 1; slot < 36; slot++) game.host.player("Amy").getInventory().setItem(slot, new ItemStack(Items.STICK, 64));
        assertHas(game.play("hunger Bob 0", "give Amy rabbit_stew 2", "use Amy Bob"), "Amy drops 1 bowl");
    }

    @Test
    void refusalsChangeNothing() throws Exception {
        Game game = Game.start(true, 5000, false);
        // api only asks canFeed, so it changes nothing. The five refused uses are an empty hand, a
        // stick, feeding oneself, spectator mode and a full Bob.
        String out = game.play("join Ada", "join Bob", "hunger Bob 10", "api Ada Bob", "use Ada Bob",
                "give Ada stick", "api Ada Bob", "use Ada Bob", "give Ada bread 3", "use Ada Ada",
                "gamemode Ada spectator", "use Ada Bob", "gamemode Ada survival", "hunger Bob 20", "api Ada Bob",
                "use Ada Bob", "hunger Bob 10", "api Ada Bob", "status Bob", "status Ada");
        assertHas(out, "outcome=EMPTY_HAND", "outcome=NOT_FOOD", "outcome=TARGET_FULL", "outcome=SUCCESS",
                "Bob: food 10, saturation 5.0", "Ada: food 20, saturation 5.0, effects [], main hand 3 bread");
        assertEquals(5, out.split("use: PASS").length - 1, out);

        // The first use starts the 5000 ms cooldown, which the api call and the use after it run
        // into. After the toggle the feature is off, so both are refused again.
        out = game.play("use Ada Bob", "api Ada Bob", "use Ada Bob", "/feedfriend toggle", "api Ada Bob",
                "use Ada Bob", "status Ada");
        // (?s) lets .* span lines, and the remaining time may be 5000 or a little less, since some
        // milliseconds can pass.
        assertTrue(out.matches("(?s).*outcome=COOLDOWN, interactionResult=PASS, remainingCooldownMs=(4\\d{3}|5000)\\], "
                + "remaining cooldown (4\\d{3}|5000) ms.*"), out);
        assertHas(out, "use: SUCCESS", "outcome=DISABLED", "main hand 2 bread");
        assertEquals(2, out.split("use: PASS").length - 1, out);
    }

    @Test
    void statsAreCountedAndKeptAcrossARestart() throws Exception {
        Game game = Game.start(true, 0, false);
        // With no cooldown both breads feed Bob, taking his food from 5 to 10 to 15, and stop
        // comes before the restart.
        game.play("join Ann", "join Bob", "give Ann bread 2", "hunger Bob 5", "use Ann Bob", "use Ann Bob", "stop");
        game = Game.restart();
        String out = game.play("join Ann", "join Bob", "/feedfriend stats Ann", "/feedfriend stats Bob");
        assertHas(out, "Feed Stats: Ann ---\n[Server] Fed Others: 2 times\n[Server] Fed By Others: 0 times",
                "Feed Stats: Bob ---\n[Server] Fed Others: 0 times\n[Server] Fed By Others: 2 times");
    }

    @Test
    void apiGivesTheCallbackOutcomes() throws Exception {
        Game game = Game.start(true, 60000, false);
        game.play("join Abe", "join Bob", "give Abe bread 3", "hunger Bob 10");
        ServerPlayer abe = game.host.player("Abe");
        ServerPlayer bob = game.host.player("Bob");
        assertEquals(FeedOutcome.SUCCESS, LetYourFriendEatingApi.canFeed(abe, bob, InteractionHand.MAIN_HAND).outcome());
        // canFeed reports SUCCESS without feeding or starting the cooldown, so tryFeed still
        // succeeds. The interaction then passes because the 60000 ms cooldown is running.
        assertEquals(FeedResult.success(), LetYourFriendEatingApi.tryFeed(abe, bob, InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.PASS, LetYourFriendEatingApi.tryFeedInteraction(abe, bob, InteractionHand.MAIN_HAND));
        FeedResult blocked = LetYourFriendEatingApi.tryFeed(abe, bob, InteractionHand.MAIN_HAND);
        assertEquals(FeedOutcome.COOLDOWN, blocked.outcome());
        long remaining = LetYourFriendEatingApi.getRemainingCooldownMs(abe);
        // The remaining time is read after the blocked attempt, so it can only be equal or
        // smaller, and a null player has none.
        assertTrue(remaining > 59000 && remaining <= blocked.remainingCooldownMs(), remaining + " " + blocked);
        assertEquals(0L, LetYourFriendEatingApi.getRemainingCooldownMs(null));
        // Bob at food 15 shows that exactly one bread was eaten: 10+5.
        assertHas(game.play("use Abe Bob", "status Bob"), "use: PASS", "Bob: food 15");
    }
}
