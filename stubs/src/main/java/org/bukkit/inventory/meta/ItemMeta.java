// Bukkit API stand-in.
package org.bukkit.inventory.meta;

/**
 * A plain class that stores only a display name, whereas Bukkit's ItemMeta is an interface.
 */
public class ItemMeta {
    private String displayName = "";

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        return copy;
    }
}
