/*
 * Replaces raw fish caught by fishing with a generated hunted fish. Outside disabled worlds,
 * fish-type species are filtered by the player's location, and a rarity is drawn from what
 * remains. One candidate of that rarity is then picked at random and built into an object whose
 * item stack replaces the hooked item. The catch then goes through the same event, message and dex
 * steps as a hunting kill.
 */
package de.evtetec.wildhunt.event.listener;

import de.evtetec.wildhunt.WildHunt;
import de.evtetec.wildhunt.data.HuntedData;
import de.evtetec.wildhunt.data.HuntedDataList;
import de.evtetec.wildhunt.data.HuntedDataObject;
import de.evtetec.wildhunt.data.HuntedDataObjectFactory;
import de.evtetec.wildhunt.data.HuntedDataObjectType;
import de.evtetec.wildhunt.event.events.AnimalCatchEvent;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;

public class EntityFishing implements Listener {

    @EventHandler
    void onFishing(PlayerFishEvent e) {
        for (String s : WildHunt.getWHConfig().getWorldsDisabled()) {
            if (s.equalsIgnoreCase(e.getPlayer().getWorld().getName())) {
                return;
            }
        }

        // Hooking something other than a dropped item leaves the event alone.
        if (!(e.getCaught() instanceof Item)) {
            return;
        }
        if (((Item) e.getCaught()).getItemStack().getType() == Material.RAW_FISH) {
            Item item = (Item) e.getCaught();

            final ArrayList<HuntedData> possible = HuntedDataList.filterByConditions(e.getPlayer().getLocation(), HuntedDataList.filterByType(HuntedDataObjectType.FISH));

            // When no species is allowed at this location, the vanilla fish is kept.
            if (possible.isEmpty()) {
                return;
            }

            int foundRarity = HuntedDataList.generateRarityFromList(possible);
            ArrayList<HuntedData> candidates = HuntedDataList.filterByRarity(foundRarity, possible);

            Random random = new Random();
            HuntedData result = candidates.get(random.nextInt(candidates.size()));

            HuntedDataObject object = HuntedDataObjectFactory.newInstance(result);

            item.setItemStack(object.getAsItemStack());
            Bukkit.getPluginManager().callEvent(new AnimalCatchEvent(e.getPlayer(), object));

            WildHunt.printFormattedMessage(e.getPlayer(), "animal_caught", "You have caught a %animal%\u00A77 !",
                    "%animal%", HuntedDataObject.getChatColorByRarity(object.getRaritylevel())
                            + object.getName());

            if (WildHunt.getCollectorHandler().isNewCatch(e.getPlayer(), object)) {
                WildHunt.printFormattedMessage(e.getPlayer(), "new_entry", "A new entry in the WildHunt-Dex has been set for this species! Type \u00A76/whdex\u00A77 to see it!");
            }
            WildHunt.getCollectorHandler().addCollected(e.getPlayer(), object);

            if (object.getRaritylevel() > 6) {
                WildHunt.printGlobalMessage("rare_caught", "\u00A76%hunter%\u00A77 has caught a %hunted%\u00A77 !",
                        "%hunter%", "%hunted%", e.getPlayer().getDisplayName(),
                        HuntedDataObject.getChatColorByRarity(object.getRaritylevel()) + object.getName());
            }
        } else {
            // Any hooked item of another type has its fishing event cancelled.
            e.setCancelled(true);
        }
    }
}
