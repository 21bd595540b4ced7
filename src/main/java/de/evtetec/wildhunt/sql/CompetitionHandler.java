package de.evtetec.wildhunt.sql;

import de.evtetec.wildhunt.WildHunt;
import de.evtetec.wildhunt.data.HuntedDataObjectType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.bukkit.Bukkit;

/**
 * A simple handler to keep the CompetitionEntries linked
 *
 * @see CompetitionEntry
 */
public class CompetitionHandler extends DaoHandler<Integer, CompetitionEntry> {

    /**
     * Kept only so stopCompetitionManageTask can cancel the timer.
     */
    private int competitionManageTask;

    public CompetitionHandler(final SQL conn) {
        super(conn, "huntable_competition");
        // Loading happens before scheduling, so the first tick already sees stored competitions.
        loadAllCompetitions();
        startCompetitionManageTask();
    }

    /**
     * Creates a new competition entry.
     *
     * @param name         the name of the Competition
     * @param date         the date of the Competition
     * @param type         the type of the Competition
     * @param durationReg  the durationReg of the Competition
     * @param durationGame the durationGame of the Competition
     * @return the new CompetitionEntry, or null if it could not be stored
     * @see CompetitionEntry
     */
    public CompetitionEntry createEntry(final String name, final Date date, final HuntedDataObjectType type, final int durationReg, final int durationGame) {
        CompetitionEntry entry = new CompetitionEntry(name, date, durationReg, durationGame, type);
        entry = createEntryIfNotExists(entry);
        // Cached under the generated id, which the insert just assigned; a failed insert gives null.
        if (entry != null) {
            cacheEntry(entry.getId(), entry);
        }
        return entry;
    }

    /**
     * Loads all competitions in plugin to keep all Competitions stored.
     */
    public void loadAllCompetitions() {
        try {
            Collection<CompetitionEntry> entries = getDao().queryForAll();
            for (final CompetitionEntry entry : entries) {
                cacheEntry(entry.getId(), entry);
            }
        } catch (final SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the cached Competition entry by ID
     *
     * @param id the id of the CompetitionEntry
     * @return the entry by id
     */
    public CompetitionEntry getEntryById(final int id) {
        // Reads the cache only. Entries not yet loaded or already started return null.
        if (getCacheMap().get(id) != null) {
            return getCacheMap().get(id);
        }
        return null;
    }


    /**
     * Starts the competition manage task.
     * Every second it runs and removes all cached
     * competitions whose start date has passed.
     */
    private void startCompetitionManageTask() {
        // Starts after 1 tick and repeats every 20 ticks, which is about one second at 20 ticks
        // per second. The task runs on the main thread, like the commands that change the cache,
        // so runCompetition does too.
        this.competitionManageTask = Bukkit.getScheduler().runTaskTimer(WildHunt.getInstance(), () -> {
            // copy, because due entries are removed from the cache while iterating
            final Collection<CompetitionEntry> entries = new ArrayList<>(getEntries());
            // Each due competition is started once, then removed from the database and the cache
            // so the next tick does not start it again.
            entries.stream().filter(e -> e.getStartCompetition().before(new Date())).forEach(obj -> {
                WildHunt.runCompetition(obj.getName(), obj.getType(), obj.getDurationReg(), obj.getDurationGame());
                deleteEntry(obj.getId(), obj);
                // deleteEntry has already removed this key; this call repeats it.
                garbageCachedEntry(obj.getId());
            });
        }, 1, 20).getTaskId();
    }

    /**
     * Stops the competition manage task,
     * so due competitions are no longer started.
     *
     * @see CompetitionEntry
     */
    public void stopCompetitionManageTask() {
        Bukkit.getScheduler().cancelTask(this.competitionManageTask);
    }

}
