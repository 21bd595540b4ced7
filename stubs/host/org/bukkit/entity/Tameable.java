// Stand-in for Bukkit's Tameable (a plain class here): an animal that a tamer can own, such as a wolf or an ocelot.
package org.bukkit.entity;

import org.bukkit.Location;

public class Tameable extends LivingEntity {

    private AnimalTamer owner;

    public Tameable(EntityType type, Location location) {
        super(type, location);
    }

    public AnimalTamer getOwner() {
        return owner;
    }

    public void setOwner(AnimalTamer owner) {
        this.owner = owner;
    }
}
