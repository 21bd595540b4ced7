/*
 * Chat command handlers for the WildHunt plugin, bound to commands by their @Command annotations.
 * Player commands open the personal dex and register or unregister the sender in the competition
 * from WildHunt.getCurrentCompetition(), which works only while that competition is in the
 * REGISTER phase. Admin commands create, list and delete scheduled competition entries through the
 * competition handler, and lengthen the registration or game time of the running competition. Each
 * handler checks its arguments in order, sends one formatted message at the first failure and
 * returns, so later steps can rely on earlier checks.
 */
package de.evtetec.wildhunt;

import de.evtetec.wildhunt.competition.Competition;
import de.evtetec.wildhunt.competition.CompetitionPhase;
import de.evtetec.wildhunt.data.HuntedDataObjectType;
import de.evtetec.wildhunt.sql.CompetitionEntry;
import de.evtetec.wildhunt.util.IntegerUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import minnymin.command.AdminCommand;
import minnymin.command.Command;
import minnymin.command.CommandArgs;
import minnymin.command.CommandFramework;

import org.bukkit.entity.Player;

/**
 * Has no fields; every handler reads what it needs from its CommandArgs and the static WildHunt
 * accessors.
 */
public class WildHuntCommands {

    //-------------- Normal Player Commands --------------//

    @Command(name = "wh", description = "WildHunt Command List", aliases = "wh", usage = "/wildhunt", permission = "wildhunt.help")
    public void commandHelp(CommandArgs args) {
        CommandFramework.showHelp(args, getClass());
    }

    @Command(name = "whdex", description = "Opens your personal WildHuntDex.", usage = "/whdex", permission = "wildhunt.dex")
    public void commandOpenDex(CommandArgs args) {
        Player p = args.getPlayer();
        WildHunt.printFormattedMessage(p, "whdex_open", "Open \u00a76WildHuntDex!");
        // The dex is held by the player's WildHuntPlayer object, so its page state carries over
        // between openings.
        WildHunt.getPlayer(p.getUniqueId()).getDex().openStartMenu();
    }

    @Command(name = "whregister", description = "Registers you in the current tournament.", usage = "/whregister", permission = "wildhunt.comp.register")
    public void commandRegisterTournament(CommandArgs args) {
        Player p = args.getPlayer();
        Competition comp = WildHunt.getCurrentCompetition();
        if (comp == null) {
            WildHunt.printFormattedMessage(p, "no_cmpt", "There is no competition currently running!");
            return;
        }

        // Membership is checked before the phase, so a registered player hears "already
        // registered" even once registration has closed.
        if (comp.getParticipants().contains(p)) {
            WildHunt.printFormattedMessage(p, "already_reg", "You are already registered for this tournament!");
            return;
        }
        if (comp.getPhase() != CompetitionPhase.REGISTER) {
            WildHunt.printFormattedMessage(p, "reg_over", "Registration period for this tournament is already over!");
            return;
        }
        // Reaching this line needs a running competition, a player not yet registered and the
        // REGISTER phase.
        comp.registerParticipant(p);
        WildHunt.printFormattedMessage(p, "reg_comp", "You have been registered to: \u00a76%competition%", "%competition%", comp.getName());
    }

    @Command(name = "whunregister", description = "Unregisters you in the current tournament.", usage = "/whunregister", permission = "wildhunt.comp.unregister")
    public void commandUnregisterTournament(CommandArgs args) {
        Player p = args.getPlayer();
        Competition comp = WildHunt.getCurrentCompetition();
        if (comp == null) {
            WildHunt.printFormattedMessage(p, "no_cmpt", "There is no competition currently running!");
            return;
        }
        // Mirrors the register checks in the same order: competition present, then membership,
        // then phase.
        if (!comp.getParticipants().contains(p)) {
            WildHunt.printFormattedMessage(p, "already_reg_not", "You are already not registered!");
            return;
        }
        if (comp.getPhase() != CompetitionPhase.REGISTER) {
            WildHunt.printFormattedMessage(p, "reg_over", "Registration period for this tournament is already over!");
            return;
        }
        comp.unregisterParticipant(p);
        WildHunt.printFormattedMessage(p, "unreg_comp", "You have been unregistered from: \u00a76%competition%", "%competition%", comp.getName());
    }

    //-------------- Admin Commands --------------//
    
    @AdminCommand
    @Command(name = "competition.launch", description = "Launches a new tournament.", usage = "/competition launch <type> <dd.MM.yyyy hh:mm or \"now\"> <durationreg> <durationgame> <name>", permission = "wildhunt.comp.launch")
    public void commandLaunchTournament(CommandArgs args) {
        Player p = args.getPlayer();
        String[] arg = args.getArgs();

        // Only the type is required; start, both durations and name all have defaults below.
        if (arg.length < 1) {
            WildHunt.printFormattedMessage(p, "write_mobtype", "Please write a Mobtype as parameter.");
            return;
        }

        String type = args.getArgs(0);
        try {
            // Enum valueOf matches names exactly, case included, and throws
            // IllegalArgumentException for unknown ones; the result is discarded here and the
            // lookup is repeated once the name is known to be valid.
            HuntedDataObjectType.valueOf(type);
        } catch (IllegalArgumentException e) {
            WildHunt.printFormattedMessage(p, "valid_params", "The Mobtype is not valid! Valid parameters: %params% ", "%params%", Arrays.toString(HuntedDataObjectType.values()));
            return;
        }
        HuntedDataObjectType ent = HuntedDataObjectType.valueOf(type);

        // The pattern uses HH, which is 24-hour, so "14:30" is accepted. The show command formats
        // with HH too.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        String date;
        // "now" takes one argument, an explicit date takes two (date and time)
        boolean now;
        if (arg.length == 1) { //cmd without date -> now
            // The current time is turned into text so that both paths end with a string that the
            // same sdf parses at the end; the pattern drops the seconds.
            date = sdf.format(new Date());
            now = true;
        } else {

            if (args.getArgs(1).equalsIgnoreCase("now")) {
                date = sdf.format(new Date());
                now = true;
            } else {
                // An explicit start must be two arguments, "dd.MM.yyyy" and "HH:mm", joined to
                // match the pattern on the line above. A bad or missing value only fails later, at
                // sdf.parse, and lands in the ParseException branch.
                date = args.getArgs(1) + (arg.length > 2 ? " " + args.getArgs(2) : "");
                now = false;
            }
        }


        // Later arguments sit one index earlier with "now", since the start is then one token
        // instead of two: registration duration at 2 or 3, game duration at 3 or 4, name from 4 or
        // 5.
        int durationReg = 15;
        // The duration is read only if its argument exists, e.g. "<type> now 10" has length 3 > 2,
        // so index 2 gives 10; with "<type> now" the default of 15 stays.
        if (arg.length > (now ? 2 : 3)) {

            if (!IntegerUtils.isInteger(args.getArgs(now ? 2 : 3))) {
                WildHunt.printFormattedMessage(p, "invalid_reg_dur", "The duration of the registration is not valid!");
                return;
            } else {
                durationReg = Integer.parseInt(args.getArgs(now ? 2 : 3));
                // Zero and negative values are rejected, as well as text that is not an integer.
                if (durationReg <= 0) {
                    WildHunt.printFormattedMessage(p, "pos_reg_dur", "The duration of the registration needs to be positive!");
                    return;
                }
            }
        }

        // Default game duration, used when no fourth argument follows a "now" start or no fifth
        // follows an explicit one.
        int durationGame = 25;
        if (arg.length > (now ? 3 : 4)) {

            if (!IntegerUtils.isInteger(args.getArgs(now ? 3 : 4))) {
                WildHunt.printFormattedMessage(p, "invalid_reg_game", "The duration of the game is not valid!");
                return;
            } else {
                durationGame = Integer.parseInt(args.getArgs(now ? 3 : 4));
                if (durationGame <= 0) {
                    WildHunt.printFormattedMessage(p, "pos_reg_game", "The duration of the game needs to be positive!");
                    return;
                }
            }
        }

        String name;
        // Every argument from the name index onward is joined with spaces, e.g. "<type> now 10 20
        // Spring Cup" yields the name "Spring Cup".
        if (args.length() > (now ? 4 : 5)) {
            name = args.getArgs(now ? 4 : 5);
            for (int i = (now ? 5 : 6); i < args.length(); i++) {
                name = name + " " + args.getArgs(i);
            }
        } else {
            name = "WildHunt-Tournament";
        }

        try {
            // sdf.parse is evaluated as an argument, so a bad date throws before createEntry runs
            // and nothing is created; a null entry from the handler is reported as a database
            // failure.
            CompetitionEntry entry = WildHunt.getCompetitionHandler().createEntry(name, sdf.parse(date), ent, durationReg, durationGame);
            if (entry == null) {
                WildHunt.printFormattedMessage(p, "wh_errorSQL", "An error occured. Please contact your administrator. Error: SQL not successful.");
                return;
            }
            WildHunt.printFormattedMessage(p, "launched1", "The following tournament has been launched:");
            WildHunt.printFormattedMessage(p, "launched2", "Name:\u00a76 %name%", "%name%", entry.getName());
            WildHunt.printFormattedMessage(p, "launched3", "Type of Catch:\u00a76 %type%", "%type%", entry.getType() + "");
            // The start is echoed from the date string as typed or formatted above, not read back
            // from the entry.
            WildHunt.printFormattedMessage(p, "launched4", "Competition Start:\u00a76 %start%", "%start%", date);
            WildHunt.printFormattedMessage(p, "launched5", "Duration Registration:\u00a76 %durreg%", "%durreg%", entry.getDurationReg() + "");
            WildHunt.printFormattedMessage(p, "launched6", "Duration Game:\u00a76 %durgame%", "%durgame%", entry.getDurationGame() + "");
            // The id printed here is the one that the show and delete commands take.
            WildHunt.printFormattedMessage(p, "launched7", "To watch its stats again, type: \u00a76/competition show %id%", "%id%", entry.getId() + "");
        } catch (ParseException e) {
            WildHunt.printFormattedMessage(p, "invalid_date", "The tournament could not be launched! The Date has an invalid format!");
        }
    }

    @AdminCommand
    @Command(name = "competition.show", description = "Shows information about all or the wanted competition which isabout to run.", usage = "/competition show <optionalvalue>", permission = "wildhunt.comp.show")
    public void competitionShow(CommandArgs args) {
        Player p = args.getPlayer();
        String[] arg = args.getArgs();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");

        // With no arguments, every prepared entry is listed as name, id and start formatted by
        // sdf.
        if (arg.length == 0) {
            WildHunt.printFormattedMessage(p, "tournament_overview", "These are the currently prepared tournaments. For detailed information, type: \u00a76/competition show <Id>\u00a77!");
            for (CompetitionEntry entry : WildHunt.getCompetitionHandler().getEntries()) {
                WildHunt.printFormattedMessageRaw(p, "\u00a76" + entry.getName() + "\u00a77 (\u00a7r" + entry.getId() + "\u00a77) @ \u00a7e" + sdf.format(entry.getStartCompetition()));
            }

        } else if (arg.length == 1 && IntegerUtils.isInteger(p, args.getArgs(0))) {
            CompetitionEntry entry = WildHunt.getCompetitionHandler().getEntryById(Integer.parseInt(args.getArgs(0)));
            if (entry == null) {
                WildHunt.printFormattedMessage(p, "no_competition_id", "There is no Competition with this ID!");
                return;
            }

            WildHunt.printFormattedMessage(p, "launched8", "These are the information for tournament %id% !", "%id%", entry.getId() + "");
            WildHunt.printFormattedMessage(p, "launched2", "Name:\u00a76 %name%", "%name%", entry.getName());
            WildHunt.printFormattedMessage(p, "launched3", "Type of Catch:\u00a76 %type%", "%type%", entry.getType() + "");
            WildHunt.printFormattedMessage(p, "launched4", "Competition Start:\u00a76 %start%", "%start%", entry.getStartCompetition() + "");
            WildHunt.printFormattedMessage(p, "launched5", "Duration Registration:\u00a76 %durreg%", "%durreg%", entry.getDurationReg() + "");
            WildHunt.printFormattedMessage(p, "launched6", "Duration Game:\u00a76 %durgame%", "%durgame%", entry.getDurationGame() + "");
            WildHunt.printFormattedMessage(p, "launched7", "To watch its stats again, type: \u00a76/competition show %id%", "%id%", entry.getId() + "");

        }


    }

    @AdminCommand
    @Command(name = "competition.delete", description = "Deletes a competition which is about to run.", usage = "/competition delete <id>", permission = "wildhunt.comp.delete")
    public void competitionDelete(CommandArgs args) {
        Player p = args.getPlayer();

        // Guards the getArgs(0) call below.
        if (args.getArgs().length == 0) {
            WildHunt.printFormattedMessage(p, "valid_comp_id", "Please enter a valid competition id!");
            return;
        }

        // A non-integer id ends the command here without a message from this method.
        if (IntegerUtils.isInteger(p, args.getArgs(0))) {
            CompetitionEntry entry = WildHunt.getCompetitionHandler().getEntryById(Integer.parseInt(args.getArgs(0)));
            if (entry == null) {
                WildHunt.printFormattedMessage(p, "no_competition_id", "There is no Competition with this ID!");
                return;
            }
            // The entry is removed through deleteEntry and then through garbageCachedEntry, both
            // keyed by its id.
            WildHunt.getCompetitionHandler().deleteEntry(entry.getId(), entry);
            WildHunt.getCompetitionHandler().garbageCachedEntry(entry.getId());
            // The name still comes from the local entry object, which was read before deletion.
            WildHunt.printFormattedMessage(p, "tournament_del", "Successfully deleted the tournament: %name% !", "%name%", entry.getName());
        }
    }

    @AdminCommand
    @Command(name = "competition.set.remainingtime", description = "Deletes a competition which is about to run.", usage = "/competition set remainingtime <registration || game> <value>", permission = "wildhunt.comp.remainingtime")
    public void setRemainingTimeRegistration(CommandArgs args) {
        // Requires a running competition and two arguments, so comp below is non-null and
        // getArgs(0) and getArgs(1) exist.
        if (!this.onCheckBeforeCompetition(args, 2)) return;

        Player p = args.getPlayer();
        Competition comp = WildHunt.getCurrentCompetition();

        if (IntegerUtils.isInteger(p, args.getArgs(1))) {
            int value = Integer.parseInt(args.getArgs(1));
            // Zero and negative values are refused, so some time always remains.
            if (value <= 0) {
                WildHunt.printFormattedMessage(p, "inv_value", "This value isn't allowed. Just use positive values!");
                return;
            }
            if (args.getArgs(0).equalsIgnoreCase("registration")) {
                // The time already used (duration minus time left) is added to the new value, so
                // the value becomes the time left: duration 15 with 5 left means 10 used, and a
                // value of 8 sets the duration to 18.
                comp.setDurationRegistration(value + (comp.getDurationRegistration() - comp.getRegTimeLeft()));
                WildHunt.printFormattedMessage(p, "regv_upd", "Registration duration value successfully updated to:\u00a76 %value%", "%value%", value + "");
            } else if (args.getArgs(0).equalsIgnoreCase("game")) {
                // The same arithmetic for the game phase: duration 25 with 20 left means 5 used,
                // so a value of 10 sets it to 15.
                comp.setDurationGame(value + (comp.getDurationGame() - comp.getGameTimeLeft()));
                WildHunt.printFormattedMessage(p, "gamev_upd", "Game duration value successfully updated to:\u00a76 %value%", "%value%", value + "");
            } else {
                WildHunt.printFormattedMessage(p, "first_param_wrong", "The first parameter must be either 'registration' or 'game'");
            }
        }
    }

    /**
     * Shared guard for commands that act on the running competition; it messages the player and
     * returns false at the first failed check, testing for the competition before counting
     * arguments.
     */
    private boolean onCheckBeforeCompetition(CommandArgs args, int requiredargs) {
        Player p = args.getPlayer();

        if (WildHunt.getCurrentCompetition() == null) {
            WildHunt.printFormattedMessage(p, "no_cmpt", "There is no competition currently running!");
            return false;
        }

        if (args.getArgs().length < requiredargs) {
            WildHunt.printFormattedMessage(p, "not_en_param", "Not enough parameters!");
            return false;
        }

        return true;
    }


}
