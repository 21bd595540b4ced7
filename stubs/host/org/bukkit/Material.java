// Stand-in for Bukkit's Material, not the real API: the item types the plug-in and the stand-in server use.
package org.bukkit;

public enum Material {
    AIR, WOOL, NETHER_STAR, SKULL_ITEM, RAW_FISH, PORK, RAW_CHICKEN, FEATHER, RAW_BEEF, LEATHER, SULPHUR, MUTTON,
    RABBIT, RABBIT_FOOT
}
