// Stand-in for Bukkit's InventoryHolder, not the real API: whoever a window belongs to.
package org.bukkit.inventory;

/**
 * Empty here; Bukkit's declares getInventory().
 */
public interface InventoryHolder {
}
