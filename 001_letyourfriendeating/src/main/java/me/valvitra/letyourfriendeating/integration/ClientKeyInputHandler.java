package me.valvitra.letyourfriendeating.integration;

import net.minecraft.client.Minecraft;

public class ClientKeyInputHandler {
    public static void onClientTick(Minecraft client) {
        // Pumping all clicks ensures the Config Screen only opens once per key press
        while (KeybindHandler.openConfigKey.consumeClick()) {
            // Opens only when no screen is shown, and passes that null screen as the parent.
            if (client.screen == null) {
                client.setScreen(ModConfigScreen.create(client.screen));
            }
        }
    }
}
