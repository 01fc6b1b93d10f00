/*
 * Checks the placing rules of the manager set on a host without Floodgate. A placed chest is
 * stored with its owner and UUID and opens the price sign. Sign prices are validated.
 * Enabled-Worlds, Craft and Permission limit which chests become shops, and keys keep worlds
 * apart. config and Steve are shared: defaults clears the two flags and Steve's message and packet
 * logs before each test, and each test uses its own x.
 */
package me.ag4.playershop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;

import host.Host;

import java.util.List;

import me.ag4.playershop.api.Lang;
import me.ag4.playershop.manager.API;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The manager set: Java players price a shop on a sign
class ShopPlaceTest {

    static FileConfiguration config;
    static Player steve;

    @BeforeAll
    static void start() throws Exception {
        Host.start(false);
        config = Main.getPlugin(Main.class).getConfig();
        steve = Bukkit.addPlayer("Steve", Host.world);
    }

    @BeforeEach
    void defaults() {
        config.set("Craft.Enable", false);
        config.set("Permission.Enable", false);
        steve.messages.clear();
        steve.packets.clear();
    }

    /**
     * Counts the OPEN_SIGN_EDITOR packets sent to the player, which is how many times the sign
     * menu opened since the last clear.
     */
    static long signsOpened(Player player) {
        return player.packets.stream().filter(packet -> packet.getType() == PacketType.Play.Server.OPEN_SIGN_EDITOR).count();
    }

    /**
     * Builds a chest named with the coloured Craft.Name, the item that counts as a shop chest when
     * Craft.Enable is on.
     */
    static ItemStack shopChest() {
        ItemStack chest = new ItemStack(Material.CHEST);
        ItemMeta meta = chest.getItemMeta();
        meta.setDisplayName(Main.color(config.getString("Craft.Name")));
        chest.setItemMeta(meta);
        return chest;
    }

    @Test
    void placingAChestStoresTheShopAndOpensThePriceSign() {
        steve.place(new ItemStack(Material.CHEST), 1, 64, 1);

        // getKey finds a stored shop by world and block coordinates; the tests below take null to
        // mean no shop is there.
        String key = API.getKey(Host.world, 1, 64, 1);
        assertNotNull(key);
        assertEquals("Steve", API.getOwner(key));
        assertEquals(steve.getUniqueId().toString(), API.getUUID(key));
        assertFalse(API.isReady(key));
        assertEquals(List.of(Lang.Place_Message.toString()), steve.messages);
        assertEquals(1, signsOpened(steve));
        // The sign shows Sign_Line_3 on its third line, index 2.
        assertEquals(Lang.Sign_Line_3.toString(), steve.signLines[2]);
    }

    @Test
    void aPriceTypedOnTheSignIsStored() {
        steve.place(new ItemStack(Material.CHEST), 2, 64, 1);
        steve.typeSign("12.5", "", "", "");

        String key = API.getKey(Host.world, 2, 64, 1);
        assertEquals(12.5, API.getPrice(key));
        assertTrue(API.isReady(key));
        // Index 1, because Place_Message was sent first, at placing.
        assertEquals(Lang.Price_Set.toString().replace("{price}", "12.5"), steve.messages.get(1));
        assertEquals(Sound.ENTITY_PLAYER_LEVELUP, steve.sounds.get(steve.sounds.size() - 1));
        // Still 1: an accepted price does not reopen the sign.
        assertEquals(1, signsOpened(steve));
    }

    @Test
    void aWrongPriceIsRefusedAndTheSignOpensAgain() {
        steve.place(new ItemStack(Material.CHEST), 3, 64, 1);
        String key = API.getKey(Host.world, 3, 64, 1);
        // Letters, zero and three decimals are each refused with their own message.
        String[][] cases = {{"abc", Lang.Error_Price_Enter.toString()}, {"0", Lang.Error_Price_0.toString()},
                {"1.234", Lang.Error_Price_Enter.toString()}};
        for (int i = 0; i < cases.length; i++) {
            steve.typeSign(cases[i][0], "", "", "");
            assertEquals(cases[i][1], steve.messages.get(steve.messages.size() - 1), cases[i][0]);
            // Placing opened one sign and each refusal opens one more, so after case i the count
            // is i + 2; after the third case it is 4.
            assertEquals(i + 2, signsOpened(steve), cases[i][0]);
        }
        // A shop whose price was never accepted reads as 0.
        assertEquals(0, API.getPrice(key));
        steve.typeSign("0.01", "", "", "");
        // 0.01, with two decimals and above zero, passes where 1.234 did not.
        assertEquals(0.01, API.getPrice(key));
    }

    @Test
    void aWorldOutsideEnabledWorldsRefusesTheShop() {
        // world_nether lies outside the configured Enabled-Worlds, so placing there is cancelled
        // with Error_Place and nothing is stored.
        Player alex = Bukkit.addPlayer("Alex", Bukkit.addWorld("world_nether"));
        BlockPlaceEvent placed = alex.place(new ItemStack(Material.CHEST), 4, 64, 1);

        assertTrue(placed.isCancelled());
        assertEquals(List.of(Lang.Error_Place.toString()), alex.messages);
        assertNull(API.getKey(alex.getWorld(), 4, 64, 1));
    }

    @Test
    void withCraftOnlyTheNamedChestBecomesAShop() {
        config.set("Craft.Enable", true);
        // With Craft on, an unnamed chest is still placed but makes no shop.
        assertFalse(steve.place(new ItemStack(Material.CHEST), 5, 64, 1).isCancelled());
        assertNull(API.getKey(Host.world, 5, 64, 1));

        steve.place(shopChest(), 6, 64, 1);
        assertNotNull(API.getKey(Host.world, 6, 64, 1));
    }

    @Test
    void withCraftAndPermissionOnlyTheShopChestNeedsThePermission() {
        config.set("Craft.Enable", true);
        config.set("Permission.Enable", true);
        Player alex = Bukkit.addPlayer("Alex2", Host.world);

        // A block that is not a chest is ignored: it is not cancelled and sends no message.
        assertFalse(alex.place(new ItemStack(Material.DIRT), 7, 64, 1).isCancelled());
        assertTrue(alex.messages.isEmpty());
        assertTrue(alex.place(shopChest(), 8, 64, 1).isCancelled());
        assertEquals(List.of(Lang.Error_Permission.toString()), alex.messages);
        assertNull(API.getKey(Host.world, 8, 64, 1));

        // Granting playershop.use lets the same named chest become a shop.
        alex.permissions.add("playershop.use");
        alex.place(shopChest(), 9, 64, 1);
        assertNotNull(API.getKey(Host.world, 9, 64, 1));
    }

    @Test
    void withPermissionOnlyAChestOfAPlayerWhoHasItBecomesAShop() {
        config.set("Permission.Enable", true);
        Player alex = Bukkit.addPlayer("Alex3", Host.world);

        // Without Craft, a chest from a player lacking the permission is placed as an ordinary
        // chest with no error message, unlike the Craft case.
        assertFalse(alex.place(new ItemStack(Material.CHEST), 10, 64, 1).isCancelled());
        assertNull(API.getKey(Host.world, 10, 64, 1));
        assertTrue(alex.messages.isEmpty());
        alex.permissions.add("playershop.use");
        alex.place(new ItemStack(Material.CHEST), 11, 64, 1);
        assertNotNull(API.getKey(Host.world, 11, 64, 1));
    }

    @Test
    void shopsAtTheSameSpotInTwoWorldsKeepTheirOwnPrice() {
        // Adds world_end to the enabled worlds. defaults does not reset this setting, so it stays
        // for tests that run later.
        config.set("Enabled-Worlds", List.of("world", "world_end"));
        Player alex = Bukkit.addPlayer("Alex4", Bukkit.addWorld("world_end"));
        steve.place(new ItemStack(Material.CHEST), 12, 64, 1);
        steve.typeSign("5", "", "", "");
        alex.place(new ItemStack(Material.CHEST), 12, 64, 1);
        alex.typeSign("7", "", "", "");

        assertEquals(5.0, API.getPrice(API.getKey(Host.world, 12, 64, 1)));
        // The same x, y and z in two worlds give two keys, so each shop keeps its own price, 5.0
        // and 7.0.
        assertEquals(7.0, API.getPrice(API.getKey(alex.getWorld(), 12, 64, 1)));
    }
}
