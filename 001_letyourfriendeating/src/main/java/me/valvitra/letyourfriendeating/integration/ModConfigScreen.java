/*
 * Builds a Cloth Config screen with three entries wired to LetYourFriendEatingConfig: the feed
 * toggle, the cooldown and the debug flag. Each entry starts from the config's current getter
 * value, and its save consumer calls the matching setter. The saving runnable then writes the
 * file.
 */
package me.valvitra.letyourfriendeating.integration;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.valvitra.letyourfriendeating.config.LetYourFriendEatingConfig;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModConfigScreen {
    public static Screen create(Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.literal("Let Your Friend Eating Settings"));

        ConfigCategory general = builder.getOrCreateCategory(Component.literal("General Settings"));
        ConfigEntryBuilder entry = builder.entryBuilder();

        // Starts from the active value, so during a server override the toggle shows the synced
        // setting rather than the local one.
        general.addEntry(entry.startBooleanToggle(Component.literal("Enable Feed Friend Feature"),
                        LetYourFriendEatingConfig.isFeedFriendEnabled())
                .setDefaultValue(true)
                .setTooltip(Component.literal("Turn ON/OFF the ability to feed other players."))
                .setSaveConsumer(LetYourFriendEatingConfig::setFeedFriendEnabled)
                .build());

        // Synced with minimum limit of 0 and max limit of 60,000 ms
        general.addEntry(entry.startIntField(Component.literal("Feed Cooldown (milliseconds)"),
                        LetYourFriendEatingConfig.getGlobalFeedCooldown())
                .setDefaultValue(LetYourFriendEatingConfig.DEFAULT_COOLDOWN_MS)
                .setMin(0)
                .setMax(LetYourFriendEatingConfig.MAX_COOLDOWN_MS)
                .setTooltip(Component.literal("Set the cooldown duration between feeding actions."))
                .setSaveConsumer(LetYourFriendEatingConfig::setGlobalFeedCooldown)
                .build());

        general.addEntry(entry.startBooleanToggle(Component.literal("Enable Debug Logging"),
                        LetYourFriendEatingConfig.isDebugEnabled())
                .setDefaultValue(false)
                .setTooltip(Component.literal("Prints debug info to console."))
                .setSaveConsumer(LetYourFriendEatingConfig::setDebugEnabled)
                .build());

        // Persists the local layer once the entry setters have updated it.
        builder.setSavingRunnable(LetYourFriendEatingConfig::save);

        // Closing the built screen returns to parent; the config-key tick handler passes its
        // current screen here, and Mod Menu supplies its own.
        return builder.build();
    }
}
