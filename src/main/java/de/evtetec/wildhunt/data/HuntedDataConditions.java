/*
 * Holds the spawn rules that HuntedDataList.filterByConditions checks against a world and
 * location. The defaults allow any weather, the whole day, every biome and all eight moon phases.
 */
package de.evtetec.wildhunt.data;

import org.bukkit.block.Biome;

public class HuntedDataConditions {

    private boolean appearOnRain = true;
    private boolean appearOnSunshine = true;
    /**
     * The time window is in ticks and compared against world.getTime() with inclusive bounds, so 0
     * to 24000 covers the whole day.
     */
    private int datetimemin = 0;
    private int datetimemax = 24000;
    /**
     * Defaults to every biome the server knows.
     */
    private Biome[] allowedBiomes = Biome.values();
    /**
     * Boxed Integer so that Arrays.asList gives a list of numbers whose contains can match the
     * boxed int phase; an int[] would become a one-element list holding the array.
     */
    private Integer[] validMoonPhases = {0,1,2,3,4,5,6,7};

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
        return allowedBiomes;
    }

    public void setAllowedBiomes(Biome[] allowedBiomes) {
        this.allowedBiomes = allowedBiomes;
    }

    public Integer[] getValidMoonPhases() {
        return validMoonPhases;
    }

    public void setValidMoonPhases(Integer[] validMoonPhases) {
        this.validMoonPhases = validMoonPhases;
    }
}
