package de.evtetec.wildhunt.sql;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * This Dao handler holds an entry for each dataset of
 * e.g. the PlayerEntry dataset and adds it to a given map.
 *
 * @param <K> key
 * @param <V> value
 */
public class DaoHandler<K, V> {

    private SQL conn;
    private boolean cache;
    private String identifier;
    /**
     * Keeps insertion order. What the key means is decided by each subclass.
     */
    private LinkedHashMap<K, V> cacheMap;

    /**
     * Instantiates a new DaoHandler.
     *
     * @param conn       connection
     * @param identifier String Identifier to the Dao
     */
    public DaoHandler(final SQL conn, final String identifier) {
        this(conn, identifier, true);
    }

    /**
     * Instantiates a new Dao handler.
     *
     * @param conn       the conn
     * @param identifier the identifier
     * @param cache      whether loaded entries are cached
     */
    public DaoHandler(final SQL conn, final String identifier, final boolean cache) {
        this.conn = conn;
        this.cache = cache;
        this.identifier = identifier;
        cacheMap = new LinkedHashMap<>();

    }

    /**
     * Returns if the Dao is cached or not
     *
     * @return true if cached
     */
    public boolean isCache() {
        return this.cache;
    }

    /**
     * Gets all the cached entries
     *
     * @return A collection of all cached entries
     */
    public Collection<V> getEntries() {
        // A live view, so changing the map while iterating it throws
        // ConcurrentModificationException. This is why CompetitionHandler copies it first.
        return cacheMap.values();
    }

    /**
     * Gets on Java Key-Set every key.
     *
     * @return the keys
     */
    public Set<K> getKeys() {
        return this.cacheMap.keySet();
    }

    /**
     * Gets Dao identifier.
     *
     * @return the identifier
     */
    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * Gets Java SQL Dao.
     *
     * @return the dao
     */
    public Dao<V, String> getDao() {
        // The connection is refreshed before every Dao access.
        conn.refreshConnection();
        return (getConn().getTable(this.identifier));
    }

    /**
     * Removes the entry from the cache only, never from the table.
     */
    public void garbageCachedEntry(final K id) {
        getCacheMap().remove(id);
    }

    /**
     * Gets the first entry whose table row equals k
     *
     * @param tableRow the table row
     * @param k        the value to look for, also used as cache key
     * @return the entry
     */
    public V getEntry(final String tableRow, final K k) {
        conn.refreshConnection();
        // A cache hit skips the database completely, so the returned entry can be stale.
        if (!cacheMap.containsKey(k)) { // If Map has no cached entries with k in Key-Set
            try {
                Collection<V> result = getDao().queryForEq(tableRow, k); // All rows where tableRow equals k
                if (!result.isEmpty()) {
                    // With caching off, the first row is returned directly; with no rows, the
                    // result is null.
                    if (!isCache()) {
                        return result.iterator().next();
                    } else {
                        // Only the first matching row is kept.
                        cacheMap.put(k, result.iterator().next());
                    }
                }
            } catch (final SQLException e) {
                e.printStackTrace();
            }
        }
        return cacheMap.get(k);
    }

    /**
     * Cache entry.
     *
     * @param key   the cache key
     * @param entry the entry
     */
    public void cacheEntry(final K key, final V entry) {
        cacheMap.put(key, entry);
    }

    /**
     * Creates entry into table if not exists
     *
     * @param entry Entry to create
     */
    public V createEntryIfNotExists(final V entry) {
        conn.refreshConnection();
        try {
            // Returns null on an SQL error.
            return getDao().createIfNotExists(entry);
        } catch (final SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates entry
     *
     * @param entry Entry
     */
    public boolean updateEntry(final V entry) {
        conn.refreshConnection();
        try {
            getDao().update(entry);
            return true;
        } catch (final SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes an entry from the table and the cache
     *
     * @param key   the cache key of the entry
     * @param entry Entry to delete
     * @return the boolean
     */
    public boolean deleteEntry(final K key, final V entry) {
        conn.refreshConnection();
        try {
            getDao().delete(entry);
            // The cache entry is dropped only after the delete succeeds.
            this.cacheMap.remove(key);
            return true;
        } catch (final SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns stable instance of connection.
     *
     * @return Connection
     */
    public SQL getConn() {
        return this.conn;
    }

    public void saveCacheInDatabase() {
        // Writes every cached entry back. Each failure is only logged, and the rest continue.
        getCacheMap().values().forEach(this::updateEntry);
    }

    public LinkedHashMap<K, V> getCacheMap() {
        return this.cacheMap;
    }
}
