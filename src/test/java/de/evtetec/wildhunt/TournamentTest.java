package de.evtetec.wildhunt;

import de.evtetec.wildhunt.competition.CompetitionPhase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.entity.EntityType;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * J9: tournaments run on the wall clock, so each of these takes real minutes.
 */
public class TournamentTest extends ServerTest {

    @Test
    public void registeredTopicCatchesDecideTheResults() throws Exception {
        run("join Carl", "join Bob", "join Alex", "op Alex", "/competition launch PIG now 1 1 Spring Cup");
        server.tick(25);
        assertTold("Carl", "The Tournament \u00a76Spring Cup\u00a77 starts in \u00a761\u00a77 Minutes! Register now via \u00a76/whregister\u00a77 !");
        run("/whregister", "as Bob", "/whregister");
        // The countdown is measured in real time, so this polls for up to 70 s until play begins;
        // Carl's late registration below depends on arriving after this point.
        tickUntil(() -> WildHunt.getCurrentCompetition().getPhase() == CompetitionPhase.INGAME, 70_000);
        run("as Carl", "/whregister");
        assertTold("Carl", "Registration period for this tournament is already over!");
        server.tick(400);
        assertTold("Bob", "The Tournament \u00a76Spring Cup\u00a77 starts now! Good luck to everyone!");
        assertTold("Bob", "Topic of the tournament is: \u00a76Pig! ");
        // Two players are counted, one from each /whregister before the countdown ended; Carl's
        // attempt came too late to count.
        assertTold("Bob", "We have 2 players participating!");

        // The sender is still Carl from the earlier "as Carl", and Carl was refused registration,
        // so this 1.5 m, 200 kg pig appears in no asserted result and Alex's 1.25 m pig is the one
        // reported for size.
        run("kill " + spawn(EntityType.PIG, "Domestic Pig", 1.5f, 200f).getEntityId());
        run("as Alex");
        run("kill " + spawn(EntityType.PIG, "Domestic Pig", 1.25f, 100f).getEntityId());
        run("as Bob");
        run("kill " + spawn(EntityType.PIG, "Golden Sow", 1.0f, 90f).getEntityId());
        // The cow is not of the PIG topic; no result line for it is asserted.
        run("kill " + spawn(EntityType.COW, "Dairy Cow", 2f, 800f).getEntityId());
        // Alex leaves before the end, yet the results below still credit Alex.
        run("as Alex", "quit");
        tickUntil(() -> told("Bob", "Thanks for playing!"), 80_000);

        assertTold("Bob", "The tournament is over! Lets watch the results!");
        assertTold("Bob", "Alex \u00a77 has catched a \u00a76Domestic Pig\u00a77 with a size of \u00a761.25m\u00a77 !");
        assertTold("Bob", "Alex \u00a77 has catched a \u00a76Domestic Pig\u00a77 with a weight of \u00a76100.0kg\u00a77 !");
        assertTold("Bob", "Bob \u00a77 has catched a \u00a79Golden Sow\u00a77 with a size of \u00a761.0m\u00a77 !");
        assertTold("Bob", "Bob\u00a77 has catched a \u00a79Golden Sow\u00a77 with a rarity of \u00a767");
        assertTold("Bob", "Alex\u00a77 has catched a total amount of \u00a76100.0\u00a77kg!");
        assertTold("Bob", "\u00a76\u00a7l\u00a7u!Alex\u00a7r\u00a77 Congratulations!");
        // Carl never registered, so Carl does not get the closing message.
        assertFalse(told("Carl", "Thanks for playing!"));
        assertNull(WildHunt.getCurrentCompetition());
    }

    @Test
    public void aDueTournamentStartsAndEndsWithoutCatchesOrParticipants() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        // The string keeps only whole minutes, so the parsed due time falls 0 to 60 s ahead: at
        // 10:15:40 it reads 10:16 and is due 20 s later.
        String later = format.format(new Date(System.currentTimeMillis() + 60_000));
        run("join Bob", "join Alex", "op Alex", "/competition launch PIG " + later + " 1 1 Later Cup");
        Date due = format.parse(later);
        while (new Date().before(due)) {
            server.tick();
            assertNull(WildHunt.getCurrentCompetition());
            Thread.sleep(5);
        }
        tickUntil(() -> WildHunt.getCurrentCompetition() != null, 5_000);
        run("/whregister", "as Bob", "/whregister");
        // Both players registered but nobody caught anything, so this waits up to 130 s for the
        // no-catch ending.
        tickUntil(() -> told("Bob", "Nobody catched something"), 130_000);
        assertNull(WildHunt.getCurrentCompetition());
        run("/whregister");
        assertTold("Bob", "There is no competition currently running!");

        // Unlike Later Cup, which had two registrations and ran to its end, this tournament gets
        // only Alex's registration and ends cancelled; only Alex is told.
        run("as Alex", "/competition launch PIG now 1 1 Third Cup");
        tickUntil(() -> WildHunt.getCurrentCompetition() != null, 5_000);
        assertFalse(told("Bob", "you failed at this one"));
        run("/whregister");
        tickUntil(() -> told("Alex", "The tournament is cancelled."), 70_000);
        assertNull(WildHunt.getCurrentCompetition());
        assertFalse(told("Bob", "The tournament is cancelled."));
    }
}
