package de.evtetec.wildhunt.inventory;

import de.evtetec.wildhunt.WildHunt;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * An InventoryRunnable is a Runnable that can be used on Inventories as a callback.
 */
public abstract class InventoryRunnable implements Runnable {

    /**
     * Stays null until setInvEvent is called; run() then only logs a warning and never calls
     * runOnClick.
     */
    private InventoryClickEvent event;

    /**
     * Sets the InventoryClickEvent for use in the InventoryRunnable
     *
     * @param e Enter the event.
     */
    public void setInvEvent(final InventoryClickEvent e) {
        event = e;
    }

    /**
     * Run this runnable on the event.
     */
    @Override
    public void run() {
        // The event from the last setInvEvent call is reused on every later run until it is
        // replaced.
        if (event != null) runOnClick(event);
        else
            WildHunt.getInstance().getLogger().warning("Error: Cannot handle InventoryRunnable - InventoryClickEvent cannot be null!");
    }

    /**
     * Specifies what to do on a InventoryClickEvent
     *
     * @param event The specified InventoryClickEvent.
     */
    public abstract void runOnClick(final InventoryClickEvent event);
}
