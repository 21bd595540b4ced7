/*
 * Lists each huntable kind with the head owner name used to texture its item and the entity it
 * comes from. CraftingHandler and getTypeForSkullName match on the owner name, and isValidEntity
 * matches on the entity.
 */
package de.evtetec.wildhunt.data;

import org.bukkit.entity.EntityType;

public enum HuntedDataObjectType {

    PIG("MHF_Pig", EntityType.PIG),
    CHICKEN("MHF_Chicken", EntityType.CHICKEN),
    CREEPER("MHF_Creeper", EntityType.CREEPER),
    COW("MHF_Cow", EntityType.COW),
    /**
     * FISH has no entity, so no non-null entity type matches it; its items are raw fish rather
     * than heads.
     */
    FISH("Sample_Angler", null),
    OCELOT("MHF_Ocelot", EntityType.OCELOT),
    WOLF("MHF_Wolf", EntityType.WOLF),
    SHEEP("MHF_Sheep", EntityType.SHEEP),
    RABBIT("MHF_Rabbit", EntityType.RABBIT);

    private String skullOwnerName;
    private EntityType type;

    HuntedDataObjectType(String skullOwnerName, EntityType type){
        this.skullOwnerName = skullOwnerName;
        this.type = type;
    }

    public String getSkullOwnerName() {
        return skullOwnerName;
    }

    public EntityType getType() {
        return type;
    }

    public static boolean isValidEntity(EntityType type){
        for(HuntedDataObjectType hdo : values())
            if(hdo.getType() == type)
                return true;
        return false;
    }

    /**
     * Returns null when no type has that owner name, unlike CraftingHandler, which falls back to
     * CHICKEN.
     */
    public static HuntedDataObjectType getTypeForSkullName(String skullname){
        for(HuntedDataObjectType type : values())
            if(type.getSkullOwnerName().equals(skullname))
                return type;
        return null;
    }

}
