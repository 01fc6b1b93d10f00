// Stand-in for the Bukkit API's org.bukkit.block.Block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {

    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /**
     * This only records the type; Bukkit's setType also applies physics.
     */
    public void setType(Material type) {
        this.type = type;
    }

    public BlockData getBlockData() {
        return type.createBlockData();
    }
}
