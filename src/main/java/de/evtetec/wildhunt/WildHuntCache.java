/*
 * Keeps each player's WildHuntDex in memory for about ten minutes, keyed by UUID, with the store
 * time in a second map under the same key. cacheDex writes both maps and getDex reads the first. A
 * repeating task started by startCacheTask drops expired entries, and closeCacheTask cancels it by
 * the stored id.
 */
package de.evtetec.wildhunt;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class WildHuntCache {

	private static LinkedHashMap<UUID, WildHuntDex> CACHE_DEX = new LinkedHashMap<>();
	private static LinkedHashMap<UUID, Date> CACHE_DEX_TIMESTAMP = new LinkedHashMap<>();
	private static int taskID;

	public static void startCacheTask() {
		// Eviction runs on the main thread, like cacheDex and getDex, since the maps are not
		// synchronized.
		taskID = Bukkit.getScheduler().runTaskTimer(WildHunt.getInstance(), () -> {
			Iterator<UUID> iterator = CACHE_DEX.keySet().iterator();
			while (iterator.hasNext()) {
				UUID uuid = iterator.next();

				Date cached = CACHE_DEX_TIMESTAMP.get(uuid);
				Calendar cal = Calendar.getInstance();
				cal.setTime(cached);
				// An entry stored at 14:00 is removed on the first run after 14:10; the timestamp
				// map must hold every key of the dex map, or setTime receives null.
				cal.add(Calendar.MINUTE, 10); //Time to Store... 600secs
				if (cal.getTime().before(new Date())) {
					iterator.remove();
					CACHE_DEX_TIMESTAMP.remove(uuid);
				}
			}
		}, 5, 1).getTaskId();
	}

	public static void cacheDex(WildHuntDex dex, Player p) {
		// Putting again replaces the dex and resets its timestamp, restarting the ten minutes.
		CACHE_DEX.put(p.getUniqueId(), dex);
		CACHE_DEX_TIMESTAMP.put(p.getUniqueId(), new Date());
	}

	/**
	 * Null when nothing is cached or the entry was evicted.
	 */
	public static WildHuntDex getDex(Player p) {
		return CACHE_DEX.get(p.getUniqueId());
	}

	static void closeCacheTask() {
		Bukkit.getScheduler().cancelTask(taskID);
	}
}
