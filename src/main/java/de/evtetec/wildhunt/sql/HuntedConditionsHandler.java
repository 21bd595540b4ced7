/*
 * Reads and creates rows of huntable_conditions over the SQLite connection from WildHunt. Reads by
 * id go through the inherited cache.
 */
package de.evtetec.wildhunt.sql;

import de.evtetec.wildhunt.WildHunt;

import java.sql.SQLException;

import org.bukkit.block.Biome;

public class HuntedConditionsHandler extends DaoHandler<Integer, HuntedConditionsEntry> {

    public HuntedConditionsHandler() {
        super(WildHunt.getSqlite(), "huntable_conditions");
    }

    public HuntedConditionsEntry createNewCondition(boolean appearOnRain, boolean appearOnSunshine, int minTime, int maxTime, Biome[] allowedBiomes, Integer[] validMoonPhases) {
        HuntedConditionsEntry newEntry = new HuntedConditionsEntry(appearOnRain, appearOnSunshine, minTime, maxTime, allowedBiomes, validMoonPhases);

        try {
            // Inserts straight through the DAO, so the new row is not cached. Returns null if the
            // insert fails.
            return getDao().createIfNotExists(newEntry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public HuntedConditionsEntry getEntry(int id) {
        return super.getEntry("id", id);
    }

    public HuntedConditionsEntry defaultConditions() {
        // Treats the row with id 1 as the default. Returns null if that row does not exist.
        return getEntry(1);
    }



}
