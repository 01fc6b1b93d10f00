/*
 * Turns a right-click on a registered shop block into the right view. Buyers get the shop window,
 * and so does the owner when standing. A sneaking owner gets the price editor instead: a Floodgate
 * form for Bedrock players or a sign for Java players. Unpriced shops stay closed to buyers. Each
 * opened shop is recorded per player name so the GUI listeners can find it, and a packet shows the
 * chest opening to that player alone.
 */
package me.ag4.playershop.floodgate;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Objects;

import me.ag4.playershop.api.Lang;
import me.ag4.playershop.api.PlayerShopAPI;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.geysermc.floodgate.api.FloodgateApi;
import org.geysermc.floodgate.api.player.FloodgatePlayer;

public class ShopOpenFloodgate implements Listener {
    /**
     * Keyed by player name and overwritten each time that player opens a shop; ShopGUIFloodgate
     * reads it on every click, drag and close.
     */
    public static HashMap<String, PlayerShopAPI> playerData = new HashMap<>();
    public static ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();

    /**
     * Sends a block-action packet for the chest's block position to this player alone, showing the
     * chest opening without changing the block in the world.
     */
    public static void chestOpen(Player player, Location loc) {
        BlockPosition position = new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        PacketContainer packetContainer = protocolManager.createPacket(PacketType.Play.Server.BLOCK_ACTION);
        //Set the location
        packetContainer.getBlockPositionModifier().write(0, position);
        //Set the action data
        packetContainer.getIntegers().write(0, 1);
        //Set the action type
        packetContainer.getIntegers().write(1, 1);
        //Send the packet
        try {
            // The sound plays before the send, so a send failure is only printed and the sound is
            // still heard.
            player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN,1,1);
            protocolManager.sendServerPacket(player, packetContainer);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    @EventHandler
    public void onOpen(PlayerInteractEvent e){
        Player p = e.getPlayer();
        Block block = e.getClickedBlock();
        if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
            assert block != null;
            int x = block.getX();
            int y = block.getY();
            int z = block.getZ();

            // Each getKey call rescans every shop, and the key is looked up again for the editor
            // calls below.
            if(APIFloodgate.getKey(p.getWorld(), x, y, z)!= null) {

                String key = APIFloodgate.getKey(p.getWorld(), x, y, z);
                if(APIFloodgate.isReady(key)){
                    // Non-owner on a priced shop: build the snapshot, open the window, then record
                    // it for the click handlers.
                    if(!Objects.equals(APIFloodgate.getUUID(key), p.getUniqueId().toString())){
                        PlayerShopAPI shopAPI = new PlayerShopAPI(key,APIFloodgate.getOwner(key),APIFloodgate.getPrice(key));
                        ShopGUIFloodgate.openShop(p,shopAPI);
                        chestOpen(p,block.getLocation());
                        playerData.put(p.getName(),shopAPI);
                    }else{
                        // FloodgateApi returns a player only for Bedrock clients, which is what
                        // picks the form over the sign.
                        if(p.isSneaking()){
                            FloodgatePlayer pePlayer = FloodgateApi.getInstance().getPlayer(p.getUniqueId());
                            if(pePlayer !=null){
                                ShopPlaceFloodgate.openForm(p,APIFloodgate.getKey(p.getWorld(), x, y, z));
                            }else{
                                ShopPlaceFloodgate.openSign(p,APIFloodgate.getKey(p.getWorld(), x, y, z));
                            }
                        }else{
                            PlayerShopAPI shopAPI = new PlayerShopAPI(key,APIFloodgate.getOwner(key),APIFloodgate.getPrice(key));
                            ShopGUIFloodgate.openShop(p,shopAPI);
                            chestOpen(p,block.getLocation());
                            playerData.put(p.getName(),shopAPI);
                        }
                    }
                }else{
                    // Unpriced shop: buyers are refused, and the owner is reminded unless
                    // sneaking, which opens the price editor.
                    if(!Objects.equals(APIFloodgate.getUUID(key), p.getUniqueId().toString())){
                        p.sendMessage(Lang.Error_Shop_Not_Ready_Default.toString());
                    }else{
                        if(p.isSneaking()){
                            FloodgatePlayer pePlayer = FloodgateApi.getInstance().getPlayer(p.getUniqueId());
                            if(pePlayer !=null){
                                ShopPlaceFloodgate.openForm(p,APIFloodgate.getKey(p.getWorld(), x, y, z));
                            }else{
                                ShopPlaceFloodgate.openSign(p,APIFloodgate.getKey(p.getWorld(), x, y, z));
                            }
                        }else{
                            p.sendMessage(Lang.Error_Shop_Not_Ready_Owner.toString());
                        }
                    }
                }
                // Cancelled for every registered shop block, whichever branch ran, so the normal
                // chest inventory never opens.
                e.setCancelled(true);
            }
        }
    }
}
