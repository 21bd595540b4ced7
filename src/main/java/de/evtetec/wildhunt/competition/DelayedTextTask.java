/*
 * Plays a timed script of chat messages to a fixed list of players. Each message is stored under a
 * second offset, and run starts a once-per-second timer that prints the message for the current
 * second.
 */
package de.evtetec.wildhunt.competition;

import de.evtetec.wildhunt.WildHunt;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@SuppressWarnings("WeakerAccess")
public class DelayedTextTask {

    /**
     * Maps a second offset to its message; reusing a position replaces the earlier message.
     */
    private LinkedHashMap<Integer, String> textMap;
    private int taskID;
    private ArrayList<Player> receivers;
    private int seconds;

    public DelayedTextTask(int seconds, ArrayList<Player> receivers) {
        this.receivers = receivers;
        this.textMap = new LinkedHashMap<>();
        this.seconds = seconds;
    }

    public void run() {
        // The counter starts at 0 and the timer has no delay, so position 0 prints on the first
        // tick. The timer stops after printing the position equal to seconds, so with 16 it covers
        // 0 to 16 and higher positions never print.
        final int[] counter = {0};
        this.taskID = Bukkit.getScheduler().runTaskTimer(
                WildHunt.getInstance(), () -> {
                    if (textMap.get(counter[0]) != null)
                        for (Player player : receivers) {
                            WildHunt.printFormattedMessageRaw(player, textMap.get(counter[0]));
                        }
                    if (counter[0] == seconds) {
                        Bukkit.getScheduler().cancelTask(taskID);
                    } else {
                        counter[0]++;
                    }
                }, 0, 20).getTaskId();
    }

    public void addPrintable(String message, int position) {
        this.textMap.put(position, message);
    }

    public void addPrintable(String property, String defaultMsg, int position, String... paramArgs) {
        // Resolves the configured text for the property, falling back to defaultMsg and filling in
        // the placeholder pairs before storing it.
        String message = WildHunt.getStrings().getMessage(property, defaultMsg, paramArgs);
        this.textMap.put(position, message);
    }
}
