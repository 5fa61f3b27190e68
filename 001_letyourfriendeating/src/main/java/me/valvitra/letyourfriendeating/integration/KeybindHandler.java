/*
 * Registers a key mapping, F8 by default in the miscellaneous category, and stores it in
 * openConfigKey for the client tick handler to poll.
 */
package me.valvitra.letyourfriendeating.integration;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public class KeybindHandler {
    /**
     * Null until register() runs, so registration has to happen before any tick reads it.
     */
    public static KeyMapping openConfigKey;

    public static void register() {
        openConfigKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping(
                        "key.letyourfriendeating.open_config", // Translation key for the key binding name
                        InputConstants.Type.KEYSYM,
                        GLFW.GLFW_KEY_F8, // Default shortcut key is "F8"
                        KeyMapping.Category.MISC
                )
        );
    }
}
