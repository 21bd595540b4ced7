package de.evtetec.wildhunt.sql;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.LinkedHashMap;

/**
 * A DaoList is a handler to branch table structures for the
 * SQL database. It will store each Dao for each entry and
 * add it to a table with a specific identifier.
 */
public class DaoList {

    private LinkedHashMap<String, Dao> daos;
    /**
     * Keys look like "identifier:flag", e.g. "huntable_collector:true".
     */
    private LinkedHashMap<String, Class> register;

    /**
     * Instantiates a new Dao List.
     */
    public DaoList() {
        this.daos = new LinkedHashMap<>();
        this.register = new LinkedHashMap<>();
    }

    /**
     * Initalisiert tables from register-table
     *
     * @param conn the conn
     * @throws SQLException if creating Table not successful
     */
    public void initialize(final ConnectionSource conn) throws SQLException {
        for (final String s : register.keySet()) {
            // The Dao is stored under the plain identifier, so an identifier must not contain ':'.
            this.daos.put(s.split(":")[0], DaoManager.createDao(conn, register.get(s)));
            System.out.println("Create / Load Table " + s.split(":")[0] + "!");
            boolean createTable = s.split(":")[1].equals("true");

            // With the flag false, the table must already exist.
            if (createTable) TableUtils.createTableIfNotExists(conn, register.get(s));
        }
    }

    /**
     * Registers a new dao to the register list
     *
     * @param identifier        table identifier
     * @param createIfNotExists create table if table is not already existed
     * @param dao               the dao
     */
    public void registerDao(final String identifier, boolean createIfNotExists, final Class dao) {
        // Registering one identifier with both flags leaves two keys, and both are initialized.
        this.register.put(identifier + ":" + createIfNotExists, dao);
    }

    /**
     * Removes Dao from the Register List.
     *
     * @param identifier table identifier
     */
    public void removeDao(final String identifier) {
        // registered keys carry the createIfNotExists flag
        this.register.remove(identifier + ":true");
        this.register.remove(identifier + ":false");
    }

    /**
     * Returns a dao by table identifier (String)
     *
     * @param identifier the dao
     * @return the dao
     */
    public Dao getDao(final String identifier) {
        // Returns null before initialize has run or for unknown identifiers.
        if (this.daos.containsKey(identifier)) return daos.get(identifier);
        return null;
    }

}
