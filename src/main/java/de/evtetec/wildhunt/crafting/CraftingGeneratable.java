/*
 * Maps each of eight entity types to the materials listed for it; WOLF and OCELOT list none, so
 * their array is empty rather than null.
 */
package de.evtetec.wildhunt.crafting;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

public enum CraftingGeneratable {

    PIG(EntityType.PIG, Material.PORK),
    CHICKEN(EntityType.CHICKEN, Material.RAW_CHICKEN, Material.FEATHER),
    WOLF(EntityType.WOLF),
    COW(EntityType.COW, Material.RAW_BEEF, Material.LEATHER),
    OCELOT(EntityType.OCELOT),
    CREEPER(EntityType.CREEPER, Material.SULPHUR),
    SHEEP(EntityType.SHEEP, Material.MUTTON, Material.WOOL),
    RABBIT(EntityType.RABBIT, Material.RABBIT, Material.RABBIT_FOOT);

    private EntityType type;
    private Material[] generatable;

    /**
     * The varargs parameter turns the trailing materials into an array, so a constant with no
     * materials gets a zero-length array.
     */
    CraftingGeneratable(EntityType type, Material... generatable){
        this.type = type;
        this.generatable = generatable;
    }

    public EntityType getType() {
        return type;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes the constant for
     * every later caller.
     */
    public Material[] getGeneratable() {
        return generatable;
    }

}
