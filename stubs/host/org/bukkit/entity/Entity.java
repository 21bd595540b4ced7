// Stand-in for Bukkit's Entity, not the real API: an entity with an id for the console, a UUID, a type, a place and a
// custom name.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private static int nextEntityId = 1;

    private final int entityId = nextEntityId++;
    private final UUID uniqueId;
    private final EntityType type;
    private final Location location;
    private String customName;
    private boolean valid = true;

    public Entity(EntityType type, Location location) {
        this(type, location, UUID.randomUUID());
    }

    public Entity(EntityType type, Location location, UUID uniqueId) {
        this.type = type;
        this.location = location;
        this.uniqueId = uniqueId;
    }

    public int getEntityId() {
        return entityId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Drops the entity from its world's list at once, unlike Bukkit, where remove only marks it
     * dead until a later tick.
     */
    public void remove() {
        valid = false;
        getWorld().removeEntity(this);
    }
}
