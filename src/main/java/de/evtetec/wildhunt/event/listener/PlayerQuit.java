/*
 * On quit, schedules an asynchronous update of the player's handler entry, caches the player's
 * dex, and then unregisters the player.
 */
package de.evtetec.wildhunt.event.listener;

import de.evtetec.wildhunt.WildHunt;
import de.evtetec.wildhunt.WildHuntCache;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener {

    @EventHandler
    void onQuit(PlayerQuitEvent e) {
        Bukkit.getScheduler().runTaskAsynchronously(WildHunt.getInstance(), () -> WildHunt.getPlayerHandler().updateEntry(e.getPlayer().getUniqueId()));
        // The dex is read from the registered player, so this step has to run before
        // unregisterPlayer below.
        WildHuntCache.cacheDex(WildHunt.getPlayer(e.getPlayer().getUniqueId()).getDex(), e.getPlayer());
        WildHunt.unregisterPlayer(e.getPlayer());
    }
}
