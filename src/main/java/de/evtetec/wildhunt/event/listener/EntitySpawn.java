/*
 * Gives newly spawned animals a hunted identity and spawns entities from existing hunted objects.
 * onEntitySpawn drops spawner and spawn-egg spawns when the config disables them, and drops any
 * spawn in a disabled world. It hands the remaining living entities to generateHuntedDataEntity,
 * which ChunkLoaded also calls for loaded entities without data. Both generated and restored
 * entities store their object through Watchable and show its rarity-coloured name as their custom
 * name.
 */
package de.evtetec.wildhunt.event.listener;

import de.evtetec.wildhunt.WildHunt;
import de.evtetec.wildhunt.data.HuntedData;
import de.evtetec.wildhunt.data.HuntedDataList;
import de.evtetec.wildhunt.data.HuntedDataObject;
import de.evtetec.wildhunt.data.HuntedDataObjectFactory;
import de.evtetec.wildhunt.data.HuntedDataObjectType;
import de.evtetec.wildhunt.json.Watchable;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Tameable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class EntitySpawn implements Listener {

    @EventHandler
    void onEntitySpawn(CreatureSpawnEvent e) {
        // Other spawn reasons are not gated by config and always reach the world check.
        if (e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER) {
            if (WildHunt.getWHConfig().isMobSpawnerGenerationDisabled()) {
                return;
            }
        } else if (e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER_EGG) {
            if (WildHunt.getWHConfig().isSpawnEggGenerationDisabled()) {
                return;
            }
        }
        for (String s : WildHunt.getWHConfig().getWorldsDisabled()){
            if (s.equalsIgnoreCase(e.getEntity().getWorld().getName())){
                return;
            }
        }

        if (e.getEntity() instanceof LivingEntity) {
            generateHuntedDataEntity(e.getEntity());
        }
    }

    /**
     * Returns the entity passed in whether or not data was attached. Entities whose type matches
     * no hunted type, or whose location rules out every species of that type, are left unchanged.
     */
    public static Entity generateHuntedDataEntity(LivingEntity spawned) {
        //------------------------------------CHECK SPAWN VALIDITY-----------------------------------------/

        EntityType type = spawned.getType();

        HuntedDataObjectType objectType = null;
        // The loop does not break, so if several hunted types share an entity type, the last one
        // in declaration order wins.
        for (HuntedDataObjectType otype : HuntedDataObjectType.values()) {
            if (otype.getType() == type) {
                objectType = otype;
            }
        }
        if (objectType == null) {
            return spawned;
        }

        //-------------------------------------------------------------------------------------------------/


        //--------------------------------GENERATE SPAWN FROM VALID TYPE-----------------------------------/
        /*----FILTER-----FILTER----FILTER----FILTER----FILTER----*/
        final ArrayList<HuntedData> possible = HuntedDataList.filterByConditions(spawned.getLocation(), HuntedDataList.filterByType(objectType));

        if (possible.isEmpty()) {
            return spawned;
        }
        /*---GENERATE-----GENERATE---GENERATE---GENERATE---GENERATE---*/
        int foundRarity = HuntedDataList.generateRarityFromList(possible);

        // Rarity is drawn first from the whole filtered list, and then a species is chosen with
        // equal odds among those of that rarity, so species sharing a rarity split its chance
        // evenly.
        ArrayList<HuntedData> candidates = HuntedDataList.filterByRarity(foundRarity, possible);
        Random random = new Random();
        HuntedData result = candidates.get(random.nextInt(candidates.size()));

        /*-----BUILD-------BUILD-------BUILD-------BUILD-------BUILD-------*/
        HuntedDataObject object = HuntedDataObjectFactory.newInstance(result);

        //--------------------------------------------EDIT ENTITY------------------------------------------/

        Watchable watchable = new Watchable(spawned);
        watchable.setData(object);
        // The rarity colour code is prefixed to the name, so the entity's visible name shows how
        // rare it is.
        spawned.setCustomName(HuntedDataObject.getChatColorByRarity(object.getRaritylevel()) + object.getName());
        return spawned;
    }

    /**
     * Spawns a living entity of the object's entity type at the location, restores its owner if it
     * is tameable and has a tamer, and attaches the object as its data.
     */
    public static void spawnHuntedDataObject (Location location, HuntedDataObject object) {

        EntityType type = object.getType().getType();
        LivingEntity spawned = (LivingEntity) location.getWorld().spawnEntity(location, type);

        if (spawned instanceof Tameable && object.getTamer() != null) {
            Tameable tameable = (Tameable) spawned;
            UUID tamer = object.getTamer();
            // An online tamer is set as the Player and an offline one as its OfflinePlayer, so
            // restoring works whether or not the tamer is on the server.
            if (Bukkit.getPlayer(tamer) == null) {
                tameable.setOwner(Bukkit.getOfflinePlayer(tamer));
            } else {
                tameable.setOwner(Bukkit.getPlayer(tamer));
            }
        }

        Watchable watchable = new Watchable(spawned);
        watchable.setData(object);
        spawned.setCustomName(HuntedDataObject.getChatColorByRarity(object.getRaritylevel()) + object.getName());
    }
}
