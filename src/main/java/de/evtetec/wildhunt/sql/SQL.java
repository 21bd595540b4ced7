/*
 * Opens and holds the database connection and initializes the shared DaoList on it. The connection
 * points either at a MySQL server described by an SQLConfiguration or at a fixed SQLite file.
 * connect must succeed before getCurrentConnection returns anything but null, and before
 * refreshConnection can run. refreshConnection reconnects only when the stored source reports that
 * it is closed.
 */
package de.evtetec.wildhunt.sql;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.support.ConnectionSource;

import de.evtetec.wildhunt.WildHunt;

import java.sql.SQLException;

public class SQL {
	
	/**
	 * One DaoList lives as long as this object, and each successful connect initializes it again
	 * against the new source.
	 */
	private DaoList dao = new DaoList();
	private SQLConfiguration sql;
	private ConnectionSource instance;
    private boolean isSqlite;


	public SQL(SQLConfiguration sql, boolean isSqlite) {
		this.sql = sql;
        this.isSqlite = isSqlite;
	}

	public boolean connect() {
		String urlConnection = String.format("jdbc:mysql://%s:%s/%s?autoReconnect=true", this.sql.getHostname(), this.sql.getPort(), this.sql.getDatabaseName());
        if (isSqlite)
            urlConnection = "jdbc:sqlite:plugins/WildHunt/wildhunt.db";
        try {
            ConnectionSource connectionSource;
            // The configured username and password are used only for MySQL, while SQLite gets the
            // fixed values below.
            if (isSqlite)
                connectionSource = new JdbcConnectionSource(urlConnection, "root", "");
            else
                connectionSource = new JdbcConnectionSource(urlConnection,
                        this.sql.getUsername(), this.sql.getPassword());


            // The table accessors are initialized before the source is stored, so a failure here
            // leaves the previous connection in place and closes the new one.
            try {
                this.dao.initialize(connectionSource);
            } catch (SQLException e) {
                connectionSource.close();
                throw e;
            }
            this.instance = connectionSource;
            // The log text names the configured hostname even in SQLite mode, where the hostname
            // plays no part in the connection.
            WildHunt.getInstance().getLogger().info("The Connection to " + this.sql.getHostname() + " was successful.");
            return true;
        } catch (SQLException e) {
            System.out.println("The Connection to " + this.sql.getHostname() + " failed! Please check the following Stacktrace!");
            e.printStackTrace();
            return false;
        }
	}

    @SuppressWarnings("all")
	public void refreshConnection() {
        if(!getCurrentConnection().isOpen())
            connect();
	}

    public DaoList getDaoList() {
    	return dao;
    }
    public Dao getTable(String identifier) {
    	return dao.getDao(identifier);
    }

    /**
     *
     * @return The current SQL Configuration.
     */
    public SQLConfiguration getSqlConfig() {
    	return sql;
    }

    /**
     *
     * @return The current connection.
     */
    public ConnectionSource getCurrentConnection() {
    	return instance;
    }
}
