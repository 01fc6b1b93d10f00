// Stand-in for ProtocolLib 4.x's com.comphenix.protocol.events.PacketContainer: a packet type and its fields by kind.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.BlockPosition;

/**
 * Unlike ProtocolLib's container, which wraps a game packet object, this keeps only a type and
 * three modifiers.
 */
public class PacketContainer {

    private final PacketType type;
    private final StructureModifier<Integer> integers = new StructureModifier<>();
    private final StructureModifier<BlockPosition> blockPositions = new StructureModifier<>();
    private final StructureModifier<String[]> stringArrays = new StructureModifier<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<Integer> getIntegers() {
        return integers;
    }

    public StructureModifier<BlockPosition> getBlockPositionModifier() {
        return blockPositions;
    }

    public StructureModifier<String[]> getStringArrays() {
        return stringArrays;
    }
}
