// Stand-in for the Bukkit API's org.bukkit.inventory.meta.ItemMeta (a class here, an interface in Bukkit).
package org.bukkit.inventory.meta;

public class ItemMeta {

    private String displayName = "";

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name == null ? "" : name;
    }
}
