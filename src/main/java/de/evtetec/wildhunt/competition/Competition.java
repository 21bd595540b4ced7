/*
 * Runs one tournament through its phases. A once-per-second registration timer either cancels the
 * event when fewer than two players registered, or switches to the game phase and starts a second
 * once-per-second timer for the game deadline. During the game, catches of the topic type by
 * registered online players update each player's total weight and four record catches. When the
 * game timer expires, the results are queued as a timed message script in DelayedTextTask.
 * stopTournament then clears the plugin's current competition and unregisters this listener.
 */
package de.evtetec.wildhunt.competition;

import de.evtetec.wildhunt.WildHunt;
import de.evtetec.wildhunt.data.HuntedDataObject;
import de.evtetec.wildhunt.data.HuntedDataObjectType;
import de.evtetec.wildhunt.event.events.AnimalCatchEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * Tracks one tournament: a registration phase, a timed game phase, then a scripted results
 * announcement. It registers itself as a listener on construction and unregisters when it stops,
 * so each running instance receives catch events.
 */
@SuppressWarnings("CanBeFinal")
public class Competition implements Listener {
    private String name;

    /**
     * Only catches whose type equals this value count toward totals or records.
     */
    private HuntedDataObjectType topicType;
    /**
     * Registered players by UUID. They stay here while offline, but only online ones receive
     * messages or have catches counted (see getParticipants).
     */
    private ArrayList<UUID> participants;

    /**
     * Running total weight per participant. An entry is created at 0 on registration and removed
     * on unregistration. Insertion order decides ties in getPlayerWithHighestCatchWeight.
     */
    private LinkedHashMap<UUID, Float> completeCatchWeight;

    /**
     * Both durations are in minutes, since they are added with Calendar.MINUTE. The timers re-read
     * them through the getters on every tick, so the setters move a running deadline.
     */
    private int durationRegistration;
    private int durationGame;

    /**
     * eventStart marks the start of registration. gameStart is set when the game phase begins and
     * is the base for the game deadline.
     */
    private Date eventStart;
    private Date gameStart;

    private CompetitionPhase phase;

    /**
     * Whole minutes remaining, truncated and refreshed every second by the matching timer; 90
     * seconds left reads as 1.
     */
    private int regTimeLeft;
    private int gameTimeLeft;

    /**
     * Record catches, null until the first qualifying catch. The first catch sets all four at
     * once.
     */
    private Catch largestCatch;
    private Catch biggestCatch;
    private Catch rarestCatch;
    private Catch smallestCatch;

    /**
     * Scheduler task ids, kept so each repeating timer can cancel itself from inside its own
     * lambda.
     */
    private int registrationTask;
    private int tournamentTask;

    /**
     * Construction itself starts the event: the listener is registered and the registration timer
     * begins at once. No separate start call is involved.
     */
    public Competition(HuntedDataObjectType topicType, String name, int durationRegistration, int durationGame) {
        this.topicType = topicType;
        this.durationRegistration = durationRegistration;
        this.durationGame = durationGame;
        this.completeCatchWeight = new LinkedHashMap<>();
        this.participants = new ArrayList<>();
        this.name = name;
        this.regTimeLeft = durationRegistration;
        this.gameTimeLeft = durationGame;

        phase = CompetitionPhase.REGISTER;

        Bukkit.getPluginManager().registerEvents(this, WildHunt.getInstance());

        eventStart = new Date();

        // A one-element array lets the lambda update the last announced minute. MAX_VALUE makes
        // the first tick always announce.
        final int[] oldminute = {Integer.MAX_VALUE};

        // Zero delay and a 20-tick period, so the check runs at once and then about once per
        // second on the server thread.
        registrationTask = Bukkit.getScheduler().runTaskTimer(WildHunt.getInstance(), () -> {
            Calendar cal = Calendar.getInstance();
            cal.setTime(eventStart);
            cal.add(Calendar.MINUTE, getDurationRegistration());

            // Milliseconds until the registration deadline; dividing by 60000 truncates to whole
            // minutes.
            long diff = cal.getTime().getTime() - new Date().getTime();
            // Announces once each time the truncated minute count drops. The shown number adds
            // one: with 4 min 30 s left, diff / 60000 is 4 and players read 5.
            if ((diff / 60000) < oldminute[0]) {
                WildHunt.printGlobalMessage("tournament_start_announce", "The Tournament §6%name%§7 starts in §6%minutes%§7 Minutes! Register now via §6/whregister§7 !", "%name%", "%minutes%", name, (1 + diff / 60000) + "");
                oldminute[0] = Math.toIntExact(diff / 60000);
            }
            // Kept on every tick, so a changed duration is measured from the real time left.
            regTimeLeft = Math.toIntExact(diff / 60000);
            // The deadline has passed: either cancel or start the game.
            if (cal.getTime().before(new Date())) {
                // Counts registered UUIDs, including players who are offline now.
                if (participants.size() < 2) {
                    getParticipants().forEach(p -> WildHunt.printFormattedMessage(p, "ne_part", "We didn't get enough participants for our tournament... The tournament is cancelled."));
                    // The timer is cancelled before stopping, so no further tick re-runs this
                    // branch.
                    Bukkit.getScheduler().cancelTask(registrationTask);
                    stopTournament();
                } else {
                    // gameStart must be set before runGameWatcher, whose timer reads it on its
                    // first tick.
                    gameStart = new Date();
                    // INGAME is set before anything else, so onCatchAnimal accepts catches from
                    // this point on.
                    setPhase(CompetitionPhase.INGAME);
                    runGameWatcher();
                    getParticipants().forEach(p -> WildHunt.printFormattedMessage(p, "tournament_start", "The Tournament §6%name%§7 starts now! Good luck to everyone!", "%name%", getName()));
                    // A 16-second script: the topic line prints at second 10 and the player count
                    // at second 15.
                    DelayedTextTask textTask = new DelayedTextTask(16, getParticipants());
                    // Turns the enum name into a display word. A name such as RED_DEER is
                    // capitalized per underscore-separated word to Red_Deer, then the underscores
                    // are removed, giving RedDeer.
                    textTask.addPrintable("topic_trn", "Topic of the tournament is: §6%topic%! ", 10, "%topic%", StringUtils.remove(WordUtils.capitalizeFully(FilenameUtils.getBaseName(getTopicType().name()).toUpperCase(Locale.GERMANY), new char[]{'_'}), "_"));
                    textTask.addPrintable("players_amn", "Good luck, everyone! We have %playersamn% players participating!", 15, "%playersamn%", participants.size() + "");
                    textTask.run();
                    Bukkit.getScheduler().cancelTask(registrationTask);
                }
            }
        }, 0L, 20L).getTaskId();
    }

    private static <T> T mostCommon(List<T> list) {
        Map<T, Integer> map = new HashMap<>();

        for (T t : list) {
            Integer val = map.get(t);
            map.put(t, val == null ? 1 : val + 1);
        }

        Map.Entry<T, Integer> max = null;

        for (Map.Entry<T, Integer> e : map.entrySet()) {
            if (max == null || e.getValue() > max.getValue())
                max = e;
        }

        return max != null ? max.getKey() : null;
    }

    private static <T> void distinctList(List<T> al) {
        Set<T> hs = new HashSet<>();
        hs.addAll(al);
        al.clear();
        al.addAll(hs);
    }

    /**
     * Same pattern as the registration timer, measured from gameStart plus the game duration.
     */
    private void runGameWatcher() {
        final int[] oldminute = {Integer.MAX_VALUE};
        tournamentTask = Bukkit.getScheduler().runTaskTimer(WildHunt.getInstance(), () -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(gameStart);
            calendar.add(Calendar.MINUTE, getDurationGame());
            long diff = calendar.getTime().getTime() - new Date().getTime();
            // Warns only when the truncated minutes are between 2 and 9 and lower than the last
            // warning. With 9 min 59 s left players read 10; the last warning comes at 2 truncated
            // minutes and reads 3.
            if ((diff / 60000) < oldminute[0] && diff / 60000 < 10 && diff / 60000 > 1) {
                getParticipants().forEach(p -> WildHunt.printFormattedMessage(p, "tournament_end", "The tournament ends in §6%diff%§7 minutes!", "%diff%", (diff / 60000 + 1) + ""));
                oldminute[0] = Math.toIntExact(diff / 60000);
            }
            gameTimeLeft = Math.toIntExact(diff / 60000);
            // At the deadline the phase changes first, so later catches are ignored. Then the
            // timer is cancelled and the results are scheduled.
            if (calendar.getTime().before(new Date())) {
                getParticipants().forEach(p -> WildHunt.printFormattedMessage(p, "tournament_over", "The tournament is over! Lets watch the results!"));
                setPhase(CompetitionPhase.RESULT_ANNOUNCED);
                Bukkit.getScheduler().cancelTask(tournamentTask);
                announceResults();
            }
        }, 0L, 20L).getTaskId();
    }

    /**
     * A null largestCatch means no topic catch was recorded at all. Because the first catch sets
     * all four records, a non-null largestCatch means the other three are set too.
     */
    private void announceResults() {
        if (largestCatch == null) {
            WildHunt.printGlobalMessage("no_catch_huh", "Wait what? Nobody catched something... This is strange? Well, there are no winners!");
            stopTournament();
            return;
        } else {
            DelayedTextTask textTask = new DelayedTextTask(147, getParticipants());
            UUID largestCatcher = largestCatch.getCatcher();
            textTask.addPrintable("largest_catch", "The winner of the category §6\"Largest catch\"§7 is....", 15);
            // The name line uses the raw overload, so it is printed as built, without a message
            // lookup.
            textTask.addPrintable("§6§l§u" + displayName(largestCatcher) + "§7!", 25);
            textTask.addPrintable("height_detail", "%player% §7 has catched a %catched%§7 with a size of §6%height%m§7 !", 30, "%player%", "%catched%", "%height%", displayName(largestCatcher), largestCatch.getCatched().getColoredName(), largestCatch.getCatched().getHeight() + "");

            UUID biggestCatcher = biggestCatch.getCatcher();
            textTask.addPrintable("biggest_catch", "The winner of the category §3\"Biggest catch\"§7 is....", 40);
            textTask.addPrintable("§6§l§u" + displayName(biggestCatcher) + "§7!", 50);
            textTask.addPrintable("weight_detail", "%player% §7 has catched a %catched%§7 with a weight of §6%weight%kg§7 !", 55, "%player%", "%catched%", "%weight%", displayName(biggestCatcher), biggestCatch.getCatched().getColoredName(), biggestCatch.getCatched().getWeight() + "");

            UUID smallestCatcher = smallestCatch.getCatcher();
            textTask.addPrintable("smallest_catch", "The winner of the category §8\"Smallest catch\"§7 is....", 65);
            textTask.addPrintable("§6§l§u" + displayName(smallestCatcher) + "§7!", 75);
            textTask.addPrintable("height_detail", "%player% §7 has catched a %catched%§7 with a size of §6%height%m§7 !", 80, "%player%", "%catched%", "%height%", displayName(smallestCatcher), smallestCatch.getCatched().getColoredName(), smallestCatch.getCatched().getHeight() + "");

            UUID rarestCatcher = rarestCatch.getCatcher();
            textTask.addPrintable("rarest_catch", "The winner of the category §4\"Rarest catch\"§7 is....", 90);
            textTask.addPrintable("§6§l§u" + displayName(rarestCatcher) + "§7!", 100);
            textTask.addPrintable("rarest_detail", "%player%§7 has catched a %catched%§7 with a rarity of §6%rarity%§7 and a value of §6%value%§7!", 105, "%player%", "%catched%", "%rarity%", "%value%", displayName(rarestCatcher), rarestCatch.getCatched().getColoredName(), rarestCatch.getCatched().getRaritylevel() + "", rarestCatch.getCatched().getSellingPrice() + "");

            // The totals winner comes from completeCatchWeight, not from a record catch.
            UUID mostCatcher = this.getPlayerWithHighestCatchWeight();
            textTask.addPrintable("complete_catch", "The winner of the category §5\"Highest complete catchweight\"§7 is....", 115);
            textTask.addPrintable("§6§l§u" + displayName(mostCatcher) + "§7!", 125);
            textTask.addPrintable("complete_detail", "%name%§7 has catched a total amount of §6%cweight%§7kg!", 130, "%name%", "%cweight%", displayName(mostCatcher), completeCatchWeight.get(mostCatcher) + "");

            // Four category winners are pooled to pick the overall winner. If a player appears
            // more than once, the most frequent one wins; for A, B, A, C that is A. If all four
            // differ, the rarest-catch winner takes the title.
            ArrayList<UUID> winners = new ArrayList<>();
            winners.add(mostCatcher);
            winners.add(biggestCatcher);
            winners.add(rarestCatcher);
            winners.add(largestCatcher);
            ArrayList<UUID> clwinners = new ArrayList<>(winners);
            distinctList(clwinners);
            UUID compwinner;
            if (winners.size() != clwinners.size()) {
                compwinner = mostCommon(winners);
            } else {
                compwinner = rarestCatcher;
            }

            textTask.addPrintable("comp_winner", "And the winner of this competition IS......", 140);
            // The winner's name line is added only when a winner was found.
            if (compwinner != null) {
                textTask.addPrintable("comp_win", "§6§l§u!%name%§r§7 Congratulations!", 145, "%name%", displayName(compwinner));
            }
            textTask.addPrintable("thanks_play", "Thanks for playing! See you in the next tournament!", 146);
            textTask.run();

            // Stopping right after scheduling does not cut the script short, because
            // DelayedTextTask runs on its own timer with its own receiver list.
            stopTournament();
        }
    }

    /**
     * Clears the plugin's current competition and unregisters every handler of this instance, so
     * it gets no more catch events.
     */
    private void stopTournament() {
        WildHunt.setCurrentCompetition(null);
        HandlerList.unregisterAll(this);
    }

    /**
     * The display name of an online player, or the name of one who has left.
     */
    private static String displayName(UUID uuid) {
        Player player = Bukkit.getPlayer(uuid);
        return player != null ? player.getDisplayName() : Bukkit.getOfflinePlayer(uuid).getName();
    }

    /**
     * A repeated call appends the UUID to the list again and resets that player's total to 0.
     */
    public void registerParticipant(Player p) {
        participants.add(p.getUniqueId());
        completeCatchWeight.put(p.getUniqueId(), 0f);
    }

    /**
     * ArrayList.remove(Object) drops only the first matching UUID.
     */
    public void unregisterParticipant(Player p) {
        participants.remove(p.getUniqueId());
        completeCatchWeight.remove(p.getUniqueId());
    }

    public CompetitionPhase getPhase() {
        return phase;
    }

    private void setPhase(CompetitionPhase phase) {
        this.phase = phase;
    }

    private HuntedDataObjectType getTopicType() {
        return topicType;
    }

    public int getDurationRegistration() {
        return durationRegistration;
    }

    public void setDurationRegistration(int durationRegistration) {
        this.durationRegistration = durationRegistration;
    }

    public int getDurationGame() {
        return durationGame;
    }

    public void setDurationGame(int durationGame) {
        this.durationGame = durationGame;
    }

    public ArrayList<Player> getParticipants() {
        // Resolves each stored UUID to the online player. Bukkit.getPlayer gives null for offline
        // players, who are left out.
        return participants.stream().map(Bukkit::getPlayer).filter(Objects::nonNull).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Scans the totals, and only a strictly larger total replaces the leader, so the first
     * registered player wins a tie. Float.MIN_VALUE is the smallest positive float, so a total of
     * 0 is never chosen, and the result is null if no total is positive.
     */
    private UUID getPlayerWithHighestCatchWeight() {
        float largestCatchWeight = Float.MIN_VALUE;
        UUID catcher = null;
        for (UUID uuid : completeCatchWeight.keySet()) {
            if (largestCatchWeight < completeCatchWeight.get(uuid)) {
                largestCatchWeight = completeCatchWeight.get(uuid);
                catcher = uuid;
            }
        }
        return catcher;
    }

    /**
     * Counts a catch only during INGAME, from a registered player who is online, and only for the
     * topic type.
     */
    @EventHandler
    @SuppressWarnings("unused")
    void onCatchAnimal(AnimalCatchEvent e) {
        if (getPhase() != CompetitionPhase.INGAME)
            return;
        if (!getParticipants().contains(e.getPlayer()))
            return;

        if (e.getObject().getType() == getTopicType()) {
            HuntedDataObject animal = e.getObject();
            // Adds the catch weight to the player's running total.
            completeCatchWeight.put(e.getPlayer().getUniqueId(), completeCatchWeight.get(e.getPlayer().getUniqueId()) + animal.getWeight());
            // Heaviest catch; a tie keeps the earlier record.
            if (biggestCatch == null) {
                biggestCatch = new Catch(e.getPlayer().getUniqueId(), e.getObject());
            } else if (biggestCatch != null && biggestCatch.getCatched().getWeight() < e.getObject().getWeight()) {
                biggestCatch = new Catch(e.getPlayer().getUniqueId(), e.getObject());
            }
            // Tallest catch by height; a tie keeps the earlier record.
            if (largestCatch == null) {
                largestCatch = new Catch(e.getPlayer().getUniqueId(), e.getObject());
            } else if (largestCatch != null && largestCatch.getCatched().getHeight() < e.getObject().getHeight()) {
                largestCatch = new Catch(e.getPlayer().getUniqueId(), e.getObject());
            }
            // Shortest catch by height; a tie keeps the earlier record.
            if (smallestCatch == null) {
                smallestCatch = new Catch(e.getPlayer().getUniqueId(), e.getObject());
            } else if (smallestCatch != null && smallestCatch.getCatched().getHeight() > e.getObject().getHeight()) {
                smallestCatch = new Catch(e.getPlayer().getUniqueId(), e.getObject());
            }
            // A higher rarity level wins. At equal level the higher selling price wins, and a full
            // tie keeps the earlier record.
            if (rarestCatch == null) {
                rarestCatch = new Catch(e.getPlayer().getUniqueId(), e.getObject());
            } else if (rarestCatch != null && rarestCatch.getCatched().getRaritylevel() < e.getObject().getRaritylevel()) {
                rarestCatch = new Catch(e.getPlayer().getUniqueId(), e.getObject());
            } else if (e.getObject().getRaritylevel() == rarestCatch.getCatched().getRaritylevel()) {
                if (e.getObject().getSellingPrice() > rarestCatch.getCatched().getSellingPrice()) {
                    rarestCatch = new Catch(e.getPlayer().getUniqueId(), e.getObject());
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public int getRegTimeLeft() {
        return regTimeLeft;
    }

    public int getGameTimeLeft() {
        return gameTimeLeft;
    }

    /**
     * Pairs the catcher's UUID with the caught object. It has no setters, so a record changes only
     * by replacing the whole Catch.
     */
    private class Catch {
        private UUID catcher;
        private HuntedDataObject catched;

        Catch(UUID catcher, HuntedDataObject catched) {
            this.catcher = catcher;
            this.catched = catched;
        }

        UUID getCatcher() {
            return catcher;
        }

        HuntedDataObject getCatched() {
            return catched;
        }
    }
}
