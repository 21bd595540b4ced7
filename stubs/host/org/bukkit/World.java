// Stand-in for Bukkit's World, not the real API: a named world with its clock, weather, biomes and entities. Time
// advances one tick with each server tick; every column is PLAINS unless setBiome says otherwise.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Tameable;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class World {

    private final String name;
    private long fullTime;
    private boolean storm;
    private final Map<String, Biome> biomes = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The time of day, 0 to 23999. */
    public long getTime() {
        return fullTime % 24000;
    }

    /** Sets the time of day and keeps the day. */
    public void setTime(long time) {
        // Unlike CraftBukkit, which only moves the clock forward, this can go back within the day:
        // full time 24100 set to 50 gives 24050.
        fullTime = fullTime - getTime() + time;
    }

    public long getFullTime() {
        return fullTime;
    }

    public void setFullTime(long fullTime) {
        this.fullTime = fullTime;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public Biome getBiome(int x, int z) {
        return biomes.getOrDefault(x + "," + z, Biome.PLAINS);
    }

    public void setBiome(int x, int z, Biome biome) {
        biomes.put(x + "," + z, biome);
    }

    /**
     * A fixed point here, where a real world keeps its own spawn.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    public Chunk getChunkAt(Location location) {
        return new Chunk(this, location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return spawn(location, type, CreatureSpawnEvent.SpawnReason.CUSTOM);
    }

    /**
     * Creates the entity, lets the listeners see a creature's spawn and keeps it unless they cancel it.
     */
    public Entity spawn(Location location, EntityType type, CreatureSpawnEvent.SpawnReason reason) {
        Entity entity;
        if (type == EntityType.WOLF || type == EntityType.OCELOT) {
            entity = new Tameable(type, location.clone());
        } else {
            entity = new LivingEntity(type, location.clone());
        }
        entities.add(entity);
        if (entity instanceof LivingEntity) {
            CreatureSpawnEvent event = new CreatureSpawnEvent((LivingEntity) entity, reason);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                entity.remove();
            }
        }
        return entity;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public void tick() {
        fullTime++;
    }
}
