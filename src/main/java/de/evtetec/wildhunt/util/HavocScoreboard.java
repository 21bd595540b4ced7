package de.evtetec.wildhunt.util;

import org.bukkit.Bukkit;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/** A new Bukkit scoreboard with one objective.
 */
public class HavocScoreboard {

    private Scoreboard scoreboard;

    /** Builds the scoreboard.
     * @param name The name of its objective.
     * @param displayName The display name of its objective.
     */
    public HavocScoreboard(String name, String displayName) {
        scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        // With the dummy criterion, scores change only when code sets them, never from game
        // statistics.
        Objective objective = scoreboard.registerNewObjective(name, "dummy");
        objective.setDisplayName(displayName);
    }
}
