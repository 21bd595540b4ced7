/*
 * Persists spawn conditions as an ORMLite row in the huntable_conditions table and turns them into
 * a HuntedDataConditions object. Array settings are kept as single strings: biomes as their enum
 * names and moon phases as integers. Both are joined and split through ArrayUtils, so each getter
 * decodes the stored string on every call. HuntedDataEntry points to rows of this table through
 * its conditions_id column.
 */
package de.evtetec.wildhunt.sql;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.evtetec.wildhunt.data.HuntedDataConditions;
import de.evtetec.wildhunt.util.ArrayUtils;

import org.bukkit.block.Biome;

@DatabaseTable(tableName = "huntable_conditions")
public class HuntedConditionsEntry {

    /**
     * The database assigns this on insert, so an object that was never stored keeps Java's default
     * 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private boolean appearOnRain;

    @DatabaseField
    private boolean appearOnSunshine;

    @DatabaseField
    private int datetimemin;

    @DatabaseField
    private int datetimemax;

    /**
     * LONG_STRING lets the joined biome list grow beyond the length of a plain string column.
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String allowedBiomes;

    @DatabaseField
    private String validMoonPhases;

    /**
     * ORMLite needs this no-argument constructor to build instances when it reads rows.
     */
    public HuntedConditionsEntry() {

    }

    public HuntedConditionsEntry(boolean appearOnRain, boolean appearOnSunshine, int datetimemin, int datetimemax, Biome[] allowedBiomes, Integer[] validMoonPhases) {
        this.appearOnRain = appearOnRain;
        this.appearOnSunshine = appearOnSunshine;
        this.datetimemin = datetimemin;
        this.datetimemax = datetimemax;
        // Uses the setter so the biomes are stored by name. The array must not be null, because
        // its length is read.
        setAllowedBiomes(allowedBiomes);
        this.validMoonPhases = ArrayUtils.toString(validMoonPhases);
    }

    /**
     * Builds a new HuntedDataConditions from this row, decoding biomes and moon phases from their
     * strings. Changing the result therefore leaves this row's stored strings as they are.
     */
    public HuntedDataConditions asConditions() {
        HuntedDataConditions con = new HuntedDataConditions();
        con.setAllowedBiomes(getAllowedBiomes());
        con.setAppearOnRain(appearOnRain);
        con.setAppearOnSunshine(appearOnSunshine);
        con.setValidMoonPhases(getValidMoonPhases());
        con.setDatetimemin(getDatetimemin());
        con.setDatetimemax(getDatetimemax());

        return con;
    }

    public boolean isAppearOnRain() {
        return appearOnRain;
    }

    public void setAppearOnRain(boolean appearOnRain) {
        this.appearOnRain = appearOnRain;
    }

    public boolean isAppearOnSunshine() {
        return appearOnSunshine;
    }

    public void setAppearOnSunshine(boolean appearOnSunshine) {
        this.appearOnSunshine = appearOnSunshine;
    }

    public int getDatetimemin() {
        return datetimemin;
    }

    public void setDatetimemin(int datetimemin) {
        this.datetimemin = datetimemin;
    }

    public int getDatetimemax() {
        return datetimemax;
    }

    public void setDatetimemax(int datetimemax) {
        this.datetimemax = datetimemax;
    }

    public Biome[] getAllowedBiomes() {
        return ArrayUtils.toBiomeArray(ArrayUtils.toStringArray(allowedBiomes));
    }

    public void setAllowedBiomes(Biome[] allowedBiomes) {
        // Each biome becomes its enum name, so {PLAINS, FOREST} gives "PLAINS" and "FOREST" before
        // they are joined. getAllowedBiomes maps the names back.
        String[] biomes = new String[allowedBiomes.length];

        for (int i = 0; i < allowedBiomes.length; i++) {
            biomes[i] = allowedBiomes[i].name();
        }

        this.allowedBiomes = ArrayUtils.toString(biomes);
    }

    public Integer[] getValidMoonPhases() {
        return ArrayUtils.toIntArray(this.validMoonPhases);
    }

    public void setValidMoonPhases(Integer[] validMoonPhases) {
        this.validMoonPhases = ArrayUtils.toString(validMoonPhases);
    }
}
