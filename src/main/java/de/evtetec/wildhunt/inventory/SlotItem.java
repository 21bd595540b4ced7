package de.evtetec.wildhunt.inventory;

import de.evtetec.wildhunt.data.HuntedDataObjectType;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * An item shown in an Inventory slot, with the InventoryRunnable to run when it is clicked.
 */
public class SlotItem {

    private ItemStack item;
    private InventoryRunnable onClick;

    /**
     * The head of the type, named and described.
     */
    public SlotItem(final String name, final String description, final HuntedDataObjectType type) {
        // Damage value 3 selects a player skull, which can take an owner.
        item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        // Only a skull's meta is SkullMeta, so this cast depends on the material set above.
        SkullMeta skullMeta = (SkullMeta) item.getItemMeta();
        skullMeta.setOwner(type.getSkullOwnerName());
        item.setItemMeta(skullMeta);
        describe(name, description);
    }

    /**
     * One item of the material with the data value, named and described.
     */
    public SlotItem(final String name, final String description, final int data, final Material material) {
        // The data value is cast to short and wraps outside its range, so 40000 becomes -25536.
        item = new ItemStack(material, 1, (short) data);
        describe(name, description);
    }

    /**
     * The stack is kept as it is: no name or lore is set.
     */
    public SlotItem(final ItemStack item) {
        this.item = item;
    }

    private void describe(final String name, final String description) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        // The whole description becomes a single lore line.
        meta.setLore(Collections.singletonList(description));
        item.setItemMeta(meta);
    }

    public ItemStack getItemStack() {
        return item;
    }

    public InventoryRunnable getOnClick() {
        return onClick;
    }

    public void setOnClick(final InventoryRunnable onClick) {
        this.onClick = onClick;
    }
}
