// Stand-in for Bukkit's PrepareItemCraftEvent, not the real API: the grid changed and its result is shown.
package org.bukkit.event.inventory;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;

public class PrepareItemCraftEvent extends Event {

    private final CraftingInventory inventory;
    private final List<Player> viewers;

    public PrepareItemCraftEvent(CraftingInventory inventory, List<Player> viewers) {
        this.inventory = inventory;
        this.viewers = viewers;
    }

    public CraftingInventory getInventory() {
        return inventory;
    }

    public List<Player> getViewers() {
        return viewers;
    }
}
