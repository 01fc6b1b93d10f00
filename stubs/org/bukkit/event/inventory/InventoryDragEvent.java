// Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryDragEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

/**
 * Bukkit's event also gives the dragged slots and items.
 */
public class InventoryDragEvent extends InventoryEvent {

    public InventoryDragEvent(InventoryView view) {
        super(view);
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }
}
