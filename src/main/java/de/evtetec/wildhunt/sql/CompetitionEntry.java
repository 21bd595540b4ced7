package de.evtetec.wildhunt.sql;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.evtetec.wildhunt.data.HuntedDataObjectType;

import java.util.Date;

/**
 * This class will keep the informations storaged in the database.
 * It will load with it and creates the entries, so if a competition data is saved.
 */
@DatabaseTable(tableName = "huntable_competition")
public class CompetitionEntry {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(defaultValue = "")
    private String name;

    /**
     * CompetitionHandler starts the competition on the first tick after this time has passed.
     */
    @DatabaseField
    private Date startCompetition;

    /**
     * The column default applies only when the insert leaves the value out; the constructor always
     * sets it.
     */
    @DatabaseField(defaultValue = "15")
    private int durationReg;

    @DatabaseField(defaultValue = "25")
    private int durationGame;

    /**
     * Passed unchanged to WildHunt.runCompetition when the competition starts.
     */
    @DatabaseField
    private HuntedDataObjectType type;

    //Declare a non-argument constructor for ORMLite.
    public CompetitionEntry() {
    }

    /**
     * Instantiates the competition entry.
     * @param name Name
     * @param startCompetition Start of Competition
     * @param durationReg Registration Duration
     * @param durationGame Competition Duration
     * @param type Type
     */
    public CompetitionEntry(final String name, final Date startCompetition, final int durationReg, final int durationGame, final HuntedDataObjectType type) {
        this.name = name;
        this.startCompetition = startCompetition;
        this.durationReg = durationReg;
        this.durationGame = durationGame;
        this.type = type;
    }

    /**
     * Returns the Competition Name.
     * @return Competition Name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the start date of the competition entry
     * @return date
     */
    public Date getStartCompetition() {
        return startCompetition;
    }

    /**
     * Returns the registration duration for the specified
     * competition entry
     * @return duration
     */
    public int getDurationReg() {
        return durationReg;
    }

    /**
     * Returns the duration of the game of the specified
     * competition entry.
     *
     * @return duration
     */
    public int getDurationGame() {
        return durationGame;
    }

    /**
     * Returns the CompetitionType
     * @return CompetitionType (HuntedDataObjectType)
     */
    public HuntedDataObjectType getType() {
        return type;
    }

    /**
     * Gets the id of the specified entry.
     * @return id
     */
    public int getId() {
        return id;
    }
}
