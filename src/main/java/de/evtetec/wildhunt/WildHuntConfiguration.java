/*
 * Plugin settings kept in wildhunt.cfg inside the plugin's data folder and read through the
 * IniFile base class. The constructor registers a default for each key and then saves, and the
 * getters turn the stored strings into booleans, a chat prefix, a world list and a database
 * format.
 */
package de.evtetec.wildhunt;

import de.evtetec.wildhunt.util.IniFile;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class WildHuntConfiguration extends IniFile {

    /**
     * Chooses between an embedded and an external database; getDatabaseFormat maps the
     * database_type setting onto it.
     */
    enum DatabaseFormat {
        EMBEDDED,
        EXTERNAL
    }

    public WildHuntConfiguration() {
        super(WildHunt.getInstance().getDataFolder() + File.separator + "wildhunt.cfg");
        addDefault("chatprefix", "&7[&6WildHunt&7]&r");
        addDefault("currency_name", "Coin(s)");
        addDefault("database_type", "embedded");

        addDefault("loadDefaultHuntables", "true");
        addDefault("disabledWorlds", "myfirstworld;mysecondworld");
        addDefault("disableMobSpawnerGeneration", "false");
        addDefault("disableSpawnEggGeneration", "false");
        addDefault("disableTamedDeathMsg", "true");


        // Saved after all defaults are registered, so the file holds every key the getters read.
        saveToFile();
    }

    public boolean isTamedDeathMsgDisabled() {
        return getBoolean("disableTamedDeathMsg");
    }

    public boolean isMobSpawnerGenerationDisabled() {
        return getBoolean("disableMobSpawnerGeneration");
    }

    public boolean isSpawnEggGenerationDisabled() {
        return getBoolean("disableSpawnEggGeneration");
    }

    public String getPrefix() {
        // Turns the '&' colour codes that can be typed in the file into the '§' codes Minecraft
        // chat uses, e.g. "&6" becomes "§6".
        return getProperty("chatprefix").replace("&", "§");
    }

    public String getCurrencyName() {
        return getProperty("currency_name");
    }

    public boolean isDefaultHuntableLoading() {
        return getBoolean("loadDefaultHuntables");
    }

    public List<String> getWorldsDisabled() {
        // World names are split on ';', so the default setting yields two entries.
        return Arrays.asList(getProperty("disabledWorlds").split(";"));
    }

    public DatabaseFormat getDatabaseFormat() {
        // database_type is "embedded" or "external"; any other value keeps the embedded database.
        return "external".equalsIgnoreCase(getProperty("database_type")) ? DatabaseFormat.EXTERNAL : DatabaseFormat.EMBEDDED;
    }
}
