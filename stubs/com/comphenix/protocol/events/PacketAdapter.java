// Stand-in for ProtocolLib 4.x's com.comphenix.protocol.events.PacketAdapter.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.List;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter {

    protected final Plugin plugin;
    private final List<PacketType> types;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = List.of(types);
    }

    public List<PacketType> getPacketTypes() {
        return types;
    }

    /**
     * Empty here; ProtocolLib's own throws IllegalStateException unless overridden.
     */
    public void onPacketReceiving(PacketEvent event) {
    }
}
