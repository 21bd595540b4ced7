/*
 * Records the player who tames a hunted animal in that animal's stored data. If the data already
 * names a tamer, the taming is left uncancelled and the recorded tamer is kept. Otherwise the
 * player becomes the tamer and gets a congratulation message. The data is written back in both
 * cases, while entities without hunt data, or tamed by non-players, are ignored.
 */
package de.evtetec.wildhunt.event.listener;

import de.evtetec.wildhunt.WildHunt;
import de.evtetec.wildhunt.data.HuntedDataObject;
import de.evtetec.wildhunt.json.Watchable;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTameEvent;

public class EntityTame implements Listener {

    @EventHandler
    void onEntityTame(EntityTameEvent e) {

        LivingEntity tamed = e.getEntity();
        if (e.getOwner() instanceof Player) {
            Player p = (Player) e.getOwner();
            if (Watchable.existsData(tamed.getUniqueId())) {
                Watchable w = new Watchable(tamed.getUniqueId());
                HuntedDataObject data = w.getData();

                if (data.getTamer() != null) {
                    e.setCancelled(false);
                } else {
                    data.setTamer(p.getUniqueId());
                    WildHunt.printFormattedMessage(p, "tamedAnimal", "Congratulations, you tamed this %name%\u00A77!", "%name%", data.getName());
                }
                w.setData(data);
            }
        }
    }
}
