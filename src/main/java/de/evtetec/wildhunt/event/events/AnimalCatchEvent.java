/*
 * Carries the player who caught an animal and that animal's HuntedDataObject to listeners. Both
 * values are set once in the constructor and only read afterwards.
 */
package de.evtetec.wildhunt.event.events;

import de.evtetec.wildhunt.data.HuntedDataObject;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player catches a hunted animal, by killing it or by fishing.
 */
public class AnimalCatchEvent extends Event {

    /**
     * Bukkit requires one list shared by every instance, returned by both getHandlerList and
     * getHandlers.
     */
    private static final HandlerList handlers = new HandlerList();

    private Player player;
    private HuntedDataObject object;

    public AnimalCatchEvent(Player player, HuntedDataObject object) {
        this.player = player;
        this.object = object;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public Player getPlayer() {
        return player;
    }

    public HuntedDataObject getObject() {
        return object;
    }
}
