package de.evtetec.wildhunt.inventory;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.Plugin;

/**
 * Opens registered Inventories as Bukkit windows and runs the clicked slot's InventoryRunnable.
 */
public class InventoryS implements Listener {

    /**
     * Registered layouts by title; registering another with the same title replaces the first.
     */
    private static HashMap<String, Inventory> inventories = new HashMap<>();
    /**
     * The layout each player's window was opened from, so players with windows of the same title don't run each
     * other's clicks.
     */
    private static HashMap<UUID, Inventory> opened = new HashMap<>();
    /**
     * The plugin the click listener was last registered for. A different plugin registers another
     * listener.
     */
    private static Plugin listening;

    /**
     * Registers the layout under its title; the click listener is registered once for the plugin.
     */
    public static void registerInventory(final Plugin plugin, final Inventory inv) {
        inventories.put(inv.getTitle(), inv);
        if (listening != plugin) {
            Bukkit.getPluginManager().registerEvents(new InventoryS(), plugin);
            listening = plugin;
        }
    }

    /**
     * Opens a window of the registered layout with this title, held by the player.
     */
    public static void openInventory(final Player p, final String title) {
        Inventory inv = inventories.get(title);
        // The title must have been registered; an unknown title leaves inv null here.
        org.bukkit.inventory.Inventory window = Bukkit.createInventory(p, inv.getRows() * 9, inv.getTitle());
        // Only slots below rows times nine exist, so entries at higher indices never appear.
        for (int slot = 0; slot < window.getSize(); slot++) {
            if (inv.getSlotItem(slot) != null) {
                window.setItem(slot, inv.getSlotItem(slot).getItemStack());
            }
        }
        // Replaces any layout recorded earlier for this player.
        opened.put(p.getUniqueId(), inv);
        p.openInventory(window);
    }

    @EventHandler
    void onInventoryClick(final InventoryClickEvent e) {
        Inventory inv = opened.get(e.getWhoClicked().getUniqueId());
        // A click in a window whose title differs from the recorded layout's is left alone, so the
        // recorded entry can outlast its window.
        if (inv == null || !inv.getTitle().equals(e.getInventory().getTitle())) {
            return;
        }
        // Items in these windows are buttons: they never move.
        e.setCancelled(true);
        SlotItem item = inv.getSlotItem(e.getSlot());
        if (item != null && item.getOnClick() != null) {
            // The runnable gets the click event before it runs, so it can read the clicker and the
            // slot.
            item.getOnClick().setInvEvent(e);
            item.getOnClick().run();
        }
    }
}
