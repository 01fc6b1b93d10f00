/*
 * Starts the host with Floodgate present and adds a Bedrock player, registered through
 * FloodgateApi, and a Java player. It then checks the floodgate listener set: pricing by form or
 * by sign, buying and paying the owner, the sneaking owner's pricing form, and the permission
 * rule. Players and configuration are shared between tests, so each test uses its own x
 * coordinate.
 */
package me.ag4.playershop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.util.List;

import me.ag4.playershop.api.Lang;
import me.ag4.playershop.floodgate.APIFloodgate;
import me.ag4.playershop.floodgate.ShopGUIFloodgate;
import me.ag4.playershop.floodgate.ShopOpenFloodgate;
import me.ag4.playershop.floodgate.ShopPlaceFloodgate;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.geysermc.floodgate.api.FloodgateApi;
import org.geysermc.floodgate.api.player.FloodgatePlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The floodgate set: Bedrock players price a shop in a form, Java players on a sign
class FloodgateTest {

    static Player bedrock, java;
    static FloodgatePlayer form;

    @BeforeAll
    static void start() throws Exception {
        Host.start(true);
        bedrock = Bukkit.addPlayer("Bedrock", Host.world);
        // form is the Bedrock player's Floodgate side; its form field holds the open form and is
        // null when none is open.
        form = FloodgateApi.getInstance().addPlayer(bedrock);
        java = Bukkit.addPlayer("Java", Host.world);
    }

    /**
     * Gives the newest message sent to the player; it throws when none has been sent.
     */
    static String last(Player player) {
        return player.messages.get(player.messages.size() - 1);
    }

    @Test
    void withFloodgateTheFloodgateSetIsRegistered() {
        assertEquals(List.of(ShopPlaceFloodgate.class, ShopOpenFloodgate.class, ShopGUIFloodgate.class),
                Bukkit.getPluginManager().listeners.stream().map(Object::getClass).toList());
    }

    @Test
    void aBedrockPlayerPricesHisShopInAForm() {
        bedrock.place(new ItemStack(Material.CHEST), 1, 64, 5);
        String key = APIFloodgate.getKey(Host.world, 1, 64, 5);
        assertEquals(Lang.Form_Title.toString(), form.form.title());

        // Each pair is an answer and the message it must produce: letters, zero and three decimals
        // are all refused, and the form stays open after each one.
        for (String[] answer : new String[][]{{"abc", Lang.Error_Price_Enter.toString()}, {"0", Lang.Error_Price_0.toString()},
                {"1.234", Lang.Error_Price_Enter.toString()}}) {
            form.answer(answer[0]);
            assertEquals(answer[1], last(bedrock), answer[0]);
            assertNotNull(form.form, answer[0]);
        }
        assertFalse(APIFloodgate.isReady(key));
        // 12.5 is above zero with one decimal, so it is stored. Price_Set gets {price} replaced by
        // 12.5, and the form closes.
        form.answer("12.5");
        assertEquals(12.5, APIFloodgate.getPrice(key));
        assertEquals(Lang.Price_Set.toString().replace("{price}", "12.5"), last(bedrock));
        assertNull(form.form);
    }

    @Test
    void aJavaPlayerPricesHisShopOnASign() {
        java.place(new ItemStack(Material.CHEST), 2, 64, 5);
        // Under the floodgate set a Java player still prices on the sign, not in a form.
        java.typeSign("0", "", "", "");
        assertEquals(Lang.Error_Price_0.toString(), last(java));
        java.typeSign("4", "", "", "");
        assertEquals(4.0, APIFloodgate.getPrice(APIFloodgate.getKey(Host.world, 2, 64, 5)));
    }

    @Test
    void aBedrockOwnerIsPaidAndGetsTheFormWhenSneaking() {
        bedrock.place(new ItemStack(Material.CHEST), 3, 64, 5);
        // Prices the shop at 10 through the form that placing it opened.
        form.answer("10");
        bedrock.rightClick(Host.world.getBlockAt(3, 64, 5));
        bedrock.setItemOnCursor(new ItemStack(Material.DIAMOND));
        bedrock.click(0, InventoryAction.PLACE_ALL);
        bedrock.closeInventory();
        // The checks below expect both balances to start at 0: java goes from 10 to 0, and bedrock
        // from 0 to 10.
        Host.economy.depositPlayer(java, 10);

        java.rightClick(Host.world.getBlockAt(3, 64, 5));
        assertFalse(java.click(0, InventoryAction.PICKUP_ALL).isCancelled());
        assertEquals(0, Host.economy.getBalance(java));
        assertEquals(10, Host.economy.getBalance(bedrock));
        // The bought slot is emptied in the store.
        assertFalse(APIFloodgate.itemExist(APIFloodgate.getKey(Host.world, 3, 64, 5), 0));

        // Sneaking while right-clicking his own shop opens the price form again, and 20 replaces
        // 10.
        bedrock.setSneaking(true);
        bedrock.rightClick(Host.world.getBlockAt(3, 64, 5));
        assertNotNull(form.form);
        form.answer("20");
        assertEquals(20.0, APIFloodgate.getPrice(APIFloodgate.getKey(Host.world, 3, 64, 5)));
    }

    @Test
    void withPermissionAPlayerWithoutItMakesNoShop() {
        // Craft and permission together: a plain block is placed, and the named chest is cancelled
        // because alex lacks the permission.
        Main.getPlugin(Main.class).getConfig().set("Craft.Enable", true);
        Main.getPlugin(Main.class).getConfig().set("Permission.Enable", true);
        ItemStack chest = new ItemStack(Material.CHEST);
        ItemMeta meta = chest.getItemMeta();
        meta.setDisplayName(Main.color(Main.getPlugin(Main.class).getConfig().getString("Craft.Name")));
        chest.setItemMeta(meta);
        Player alex = Bukkit.addPlayer("Alex", Host.world);

        assertFalse(alex.place(new ItemStack(Material.DIRT), 4, 64, 5).isCancelled());
        assertTrue(alex.place(chest, 5, 64, 5).isCancelled());
        assertEquals(List.of(Lang.Error_Permission.toString()), alex.messages);
        // With craft off and permission still on, an unnamed chest is placed but makes no shop.
        Main.getPlugin(Main.class).getConfig().set("Craft.Enable", false);
        assertFalse(alex.place(new ItemStack(Material.CHEST), 6, 64, 5).isCancelled());
        assertNull(APIFloodgate.getKey(Host.world, 6, 64, 5));
        // Resets the shared configuration; Craft.Enable was already set back to false above.
        Main.getPlugin(Main.class).getConfig().set("Permission.Enable", false);
    }
}
