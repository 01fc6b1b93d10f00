// Stand-in for the Bukkit API's org.bukkit.Bukkit, with the host's part: the server's worlds, players, plug-ins and services.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static final Map<String, World> worlds = new HashMap<>();
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final PluginManager pluginManager = new PluginManager();
    private static final ServicesManager servicesManager = new ServicesManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final ConsoleCommandSender console = message -> System.out.println("[Server] " + message);

    private Bukkit() {
    }

    public static World getWorld(String name) {
        return worlds.get(name);
    }

    // An exact name first, else the first online name that starts with it
    public static Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        // When several names share the prefix, join order decides here; Bukkit instead picks the
        // one closest in length to the given name.
        for (Player player : players.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return player;
            }
        }
        return null;
    }

    public static Player getPlayer(UUID id) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public static Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        // This always gives the offline-mode UUID; an online-mode Bukkit server looks the name's
        // profile up instead.
        return online != null ? online : new OfflinePlayer(name, offlineUUID(name));
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        // There is no size check here; Bukkit rejects a size that is not a multiple of 9.
        return new Inventory(owner, size, title);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static ServicesManager getServicesManager() {
        return servicesManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    // The host's part: a world is loaded
    public static World addWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    // The host's part: a player joins, in an offline-mode server, standing in the world
    public static Player addPlayer(String name, World world) {
        Player player = new Player(name, offlineUUID(name), world);
        players.put(name.toLowerCase(), player);
        return player;
    }

    private static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
