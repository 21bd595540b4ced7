package de.evtetec.wildhunt.event.listener;

import de.evtetec.wildhunt.data.HuntedDataObject;
import de.tr7zw.itemnbtapi.NBTItem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Releases a caught animal: a right click on a block with its item spawns it again on top of that block.
 */
public class PlayerInteract implements Listener {

    @EventHandler
    void onInteract(PlayerInteractEvent e) {
        ItemStack item = e.getItem();
        // Only a right click on a block gives a place to spawn on. Clicks in the air, or with an
        // empty hand, are ignored.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK || item == null) {
            return;
        }
        // The data is what HuntedDataObject.getAsItemStack stored under the key wildhunt.
        NBTItem nbtItem = new NBTItem(item);
        if (!nbtItem.hasKey("wildhunt")) {
            return;
        }
        HuntedDataObject object = nbtItem.getObject("wildhunt", HuntedDataObject.class);
        // FISH has no entity to release.
        if (object.getType().getType() == null) {
            return;
        }
        // The skull is not placed; the animal takes its place.
        e.setCancelled(true);
        EntitySpawn.spawnHuntedDataObject(e.getClickedBlock().getLocation().add(0, 1, 0), object);
        // Each release uses up one item of the stack. Using the last one clears the player's hand.
        if (item.getAmount() > 1) {
            item.setAmount(item.getAmount() - 1);
        } else {
            e.getPlayer().setItemInHand(null);
        }
    }
}
