// Stand-in for the Bukkit API's org.bukkit.inventory.ItemStack: a material, an amount and a display name.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final int amount;
    private String displayName = "";

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    // A copy: a change reaches the stack through setItemMeta
    public ItemMeta getItemMeta() {
        // This gives meta even for AIR; Bukkit returns null there.
        ItemMeta meta = new ItemMeta();
        meta.setDisplayName(displayName);
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta.getDisplayName();
        return true;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        map.put("name", displayName);
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        // Amount must be present here; Bukkit defaults a missing one to 1.
        ItemStack item = new ItemStack(Material.getMaterial((String) args.get("type")), (Integer) args.get("amount"));
        item.displayName = (String) args.get("name");
        return item;
    }
}
