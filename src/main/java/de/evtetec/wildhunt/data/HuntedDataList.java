/*
 * Keeps every animal template in one shared static list and offers filters that narrow it by type,
 * rarity and the current world conditions. A caller typically filters by type, then by conditions
 * at a location, then picks a rarity with generateRarityFromList before filtering by it. load
 * replaces the whole list, so entries added earlier with addAnimal are lost.
 */
package de.evtetec.wildhunt.data;

import de.evtetec.wildhunt.WildHunt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.World;

public class HuntedDataList {

    /**
     * Static and shared by the whole server; no locking is done, so it is only read and written
     * from one thread here.
     */
    private static ArrayList<HuntedData> animalCollection = new ArrayList<>();

    public static void addAnimal(HuntedData data){
        animalCollection.add(data);
    }

    public static void load(){
        // Replaces the list with what the handler returns, dropping anything added before.
        animalCollection = WildHunt.getHandler().loadAllEntries();
    }

    /**
     * Returns the first template of that type whose name matches exactly, or null if none does.
     */
    public static HuntedData getByName(HuntedDataObjectType type, String name){
        for(HuntedData data : filterByType(type))
            if(data.getName().equals(name))
                return data;
        return null;
    }

    /**
     * Builds a new list each call, so callers may change the result without touching the shared
     * collection.
     */
    public static ArrayList<HuntedData> filterByType(HuntedDataObjectType type){
        return animalCollection.stream()
                .filter(data -> data.getType() == type)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    public static ArrayList<HuntedData> filterByRarity(int rarity, ArrayList<HuntedData> dataList){
        return dataList.stream()
                .filter(data -> data.getRaritylevel() == rarity)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    //StateSensitive
    public static ArrayList<HuntedData> filterByConditions(Location loc, ArrayList<HuntedData> collection){
        World world = loc.getWorld();
        // The long full time is divided before the cast, so an old world does not overflow.
        // For example, 48000 ticks gives day 2, which is phase 2.
        int days = (int)(world.getFullTime() / 24000);
        int phase = days % 8;
        ArrayList<HuntedData> result = new ArrayList<>();
        for(HuntedData data : collection){
            HuntedDataConditions condt = data.getConditions();
            boolean passedconditions = true;
            // Since && binds tighter than ||, this rejects entries that disallow rain while it
            // storms, or that disallow sunshine while it is clear.
            if(world.hasStorm() && !condt.isAppearOnRain() || !world.hasStorm() && !condt.isAppearOnSunshine())
                passedconditions = false;
            // Both ends are inclusive: a window of 13000 to 23000 admits time 13000 and time
            // 23000.
            if (world.getTime() < condt.getDatetimemin() || world.getTime() > condt.getDatetimemax())
                passedconditions = false;
            // The biome is sampled at the location's block X and Z only.
            if(!Arrays.asList(condt.getAllowedBiomes()).contains(world.getBiome(loc.getBlockX(), loc.getBlockZ())))
                passedconditions = false;
            if(!Arrays.asList(condt.getValidMoonPhases()).contains(phase))
                passedconditions = false;
            if(passedconditions)
                result.add(data);
        }
        return result;
    }

    /**
     * Draws one number and checks the rarest tier first; a tier wins only if d is under its
     * threshold and the list has an entry of that rarity, or else the next tier is tried. For
     * example d = 0.003 gives 8 when a rarity 8 entry exists, or else 7 if there is a rarity 7
     * entry, since 0.003 < 0.01. If no tier matches the result is 1, even when the list has no
     * rarity 1 entry.
     */
    public static int generateRarityFromList(ArrayList<HuntedData> possible){
        int foundRarity = 1;
        double d = Math.random();
        if(d < 0.0005 && !filterByRarity(10, possible).isEmpty())
            foundRarity = 10;
        else if (d < 0.001 && !filterByRarity(9, possible).isEmpty())
            foundRarity = 9;
        else if (d < 0.005 && !filterByRarity(8, possible).isEmpty())
            foundRarity = 8;
        else if (d < 0.01 && !filterByRarity(7, possible).isEmpty())
            foundRarity = 7;
        else if (d < 0.05 && !filterByRarity(6, possible).isEmpty())
            foundRarity = 6;
        else if (d < 0.1 && !filterByRarity(5, possible).isEmpty())
            foundRarity = 5;
        else if (d < 0.15 && !filterByRarity(4, possible).isEmpty())
            foundRarity = 4;
        else if (d < 0.3 && !filterByRarity(3, possible).isEmpty())
            foundRarity = 3;
        else if (d < 0.4 && !filterByRarity(2, possible).isEmpty())
            foundRarity = 2;
        return foundRarity;
    }

}
