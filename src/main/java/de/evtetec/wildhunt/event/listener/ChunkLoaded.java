/*
 * Reacts to chunk loads in one of two ways, depending on whether the world's name matches an entry
 * in the configured disabled-world list, ignoring case. In a disabled world it strips the custom
 * name and stored hunt data from named non-player living entities. In any other world it gives
 * each valid living entity that has no stored data a generated hunted identity through
 * EntitySpawn.generateHuntedDataEntity.
 */
package de.evtetec.wildhunt.event.listener;

import de.evtetec.wildhunt.WildHunt;
import de.evtetec.wildhunt.json.Watchable;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;

public class ChunkLoaded implements Listener {

    @EventHandler
    void onChunkLoaded(ChunkLoadEvent e) {
        for (String s : WildHunt.getWHConfig().getWorldsDisabled()){
            if (s.equalsIgnoreCase(e.getWorld().getName())){
                for (Entity entity : e.getChunk().getEntities()){
                    if (entity instanceof LivingEntity){
                        if (!(entity instanceof Player)) {
                            if (entity.getCustomName() != null && !entity.getCustomName().isEmpty()) {
                                entity.setCustomName(null);
                                // Stored data is deleted only for entities that had a non-empty
                                // custom name, so unnamed entities keep any data they carry.
                                if (Watchable.existsData(entity.getUniqueId())){
                                    new Watchable(entity.getUniqueId()).delete();
                                }
                            }
                        }
                    }
                }
                // Returning here keeps the generation pass below from recreating data in a
                // disabled world.
                return;
            }
        }

        for (Entity entity : e.getChunk().getEntities()){
            if (entity instanceof LivingEntity){
                LivingEntity living = (LivingEntity) entity;
                if (living.isValid()){
                    // The existence check keeps an entity's earlier identity across chunk reloads
                    // instead of rolling a new one.
                    if (!Watchable.existsData(entity.getUniqueId())) {
                        EntitySpawn.generateHuntedDataEntity(living);
                    }
                }
            }
        }
    }
}
