// Stand-in for Bukkit's CreatureSpawnEvent, not the real API: a creature is about to spawn, for a reason.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class CreatureSpawnEvent extends Event implements Cancellable {

    private final LivingEntity entity;
    private final SpawnReason spawnReason;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason spawnReason) {
        this.entity = entity;
        this.spawnReason = spawnReason;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public SpawnReason getSpawnReason() {
        return spawnReason;
    }

    /** Why a creature spawns. */
    public enum SpawnReason {
        /**
         * Only four of Bukkit's spawn reasons exist here.
         */
        NATURAL, SPAWNER, SPAWNER_EGG, CUSTOM
    }
}
