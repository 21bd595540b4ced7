// Stand-in for Bukkit's ItemStack, not the real API: type, amount, durability, meta, and the NBT tags that the
// item-NBT stand-in keeps on it.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {

    private final Material type;
    private int amount;
    private final short durability;
    private ItemMeta meta;
    private Map<String, String> nbt = new HashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public MaterialData getData() {
        return new MaterialData(type, (byte) durability);
    }

    /** A copy of the meta; a skull item's is a SkullMeta. */
    public ItemMeta getItemMeta() {
        if (meta != null) {
            return meta.clone();
        }
        // Bukkit gives many types their own meta kind and null for air; this stub gives every type
        // but skulls a plain ItemMeta.
        return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // Always true here, while Bukkit returns false for meta that does not suit the item.
        return true;
    }

    /** The item's NBT tags: the stand-in's storage for NBTItem. */
    public Map<String, String> getNbt() {
        return nbt;
    }

    /** Equal but for the amount. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability
                && Objects.equals(meta, other.meta) && nbt.equals(other.nbt);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, meta, nbt);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.setItemMeta(meta);
        copy.nbt = new HashMap<>(nbt);
        return copy;
    }

    @Override
    public String toString() {
        String text = type + ":" + durability + " x" + amount;
        if (meta != null && meta.getDisplayName() != null) {
            text += ", " + meta.getDisplayName();
        }
        if (meta != null && meta.getLore() != null) {
            text += ", " + String.join(" | ", meta.getLore());
        }
        return text;
    }
}
