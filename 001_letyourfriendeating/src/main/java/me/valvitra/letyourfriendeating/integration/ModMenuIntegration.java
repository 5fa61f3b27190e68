/*
 * Lets Mod Menu open this mod's settings by supplying ModConfigScreen.create as the screen
 * factory.
 */
package me.valvitra.letyourfriendeating.integration;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ModConfigScreen::create;
    }
}
