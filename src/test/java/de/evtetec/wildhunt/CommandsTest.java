/*
 * Drives the plugin's chat commands through run and checks two things: the lines each player is
 * told and the rows left in the embedded SQLite file. The ids and counts below assume that file
 * holds the default species and conditions that EnableTest checks. Tournament tests also tick the
 * server to move a planned competition into the running one.
 */
package de.evtetec.wildhunt;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * J2 help, J4 sign-up, J5 to J7 planning, showing and deleting tournaments, J8 remaining time, J10 species.
 */
public class CommandsTest extends ServerTest {

    /**
     * Opens a new connection for each call. Returns the first column of the first row as a string,
     * or null when the query yields no rows.
     */
    private static String query(String sql) throws SQLException {
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:plugins/WildHunt/wildhunt.db")) {
            ResultSet rows = db.createStatement().executeQuery(sql);
            return rows.next() ? rows.getString(1) : null;
        }
    }

    @Test
    public void helpListsTheCommandsAPlayerMayUse() {
        run("join Alex", "/wh", "/wildhunt");
        // The join and the two help commands together tell Alex eight lines, so a changed help
        // text changes this count.
        assertEquals(8, messages("Alex").size());
        assertTold("Alex", "\u00a76/whdex \u00a77- Opens your personal WildHuntDex.");
        // Alex is not an operator yet, so operator-only commands are left out of the help and /db
        // is refused.
        assertFalse(told("Alex", "/competition launch"));
        run("/db");
        assertTold("Alex", "You do not have permission");
        // Once Alex is an operator, the same command lists the database subcommands.
        run("op Alex", "/db");
        assertTold("Alex", "\u00a76/db create <type> <name> \u00a77- Initiates a new creation process");
    }

    @Test
    public void speciesAreCheckedCreatedFoundLoadedAndUpdated() throws Exception {
        // DRAGON is no type. The PIG entry is then saved with no field set, so the save reports
        // each missing field checked below.
        run("join Alex", "op Alex", "/db create DRAGON x", "/db create PIG Wild Boar", "/db save");
        assertTold("Alex", "The given type doesnt exist!");
        for (String missing : new String[]{"Base selling price", "height", "weight", "written category", "description", "rarity", "gender percentage"}) {
            assertTold("Alex", "Error: No " + missing);
        }
        // Each value is refused: rarity must be 1 to 10, x is no number, the male percentage must
        // be 1 to 100, and the second weight may not be below the first.
        run("/db rarity 11", "/db rarity x", "/db pcismale 101", "/db weight 50 10");
        assertTold("Alex", "Rarity can only be between 1 and 10!");
        assertTold("Alex", "This is no valid number!");
        assertTold("Alex", "Gender Percentage can only be 1 to 100!");
        assertTold("Alex", "smaller than minimum weight!");

        run("/db description A big wild pig.", "/db rarity 5", "/db weight 50 90", "/db height 1 2",
                "/db baseSellingPrice 50", "/db pcismale 40", "/db category Forest", "/db show", "/db save", "/db byname Boar");
        // The default species hold ids 1 to 18, so the new one gets id 19. Its name keeps a
        // leading space, here and in the query below.
        assertTold("Alex", "\u00a76 Wild Boar\u00a77 || \u00a7619");
        // conditions_id 1 is the single default conditions row.
        assertEquals("5 1 Forest PIG", query("SELECT rarity || ' ' || conditions_id || ' ' || category || ' ' || type FROM huntable_wildhunt WHERE name = ' Wild Boar'"));

        // Flush drops the entry being edited, so show has nothing to print.
        run("/db flush", "/db show");
        assertTold("Alex", "Please create a new Entry first!");
        // Loading 19 and saving it again leaves 19 rows, so this save updates the row rather than
        // adding one.
        run("/db load 19", "/db rarity 6", "/db save");
        assertEquals("19 6", query("SELECT (SELECT COUNT(*) FROM huntable_wildhunt) || ' ' || rarity FROM huntable_wildhunt WHERE id = 19"));
    }

    @Test
    public void tournamentsArePlannedShownAndDeleted() throws Exception {
        // Five refused launches: an unknown type, a registration duration that is no number, one
        // that is zero, and two dates that don't match the day.month.year hour:minute form of the
        // launch below.
        run("join Alex", "op Alex", "/competition launch DRAGON now", "/competition launch PIG now x",
                "/competition launch PIG now 0", "/competition launch PIG 24-12-2030 18:00", "/competition launch PIG 24.12.2030");
        assertTold("Alex", "The Mobtype is not valid!");
        assertTold("Alex", "The duration of the registration is not valid!");
        assertTold("Alex", "The duration of the registration needs to be positive!");
        assertEquals(2, messages("Alex").stream().filter(m -> m.contains("The Date has an invalid format!")).count());

        // Registration lasts 5 and the game 10. The first tournament gets id 1, and id 9 does not
        // exist.
        run("/competition launch PIG 24.12.2030 18:00 5 10 Winter Cup", "/competition show", "/competition show 1", "/competition show 9");
        assertTold("Alex", "Name:\u00a76 Winter Cup");
        assertTold("Alex", "To watch its stats again, type: \u00a76/competition show 1");
        assertEquals("Winter Cup 5 10 PIG", query("SELECT name || ' ' || durationReg || ' ' || durationGame || ' ' || type FROM huntable_competition"));
        assertTold("Alex", "\u00a76Winter Cup\u00a77 (\u00a7r1\u00a77) @ \u00a7e24.12.2030 18:00");
        assertTold("Alex", "These are the information for tournament 1 !");
        assertTold("Alex", "There is no Competition with this ID!");

        run("/competition delete 1");
        assertTold("Alex", "Successfully deleted the tournament: Winter Cup !");
        assertEquals("0", query("SELECT COUNT(*) FROM huntable_competition"));
        // The same text was already told above, so the list is cleared; only a fresh message can
        // pass the next check.
        messages("Alex").clear();
        run("/competition show 1");
        assertTold("Alex", "There is no Competition with this ID!");
    }

    @Test
    public void playersSignUpAndTheRegistrationTimeIsSet() throws Exception {
        // All three commands are refused while no competition runs.
        run("join Bob", "join Alex", "op Alex", "/whregister", "/whunregister", "/competition set remainingtime game 5");
        assertEquals(3, messages("Alex").stream().filter(m -> m.contains("There is no competition currently running!")).count());

        // With now, the tournament is stored at once and leaves the table when it becomes the
        // current competition.
        run("/competition launch PIG now 5 10 Spring Cup");
        assertEquals("Spring Cup", query("SELECT name FROM huntable_competition"));
        // After 25 ticks it is running, its row is gone, and Bob is told the 5-minute registration
        // time.
        server.tick(25);
        assertNotNull(WildHunt.getCurrentCompetition());
        assertEquals(null, query("SELECT name FROM huntable_competition"));
        assertTold("Bob", "The Tournament \u00a76Spring Cup\u00a77 starts in \u00a765\u00a77 Minutes!");

        // Alex registers, then Bob registers twice and unregisters, which leaves one participant.
        run("/whregister", "as Bob", "/whregister", "/whregister", "/whunregister");
        assertTold("Alex", "You have been registered to: \u00a76Spring Cup");
        assertTold("Bob", "You are already registered for this tournament!");
        assertTold("Bob", "You have been unregistered from: \u00a76Spring Cup");
        assertEquals(1, WildHunt.getCurrentCompetition().getParticipants().size());

        run("as Alex", "/competition set remainingtime registration 3");
        server.tick(20);
        // The remaining time set to 3 still reads 3 after 20 more ticks.
        assertEquals(3, WildHunt.getCurrentCompetition().getRegTimeLeft());
        assertTold("Alex", "Registration duration value successfully updated to:\u00a76 3");
        run("/competition set remainingtime registration 10");
        server.tick(20);
        run("/competition set remainingtime registration 3");
        assertEquals(4, WildHunt.getCurrentCompetition().getDurationRegistration());
    }
}
