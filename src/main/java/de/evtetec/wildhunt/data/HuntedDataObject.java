/*
 * Represents one rolled animal and turns it into an inventory item. getAsItemStack builds either a
 * raw fish or a player head, sets a rarity-coloured name and a fixed lore layout, then stores the
 * object itself in the item's NBT under "wildhunt". CraftingHandler reads the same lore positions
 * back, so both must change together. The static helpers give the colour and five-star rating for
 * a rarity from 1 to 10.
 */
package de.evtetec.wildhunt.data;

import de.evtetec.wildhunt.WildHunt;
import de.tr7zw.itemnbtapi.NBTItem;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class HuntedDataObject {

    /**
     * Unicode white star, coloured per slot by getColoredRating.
     */
    public static final String starIcon = "\u2606";

    private int raritylevel;
    private String name;
    private String description;
    private String category;
    private float weight;
    private float height;
    private int sellingPrice;
    private HuntedDataObjectType type;
    private boolean gender;
    private int id;
    /**
     * Null unless setTamer is called; getAsItemStack adds a tamer line only when it is set.
     */
    private UUID tamer;

    /**
     * Leaves id at 0 and tamer null; the factory sets the id afterwards.
     */
    public HuntedDataObject(int raritylevel, String name, String description, String category, float weight, float height, int sellingPrice, HuntedDataObjectType type, boolean gender){
        this.raritylevel = raritylevel;
        this.name = name;
        this.description = description;
        this.weight = weight;
        this.height = height;
        this.sellingPrice = sellingPrice;
        this.type = type;
        this.gender = gender;
        this.category = category;
    }

    public ItemStack getAsItemStack(){
        ItemStack item;
        if(getType() == HuntedDataObjectType.FISH) {
            item = new ItemStack(Material.RAW_FISH);
        }
        else {
            // Durability 3 selects the player-head form of the skull item, which lets the owner
            // name choose the texture.
            item = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
            SkullMeta skullMeta = (SkullMeta) item.getItemMeta();
            skullMeta.setOwner(getType().getSkullOwnerName());
            item.setItemMeta(skullMeta);
        }
        ItemMeta meta = item.getItemMeta();
        meta.spigot().setUnbreakable(true);
        // The colour prefix takes two characters, which CraftingHandler strips off with
        // substring(2).
        meta.setDisplayName(getChatColorByRarity(raritylevel) + getName());
        ArrayList<String> lore = new ArrayList<>();
        // Line order is fixed: 0 and 2 separators, 1 stars, 3 size, 4 weight, 5 gender, 6
        // category, 7 value, then an optional tamer line at 8.
        lore.add("§7----------------------");
        lore.add(getColoredRating(getRaritylevel()));
        lore.add("§7----------------------");
        lore.add(ChatColor.DARK_PURPLE + "Size (in m): §e" + getHeight());
        lore.add(ChatColor.DARK_PURPLE + "Weight (in kg): §e" + getWeight());
        // The gender line puts a reset code before the bold symbol, which CraftingHandler splits
        // on to test for the aqua male sign.
        lore.add(ChatColor.DARK_PURPLE + "Gender: §r" + ChatColor.BOLD + (isMale() ? ChatColor.AQUA + "♂" : ChatColor.LIGHT_PURPLE + "♀"));
        lore.add(ChatColor.DARK_PURPLE + "Category: §6" + getCategory());
        lore.add(ChatColor.DARK_PURPLE + "Value (in " + WildHunt.getWHConfig().getCurrencyName() + "): §e" + getSellingPrice());
        if(getTamer() != null)
            lore.add(ChatColor.DARK_PURPLE + "Tamer: §6" + WildHunt.getPlayerHandler().getEntry(getTamer()).getUser());
        meta.setLore(lore);
        // Adds every item flag, hiding attributes, unbreakable and similar tooltip lines.
        meta.addItemFlags(ItemFlag.values());

        item.setItemMeta(meta);
        NBTItem nbtItem = new NBTItem(item);
        // Stores this object in the item's NBT under the key "wildhunt", so the returned item
        // carries the full data, not only the lore.
        nbtItem.setObject("wildhunt", this);
        return nbtItem.getItem();
    }
    /**
     * Any level outside 1 to 10 falls back to white.
     */
    public static ChatColor getChatColorByRarity(int raritylevel){
        switch (raritylevel){
            case 1: return ChatColor.GOLD;
            case 2: return ChatColor.YELLOW;
            case 3: return ChatColor.RED;
            case 4: return ChatColor.DARK_RED;
            case 5: return ChatColor.AQUA;
            case 6: return ChatColor.DARK_AQUA;
            case 7: return ChatColor.BLUE;
            case 8: return ChatColor.DARK_BLUE;
            case 9: return ChatColor.LIGHT_PURPLE;
            case 10: return ChatColor.DARK_PURPLE;
            default: return ChatColor.WHITE;
        }
    }

    /**
     * Each of the five stars stands for two levels: star i is full for levels of 2i+2 and up, grey
     * for exactly 2i+1, and dark grey below that. For level 5 the stars come out red, blue, grey,
     * dark grey, dark grey, and level 10 gives all five colours.
     */
    public static String getColoredRating(int raritylevel){
        String noStar =  ChatColor.DARK_GRAY + starIcon;
        String greyStar =  ChatColor.GRAY + starIcon;
        String redStar =  ChatColor.RED + starIcon;
        String blueStar =  ChatColor.BLUE + starIcon;
        String yellowStar =  ChatColor.YELLOW + starIcon;
        String goldStar =  ChatColor.GOLD + starIcon;
        String greenStar =  ChatColor.GREEN + starIcon;

        String[] stars = new String[]{redStar, blueStar, yellowStar, goldStar, greenStar};

        for(int i = 0; i <= 4; i++){
            // Marks the star empty when the level does not reach its upper half.
            if((i + 1) * 2 > raritylevel)
                stars[i] = noStar;
            // Overrides with grey when the level lands exactly on the star's lower half.
            if((i + 1) * 2 - 1 == raritylevel)
                stars[i] = greyStar;
        }
        String result = "";
        for(int i = 0; i <= 4; i++){
            result += stars[i];
        }
        return result;
    }

    public String getColoredName(){
        return getChatColorByRarity(getRaritylevel()) + getName();
    }

    public int getRaritylevel() {
        return raritylevel;
    }

    public void setRaritylevel(int raritylevel) {
        this.raritylevel = raritylevel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(int sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public HuntedDataObjectType getType() {
        return type;
    }

    public void setType(HuntedDataObjectType type) {
        this.type = type;
    }

    /**
     * True means male, matching the male sign in the lore.
     */
    public boolean isMale() {
        return gender;
    }

    public void setMale(boolean gender) {
        this.gender = gender;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getTamer() {
        return tamer;
    }

    public void setTamer(UUID tamer) {
        this.tamer = tamer;
    }

}
