/*
 * Rebuilds a hunted animal from a player-head item by reading back the display name and the lore
 * lines that HuntedDataObject.getAsItemStack writes. Rarity and description are not taken from the
 * item but looked up from the loaded animal list by type and name.
 */
package de.evtetec.wildhunt.crafting;

import de.evtetec.wildhunt.data.HuntedData;
import de.evtetec.wildhunt.data.HuntedDataList;
import de.evtetec.wildhunt.data.HuntedDataObject;
import de.evtetec.wildhunt.data.HuntedDataObjectType;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftingHandler {

    public static HuntedDataObject fromItemStack(ItemStack item){
        // Any item that is not a skull gives null, so callers must check the result before using
        // it.
        if(item.getType() != Material.SKULL_ITEM)
            return null;
        SkullMeta skullMeta = (SkullMeta) item.getItemMeta();
        String owner = skullMeta.getOwner();
        // CHICKEN is the fallback when the skull owner matches no type; the loop below replaces it
        // when a match is found.
        HuntedDataObjectType type = HuntedDataObjectType.CHICKEN;
        for(HuntedDataObjectType htype : HuntedDataObjectType.values())
            if(htype.getSkullOwnerName().equals(owner))
                type = htype;
        List<String> lore = skullMeta.getLore();
        // Lore indices follow getAsItemStack: 3 size, 4 weight, 5 gender, 6 category, 7 value.
        // Each value follows its colour code.
        float size = Float.parseFloat(lore.get(3).split("§e")[1]);
        float weight = Float.parseFloat(lore.get(4).split("§e")[1]);
        String category = lore.get(6).split("§6")[1];
        int value = Integer.parseInt(lore.get(7).split("§e")[1]);
        boolean isMale = lore.get(5).split("§r")[1].equals(ChatColor.AQUA + "♂");
        // Drops the two-character colour code that getChatColorByRarity puts in front of the name.
        String name = skullMeta.getDisplayName().substring(2);
        HuntedData data = HuntedDataList.getByName(type, name);
        return new HuntedDataObject(data.getRaritylevel(), name, data.getDescription(), category, weight, size, value, type, isMale);
    }

}
