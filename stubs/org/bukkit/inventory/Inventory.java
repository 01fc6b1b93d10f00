// Stand-in for the Bukkit API's org.bukkit.inventory.Inventory (a class here, an interface in Bukkit).
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;

public class Inventory {

    final String title;
    private final ItemStack[] items;

    /**
     * The holder is dropped here, unlike Bukkit.
     */
    public Inventory(InventoryHolder holder, int size, String title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        Arrays.fill(items, null);
        System.arraycopy(contents, 0, items, 0, contents.length);
    }

    public boolean isEmpty() {
        // Only nulls count here; Bukkit also counts air.
        return Arrays.stream(items).allMatch(Objects::isNull);
    }
}
