// Stand-in for Bukkit's Projectile (a plain class here): an arrow and the one who shot it.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {

    private final LivingEntity shooter;

    public Projectile(Location location, LivingEntity shooter) {
        super(EntityType.ARROW, location);
        this.shooter = shooter;
    }

    public LivingEntity getShooter() {
        return shooter;
    }
}
