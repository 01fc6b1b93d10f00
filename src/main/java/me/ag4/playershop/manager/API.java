/*
 * Keeps player shops in the DataFile configuration, one top-level random-UUID key per shop holding
 * the owner's UUID and name, world, block coordinates, price and up to 27 item slots. The
 * listeners find a shop by its block through getKey and then read or change its price, owner and
 * items by that key; every setter saves the file at once. A shop inventory has 27 slots, and the
 * buy section takes a 3x3 block in its right-hand columns. addBuySection fills that block for
 * display, and removeBuySection clears it before stock is written back. Settings come from the
 * plugin config.
 */
package me.ag4.playershop.manager;

import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import me.ag4.playershop.Main;
import me.ag4.playershop.api.Lang;
import me.ag4.playershop.files.DataFile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class API {

    /**
     * Plugin instance whose config supplies GUI-Item, Enabled-Worlds and Permission.Enable.
     */
    public static Plugin plugin = Main.getPlugin(Main.class);

    public static boolean isReady(String key) {
        // A missing price reads as 0.0, and addShop stores 0, so a shop only becomes ready once a
        // price of at least 0.01 is set.
        return DataFile.get().getDouble(key + ".price") >= 0.01;
    }

    public static void addShop(String uuid, Player p, int x, int y, int z) {
        // A fresh random key per shop; if it already existed, nothing would be written.
        String uniqueKey = UUID.randomUUID().toString();
        if (!DataFile.get().contains(uniqueKey)) {
            DataFile.get().set(uniqueKey + ".uuid", uuid);
            DataFile.get().set(uniqueKey + ".owner", p.getName());
            DataFile.get().set(uniqueKey + ".location.world", p.getWorld().getName());
            DataFile.get().set(uniqueKey + ".location.x", x);
            DataFile.get().set(uniqueKey + ".location.y", y);
            DataFile.get().set(uniqueKey + ".location.z", z);
            // Starting at 0 keeps the shop not ready until the owner enters a price.
            DataFile.get().set(uniqueKey + ".price", 0);
            DataFile.save();
        }
    }

    public static void removeShop(String key) {
        // Setting the whole section to null deletes the shop together with its stored items.
        DataFile.get().set(key, null);
        DataFile.save();
    }

    public static String getKey(World world, int x, int y, int z) {
        // Only top-level keys, one per shop; the first shop whose coordinates and world name match
        // wins, and null is returned when none does.
        Set<String> keys = DataFile.get().getKeys(false);
        if (!keys.isEmpty()) {
            for (String key : keys) {
                int xBlock = getLocation(key).getBlockX();
                int yBlock = getLocation(key).getBlockY();
                int zBlock = getLocation(key).getBlockZ();
                // The world is compared by stored name, so this holds even when Bukkit.getWorld
                // finds no loaded world for that name.
                if (x == xBlock && y == yBlock && z == zBlock &&
                        world.getName().equals(DataFile.get().getString(key + ".location.world"))) {
                    return key;
                }
            }
        }
        return null;
    }

    public static String getOwner(String key) {
        return DataFile.get().getString(key + ".owner");
    }

    public static String getUUID(String key) {
        return DataFile.get().getString(key + ".uuid");
    }

    public static Location getLocation(String key) {
        String world = DataFile.get().getString(key + ".location.world");
        int x = DataFile.get().getInt(key + ".location.x");
        int y = DataFile.get().getInt(key + ".location.y");
        int z = DataFile.get().getInt(key + ".location.z");
        // The assertion is only checked when JVM assertions are enabled.
        assert world != null;
        return new Location(Bukkit.getWorld(world), x, y, z);
    }

    public static void setPrice(String key, double price) {
        DataFile.get().set(key + ".price", price);
        DataFile.save();
    }

    public static Double getPrice(String key) {
        return DataFile.get().getDouble(key + ".price");
    }

    public static Inventory getItems(String key) {
        // A fresh holderless inventory; slots with no stored stack stay empty.
        Inventory inventory = Bukkit.createInventory(null, 27, "");
        for (int i = 0; i < 27; i++) {
            if (DataFile.get().getItemStack(key + ".items." + i) != null) {
                inventory.setItem(i, DataFile.get().getItemStack(key + ".items." + i));
            }
        }
        return inventory;
    }

    public static ItemStack getItem(String key, int slot) {
        return DataFile.get().getItemStack(key + ".items." + slot);
    }

    public static void setItems(String key, Inventory inventory) {
        // This clears the buy slots in the caller's inventory itself, so the glass and price item
        // are never stored.
        removeBuySection(inventory);
        int slot = 0;
        // Every one of the 27 slots is written, and a null entry deletes that slot's path; the
        // file is saved once per slot.
        for (ItemStack item : inventory.getContents()) {
            DataFile.get().set(key + ".items." + slot, item);
            DataFile.save();
            slot++;
        }
    }

    public static void removeItem(String key, int slot) {
        DataFile.get().set(key + ".items." + slot, null);
        DataFile.save();
    }

    // Check if the item exists in the slot
    public static boolean itemExist(String key, int slot) {
        return DataFile.get().getItemStack(key + ".items." + slot) != null;
    }

    // Check if the slot belongs to the buy section
    public static boolean buySection(int s) {
        // With 9 slots per row, these are columns 6 to 8 of rows 0 to 2. For example, row 1,
        // column 7 gives 1*9+7 = 16.
        return s == 6 || s == 7 || s == 8 ||
                s == 15 || s == 16 || s == 17 ||
                s == 24 || s == 25 || s == 26;
    }


    public static void addBuySection(Inventory inv, double price) {
        // requireNonNull throws if GUI-Item is missing or names no Material.
        ItemStack diamond = new ItemStack(Objects.requireNonNull(Material.getMaterial(Objects.requireNonNull(plugin.getConfig().getString("GUI-Item")))));
        ItemMeta diamondMeta = diamond.getItemMeta();
        assert diamondMeta != null;
        // The price is joined as a plain double string, so 3 shows as "3.0" and 2.5 as "2.5".
        diamondMeta.setDisplayName(Lang.GUI_Price.toString().replace("{price}", price + ""));
        diamond.setItemMeta(diamondMeta);
        ItemStack glass = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta glassMeta = glass.getItemMeta();
        assert glassMeta != null;
        glassMeta.setDisplayName(Main.C("&r"));
        glass.setItemMeta(glassMeta);
        inv.setItem(6, glass);
        inv.setItem(7, glass);
        inv.setItem(8, glass);
        inv.setItem(15, glass);
        // The price item sits at 16, the centre of the 3x3 block, with glass around it.
        inv.setItem(16, diamond);
        inv.setItem(17, glass);
        inv.setItem(24, glass);
        inv.setItem(25, glass);
        inv.setItem(26, glass);
    }

    public static void removeBuySection(Inventory inv) {
        inv.setItem(6, null);
        inv.setItem(7, null);
        inv.setItem(8, null);
        inv.setItem(15, null);
        inv.setItem(16, null);
        inv.setItem(17, null);
        inv.setItem(24, null);
        inv.setItem(25, null);
        inv.setItem(26, null);
    }

    public static OfflinePlayer getPlayer(String key) {
        // fromString throws on a missing or malformed stored UUID. Only the online check uses the
        // UUID; both lookups use the stored owner name.
        UUID uuid = UUID.fromString(API.getUUID(key));
        if (Bukkit.getPlayer(uuid) != null) {
            return Bukkit.getPlayerExact(API.getOwner(key));
        } else {
            return Bukkit.getOfflinePlayer(API.getOwner(key));
        }
    }


    public static boolean isEnabledWorld(Player p) {
        // True only when the player's current world name is listed under Enabled-Worlds.
        return plugin.getConfig().getStringList("Enabled-Worlds").
                contains(p.getWorld().getName());
    }

    public static boolean isPermissionEnabled() {
        return plugin.getConfig().getBoolean("Permission.Enable");
    }

}
