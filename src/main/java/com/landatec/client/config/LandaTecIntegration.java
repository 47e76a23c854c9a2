/*
 * Hands Mod Menu a factory that builds a SiegeConfigScreen from the parent screen it supplies.
 */
package com.landatec.client.config;

import com.landatec.client.gui.screens.SiegeConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class LandaTecIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SiegeConfigScreen::new;
    }
}
