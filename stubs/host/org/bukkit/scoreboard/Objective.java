// Stand-in for Bukkit's Objective, not the real API: a scoreboard objective with its name and display name.
package org.bukkit.scoreboard;

public class Objective {

    private final String name;
    private String displayName;

    Objective(String name) {
        this.name = name;
        this.displayName = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
