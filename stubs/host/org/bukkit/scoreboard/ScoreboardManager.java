// Stand-in for Bukkit's ScoreboardManager, not the real API: makes new scoreboards.
package org.bukkit.scoreboard;

public class ScoreboardManager {

    public Scoreboard getNewScoreboard() {
        return new Scoreboard();
    }
}
