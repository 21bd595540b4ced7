// Stand-in for Bukkit's Objective, not the real API: a scoreboard objective with its name and display name.
package org.bukkit.scoreboard;

public class Objective {

    private final String name;
    private final String criteria;
    private String displayName;

    Objective(String name, String criteria) {
        this.name = name;
        this.criteria = criteria;
        this.displayName = name;
    }

    public String getName() {
        return name;
    }

    public String getCriteria() {
        return criteria;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
