/*
 * Enables the plug-in. It writes config.yml, lang.yml and data.yml to the plug-in folder when they
 * are absent, loads the messages into Lang, and hooks the Vault economy into econ. It then
 * registers one of two listener sets. Without a Vault economy it returns before any listener is
 * registered, so no shop works and econ is left unset.
 */
package me.ag4.playershop;

import java.io.File;

import me.ag4.playershop.api.Lang;
import me.ag4.playershop.files.DataFile;
import me.ag4.playershop.floodgate.ShopGUIFloodgate;
import me.ag4.playershop.floodgate.ShopOpenFloodgate;
import me.ag4.playershop.floodgate.ShopPlaceFloodgate;
import me.ag4.playershop.manager.ShopGUI;
import me.ag4.playershop.manager.ShopOpen;
import me.ag4.playershop.manager.ShopPlace;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public static Economy econ;

    @Override
    public void onEnable() {
        // saveDefaultConfig leaves an existing config.yml untouched, and lang.yml is copied only
        // when missing, so edited files survive a restart.
        saveDefaultConfig();
        File lang = new File(getDataFolder(), "lang.yml");
        if (!lang.exists()) {
            saveResource("lang.yml", false);
        }
        // Lang must get its file before any message is turned into text, or its toString fails on
        // a null configuration.
        Lang.setFile(YamlConfiguration.loadConfiguration(lang));
        DataFile.setup();

        RegisteredServiceProvider<Economy> economy = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (economy == null) {
            Bukkit.getConsoleSender().sendMessage(C("&cVault economy not Found!"));
            return;
        }
        econ = economy.getProvider();

        // Bedrock players get forms when Floodgate is on the server
        PluginManager pm = Bukkit.getPluginManager();
        // Exactly one of the two sets is registered, in the order place, open, GUI, and MainTest
        // and FloodgateTest assert that order.
        if (pm.getPlugin("floodgate") != null) {
            pm.registerEvents(new ShopPlaceFloodgate(), this);
            pm.registerEvents(new ShopOpenFloodgate(), this);
            pm.registerEvents(new ShopGUIFloodgate(), this);
        } else {
            pm.registerEvents(new ShopPlace(), this);
            pm.registerEvents(new ShopOpen(), this);
            pm.registerEvents(new ShopGUI(), this);
        }
    }

    // Turn the & colour codes into colours
    public static String C(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * Same result as C; the tests call this name.
     */
    public static String color(String s) {
        return C(s);
    }
}
