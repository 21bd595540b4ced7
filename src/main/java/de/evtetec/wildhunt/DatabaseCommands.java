/*
 * Admin chat commands that let each player build or edit one HuntedDataEntry as a draft held in
 * memory, keyed by the player's UUID, and then write it through the WildHunt handler. A draft
 * comes from /db create (a new entry) or /db load (an existing row by id). The setter commands
 * (description, rarity, weight, height, baseSellingPrice, pcismale, category) each need a draft
 * and change it in place. /db show and /db save first run the completeness check, and /db flush
 * drops the draft. /db byname stands apart and runs a name search against the DAO.
 */
package de.evtetec.wildhunt;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import de.evtetec.wildhunt.data.HuntedDataObjectType;
import de.evtetec.wildhunt.sql.HuntedDataEntry;
import de.evtetec.wildhunt.util.IntegerUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import minnymin.command.AdminCommand;
import minnymin.command.Command;
import minnymin.command.CommandArgs;
import minnymin.command.CommandFramework;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.entity.Player;

public class DatabaseCommands {
    /**
     * One draft per player UUID, in a static map shared by every instance of this class. A draft
     * stays here until /db flush removes it or /db create, /db load or /db save replaces it.
     */
    private static HashMap<UUID, HuntedDataEntry> cachedCreations = new HashMap();
    @AdminCommand
    @Command(name = "db", description = "Overview about all commands.", usage = "/db", permission = "wildhunt.db.help")
    public void commandHelp(CommandArgs args) {
        CommandFramework.showHelp(args, this.getClass());
    }
    @AdminCommand
    @Command(name = "db.show", description = "Lookup for the current selected WildHunt Animal.", usage = "/db show", permission = "wildhunt.db.show")
    public void commandShow(CommandArgs args) {
        Player p = args.getPlayer();
        // Show needs a complete draft: isHuntableApproved prints every missing field and returns
        // false, so past this line the entry is non-null.
        if(!isHuntableApproved(p)) { return; }
        HuntedDataEntry entry = cachedCreations.get(p.getUniqueId());
        ArrayList<String> messages = new ArrayList();
        messages.add("§5---------- §6" + entry.getName() + " §7(§4" + entry.getId() + "§7) §5-------------");
        messages.add("§6Rating: §7"+entry.getRarity());
        // Descriptions longer than 50 characters are cut to their first 50 plus "...". There is no
        // space after the colon because descriptions set through /db description already start
        // with a space.
        messages.add("§6Description:§7"+((entry.getDescription().length() > 50)?entry.getDescription().substring(0,50) + "...":entry.getDescription()));
        messages.add("§6Category: §7"+entry.getCategory());
        // pcisMale is stored as a fraction, and the female share is derived as 1 minus it, e.g.
        // 0.3 prints as "0.3/0.7".
        messages.add("§6Percentage M/F: §7"+entry.getPcisMale() + "/" + (1 - entry.getPcisMale()));
        messages.add("§6BaseSellingPrice: §7"+entry.getBaseSellingPrice());
        messages.add("§6Height:§7 " + entry.getMinheight() + "§6 - §7" + entry.getMaxheight());
        messages.add("§6Weight:§7 " + entry.getMinweight() + "§6 - §7" + entry.getMaxweight());
        for( String s : messages) {
            WildHunt.printFormattedMessageRaw(p,s);
        }
    }
    @AdminCommand
    @Command(name = "db.byname", description = "Queries for the name in the database and returns matching entries.", usage = "/db byname <name>", permission = "wildhunt.db.byname", minimumArgs = 1)
    public void commandGetByName(CommandArgs args) {
        Player p = args.getPlayer();
        StringBuilder queryS = new StringBuilder();
        // Joins every argument with a trailing space, e.g. "red deer" becomes "red deer ". The
        // next line drops that last space. minimumArgs = 1 guarantees at least one character to
        // cut from.
        for(int i = 0; i < args.length(); i ++) {
            queryS.append(args.getArgs(i)).append(" ");
        }
        String query = queryS.substring(0,queryS.length() - 1);
        QueryBuilder<HuntedDataEntry, String> builder = WildHunt.getHandler().getDao().queryBuilder();
        Where where = builder.where();
        // SelectArg binds the pattern as a query parameter rather than pasting it into the SQL.
        // The surrounding % signs make this a substring match, so "deer" matches any name
        // containing it.
        try {
            where.like("name",new SelectArg("%"+query+"%"));
            // An empty result still prints the header and separator, just with no rows under them.
            List<HuntedDataEntry> entries = builder.query();
            WildHunt.printFormattedMessage(p,"wh_listresult", "Search Result:");
            WildHunt.printFormattedMessageRaw(p,"------------------------------");
            for( HuntedDataEntry e : entries ) {
                WildHunt.printFormattedMessageRaw(p,"§6"+e.getName()+"§7 || §6"+e.getId());
            }
        } catch (SQLException e) {
            // On SQL failure the stack trace goes to the server console and the player only gets a
            // generic error.
            e.printStackTrace();
            WildHunt.printFormattedMessage(p,"wh_errorSQL","An error occured. Please contact your administrator. Error: SQL not successful.");

        }

    }
    @AdminCommand
    @Command(name = "db.load", description = "Loads the HuntedData with the given id form the database.", usage = "/db load", permission = "wildhunt.db.load", minimumArgs = 1)
    public void commandLoad(CommandArgs args) {
        Player p = args.getPlayer();
        // Stops here, after telling the player, if the argument is not a whole number, so the
        // parse below does not throw.
        if(!handleInvalidNumber(p,args.getArgs(0))) { return; }
        int id = Integer.parseInt(args.getArgs(0));
        // Only negative ids are rejected here; 0 is passed on to the lookup.
        if(id < 0) {
            WildHunt.printFormattedMessage(p,"wh_invalidId","The id must be larger than 1!");
            return;
        }
        // A null result means no row has this id, and the existing draft is left untouched.
        HuntedDataEntry entry = WildHunt.getHandler().getById(id);
        if(entry == null) {
            WildHunt.printFormattedMessage(p,"wh_notfoundid","There is no entry with this id!");
            return;
        }
        // A successful load silently replaces any draft the player had, including unsaved edits,
        // and sends no confirmation.
        cachedCreations.put(p.getUniqueId(),entry);

    }

    @AdminCommand
    @Command(name = "db.save", description = "Saves the current HuntedData in the loaded cache.", usage = "/db save", permission = "wildhunt.db.save")
    public void commandSave(CommandArgs args) {
        Player p = args.getPlayer();
        // Saving uses the same completeness check as /db show, so an incomplete draft is never
        // written.
        if(!isHuntableApproved(p)) { return; }
        HuntedDataEntry entry = cachedCreations.get(p.getUniqueId());
        // A non-zero id is taken as an existing row and updated. Otherwise createEntryIfNotExists
        // runs and its returned entry becomes the draft, so the id it carries is what gets cached.
        if(entry.getId() != 0) {
            WildHunt.getHandler().updateEntry(entry);
        } else {
            entry = WildHunt.getHandler().createEntryIfNotExists(entry);
        }
        cachedCreations.put(p.getUniqueId(),entry);
        // Puts the saved entry into the handler's cache under its id. The draft stays in place so
        // the player can keep editing and save again.
        WildHunt.getHandler().cacheEntry(entry.getId(),entry);
        WildHunt.printFormattedMessage(p,"wh_dataSaved","The entry with the name %name% has been saved.","%name%",entry.getName());
    }

    @AdminCommand
    @Command(name = "db.flush", description = "Flushes the current HuntedData in the loaded cache.", usage = "/db flush", permission = "wildhunt.db.flush")
    public void commandFlush(CommandArgs args) {
        Player p = args.getPlayer();
        // Removing an absent key does nothing, so the confirmation is sent even when there was no
        // draft.
        cachedCreations.remove(p.getUniqueId());
        WildHunt.printFormattedMessage(p,"wh_flushed","Cached Object has been flushed.");
    }

    @AdminCommand
    @Command(name = "db.description", description = "Sets the description for the current cached entry.", usage = "/db description <text>", permission = "wildhunt.db.create.description", minimumArgs = 1)
    public void commandSetDescription(CommandArgs args) {
        Player p = args.getPlayer();
        if(!handleNoCachedEntry(p)) { return; }
        StringBuilder descArgs = new StringBuilder();
        //To allow a whitespaced description
        for(int i = 0; i < args.length(); i++) {
            // Each word gets a leading space, so "big brown deer" is stored as " big brown deer".
            // /db show relies on that space after its label.
            descArgs.append(" ").append(args.getArgs(i));
        }
        String desc = descArgs.toString();
        cachedCreations.get(p.getUniqueId()).setDescription(desc);
        sendSuccessMessage(p, "Description", desc);
    }

    @AdminCommand
    @Command(name = "db.rarity", description = "Sets the rarity for the currently creating HuntedData.", usage = "/db rarity <1 - 10>", permission = "wildhunt.db.create.rarity", minimumArgs = 1)
    public void commandSetRarity(CommandArgs args) {
        Player p = args.getPlayer();
        if(!handleNoCachedEntry(p)) { return; }
        if(!handleInvalidNumber(p,args.getArgs(0))) { return; }
        int rarity = Integer.parseInt(args.getArgs(0));
        // Accepts 1 to 10 inclusive. That keeps rarity non-zero, which the completeness check
        // treats as set.
        if(rarity < 1 || rarity > 10) {
            WildHunt.printFormattedMessage(p,"invalidNumberArea_rarity","Error: Rarity can only be between 1 and 10!");
            return;
        }
        cachedCreations.get(p.getUniqueId()).setRarity(rarity);
        sendSuccessMessage(p, "Rarity", rarity + "");

    }
    @AdminCommand
    @Command(name = "db.weight", description = "Sets the weight for the currently creating HuntedData.", usage = "/db weight <minimum(double)> <maximum(double)>", permission = "wildhunt.db.create.weight", minimumArgs = 2)
    public void commandSetWeight(CommandArgs args) {
        Player p = args.getPlayer();
        if(!handleNoCachedEntry(p)) { return; }
        // Non-numeric input returns silently here, unlike the integer commands, which explain the
        // rejection.
        if(!NumberUtils.isNumber(args.getArgs(0)) || !NumberUtils.isNumber(args.getArgs(1))) { return; }
        float minWeight = Float.parseFloat(args.getArgs(0));
        float maxWeight = Float.parseFloat(args.getArgs(1));
        // The accepted range is minimum at least 1 and maximum at least the minimum. For example,
        // "0.5 3" fails this check, "2 1.5" fails the next one, and "2 2" is stored.
        if(minWeight < 1) {
            WildHunt.printFormattedMessage(p,"invalidNumberArea_minweight","Error: The minimum weight cant be < 0!");
            return;
        }
        if( maxWeight < 0 || maxWeight < minWeight ) {
            WildHunt.printFormattedMessage(p,"invalidNumberArea_maxweight","Error: The maximum weight cant be < 1 and /or smaller than minimum weight!");

            return;
        }
        // Both bounds end up at least 1, so neither is zero and the completeness check counts the
        // weight as defined.
        cachedCreations.get(p.getUniqueId()).setMinweight(minWeight);
        cachedCreations.get(p.getUniqueId()).setMaxweight(maxWeight);
        sendSuccessMessage(p, "Weight", "Minimum: " + minWeight + " Maximum: " + maxWeight);
    }

    @AdminCommand
    @Command(name = "db.height", description = "Sets the height for the currently creating HuntedData.", usage = "/db height <minimum(double)> <maximum(double)>", permission = "wildhunt.db.create.height", minimumArgs = 2)
    public void commandSetHeight(CommandArgs args) {
        Player p = args.getPlayer();
        if(!handleNoCachedEntry(p)) { return; }
        // Like weight, bad number formats are dropped without a message to the player.
        if(!NumberUtils.isNumber(args.getArgs(0)) || !NumberUtils.isNumber(args.getArgs(1))) { return; }
        float minHeight = Float.parseFloat(args.getArgs(0));
        float maxHeight = Float.parseFloat(args.getArgs(1));
        // Same rule as weight: minimum at least 1 and maximum not below it. For example, "1.2 0.8"
        // is rejected by the next check.
        if(minHeight < 1) {
            WildHunt.printFormattedMessage(p,"invalidNumberArea_minheight","Error: The minimum height cant be < 0!");
            return;
        }
        if( maxHeight < 0 || maxHeight < minHeight ) {
            WildHunt.printFormattedMessage(p,"invalidNumberArea_maxheight","Error: The maximum height cant be < 1 and /or smaller than minimum height!");
            return;
        }
        cachedCreations.get(p.getUniqueId()).setMinheight(minHeight);
        cachedCreations.get(p.getUniqueId()).setMaxheight(maxHeight);
        sendSuccessMessage(p, "Height", "Minimum: " + minHeight + " Maximum: " + maxHeight);
    }
    @AdminCommand
    @Command(name = "db.baseSellingPrice", description = "Sets the baseSellingPrice for the currently creating HuntedData.", usage = "/db baseSellingPrice <positive number>", permission = "wildhunt.db.create.baseSellingPrice", minimumArgs = 1)
    public void commandSetBaseSellingPrice(CommandArgs args) {
        Player p = args.getPlayer();
        if(!handleNoCachedEntry(p)) { return; }
        if(!handleInvalidNumber(p,args.getArgs(0))) { return; }
        int baseSellingPrice = Integer.parseInt(args.getArgs(0));
        // Zero is rejected as well as negatives, since the completeness check uses 0 to mean no
        // price set.
        if(baseSellingPrice <= 0 ) {
            WildHunt.printFormattedMessage(p,"invalidNumberArea_baseSellingPrice","Error: The base selling price must be a positive number!");
            return;
        }
        cachedCreations.get(p.getUniqueId()).setBaseSellingPrice(baseSellingPrice);
        sendSuccessMessage(p, "BaseSellingPrice", baseSellingPrice + "");
    }
    @AdminCommand
    @Command(name = "db.pcismale", description = "Sets the pcisMale for the currently creating HuntedData.", usage = "/db pcismale <1 - 100>", permission = "wildhunt.db.create.pcismale", minimumArgs = 1)
    public void commandSetpcisMale(CommandArgs args) {
        Player p = args.getPlayer();
        if(!handleNoCachedEntry(p)) { return; }
        if(!handleInvalidNumber(p,args.getArgs(0))) { return; }
        int pcisMaleFull = Integer.parseInt(args.getArgs(0));
        // Takes a whole percentage from 1 to 100. Zero is excluded because a stored 0 would read
        // as "not set" in the completeness check.
        if( pcisMaleFull <= 0 || pcisMaleFull > 100 ) {
            WildHunt.printFormattedMessage(p,"invalidNumberArea_pciismale","Error: Gender Percentage can only be 1 to 100!");

            return;
        }
        float pcisMale = pcisMaleFull / 100.0F; //float divisor, because an integer division would truncate the fraction to 0
        // Stores a fraction from 0.01 to 1.0, e.g. 35 becomes 0.35.
        cachedCreations.get(p.getUniqueId()).setPcisMale(pcisMale);
        sendSuccessMessage(p, "pcisMale", pcisMale + "");
    }

    @AdminCommand
    @Command(name = "db.category", description = "Sets the category for the currently creating HuntedData.", usage = "/db category <name>", permission = "wildhunt.db.create.category", minimumArgs = 1)
    public void commandSetCategory(CommandArgs args) {
        Player p = args.getPlayer();
        if(!handleNoCachedEntry(p)) { return; }
        // Only the first argument is used, so any further words are ignored.
        cachedCreations.get(p.getUniqueId()).setCategory(args.getArgs(0));
        sendSuccessMessage(p, "Category", args.getArgs(0));
    }

    @AdminCommand
    @Command(name = "db.create", description = "Initiates a new creation process for a WildHunt Animal Type", usage = "/db create <type> <name>", permission = "wildhunt.db.create", minimumArgs = 2)
    public void commandCreate(CommandArgs args) {
        Player p = args.getPlayer();
        String typeName = args.getArgs(0);
        HuntedDataObjectType type;
        try {
            // Upper-casing with an English locale lets any letter case match the enum constant the
            // same way on every server locale. Unknown names throw IllegalArgumentException, which
            // is caught below.
            type = HuntedDataObjectType.valueOf(typeName.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            WildHunt.printFormattedMessage(p,"nosuchtype","The given type doesnt exist!");
            return;
        }
        StringBuilder nameArgs = new StringBuilder();
        // The name is built from the second argument onward, each word with a leading space. For
        // example, the words "red deer" after the type give " red deer".
        for(int i = 1; i < args.length(); i++) {
            nameArgs.append(" ").append(args.getArgs(i));
        }
        String name = nameArgs.toString();
        HuntedDataEntry entry = new HuntedDataEntry();
        entry.setName(name);
        entry.setType(type);
        // A new draft starts with the conditions handler's default conditions; no command here
        // changes them.
        entry.setConditions(WildHunt.getConditionsHandler().defaultConditions());
        // Starting a creation replaces any existing draft, discarding its unsaved changes.
        cachedCreations.put(p.getUniqueId(),entry);
        WildHunt.printFormattedMessage(p,"wildhunt_initcreate","Starting to create new WildHunt Animal with the parameters: Type = §6%type%§7 and Name = §6%name%§7!","%type%","%name%",type.name(),name);
    }


    /**
     * Fills the placeholders of the shared "db_setSuccess" message with the field label and the
     * new value.
     */
    private void sendSuccessMessage(Player p, String type, String setObject) {
        // The placeholder keys come first, then their values in the same order, as in
        // commandCreate.
        WildHunt.printFormattedMessage(p,"db_setSuccess","§6%type%§7 has been successfully set to §6%setObject%§7!","%type%","%setObject%",type, setObject);
    }
    /**
     * Returns true when the string is a whole number. Otherwise it tells the player and returns
     * false, so callers can return at once.
     */
    private boolean handleInvalidNumber(Player p, String s) {
        return IntegerUtils.isInteger(p, s);
    }
    /**
     * Guards every setter by checking only that a draft exists, not that it is complete. It tells
     * the player how to start one and returns false so the caller can return at once.
     */
    private boolean handleNoCachedEntry(Player p) {
        if(cachedCreations.get(p.getUniqueId()) == null) {
            WildHunt.printFormattedMessage(p,"noCachedEntry","Please create a new Entry first via §6/db create <type> <name>§7!");
            return false;
        }
        return true;
    }

    /**
     * Checks that a draft exists and that every field /db show and /db save rely on is set. A
     * missing draft returns at once. Otherwise each check runs in turn so the player sees every
     * missing field in one pass, not just the first.
     */
    private boolean isHuntableApproved(Player p) {
        boolean isApproved = true;
        if(cachedCreations.get(p.getUniqueId()) == null) {
            WildHunt.printFormattedMessage(p,"errordbcreate_1","§4Error: Please create a new Entry first!");
            return false;
        }
        HuntedDataEntry entry = cachedCreations.get(p.getUniqueId());
        if(entry.getBaseSellingPrice() == 0) {
            WildHunt.printFormattedMessage(p,"errordbcreate_2","§4Error: No Base selling price given!");
            isApproved = false;
        }
        // Zero counts as unset here, so a single zero bound reports height as missing. The height
        // command only stores bounds of at least 1, which avoids this.
        if(entry.getMinheight() == 0 || entry.getMaxheight() == 0) {
            WildHunt.printFormattedMessage(p,"errordbcreate_3","§4Error: No height defined!");
            isApproved = false;
        }
        if(entry.getMinweight() == 0 || entry.getMaxweight() == 0) {
            WildHunt.printFormattedMessage(p,"errordbcreate_4","§4Error: No weight defined!");
            isApproved = false;
        }
        // Category and description are only null until their commands run. Category is needed by
        // /db show, which prints it, and description is needed for its length check there.
        if(entry.getCategory() == null) {
            WildHunt.printFormattedMessage(p,"errordbcreate_5","§4Error: No written category defined!");
            isApproved = false;
        }
        if(entry.getDescription() == null) {
            WildHunt.printFormattedMessage(p,"errordbcreate_6","§4Error: No description defined!");
            isApproved = false;
        }
        if(entry.getType() == null) {
            WildHunt.printFormattedMessage(p,"errordbcreate_7","§4Error: No type defined!");
            isApproved = false;
        }
        if(entry.getRarity() == 0) {
            WildHunt.printFormattedMessage(p,"errordbcreate_8","§4Error: No rarity defined!");
            isApproved = false;
        }
        // The pcismale command stores at least 0.01, so a zero here means the percentage was never
        // set.
        if(entry.getPcisMale() == 0) {
            WildHunt.printFormattedMessage(p,"errordbcreate_9","§4Error: No gender percentage defined!");
            isApproved = false;
        }
        if(entry.getName() == null) {
            WildHunt.printFormattedMessage(p,"errordbcreate_10","§4Error: No name defined!");
            isApproved = false;
        }
        // True only when none of the checks above failed.
        return isApproved;
    }
}
