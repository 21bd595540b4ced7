// Stand-in for Bukkit's PlayerInventory, not the real API: a player's 36 slots, one of them held in hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

    private int heldItemSlot;

    public PlayerInventory(InventoryHolder holder) {
        super(holder, 36, "Inventory");
    }

    public void setHeldItemSlot(int slot) {
        // Takes any slot, unlike Bukkit, which throws outside 0 to 8.
        heldItemSlot = slot;
    }

    public ItemStack getItemInHand() {
        return getItem(heldItemSlot);
    }

    public void setItemInHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }
}
