/*
 * Drives the shop chest GUI: openShop builds a 27-slot view titled with the owner's name and a
 * SHOP marker, copies stored stock into it and adds the buy section. Each handler recognises the
 * view by that title marker and gets the shop from ShopOpen.playerData, which is keyed by player
 * name and filled when the shop is opened. For a visitor, taking a whole stack from a stock slot
 * is a purchase: money moves from buyer to owner and the stored slot is deleted. Other visitor
 * clicks are cancelled. The owner takes items freely, and what is left is saved when the view
 * closes.
 */
package me.ag4.playershop.manager;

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

public class ShopGUI implements Listener {

    /**
     * A single inventory shared by all players and replaced on every openShop; the handlers use
     * the event's inventory instead.
     */
    public static Inventory inv;

    // Open the shop
    public static void openShop(Player player, PlayerShopAPI playerShopAPI) {
        inv = Bukkit.createInventory(player, 27,
                Main.C("&8&l" + playerShopAPI.getOwner() + " &c&lSHOP"));
        // getItems rebuilds an inventory from the file on each call, so the stock is read twice
        // here.
        if (!API.getItems(playerShopAPI.key).isEmpty()) {
            inv.setContents(API.getItems(playerShopAPI.key).getContents());
        }
        API.addBuySection(inv, playerShopAPI.getPrice());
        player.openInventory(inv);
    }

    public boolean isTopInventory(int rawSlot, InventoryView view) {
        // Raw slots 0 to 26 belong to the shop; higher raw slots are the player's own inventory.
        return rawSlot < view.getTopInventory().getSize();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {

        // Check if the inventory is the shop
        if (!e.getView().getTitle().contains(Main.C("&c&lSHOP"))) {
            return;
        }

        Player p = (Player) e.getWhoClicked();
        // This depends on the entry that ShopOpen.onOpen stored for this player's name.
        PlayerShopAPI playerShopAPI = ShopOpen.playerData.get(p.getName());
        String uuid = p.getUniqueId().toString();
        String key = playerShopAPI.getKey();
        double price = playerShopAPI.getPrice();
        // getSlot is relative to the clicked inventory, so the same number can point into the
        // player's inventory; that is why it is paired with isTopInventory.
        int slot = e.getSlot();

        // The buy section is locked for everyone, including the owner. There is no return here, so
        // the later branches exclude buy slots themselves.
        if (API.buySection(slot) && isTopInventory(e.getRawSlot(), e.getView())) {
            e.setCancelled(true);
        }

        // Gathering stacks onto the cursor would pull items out of the shop
        if (e.getAction() == InventoryAction.COLLECT_TO_CURSOR) {
            e.setCancelled(true);
            return;
        }

        // The player isn't the owner of the shop
        if (!Objects.equals(API.getUUID(playerShopAPI.getKey()), uuid) &&
                isTopInventory(e.getRawSlot(), e.getView()) &&
                !API.buySection(slot)) {
            if (e.getCurrentItem() != null &&
                    e.getAction().equals(InventoryAction.PICKUP_ALL)) {
                // The price is the one captured when the shop was opened.
                if (Main.econ.getBalance(p) >= price) {
                    if (API.itemExist(key, slot)) {
                        OfflinePlayer owner = API.getPlayer(key);
                        if (Main.econ.withdrawPlayer(p, price).transactionSuccess()) {
                            p.sendMessage(Lang.GUI_Item_Buy.toString().replace("{price}", price + ""));
                            // The owner is paid only after the withdrawal succeeds.
                            Main.econ.depositPlayer(owner, price);
                            // Deleting the stored slot keeps later opens and the owner's saved
                            // stock from showing the sold item.
                            API.removeItem(key, slot);
                        } else {
                            e.setCancelled(true);
                            p.sendMessage(Lang.GUI_Error_Money.toString());
                        }
                    } else {
                        p.sendMessage(Lang.GUI_Item_Not_Exist_Default.toString());
                        // The view showed an item that is no longer stored, so it is cleared from
                        // the view.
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
        } else if (!Objects.equals(API.getUUID(playerShopAPI.getKey()), uuid) &&
                !isTopInventory(e.getRawSlot(), e.getView()) &&
                e.getCurrentItem() != null) {
            e.setCancelled(true);
        } else if (!Objects.equals(API.getUUID(playerShopAPI.getKey()), uuid) &&
                isTopInventory(e.getRawSlot(), e.getView()) &&
                e.getCurrentItem() == null) {
            e.setCancelled(true);
        }

        // The player is the owner of the shop
        if (Objects.equals(API.getUUID(playerShopAPI.getKey()), uuid) &&
                isTopInventory(e.getRawSlot(), e.getView()) &&
                e.getCurrentItem() != null &&
                !API.buySection(slot)) {
            if (API.itemExist(key, slot)) {
                API.removeItem(key, slot);
            } else {
                // The owner's view shows an item that is not stored, so the take is refused.
                p.sendMessage(Lang.GUI_Item_Not_Exist_Owner.toString());
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent e) {

        // Check if the inventory is the shop
        if (!e.getView().getTitle().contains(Main.C("&c&lSHOP"))) {
            return;
        }

        Player p = (Player) e.getWhoClicked();
        PlayerShopAPI playerShopAPI = ShopOpen.playerData.get(p.getName());

        // Drags are cancelled for any shop with a stored owner UUID, whoever the player is.
        if (API.getUUID(playerShopAPI.getKey()) != null) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {

        // Check if the inventory is the shop
        if (!e.getView().getTitle().contains(Main.C("&c&lSHOP"))) {
            return;
        }

        Player p = (Player) e.getPlayer();
        PlayerShopAPI playerShopAPI = ShopOpen.playerData.get(p.getName());

        // The owner closes his shop: save its stock
        if (Objects.equals(API.getUUID(playerShopAPI.getKey()), p.getUniqueId().toString())) {
            // Only the owner's close writes stock back; setItems strips the buy section from this
            // inventory first.
            API.setItems(playerShopAPI.getKey(), e.getInventory());
        }
    }

}
