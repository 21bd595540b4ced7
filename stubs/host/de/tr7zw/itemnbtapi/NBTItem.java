// Stand-in for the item-NBT library's NBTItem, not the real library (that one works on a real server's internals):
// an object is kept as Gson JSON under its key in the stand-in item's tags.
package de.tr7zw.itemnbtapi;

import com.google.gson.Gson;

import org.bukkit.inventory.ItemStack;

public class NBTItem {

    private static final Gson GSON = new Gson();

    private final ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = item.clone();
    }

    public void setObject(String key, Object value) {
        item.getNbt().put(key, GSON.toJson(value));
    }

    public <T> T getObject(String key, Class<T> type) {
        String json = item.getNbt().get(key);
        return json == null ? null : GSON.fromJson(json, type);
    }

    public boolean hasKey(String key) {
        return item.getNbt().containsKey(key);
    }

    public ItemStack getItem() {
        return item.clone();
    }
}
