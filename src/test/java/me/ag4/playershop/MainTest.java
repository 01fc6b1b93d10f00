/*
 * Enables the plug-in on a host without Floodgate and checks the result. config.yml, lang.yml and
 * data.yml must exist in the plug-in folder, Main.econ must be the host's economy, and the manager
 * set must be registered in the order place, open, GUI.
 */
package me.ag4.playershop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.io.File;
import java.util.List;

import me.ag4.playershop.api.Lang;
import me.ag4.playershop.manager.ShopGUI;
import me.ag4.playershop.manager.ShopOpen;
import me.ag4.playershop.manager.ShopPlace;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class MainTest {

    @Test
    void enabledWithoutFloodgateWritesItsFilesHooksVaultAndRegistersTheManagerSet() throws Exception {
        Host.start(false);

        File folder = new File(Host.pluginsFolder, "PlayerShop");
        for (String name : List.of("config.yml", "lang.yml", "data.yml")) {
            assertTrue(new File(folder, name).isFile(), name);
        }
        assertSame(Host.economy, Main.econ);
        assertEquals(List.of(ShopPlace.class, ShopOpen.class, ShopGUI.class),
                Bukkit.getPluginManager().listeners.stream().map(Object::getClass).toList());
        assertEquals("\u00A7cThis shop is not ready yet.", Lang.Error_Shop_Not_Ready_Default.toString());
    }
}
