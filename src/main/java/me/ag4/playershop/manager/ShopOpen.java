/*
 * Opens shops when a shop block is right-clicked. The clicked block is looked up with API.getKey.
 * A ready shop opens the GUI for visitors, and for the owner unless sneaking. A sneaking owner
 * gets the price sign instead, and unready shops show a not-ready message. Each GUI open plays a
 * chest sound and a lid animation and records the shop in playerData for ShopGUI.
 */
package me.ag4.playershop.manager;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Objects;

import me.ag4.playershop.Main;
import me.ag4.playershop.api.Lang;
import me.ag4.playershop.api.PlayerShopAPI;
import me.ag4.playershop.floodgate.ShopPlaceFloodgate;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ShopOpen implements Listener {

    FileConfiguration config = Main.getPlugin(Main.class).getConfig();
    /**
     * Keyed by player name; each open replaces the entry, and nothing here removes entries.
     */
    public static HashMap<String, PlayerShopAPI> playerData = new HashMap<>();
    public static ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();

    public static void chestOpen(Player player, Location loc) {
        // A BLOCK_ACTION packet is sent only to this player, so only they see the lid move; the
        // block itself is untouched.
        BlockPosition position = new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        PacketContainer packetContainer = protocolManager.createPacket(PacketType.Play.Server.BLOCK_ACTION);
        packetContainer.getBlockPositionModifier().write(0, position);
        packetContainer.getIntegers().write(0, 1);
        packetContainer.getIntegers().write(1, 1);
        try {
            player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 1.0f, 1.0f);
            protocolManager.sendServerPacket(player, packetContainer);
        } catch (InvocationTargetException e) {
            // A failed send is only printed; the sound has already played by then.
            e.printStackTrace();
        }
    }

    @EventHandler
    public void onOpen(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        Block block = e.getClickedBlock();

        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            // A RIGHT_CLICK_BLOCK action always has a clicked block; the assertion runs only with
            // assertions on.
            assert block != null;
            int x = block.getX();
            int y = block.getY();
            int z = block.getZ();
            // Each getKey call scans every shop, and the lookup is repeated on the next line.
            if (API.getKey(p.getWorld(), x, y, z) != null) {
                String key = API.getKey(p.getWorld(), x, y, z);
                if (API.isReady(key)) {
                    if (!Objects.equals(API.getUUID(key), p.getUniqueId().toString())) {
                        PlayerShopAPI playerShopAPI = new PlayerShopAPI(key, API.getOwner(key), API.getPrice(key));
                        ShopGUI.openShop(p, playerShopAPI);
                        chestOpen(p, block.getLocation());
                        // The entry is stored before any click, drag or close event for this view
                        // can reach ShopGUI.
                        playerData.put(p.getName(), playerShopAPI);
                    } else {
                        if (p.isSneaking()) {
                            // For a sneaking owner, the price sign opens in place of the GUI,
                            // whether the shop is ready or not.
                            ShopPlaceFloodgate.openSign(p, API.getKey(p.getWorld(), x, y, z));
                        } else {
                            PlayerShopAPI playerShopAPI = new PlayerShopAPI(key, API.getOwner(key), API.getPrice(key));
                            ShopGUI.openShop(p, playerShopAPI);
                            chestOpen(p, block.getLocation());
                            playerData.put(p.getName(), playerShopAPI);
                        }
                    }
                } else {
                    if (!Objects.equals(API.getUUID(key), p.getUniqueId().toString())) {
                        p.sendMessage(Lang.Error_Shop_Not_Ready_Default.toString());
                    } else {
                        if (p.isSneaking()) {
                            ShopPlaceFloodgate.openSign(p, API.getKey(p.getWorld(), x, y, z));
                        } else {
                            p.sendMessage(Lang.Error_Shop_Not_Ready_Owner.toString());
                        }
                    }
                }
                // Every right click on a shop block is cancelled, so the block's own inventory
                // never opens.
                e.setCancelled(true);
            }
        }
    }

}
