// Stand-in for Bukkit's EntityType, not the real API: the entity types the plug-in names and the stand-in server uses.
package org.bukkit.entity;

public enum EntityType {
    PIG, CHICKEN, CREEPER, COW, OCELOT, WOLF, SHEEP, RABBIT, ZOMBIE, PLAYER, ARROW, DROPPED_ITEM
}
