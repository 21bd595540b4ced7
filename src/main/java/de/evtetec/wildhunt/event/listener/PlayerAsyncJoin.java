/*
 * Makes sure a player-handler entry exists for the UUID before login completes, creating one with
 * the login name the first time the UUID is seen. The asynchronous pre-login event runs this
 * lookup off the main server thread.
 */
package de.evtetec.wildhunt.event.listener;

import de.evtetec.wildhunt.WildHunt;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

public class PlayerAsyncJoin implements Listener {

    @EventHandler
    void onAsyncJoin(AsyncPlayerPreLoginEvent e) {
        String name = e.getName();
        UUID uuid = e.getUniqueId();

        if (WildHunt.getPlayerHandler().getEntry(uuid) == null) {
            WildHunt.getPlayerHandler().createEntry(uuid, name);
        }

        WildHunt.getPlayerHandler().getEntry(uuid);
    }
}
