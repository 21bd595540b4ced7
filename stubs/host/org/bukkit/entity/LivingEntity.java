// Stand-in for Bukkit's LivingEntity, not the real API: an entity with health.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class LivingEntity extends Entity {

    /**
     * Every type starts with 10 health, unlike real mobs.
     */
    private double health = 10;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public LivingEntity(EntityType type, Location location, UUID uniqueId) {
        super(type, location, uniqueId);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }
}
