// Stand-in for Bukkit's OfflinePlayer, not the real API: a player known by UUID and name, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.AnimalTamer;

/**
 * Bukkit's OfflinePlayer is an interface.
 */
public class OfflinePlayer implements AnimalTamer {

    private final UUID uniqueId;
    private final String name;

    public OfflinePlayer(UUID uniqueId, String name) {
        this.uniqueId = uniqueId;
        this.name = name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }
}
