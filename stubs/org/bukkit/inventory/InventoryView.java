// Stand-in for the Bukkit API's org.bukkit.inventory.InventoryView: the open top inventory over the player's own.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {

    private final Inventory top, bottom;
    private final HumanEntity player;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return bottom;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public String getTitle() {
        return top.title;
    }
}
