// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class Inventory {
    private final List<ItemStack> contents = new ArrayList<>();
    private ItemStack mainHand = new ItemStack(Material.AIR);

    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            contents.add(item.clone());
        }
    }

    public boolean isEmpty() { return contents.isEmpty(); }
    /**
     * Only filled stacks; Bukkit returns every slot, with empty ones as null.
     */
    public ItemStack[] getContents() { return contents.toArray(new ItemStack[0]); }
    public ItemStack getItemInMainHand() { return mainHand; }
    public void setItemInMainHand(ItemStack item) { mainHand = item; }
    public void clear() { contents.clear(); }
}
