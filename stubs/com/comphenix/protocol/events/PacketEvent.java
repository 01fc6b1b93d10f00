// Stand-in for ProtocolLib 4.x's com.comphenix.protocol.events.PacketEvent.
package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

public class PacketEvent {

    private final PacketContainer packet;
    private final Player player;
    private boolean cancelled;

    public PacketEvent(PacketContainer packet, Player player) {
        this.packet = packet;
        this.player = player;
    }

    public PacketContainer getPacket() {
        return packet;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Stored only; ProtocolLib drops a cancelled incoming packet.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
