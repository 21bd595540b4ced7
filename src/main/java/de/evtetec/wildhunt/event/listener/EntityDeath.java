/*
 * Turns kills of hunted animals into catches. The damage handler predicts a lethal hit from
 * current health minus final damage. It credits the player who struck directly, the player who
 * shot the projectile, or the online tamer of an attacking hunted animal. onEntityKilled then
 * fires AnimalCatchEvent, sends messages and records the dex entry. The death handler runs after
 * the lethal damage, so it can swap the drops for the item form of the stored data and delete that
 * data without starving the catch logic, which read it during the damage event.
 */
package de.evtetec.wildhunt.event.listener;

import de.evtetec.wildhunt.WildHunt;
import de.evtetec.wildhunt.data.HuntedDataObject;
import de.evtetec.wildhunt.data.HuntedDataObjectType;
import de.evtetec.wildhunt.event.events.AnimalCatchEvent;
import de.evtetec.wildhunt.json.Watchable;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class EntityDeath implements Listener {

    @EventHandler
    void onEntityDeath(EntityDeathEvent e) {
        for (String s : WildHunt.getWHConfig().getWorldsDisabled()){
            if (s.equalsIgnoreCase(e.getEntity().getWorld().getName())){
                return;
            }
        }

        LivingEntity entity = e.getEntity();
        // The entity needs both a valid hunted type and stored data; anything else keeps its
        // vanilla drops.
        if (HuntedDataObjectType.isValidEntity(entity.getType())) {
            if (Watchable.existsData(entity.getUniqueId())) {
                HuntedDataObject object = new Watchable(entity).getData();
                // Clearing first makes the hunted item the only drop.
                e.getDrops().clear();
                e.getDrops().add(object.getAsItemStack());
                // The stored data is deleted only after the drop item has been built from it.
                new Watchable(entity).delete();
            }
        }
    }

    @EventHandler
    void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
        for (String s : WildHunt.getWHConfig().getWorldsDisabled()){
            if (s.equalsIgnoreCase(e.getEntity().getWorld().getName())){
                return;
            }
        }
        // Players are never treated as catches.
        if (e.getEntity() instanceof Player) {
            return;
        }

        if (e.getEntity() instanceof LivingEntity) {
            LivingEntity damaged = (LivingEntity) e.getEntity();

            if (e.getDamager() instanceof Player) {
                Player damager = (Player) e.getDamager();
                // The kill is predicted before the damage is applied, so a hit that leaves health
                // above zero does nothing here.
                if (damaged.getHealth() - e.getFinalDamage() <= 0) {
                    onEntityKilled(damager, damaged);
                }
            } else if (e.getDamager() instanceof Projectile) {
                Projectile pew = (Projectile) e.getDamager();
                if (pew.getShooter() instanceof Player) {
                    Player damager = (Player) pew.getShooter();
                    if (damaged.getHealth() - e.getFinalDamage() <= 0) {
                        onEntityKilled(damager, damaged);
                    }
                }
            } else if (e.getDamager() instanceof LivingEntity) {
                LivingEntity entity = (LivingEntity) e.getDamager();

                // A non-player attacker counts only if it carries hunt data. The catch then goes
                // to that animal's recorded tamer, and only while that player is online.
                if (Watchable.existsData(entity.getUniqueId())) {

                    HuntedDataObject object = new Watchable(entity.getUniqueId()).getData();
                    Player damager = Bukkit.getPlayer(object.getTamer());

                    if (damager != null && damager.isOnline()) {
                        if (damaged.getHealth() - e.getFinalDamage() <= 0) {
                            onEntityKilled(damager, damaged);
                        }
                    }
                }
            }
        }
    }

    private void onEntityKilled (Player killer, LivingEntity killedEntity) {
        // Entities without stored data are not hunted animals, so no catch is reported for them.
        if (!Watchable.existsData(killedEntity.getUniqueId())) { return; }
        HuntedDataObject object = new Watchable(killedEntity).getData();

        Bukkit.getPluginManager().callEvent(new AnimalCatchEvent(killer, object));

        WildHunt.printFormattedMessage(killer, "animal_caught", "You have caught a %animal%\u00A77 !",
                "%animal%", HuntedDataObject.getChatColorByRarity(object.getRaritylevel())
                + object.getName());

        // The new-entry check runs before addCollected, so it reflects the dex state before this
        // catch is recorded.
        if (WildHunt.getCollectorHandler().isNewCatch(killer, object)) {
            WildHunt.printFormattedMessage(killer, "new_entry", "A new entry in the WildHunt-Dex has been set for this species! Type \u00A76/whdex\u00A77 to see it!");
        }
        WildHunt.getCollectorHandler().addCollected(killer, object);

        // Rarity levels of 7 and above are also broadcast to every player.
        if (object.getRaritylevel() > 6) {
            WildHunt.printGlobalMessage("rare_caught", "\u00A76%hunter%\u00A77 has caught a %hunted%\u00A77 !",
                    "%hunter%", "%hunted%", killer.getDisplayName(),
                    HuntedDataObject.getChatColorByRarity(object.getRaritylevel()) + object.getName());
        }
    }
}
