// Stand-in for ProtocolLib 4.x's com.comphenix.protocol.wrappers.BlockPosition.
package com.comphenix.protocol.wrappers;

/**
 * ProtocolLib's class also has coordinate getters, absent here.
 */
public class BlockPosition {

    private final int x, y, z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
