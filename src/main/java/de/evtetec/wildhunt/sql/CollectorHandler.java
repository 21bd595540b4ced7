package de.evtetec.wildhunt.sql;

import de.evtetec.wildhunt.WildHunt;
import de.evtetec.wildhunt.data.HuntedDataObject;

import java.sql.SQLException;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * The type Collected handler.
 * This handler keeps the CollectorEntries linked to.
 */
public class CollectorHandler extends DaoHandler<Integer, CollectorEntry> {

    /**
     * The identifier must match the name the table was registered under in DaoList.
     */
    public CollectorHandler(final SQL conn) {
        super(conn, "huntable_collector");
    }

    /**
     * Add collected.
     *
     * @param p       the p
     * @param newData the new data
     */
    public void addCollected(final Player p, final HuntedDataObject newData) {
        // Queries the database each time rather than the cache.
        CollectorEntry entry = getEntry(p.getUniqueId(), newData.getId());
        if (entry == null) {
            // A new entry starts with this catch's weight and height as its records.
            final CollectorEntry e = createEntryIfNotExists(p.getUniqueId(), newData);
            // Cached under the player id, so a player's later entry replaces an earlier one in the
            // cache.
            cacheEntry(e.getPlayer().getId(), e);
            updateEntry(e);
        } else {
            // Keeps the maximum. For example, a stored 1.2 and a new 0.9 leave 1.2.
            entry.setLongest_size((newData.getHeight() > entry.getLongest_size() ? newData.getHeight() : entry.getLongest_size()));
            entry.setBiggest_size((newData.getWeight() > entry.getBiggest_size() ? newData.getWeight() : entry.getBiggest_size()));
            updateEntry(entry);
        }
    }

    /**
     * Checks if is a a newly added data or if the Watchable data is already saved in the sql
     *
     * @param p    the p
     * @param data the data
     * @return boolean
     */
    public boolean isNewCatch(final Player p, final HuntedDataObject data) {
        return (getEntry(p.getUniqueId(), data.getId()) == null);
    }

    /**
     * Will update the entry of the Collected information if found
     *
     * @param uuid UUID
     * @param data HuntedDataObject
     * @return true if the operation was successful
     */
    public boolean updateEntry(final UUID uuid, final HuntedDataObject data) {
        // If no entry matches, null is passed on to updateEntry.
        return updateEntry(getEntry(uuid, data.getId()));
    }

    /**
     * Will delete the entry of the Collected information if found
     *
     * @param uuid UUID
     * @param data HuntedDataObject
     * @return true if the operation was successful
     */
    public boolean deleteEntry(final UUID uuid, final HuntedDataObject data) {
        CollectorEntry entry = getEntry(uuid, data.getId());
        // Without an entry there is nothing to delete. The cache key is the player id, matching
        // cacheEntry in addCollected.
        return entry != null && super.deleteEntry(entry.getPlayer().getId(), entry);
    }

    /**
     * Gets the Entry if found
     *
     * @param uuid UUID
     * @param id   Index id
     * @return CollectorEntry if it was found or null if invalid.
     */
    public CollectorEntry getEntry(final UUID uuid, final int id) {
        // Requires the player to already have a PlayerEntry.
        final PlayerEntry entry = WildHunt.getPlayerHandler().getEntry(uuid);
        try {
            // Get a list of all collected with this player_id
            Collection<CollectorEntry> entries = getDao().queryForEq("player_id", entry.getId());
            // Linear scan over all of the player's rows; the first matching animal id wins.
            for (CollectorEntry collectorEntry : entries) {
                if (collectorEntry.getAnimalId() == id) {
                    return collectorEntry;
                }
            }
        } catch (final SQLException e) {
            // A database error is reported as "not found".
            return null;
        }
        return null;
    }

    /**
     * Removes the cached CollectorEntry of the player with the specified UUID.
     * @param uuid Specified UUID
     */
    public void garbageCachedEntry(final UUID uuid) {
        final PlayerEntry entry = WildHunt.getPlayerHandler().getEntry(uuid);
        // The cache is keyed by player id, not by UUID.
        garbageCachedEntry(entry.getId());
    }

    /**
     * This method returns an already existed CollectorEntry or
     * creates a new one with the specified parameters
     *
     * @param uuid Player UUID
     * @param obj HuntedDataObject
     * @return Already existed/ freshly created CollectorEntry
     * @throws IllegalArgumentException If the UUID is wrong
     */
    public CollectorEntry createEntryIfNotExists(final UUID uuid, final HuntedDataObject obj) throws IllegalArgumentException {
        final PlayerEntry entry = WildHunt.getPlayerHandler().getEntry(uuid);

        if (entry == null)
            throw new IllegalArgumentException("collectedHandler.createEntryIfNotExists: Invalid UUID! No Entry found.");

        CollectorEntry collected = new CollectorEntry(entry, obj.getId(), obj.getType());
        collected.setBiggest_size(obj.getWeight());
        collected.setLongest_size(obj.getHeight());
        // The insert fills in the generated id; the result is null on an SQL error.
        return super.createEntryIfNotExists(collected);
    }

}
