package de.evtetec.wildhunt.util;

import de.evtetec.wildhunt.WildHunt;

import org.bukkit.entity.Player;

/** Utility class to check numbers typed by players.
 */
public class IntegerUtils {

    /** Checks if a string is a whole number.
     * @param s The string to check.
     * @return True if the string can be parsed as an int.
     */
    public static boolean isInteger(String s) {
        // This returns false for values outside the int range, such as 3000000000, and for null. A
        // leading plus or minus sign is accepted.
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Checks if a string is a whole number and tells the player when it is not.
     * @param p The player who typed the string.
     * @param s The string to check.
     * @return True if the string can be parsed as an int.
     */
    public static boolean isInteger(Player p, String s) {
        if (!isInteger(s)) {
            WildHunt.printFormattedMessage(p, "invalid_number", "This is no valid number!");
            return false;
        }
        return true;
    }
}
