// Stand-in for Bukkit's InventoryClickEvent, not the real API: a player clicked a slot of an open window.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event implements Cancellable {

    private final Inventory inventory;
    private final Player whoClicked;
    private final int slot;

    public InventoryClickEvent(Inventory inventory, Player whoClicked, int slot) {
        this.inventory = inventory;
        this.whoClicked = whoClicked;
        this.slot = slot;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public int getSlot() {
        return slot;
    }
}
