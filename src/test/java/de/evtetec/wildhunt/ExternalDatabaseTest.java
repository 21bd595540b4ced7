/*
 * Checks how storage is split between the external server and the embedded SQLite file. With
 * database_type set to external, the player, collector and competition rows go to the external
 * server while species stay in SQLite. With the default embedded setting nothing is written to the
 * external server. Every test first drops the external tables, so whatever exists there afterwards
 * was made by the plugin.
 */
package de.evtetec.wildhunt;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J19, on the MariaDB server that .ci/mariadb.sh starts: database wildhunt_test, user and password wildhunt. Without
 * that server the test is skipped, except in CI.
 */
public class ExternalDatabaseTest extends ServerTest {

    private static final String URL = "jdbc:mysql://localhost:3306/wildhunt_test";

    /**
     * A new connection to the test database; each caller closes it.
     */
    private static Connection mariaDb() throws SQLException {
        return DriverManager.getConnection(URL, "wildhunt", "wildhunt");
    }

    /**
     * First column of the first row, or null for no rows; the statement is closed with the
     * caller's connection.
     */
    private static String query(Connection db, String sql) throws SQLException {
        ResultSet rows = db.createStatement().executeQuery(sql);
        return rows.next() ? rows.getString(1) : null;
    }

    @Before
    public void emptyMariaDb() throws SQLException {
        try (Connection db = mariaDb()) {
            // Removes tables left by earlier runs, so a later check only finds what this run
            // created.
            db.createStatement().execute("DROP TABLE IF EXISTS huntable_collector, huntable_competition, player_table, huntable_wildhunt");
        } catch (SQLException e) {
            // In CI a missing server fails the run; elsewhere Assume marks the test skipped.
            if (System.getenv("CI") != null) {
                throw e;
            }
            Assume.assumeNoException("no MariaDB server for the test", e);
        }
    }

    /** The acting player catches a pig and plans a tournament. */
    private void catchAndLaunch() {
        // Killing the pig gives Alex one catch and so one collector row; the launch adds one
        // competition row.
        run("join Alex", "op Alex", "kill " + spawn(org.bukkit.entity.EntityType.PIG).getEntityId(),
                "/competition launch PIG 24.12.2030 18:00 5 10 Winter Cup");
        assertTold("Alex", "You have caught a");
    }

    @Test
    public void playerCollectorAndCompetitionTablesGoToTheExternalServer() throws Exception {
        run("stop");
        // The configs are edited while stopped, so start reads the external settings.
        edit("wildhunt.cfg", "database_type=embedded", "database_type=external");
        edit("sql.cfg", "database_databasename=mcserver", "database_databasename=wildhunt_test",
                "database_username=root", "database_username=wildhunt", "database_password=psswd", "database_password=wildhunt");
        start();
        catchAndLaunch();

        try (Connection db = mariaDb()) {
            assertEquals("Alex", query(db, "SELECT user FROM player_table"));
            assertEquals("1", query(db, "SELECT COUNT(*) FROM huntable_collector"));
            assertEquals("Winter Cup", query(db, "SELECT name FROM huntable_competition"));
            // The species table is never created on the external server.
            assertFalse(db.getMetaData().getTables(null, null, "huntable_wildhunt", null).next());
        }
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:plugins/WildHunt/wildhunt.db")) {
            // Species stay in SQLite with their 18 defaults, and no player row was written there.
            assertEquals("18", query(db, "SELECT COUNT(*) FROM huntable_wildhunt"));
            assertEquals("0", query(db, "SELECT COUNT(*) FROM player_table"));
        }
    }

    @Test
    public void theEmbeddedDatabaseLeavesTheExternalServerAlone() throws Exception {
        catchAndLaunch();
        try (Connection db = mariaDb()) {
            // With the default embedded setting the external server never gets a player_table.
            assertFalse(db.getMetaData().getTables(null, null, "player_table", null).next());
        }
        assertTrue(new File("plugins/WildHunt/wildhunt.db").exists());
    }
}
