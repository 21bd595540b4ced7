// Stand-in for Bukkit's SkullMeta, not the real API: a head's meta with the name of the player it shows.
package org.bukkit.inventory.meta;

import java.util.Objects;

public class SkullMeta extends ItemMeta {

    private String owner;

    public String getOwner() {
        return owner;
    }

    public boolean setOwner(String owner) {
        // Takes any name, unlike Bukkit, which returns false past 16 characters.
        this.owner = owner;
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && Objects.equals(owner, ((SkullMeta) other).owner);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), owner);
    }
}
