/*
 * Per-player plugin state keyed by UUID: a scoreboard and a dex, reused from WildHuntCache when
 * one is stored for the player and created otherwise.
 */
package de.evtetec.wildhunt;

import de.evtetec.wildhunt.util.HavocScoreboard;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class WildHuntPlayer {

    private UUID player;
    private WildHuntDex dex;
    private HavocScoreboard scoreboard;

    public WildHuntPlayer(Player p) {
        this.scoreboard = new HavocScoreboard("WildHunt", "§6WildHunt");
        this.player = p.getUniqueId();
        dex = WildHuntCache.getDex(p) != null ? WildHuntCache.getDex(p) : new WildHuntDex(p);
    }

    public WildHuntDex getDex() {
        return dex;
    }

    public Player getWrapper() {
        // Resolves the live Player from the stored UUID on every call; Bukkit returns null when
        // that player is offline.
        return Bukkit.getPlayer(player);
    }

    public HavocScoreboard getScoreboard() {
        return scoreboard;
    }
}
