// Stand-in for Bukkit's ShapelessRecipe, not the real API: a result and its ingredients in any place of the grid.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.material.MaterialData;

public class ShapelessRecipe {

    private final ItemStack result;
    private final List<MaterialData> ingredients = new ArrayList<>();

    public ShapelessRecipe(ItemStack result) {
        this.result = result.clone();
    }

    public ShapelessRecipe addIngredient(MaterialData ingredient) {
        // No limit of nine ingredients here, unlike Bukkit, which throws.
        ingredients.add(ingredient);
        return this;
    }

    public ItemStack getResult() {
        return result.clone();
    }

    /** Whether the grid's items are exactly the ingredients, in any order. */
    public boolean matches(List<ItemStack> items) {
        List<MaterialData> left = new ArrayList<>(ingredients);
        for (ItemStack item : items) {
            if (!left.remove(item.getData())) {
                return false;
            }
        }
        return left.isEmpty();
    }
}
