/*
 * Passes each joining player to WildHunt.registerPlayer; PlayerQuit undoes this with
 * unregisterPlayer.
 */
package de.evtetec.wildhunt.event.listener;

import de.evtetec.wildhunt.WildHunt;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {


    @EventHandler
    void onJoin(PlayerJoinEvent e) {
        WildHunt.registerPlayer(e.getPlayer());
    }
}
