/*
 * Turns a newly placed chest into a shop and asks its owner for a price on a sign. With
 * Craft.Enable on, only a chest whose display name matches the coloured Craft.Name counts, and a
 * permission check applies when the floodgate API reports permissions enabled. With it off, any
 * chest counts, with the same permission rule taken from API. In an enabled world the shop is
 * stored and the sign opens; in other worlds the placement is cancelled with an error.
 */
package me.ag4.playershop.manager;

import java.util.Arrays;
import java.util.Objects;

import me.ag4.playershop.Main;
import me.ag4.playershop.api.Lang;
import me.ag4.playershop.api.SignMenuFactory;
import me.ag4.playershop.floodgate.APIFloodgate;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class ShopPlace implements Listener {

    public FileConfiguration config = Main.getPlugin(Main.class).getConfig();

    /**
     * One sign factory is shared by all price prompts.
     */
    public static SignMenuFactory signGui = new SignMenuFactory(Main.getPlugin(Main.class));

    public static boolean checkPrice(double value) {
        try {
            // The price is scaled to cents, rounded, and the remainder compared. For example,
            // 1.234 gives 123.4, rounds to 123, and leaves 0.4, so it fails. For 0.29, the product
            // is 28.999999999999996, which rounds to 29 and leaves about -4e-15, so the 0.01
            // tolerance accepts it.
            int roundedValue = (int) (value * 100.0 + 0.5);
            double decimalPlaces = (value * 100.0) - roundedValue;
            return (decimalPlaces == 0.0) || (Math.abs(decimalPlaces) < 0.01);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void openSign(Player target, String key) {
        // The first line is left blank for the price entry; the other three hold language text.
        SignMenuFactory.Menu menu = signGui.newMenu(Arrays.asList("", Lang.Sign_Line_2.toString(), Lang.Sign_Line_3.toString(), Lang.Sign_Line_4.toString()))
                .reopenIfFail(true)
                .response((player, strings) -> {
                    double price;
                    try {
                        // Only the first sign line is parsed.
                        price = Double.parseDouble(strings[0]);
                        if (!checkPrice(price)) {
                            player.sendMessage(Lang.Error_Price_Enter.toString());
                            return false;
                        }
                        // The 0.01 floor is the same one API.isReady uses, so an accepted price
                        // makes the shop ready. Zero and negative prices get Error_Price_0.
                        if (price >= 0.01) {
                            APIFloodgate.setPrice(key, price);
                            player.sendMessage(Lang.Price_Set.toString().replace("{price}", price + ""));
                            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
                            return true;
                        } else {
                            player.sendMessage(Lang.Error_Price_0.toString());
                            return false;
                        }
                    } catch (NumberFormatException e) {
                        player.sendMessage(Lang.Error_Price_Enter.toString());
                        return false;
                    }
                });

        menu.open(target);
    }

    /**
     * With HIGHEST priority this runs after lower-priority handlers, so the isCancelled checks see
     * their decisions.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlace(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        String uuid = p.getUniqueId().toString();
        Block block = e.getBlock();
        int x = block.getX();
        int y = block.getY();
        int z = block.getZ();
        Material material = e.getItemInHand().getType();
        // requireNonNull throws if the held item has no meta.
        String itemName = Objects.requireNonNull(e.getItemInHand().getItemMeta()).getDisplayName();
        if (config.getBoolean("Craft.Enable")) {
            if (!APIFloodgate.isPermissionEnabled()) {
                // The permission check is off here, so only the name, the material, an uncancelled
                // event and the world decide.
                if (!e.isCancelled() &&
                        itemName.equals(Main.color(config.getString("Craft.Name"))) &&
                        material.equals(Material.CHEST)) {
                    if (API.isEnabledWorld(p)) {
                        API.addShop(uuid, p, x, y, z);
                        p.sendMessage(Lang.Place_Message.toString());
                        // The generated key is found again by the new block's coordinates.
                        openSign(p, API.getKey(p.getWorld(), x, y, z));
                    } else {
                        p.sendMessage(Lang.Error_Place.toString());
                        e.setCancelled(true);
                    }
                }
            } else if (p.hasPermission("playershop.use")) {
                if (!e.isCancelled() &&
                        itemName.equals(Main.color(config.getString("Craft.Name"))) &&
                        material.equals(Material.CHEST)) {
                    if (API.isEnabledWorld(p)) {
                        API.addShop(uuid, p, x, y, z);
                        p.sendMessage(Lang.Place_Message.toString());
                        openSign(p, API.getKey(p.getWorld(), x, y, z));
                    } else {
                        p.sendMessage(Lang.Error_Place.toString());
                        e.setCancelled(true);
                    }
                }
            } else if (itemName.equals(Main.color(config.getString("Craft.Name"))) && material.equals(Material.CHEST)) {
                p.sendMessage(Lang.Error_Permission.toString());
                e.setCancelled(true);
            }
        } else {
            // With crafting off, any chest placement becomes a shop if permissions are off or the
            // player has playershop.use.
            if (!e.isCancelled() &&
                    material.equals(Material.CHEST) &&
                    (!API.isPermissionEnabled() || p.hasPermission("playershop.use"))) {
                if (API.isEnabledWorld(p)) {
                    API.addShop(uuid, p, x, y, z);
                    p.sendMessage(Lang.Place_Message.toString());
                    openSign(p, API.getKey(p.getWorld(), x, y, z));
                } else {
                    p.sendMessage(Lang.Error_Place.toString());
                    e.setCancelled(true);
                }
            }
        }
    }
}
