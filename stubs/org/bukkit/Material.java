// Stand-in for the Bukkit API's org.bukkit.Material: the materials that the plug-in and its tests name.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, CHEST, DIAMOND, DIRT, OAK_SIGN, BLACK_STAINED_GLASS_PANE;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }

    public BlockData createBlockData() {
        return new BlockData(this);
    }
}
