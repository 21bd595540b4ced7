// Stand-in for Bukkit's CraftingInventory, not the real API: the crafting grid and its result.
package org.bukkit.inventory;

public class CraftingInventory extends Inventory {

    /**
     * The grid is kept apart from the slots, unlike Bukkit, whose slot 0 is the result and slots 1
     * to 9 the grid.
     */
    private ItemStack[] matrix = new ItemStack[9];
    private ItemStack result;

    public CraftingInventory(InventoryHolder holder) {
        super(holder, 10, "Crafting");
    }

    public ItemStack[] getMatrix() {
        return matrix.clone();
    }

    public void setMatrix(ItemStack[] matrix) {
        this.matrix = matrix.clone();
    }

    public ItemStack getResult() {
        return result;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }
}
