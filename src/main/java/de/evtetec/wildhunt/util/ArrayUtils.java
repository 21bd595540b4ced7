package de.evtetec.wildhunt.util;

import org.bukkit.block.Biome;

/** Utility class to convert Arrays.
 */
public class ArrayUtils {

    /** Converts a String[] to a string which is separated by ";"-signs
     * @param arry The String[] to convert.
     * @return The converted string.
     */
    public static String toString(String[] arry) {
        // Throws on an empty array because the first element is read unconditionally; e.g.
        // {"a","b"} gives "a;b".
        String result = arry[0];
        for(int i = 1; i < arry.length; i++) {
            result += ";" + arry[i];
        }
        return result;
    }

    /** Converts an Integer[] to a string which is separated by ";"-signs
     * @param arry The Integer[] to convert.
     * @return The converted string.
     */
    public static String toString(Integer[] arry) {
        // The empty-string prefix turns the first element into text, and a null element becomes
        // "null".
        String result = "" + arry[0];
        for(int i = 1; i < arry.length; i++) {
            result += ";" + arry[i];
        }
        return result;
    }

    /** These sort of strings normally look like this: "1;2;3;4;5"
     * @param toConvert The string in the pattern above
     * @return converted to an Integer[]
     */
    public static Integer[] toIntArray(String toConvert) {
        // A value that is not an integer throws NumberFormatException, and so does an empty input
        // string, because splitting it yields one empty element.
        String[] values = toConvert.split(";");
        Integer[] result = new Integer[values.length];
        for(int i = 0; i < values.length; i++) {
            result[i] = Integer.parseInt(values[i]);
        }
        return result;
    }

    /** These sort of strings normally looks like this "String1;String2;String3;String;String5"
     * @param toConvert The string in the pattern above
     * @return converted to a String[]
     */
    public static String[] toStringArray(String toConvert) {
        // Trailing empty fields are dropped by split, e.g. "a;b;" gives {"a","b"}.
        return toConvert.split(";");
    }

    /**
     * Same as toStringArray, but it creates a Biome array out of the passed String array.
     * @param toConvert The string array in to convert.
     * @return The converted Biome array.
     */
    public static Biome[] toBiomeArray(String[] toConvert) {
        Biome[] arry = new Biome[toConvert.length];
        for(int i = 0; i < toConvert.length; i++) {
            // Names must match Biome constants exactly and case-sensitively, otherwise valueOf
            // throws IllegalArgumentException.
            arry[i] = Biome.valueOf(toConvert[i]);
        }
        return arry;
    }

}
