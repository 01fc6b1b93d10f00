// Stand-in for ProtocolLib 4.x's com.comphenix.protocol.ProtocolManager (a class here): a packet sent to a player is kept in his
// packets; a packet that a player's client sends reaches the listeners of its type.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class ProtocolManager {

    private final List<PacketAdapter> listeners = new ArrayList<>();

    public PacketContainer createPacket(PacketType type) {
        return new PacketContainer(type);
    }

    /**
     * The stub keeps the packet in the player's packets; ProtocolLib sends it to the client.
     */
    public void sendServerPacket(Player receiver, PacketContainer packet) throws InvocationTargetException {
        receiver.packets.add(packet);
    }

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    /**
     * Listeners run at once on the calling thread. Cancelling changes nothing here, unlike
     * ProtocolLib, which then drops the packet.
     */
    public void receiveClientPacket(Player sender, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, sender);
        for (PacketAdapter listener : listeners) {
            if (listener.getPacketTypes().contains(packet.getType())) {
                listener.onPacketReceiving(event);
            }
        }
    }
}
