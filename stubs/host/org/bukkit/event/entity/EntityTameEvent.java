// Stand-in for Bukkit's EntityTameEvent, not the real API: a tamer is about to tame an animal.
package org.bukkit.event.entity;

import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityTameEvent extends Event implements Cancellable {

    private final LivingEntity entity;
    private final AnimalTamer owner;

    public EntityTameEvent(LivingEntity entity, AnimalTamer owner) {
        this.entity = entity;
        this.owner = owner;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public AnimalTamer getOwner() {
        return owner;
    }
}
