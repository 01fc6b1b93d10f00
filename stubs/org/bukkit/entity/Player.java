// Stand-in for the Bukkit API's org.bukkit.entity.Player (a class here), with the host's part: what he is sent is kept for
// reading, and what he does is fired as an event and carried out unless a listener cancels it.
package org.bukkit.entity;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player extends OfflinePlayer implements HumanEntity, InventoryHolder, CommandSender {

    public final List<String> messages = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<PacketContainer> packets = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();
    public String[] signLines;
    private final World world;
    private final Inventory inventory = new Inventory(this, 36, "");
    private InventoryView openInventory;
    private ItemStack cursor;
    private boolean sneaking;

    public Player(String name, UUID uuid, World world) {
        super(name, uuid);
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        // Always the same spot here; Bukkit gives where the player stands.
        return new Location(world, 0.5, 64, 0.5);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    public boolean hasPermission(String name) {
        // Only names added to permissions count here; Bukkit also applies a permission's default,
        // such as operators having it.
        return permissions.contains(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public InventoryView openInventory(Inventory top) {
        // No InventoryOpenEvent is fired here, so opening never fails; in Bukkit a cancel gives
        // null.
        closeInventory();
        openInventory = new InventoryView(top, inventory, this);
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            InventoryView view = openInventory;
            openInventory = null;
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }

    // The client's own view of a block: nothing for the server to keep
    public void sendBlockChange(Location location, BlockData block) {
    }

    public void sendSignChange(Location location, String[] lines) {
        signLines = lines;
    }

    // The host's part: he places the item as a block
    public BlockPlaceEvent place(ItemStack item, int x, int y, int z) {
        Block block = world.getBlockAt(x, y, z);
        BlockPlaceEvent event = fire(new BlockPlaceEvent(block, item, this));
        if (!event.isCancelled()) {
            block.setType(item.getType());
        }
        return event;
    }

    // The host's part: he right-clicks the block
    public PlayerInteractEvent rightClick(Block block) {
        return fire(new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, block));
    }

    // The host's part: he clicks a raw slot of his open view; a pick-up or a place is carried out unless cancelled
    public InventoryClickEvent click(int rawSlot, InventoryAction action) {
        InventoryClickEvent event = fire(new InventoryClickEvent(openInventory, rawSlot, action));
        Inventory clicked = event.getClickedInventory();
        if (!event.isCancelled() && action == InventoryAction.PICKUP_ALL) {
            cursor = clicked.getItem(event.getSlot());
            clicked.setItem(event.getSlot(), null);
        } else if (!event.isCancelled() && action == InventoryAction.PLACE_ALL) {
            clicked.setItem(event.getSlot(), cursor);
            cursor = null;
        }
        return event;
    }

    // The host's part: he drags the cursor's stack across his open view
    public InventoryDragEvent drag() {
        return fire(new InventoryDragEvent(openInventory));
    }

    // The host's part: his client sends the sign editor's lines
    public void typeSign(String... lines) {
        ProtocolManager manager = ProtocolLibrary.getProtocolManager();
        PacketContainer packet = manager.createPacket(PacketType.Play.Client.UPDATE_SIGN);
        packet.getStringArrays().write(0, lines);
        manager.receiveClientPacket(this, packet);
    }

    private static <T extends Event> T fire(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }
}
