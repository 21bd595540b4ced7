/*
 * Turns a single hunted skull in a crafting grid into loot. While the grid is being prepared, the
 * skull's owner name selects a hunted type, and that type's first generatable material becomes the
 * result, with a count from getCalculatedLoot. When the craft is taken, a second generatable
 * material, if the type has one, may be handed out as random bonus loot. Both handlers rebuild the
 * same non-empty slot list and loot count from the skull, so the preview and the bonus use the
 * same numbers.
 */
package de.evtetec.wildhunt.event.listener;

import de.evtetec.wildhunt.WildHunt;
import de.evtetec.wildhunt.crafting.CraftingGeneratable;
import de.evtetec.wildhunt.crafting.CraftingHandler;
import de.evtetec.wildhunt.data.HuntedData;
import de.evtetec.wildhunt.data.HuntedDataList;
import de.evtetec.wildhunt.data.HuntedDataObject;
import de.evtetec.wildhunt.data.HuntedDataObjectType;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftingListener implements Listener {

    @EventHandler
    void onCraftedInteract(CraftItemEvent e) {

        CraftingInventory craftingTable = e.getInventory();
        Player p = (Player) e.getWhoClicked();

        // Only non-empty slots are kept, so a size of one means exactly one occupied slot anywhere
        // in the grid, whatever its stack amount.
        ArrayList<ItemStack> matrix = getMatrixAsList(craftingTable.getMatrix());

        if (matrix.size() == 1 && (matrix.get(0).getType() == Material.SKULL_ITEM)) {

            ItemStack skull = matrix.get(0);
            SkullMeta meta = (SkullMeta) skull.getItemMeta();

            HuntedDataObjectType typed = HuntedDataObjectType.getTypeForSkullName(meta.getOwner());

            int amountLoot = getCalculatedLoot(skull);

            // A bonus needs a second generatable and a loot of at least three. Each loot unit then
            // rolls independently with a 20 percent chance, so a loot of 3 yields 0 to 3 bonus
            // items, 0.6 on average.
            if (CraftingGeneratable.valueOf(typed.name()).getGeneratable().length > 1) {
                if (amountLoot > 2) {
                    int bonusLoot = 0;
                    for (int i = 0; i < amountLoot; i++) {
                        double d = Math.random();
                        if (d < 0.2) {
                            bonusLoot++;
                        }
                    }
                    if (bonusLoot > 0) {
                        ItemStack bonus = new ItemStack(CraftingGeneratable.valueOf(typed.name()).getGeneratable()[1], bonusLoot);
                        WildHunt.printFormattedMessage(p, "butcher_bonus", "You recived a bonus loot for the butchered animal:");
                        // The material's enum name is capitalised per underscore-separated word
                        // and the underscores are then removed, so a name like RAW_BEEF is shown
                        // as RawBeef.
                        WildHunt.printFormattedMessageRaw(p, "\u00A76" + ChatColor.UNDERLINE +
                                StringUtils.remove(WordUtils.capitalizeFully(FilenameUtils.getBaseName(bonus.getType().name()).
                                        toUpperCase(Locale.GERMANY), new char[]{'_'}), "_") + " x" + bonus.getAmount());
                        // The bonus goes straight into the player's inventory, not into the
                        // crafting result.
                        p.getInventory().addItem(bonus);
                    }
                }
            }
        }
    }

    @EventHandler
    void onCraftInventoryInteract(PrepareItemCraftEvent e) {

        CraftingInventory craftingTable = e.getInventory();

        // Only the first viewer is checked, and the handler acts only when that viewer is a
        // player.
        if (e.getViewers().get(0) instanceof Player) {

            ArrayList<ItemStack> matrix = getMatrixAsList(craftingTable.getMatrix());

            if (matrix.size() == 1 && (matrix.get(0).getType() == Material.SKULL_ITEM)) {

                ItemStack skull = matrix.get(0);
                SkullMeta meta = (SkullMeta) skull.getItemMeta();

                HuntedDataObjectType typed = HuntedDataObjectType.getTypeForSkullName(meta.getOwner());

                if (typed != null) {
                    // A type with no generatable material leaves the crafting result untouched.
                    if (CraftingGeneratable.valueOf(typed.name()).getGeneratable().length == 0) {
                        return;
                    }
                    ItemStack stack = new ItemStack(CraftingGeneratable.valueOf(typed.name()).getGeneratable()[0], getCalculatedLoot(skull));

                    // The result is replaced only when it differs, so repeated prepare events for
                    // the same grid do not reset an identical result.
                    if (!craftingTable.getResult().equals(stack)) {
                        craftingTable.setResult(stack);
                    }
                }
            }
        }
    }

    //-------------------------------------------------HELPER------------------------------------------------------//

    private ArrayList<ItemStack> getMatrixAsList(ItemStack[] matrix) {
        ArrayList<ItemStack> result = new ArrayList<>();

        // Null and AIR slots are both treated as empty.
        for (ItemStack itemStack : matrix) {
            if (itemStack != null && itemStack.getType() != Material.AIR) {
                result.add(itemStack);
            }
        }
        return result;
    }

    /**
     * Looks up the skull's hunted object and its species data, then measures how far the object's
     * weight exceeds cutweight as a percentage of cutweight. Example: cutweight 10 and weight 15
     * give percWeight 0.1, diff 5, wholePerc 50, addedamount 2, so 3 loot. Any weight at or below
     * cutweight gives 1.
     */
    private int getCalculatedLoot(ItemStack skull) {
        HuntedDataObject crafted = CraftingHandler.fromItemStack(skull);
        HuntedData data = HuntedDataList.getByName(crafted.getType(), crafted.getName());
        float weight = crafted.getWeight();
        float cutweight = data.getMinweight() + ((data.getMaxheight() - data.getMinheight()) / 2f);
        int amountLoot;
        if (weight > cutweight) { // One extra loot per full 20 percent above the cut weight.
            float percWeight = cutweight / 100;
            float diff = weight - cutweight;
            // The int cast truncates, so 39.9 percent counts as 39 and earns only one extra.
            int wholePerc = (int) (diff / percWeight);
            int addedamount = wholePerc / 20;
            amountLoot = 1 + addedamount;
        } else {
            amountLoot = 1;
        }
        return amountLoot;
    }
}
