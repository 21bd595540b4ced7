// Stand-in for Bukkit's AnimalTamer, not the real API: whoever can own a tamed animal.
package org.bukkit.entity;

import java.util.UUID;

public interface AnimalTamer {

    UUID getUniqueId();

    String getName();
}
