// Stand-in for Bukkit's CraftItemEvent, not the real API: a player takes the crafting result.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;

public class CraftItemEvent extends Event implements Cancellable {

    private final CraftingInventory inventory;
    private final Player whoClicked;

    public CraftItemEvent(CraftingInventory inventory, Player whoClicked) {
        this.inventory = inventory;
        this.whoClicked = whoClicked;
    }

    public CraftingInventory getInventory() {
        return inventory;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }
}
