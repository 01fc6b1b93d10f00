/*
 * Builds the 27-slot shop window and handles clicks, drags and closes on any view whose title
 * contains the coloured SHOP marker. Each handler looks up the shop the player last opened in
 * ShopOpenFloodgate.playerData and compares the stored owner UUID with the player's own. Buyers
 * pay per item and the sold slot is deleted from the data file. Owners take items out directly,
 * and on close their window is written back as the new stock.
 */
package me.ag4.playershop.floodgate;

import java.util.Objects;

import me.ag4.playershop.Main;
import me.ag4.playershop.api.Lang;
import me.ag4.playershop.api.PlayerShopAPI;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class ShopGUIFloodgate implements Listener {
    /**
     * One field shared by every player and replaced on each openShop; the handlers work on the
     * event's inventory instead.
     */
    public static Inventory inv;

    public static void openShop(Player player, PlayerShopAPI playerShopAPI) {
        inv = Bukkit.createInventory(player, 27, Main.C("&8&l" + playerShopAPI.getOwner() + " &c&lSHOP"));
        // The stock is copied in first and the buy panel is drawn over it afterwards.
        if (!APIFloodgate.getItems(playerShopAPI.getKey()).isEmpty()) {
            inv.setContents(APIFloodgate.getItems(playerShopAPI.getKey()).getContents());
        }
        APIFloodgate.addBuySection(inv, playerShopAPI.getPrice());
        player.openInventory(inv);
    }

    /**
     * Raw slots number the top inventory first, so with 27 slots raw 0-26 are the shop and raw 27
     * onward are the player's own inventory.
     */
    public boolean isTopInventory(int rawSlot, InventoryView view) {
        return rawSlot < view.getTopInventory().getSize();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!e.getView().getTitle().contains(Main.C("&c&lSHOP"))) {
            return;
        }

        Player p = (Player) e.getWhoClicked();
        PlayerShopAPI playerShopAPI = ShopOpenFloodgate.playerData.get(p.getName());
        String uuid = p.getUniqueId().toString();
        String key = playerShopAPI.getKey();
        double price = playerShopAPI.getPrice();
        // getSlot is local to whichever inventory was clicked, so every test on it is paired with
        // isTopInventory.
        int slot = e.getSlot();

        if (APIFloodgate.buySection(slot) && isTopInventory(e.getRawSlot(), e.getView())) {
            e.setCancelled(true);
        }

        //!SHOP OWNER
        if (!Objects.equals(APIFloodgate.getUUID(playerShopAPI.getKey()), uuid) && isTopInventory(e.getRawSlot(), e.getView()) && !APIFloodgate.buySection(slot)) {
            // Buyer path: only a PICKUP_ALL click on an item buys. The balance is checked and the
            // data file must still hold the item. The withdrawal then runs, the owner is paid and
            // the slot is deleted, and the click is left uncancelled so the item moves to the
            // cursor.
            if (e.getCurrentItem() != null && e.getAction().equals(InventoryAction.PICKUP_ALL)) {
                if (Main.econ.getBalance(p) >= price) {
                    // Another viewer may already have bought this slot, so the stale copy is
                    // cleared from this window.
                    if (APIFloodgate.itemExist(key, slot)) {
                        OfflinePlayer owner = APIFloodgate.getPlayer(key);
                        if (Main.econ.withdrawPlayer(p, price).transactionSuccess()) {
                            p.sendMessage(Lang.GUI_Item_Buy.toString().replace("{price}", price+""));
                            Main.econ.depositPlayer(owner, price);
                            APIFloodgate.removeItem(key, slot);
                        } else {
                            e.setCancelled(true);
                            p.sendMessage(Lang.GUI_Error_Money.toString());
                        }
                    } else {
                        p.sendMessage(Lang.GUI_Item_Not_Exist_Default.toString());
                        e.getInventory().setItem(slot, null);
                        e.setCancelled(true);
                    }
                } else {
                    e.setCancelled(true);
                    p.sendMessage(Lang.GUI_Error_Money.toString());
                }
            } else {
                e.setCancelled(true);
            }
        } else if (!Objects.equals(APIFloodgate.getUUID(playerShopAPI.getKey()), uuid) && !isTopInventory(e.getRawSlot(), e.getView()) && e.getCurrentItem() != null) {
            // Non-owners cannot touch items in their own inventory while the shop is open, which
            // also blocks shift-clicking items into it.
            e.setCancelled(true);
        } else if (!Objects.equals(APIFloodgate.getUUID(playerShopAPI.getKey()), uuid) && isTopInventory(e.getRawSlot(), e.getView()) && e.getCurrentItem() == null) {
            e.setCancelled(true);
        }

        //SHOP OWNER
        if (Objects.equals(APIFloodgate.getUUID(playerShopAPI.getKey()), uuid) && isTopInventory(e.getRawSlot(), e.getView()) && e.getCurrentItem() != null && !APIFloodgate.buySection(slot)) {
            // When the owner takes an item out, its entry is deleted right away; anything the
            // owner places is saved only on close.
            if (APIFloodgate.itemExist(key, slot)) {
                APIFloodgate.removeItem(key, slot);
            } else {
                p.sendMessage(Lang.GUI_Item_Not_Exist_Owner.toString());
                e.setCancelled(true);
            }
        }

    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent e) {
        if (!e.getView().getTitle().contains(Main.C("&c&lSHOP"))) {
            return;
        }
        Player p = (Player) e.getWhoClicked();
        PlayerShopAPI playerShopAPI = ShopOpenFloodgate.playerData.get(p.getName());
        // Drags are cancelled for anyone once the shop has a stored owner UUID.
        if (APIFloodgate.getUUID(playerShopAPI.getKey()) != null) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        if (!e.getView().getTitle().contains(Main.C("&c&lSHOP"))) {
            return;
        }
        Player p = (Player) e.getPlayer();
        PlayerShopAPI playerShopAPI = ShopOpenFloodgate.playerData.get(p.getName());
        //SHOP OWNER: save the stock
        if (Objects.equals(APIFloodgate.getUUID(playerShopAPI.getKey()), p.getUniqueId().toString())) {
            // setItems strips the buy panel from this inventory before writing slots 0-26.
            APIFloodgate.setItems(playerShopAPI.getKey(), e.getInventory());
        }
    }

}
