// Stand-in for Bukkit's Inventory, not the real API: a titled window of slots that belongs to a holder.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] contents;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    /** Stacks onto similar items first, then fills empty slots; returns what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i].clone();
            for (ItemStack present : contents) {
                // Unlike Bukkit, which splits items across stacks up to each material's max stack
                // size, this stub moves an item only whole: into one stack totaling at most 64,
                // else one empty slot.
                if (item.isSimilar(present) && present.getAmount() + item.getAmount() <= 64) {
                    present.setAmount(present.getAmount() + item.getAmount());
                    item = null;
                    break;
                }
            }
            for (int slot = 0; item != null && slot < contents.length; slot++) {
                if (contents[slot] == null) {
                    contents[slot] = item;
                    item = null;
                }
            }
            if (item != null) {
                left.put(i, item);
            }
        }
        return left;
    }
}
