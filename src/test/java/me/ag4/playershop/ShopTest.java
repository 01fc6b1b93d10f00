/*
 * Drives shops of the manager set end to end. An unpriced shop refuses to open, and a priced one
 * shows its stock with a price item. The owner stocks the shop and takes stock back, a buyer pays
 * the owner for a slot, other clicks are cancelled, and the store survives a reload of data.yml.
 * owner and buyer are shared, and shop() moves one block along x per call, so no two tests share a
 * chest.
 */
package me.ag4.playershop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;

import host.Host;

import me.ag4.playershop.api.Lang;
import me.ag4.playershop.files.DataFile;
import me.ag4.playershop.manager.API;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The manager set: open a shop, stock it, buy from it, and its store
class ShopTest {

    static Player owner, buyer;
    /**
     * Last x used by shop(). It is raised before each placement, so the first shop is at x = 1.
     */
    static int x;

    @BeforeAll
    static void start() throws Exception {
        Host.start(false);
        owner = Bukkit.addPlayer("Owner", Host.world);
        buyer = Bukkit.addPlayer("Buyer", Host.world);
    }

    // A shop placed by the owner, priced on the sign unless price is null, stocked with a stack of dirt in slot 0
    static String shop(String price) {
        x++;
        owner.place(new ItemStack(Material.CHEST), x, 70, 0);
        if (price != null) {
            owner.typeSign(price, "", "", "");
            // The owner opens his own priced shop, and the 16 dirt placed into slot 0 is then
            // found by API.getItem(key, 0).
            owner.rightClick(Host.world.getBlockAt(x, 70, 0));
            owner.setItemOnCursor(new ItemStack(Material.DIRT, 16));
            owner.click(0, InventoryAction.PLACE_ALL);
            owner.closeInventory();
        }
        return API.getKey(Host.world, x, 70, 0);
    }

    static String last(Player player) {
        return player.messages.get(player.messages.size() - 1);
    }

    @Test
    void aShopWithoutAPriceIsNotReady() {
        String key = shop(null);
        // While the shop has no price, the buyer's click is cancelled and nothing opens for him.
        assertTrue(buyer.rightClick(Host.world.getBlockAt(x, 70, 0)).isCancelled());
        assertEquals(Lang.Error_Shop_Not_Ready_Default.toString(), last(buyer));
        owner.rightClick(Host.world.getBlockAt(x, 70, 0));
        assertEquals(Lang.Error_Shop_Not_Ready_Owner.toString(), last(owner));
        assertNull(buyer.getOpenInventory());

        // A sneaking owner's right-click reopens the price sign, which is how an unpriced shop
        // gets priced later; 3 is stored as 3.0.
        owner.setSneaking(true);
        owner.rightClick(Host.world.getBlockAt(x, 70, 0));
        owner.setSneaking(false);
        owner.typeSign("3", "", "", "");
        assertEquals(3.0, API.getPrice(key));
    }

    @Test
    void aReadyShopOpensWithItsStockAndBuySection() {
        shop("10");
        buyer.rightClick(Host.world.getBlockAt(x, 70, 0));

        Inventory gui = buyer.getOpenInventory().getTopInventory();
        assertTrue(buyer.getOpenInventory().getTitle().contains("Owner"));
        assertEquals(Material.DIRT, gui.getItem(0).getType());
        // Slot 16 holds a diamond named GUI_Price with {price} set to 10.0, the price printed as a
        // double, and slot 26 holds a black pane.
        assertEquals(Material.DIAMOND, gui.getItem(16).getType());
        assertEquals(Lang.GUI_Price.toString().replace("{price}", "10.0"), gui.getItem(16).getItemMeta().getDisplayName());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, gui.getItem(26).getType());
        assertEquals(Sound.BLOCK_CHEST_OPEN, buyer.sounds.get(buyer.sounds.size() - 1));
        // Opening also sends a BLOCK_ACTION packet, the last one the buyer received, along with
        // the chest-open sound.
        assertEquals(PacketType.Play.Server.BLOCK_ACTION, buyer.packets.get(buyer.packets.size() - 1).getType());
        buyer.closeInventory();
    }

    @Test
    void theOwnerStocksTheShopAndTakesStockBack() {
        String key = shop("5");
        assertEquals(16, API.getItem(key, 0).getAmount());
        // Only slot 0 was stocked; slot 16 holds nothing in the store.
        assertFalse(API.itemExist(key, 16));

        owner.rightClick(Host.world.getBlockAt(x, 70, 0));
        // The owner's pickup is allowed and empties slot 0 in the store at once, and closing the
        // view does not put it back.
        assertFalse(owner.click(0, InventoryAction.PICKUP_ALL).isCancelled());
        assertFalse(API.itemExist(key, 0));
        owner.closeInventory();
        assertFalse(API.itemExist(key, 0));
        assertEquals(Material.DIRT, owner.getItemOnCursor().getType());
    }

    @Test
    void aBuyerPaysTheOwnerForAnItem() {
        String key = shop("10");
        // The check for 15 expects the buyer to start from 0: 25 − 10 = 15, and the owner gains
        // the full 10.
        Host.economy.depositPlayer(buyer, 25);
        double ownerBalance = Host.economy.getBalance(owner);
        buyer.rightClick(Host.world.getBlockAt(x, 70, 0));

        assertFalse(buyer.click(0, InventoryAction.PICKUP_ALL).isCancelled());
        assertEquals(15, Host.economy.getBalance(buyer));
        assertEquals(ownerBalance + 10, Host.economy.getBalance(owner));
        // The message shows 10.0, the price as a double, not the 10 that was typed.
        assertEquals(Lang.GUI_Item_Buy.toString().replace("{price}", "10.0"), last(buyer));
        assertFalse(API.itemExist(key, 0));
        // One price buys the whole 16-dirt stack of slot 0, and the slot is emptied.
        assertEquals(16, buyer.getItemOnCursor().getAmount());
        buyer.closeInventory();
        assertFalse(API.itemExist(key, 0));
    }

    @Test
    void clicksThatDontBuyAreCancelled() {
        String key = shop("1000");
        buyer.rightClick(Host.world.getBlockAt(x, 70, 0));
        double balance = Host.economy.getBalance(buyer);

        // The buyer has too little for 1000, so the pickup is refused with GUI_Error_Money and
        // neither the money nor the stock changes.
        assertTrue(buyer.click(0, InventoryAction.PICKUP_ALL).isCancelled());
        assertEquals(Lang.GUI_Error_Money.toString(), last(buyer));
        assertEquals(balance, Host.economy.getBalance(buyer));
        assertTrue(API.itemExist(key, 0));
        // Only a paid pickup of a whole stock slot goes through. A half pickup, a click on the
        // price item at 16, collect-to-cursor and any drag are each cancelled.
        assertTrue(buyer.click(0, InventoryAction.PICKUP_HALF).isCancelled());
        assertTrue(buyer.click(16, InventoryAction.PICKUP_ALL).isCancelled());
        assertTrue(buyer.click(1, InventoryAction.COLLECT_TO_CURSOR).isCancelled());
        assertTrue(buyer.drag().isCancelled());
        // A click at slot 27 is cancelled as well, with an item now in the buyer's own inventory.
        buyer.getInventory().setItem(0, new ItemStack(Material.DIRT));
        assertTrue(buyer.click(27, InventoryAction.PICKUP_ALL).isCancelled());
        buyer.closeInventory();
    }

    @Test
    void theStoreKeepsShopsAcrossARestartAndRemovesThem() {
        String key = shop("7.5");
        // setup reloads data.yml from disk, so the checks below read what was saved, as after a
        // restart.
        DataFile.setup();

        assertEquals(key, API.getKey(Host.world, x, 70, 0));
        assertEquals("Owner", API.getOwner(key));
        assertEquals(7.5, API.getPrice(key));
        assertEquals(Material.DIRT, API.getItem(key, 0).getType());
        assertEquals(16, API.getItems(key).getItem(0).getAmount());
        // After removeShop and another reload the key is gone, so the removal reached the file.
        API.removeShop(key);
        DataFile.setup();
        assertNull(API.getKey(Host.world, x, 70, 0));
    }
}
