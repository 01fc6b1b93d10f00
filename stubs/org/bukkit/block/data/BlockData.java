// Stand-in for the Bukkit API's org.bukkit.block.data.BlockData (a class here, an interface in Bukkit).
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData {

    private final Material material;

    public BlockData(Material material) {
        this.material = material;
    }
}
