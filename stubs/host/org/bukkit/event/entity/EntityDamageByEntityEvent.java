// Stand-in for Bukkit's EntityDamageByEntityEvent, not the real API: one entity is about to hurt another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageByEntityEvent extends Event implements Cancellable {

    private final Entity damager;
    private final Entity entity;
    /**
     * Fixed here, while Bukkit lets listeners change the damage.
     */
    private final double finalDamage;

    public EntityDamageByEntityEvent(Entity damager, Entity entity, double finalDamage) {
        this.damager = damager;
        this.entity = entity;
        this.finalDamage = finalDamage;
    }

    public Entity getDamager() {
        return damager;
    }

    public Entity getEntity() {
        return entity;
    }

    public double getFinalDamage() {
        return finalDamage;
    }
}
