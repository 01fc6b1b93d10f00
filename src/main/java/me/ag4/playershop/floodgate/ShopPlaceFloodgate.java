/*
 * Registers chest placements as shops and collects the price. On placement, the config decides
 * whether only chests named with Craft.Name count, whether playershop.use is needed, and which
 * worlds allow shops. A new shop is stored through APIFloodgate.addShop and its owner is prompted
 * straight away. Bedrock players get a Floodgate custom form and Java players a sign menu. Both
 * parse the first input, require at most two decimals and at least 0.01, and store the price with
 * setPrice.
 */
package me.ag4.playershop.floodgate;

import java.util.Arrays;
import java.util.Objects;

import me.ag4.playershop.Main;
import me.ag4.playershop.api.Lang;
import me.ag4.playershop.api.SignMenuFactory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.geysermc.cumulus.form.CustomForm;
import org.geysermc.floodgate.api.FloodgateApi;
import org.geysermc.floodgate.api.player.FloodgatePlayer;

public class ShopPlaceFloodgate implements Listener {
    /**
     * Read once when the listener is built; Craft.Enable and Craft.Name both come from this
     * object.
     */
    public FileConfiguration config = Main.getPlugin(Main.class).getConfig();
    public static SignMenuFactory signGui = new SignMenuFactory(Main.getPlugin(Main.class));
    /**
     * Accepts prices with at most two decimals. 1.25 gives 125.0, rounds to 125, difference 0:
     * accepted. 1.234 gives 123.4, which truncates to 123 after adding 0.5, difference 0.4:
     * rejected. The int cast truncates toward zero, so -1.25 gives -124.5 and then -124,
     * difference -1: negatives are rejected. NaN casts to 0 and fails both comparisons.
     */
    public static boolean checkPrice(double value) {
        try {
            int roundedValue = (int) (value * 100 + 0.5);
            double decimalPlaces = (value * 100) - roundedValue;
            return decimalPlaces == 0 || Math.abs(decimalPlaces) < 0.01;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    public static void openSign(Player target, String key) {
        // The first sign line is left blank for the price, and the other three lines show Lang
        // prompts.
        SignMenuFactory.Menu menu = signGui.newMenu(Arrays.asList("", Lang.Sign_Line_2.toString(), Lang.Sign_Line_3.toString(), Lang.Sign_Line_4.toString()))
                .reopenIfFail(true)
                .response((player, strings) -> {
                    try {
                        // Only the first line is parsed; text such as "abc" lands in the
                        // NumberFormatException branch.
                        double price = Double.parseDouble(strings[0]);
                        if (checkPrice(price)) {
                            // This is the same 0.01 floor that isReady uses, so a saved price
                            // opens the shop to buyers.
                            if (price >= 0.01) {
                                APIFloodgate.setPrice(key, price);
                                player.sendMessage(Lang.Price_Set.toString().replace("{price}", price + ""));
                                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                                return true;
                            } else {
                                player.sendMessage(Lang.Error_Price_0.toString());
                            }
                        } else {
                            player.sendMessage(Lang.Error_Price_Enter.toString());
                        }
                    } catch (NumberFormatException e) {
                        player.sendMessage(Lang.Error_Price_Enter.toString());
                    }
                    // Every rejected input reaches here and returns false; only a saved price
                    // returns true.
                    return false;
                });
        menu.open(target);
    }
    /**
     * Each invalid answer sends a new form by calling openForm again; any exception while building
     * or sending the form is only logged to the console.
     */
    public static void openForm(Player player,String key){
        try{
            CustomForm form = CustomForm.builder()
                    .title(Lang.Form_Title.toString())
                    .input(Lang.Form_Input_1.toString(), Lang.Form_Input_2.toString())
                    .validResultHandler(customFormResponse -> {
                        try {
                            // Index 0 is the form's single input field.
                            double price = Double.parseDouble(Objects.requireNonNull(customFormResponse.asInput(0)));
                            if (checkPrice(price)) {
                                if (price >= 0.01) {
                                    APIFloodgate.setPrice(key, price);
                                    player.sendMessage(Lang.Price_Set.toString().replace("{price}", price + ""));
                                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                                } else {
                                    player.sendMessage(Lang.Error_Price_0.toString());
                                    openForm(player, key);
                                }
                            } else {
                                player.sendMessage(Lang.Error_Price_Enter.toString());
                                openForm(player, key);
                            }
                        } catch (NumberFormatException e) {
                            player.sendMessage(Lang.Error_Price_Enter.toString());
                            openForm(player, key);
                        }
                    })
                    .build();
            FloodgateApi.getInstance().sendForm(player.getUniqueId(), form);
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage(Main.C("&cGeyser not Found!"));
        }
    }
    /**
     * Runs after lower-priority listeners, so their cancellations are seen through isCancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlace(BlockPlaceEvent e){
        Player p = e.getPlayer();
        String uuid = p.getUniqueId().toString();
        Block block = e.getBlock();
        int x = block.getX();
        int y = block.getY();
        int z = block.getZ();
        Material material = e.getItemInHand().getType();
        // Display name of the placed item, compared with the coloured Craft.Name in craft mode.
        String itemName = Objects.requireNonNull(e.getItemInHand().getItemMeta()).getDisplayName();
        // Non-null only for Bedrock players; decides between the form and the sign after the shop
        // is stored.
        FloodgatePlayer pePlayer = FloodgateApi.getInstance().getPlayer(p.getUniqueId());
        //Craft
        if(config.getBoolean("Craft.Enable")) {
            if (!APIFloodgate.isPermissionEnabled()) {
                // Craft mode without permissions: only a chest named Craft.Name in an enabled
                // world becomes a shop, and in other worlds that chest is not placed.
                if (!e.isCancelled() && itemName.equals(Main.color(config.getString("Craft.Name"))) && material.equals(Material.CHEST)) {
                    if (APIFloodgate.isEnabledWorld(p)) {
                        APIFloodgate.addShop(uuid, p, x, y, z);
                        p.sendMessage(Lang.Place_Message.toString());
                        if (pePlayer != null) {
                            // addShop has just written this block's coordinates, so getKey finds
                            // the new key.
                            openForm(p, APIFloodgate.getKey(p.getWorld(), x, y, z));
                        } else {
                            openSign(p, APIFloodgate.getKey(p.getWorld(), x, y, z));
                        }
                    } else {
                        p.sendMessage(Lang.Error_Place.toString());
                        e.setCancelled(true);
                    }
                }
            } else {
                if (p.hasPermission("playershop.use")) {
                    if (!e.isCancelled() && itemName.equals(Main.color(config.getString("Craft.Name"))) && material.equals(Material.CHEST)) {
                        if (APIFloodgate.isEnabledWorld(p)) {
                            APIFloodgate.addShop(uuid, p, x, y, z);
                            p.sendMessage(Lang.Place_Message.toString());
                            if (pePlayer != null) {
                                openForm(p, APIFloodgate.getKey(p.getWorld(), x, y, z));
                            } else {
                                openSign(p, APIFloodgate.getKey(p.getWorld(), x, y, z));
                            }
                        } else {
                            p.sendMessage(Lang.Error_Place.toString());
                            e.setCancelled(true);
                        }
                    }
                } else if (itemName.equals(Main.color(config.getString("Craft.Name"))) && material.equals(Material.CHEST)) {
                    p.sendMessage(Lang.Error_Permission.toString());
                    e.setCancelled(true);
                }
            }
            //!Craft
        }else{
            // Without craft mode every chest counts, so in a disabled world any chest placement by
            // a permitted player is cancelled.
            if(!e.isCancelled() && material.equals(Material.CHEST) && (!APIFloodgate.isPermissionEnabled() || p.hasPermission("playershop.use"))){
                if(APIFloodgate.isEnabledWorld(p)){
                    APIFloodgate.addShop(uuid, p, x, y, z);
                    p.sendMessage(Lang.Place_Message.toString());
                    if (pePlayer != null) {
                        openForm(p, APIFloodgate.getKey(p.getWorld(), x, y, z));
                    } else {
                        openSign(p, APIFloodgate.getKey(p.getWorld(), x, y, z));
                    }
                }else{
                    p.sendMessage(Lang.Error_Place.toString());
                    e.setCancelled(true);
                }
            }
        }
    }
}
