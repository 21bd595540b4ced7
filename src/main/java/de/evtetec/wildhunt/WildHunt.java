/*
 * Bootstraps the plugin and holds its shared state in static fields that the rest of the code
 * reads through static getters. onEnable sets the instance and the player list, registers a
 * crafting recipe and commands, and loads the configuration. It then opens the embedded database,
 * optionally seeding its tables from bundled SQL files, and optionally connects an external
 * database. Next it builds the data handlers on whichever database the configuration selects. Last
 * it registers listeners, starts the dex cache task and registers players already online. The
 * getters return null until onEnable has reached their assignment, and onDisable stops the cache
 * and competition tasks.
 */
package de.evtetec.wildhunt;

import de.evtetec.wildhunt.competition.Competition;
import de.evtetec.wildhunt.data.HuntedDataList;
import de.evtetec.wildhunt.data.HuntedDataObjectType;
import de.evtetec.wildhunt.event.listener.ChunkLoaded;
import de.evtetec.wildhunt.event.listener.CraftingListener;
import de.evtetec.wildhunt.event.listener.EntityDeath;
import de.evtetec.wildhunt.event.listener.EntityFishing;
import de.evtetec.wildhunt.event.listener.EntitySpawn;
import de.evtetec.wildhunt.event.listener.EntityTame;
import de.evtetec.wildhunt.event.listener.PlayerAsyncJoin;
import de.evtetec.wildhunt.event.listener.PlayerInteract;
import de.evtetec.wildhunt.event.listener.PlayerJoin;
import de.evtetec.wildhunt.event.listener.PlayerQuit;
import de.evtetec.wildhunt.sql.CollectorEntry;
import de.evtetec.wildhunt.sql.CollectorHandler;
import de.evtetec.wildhunt.sql.CompetitionEntry;
import de.evtetec.wildhunt.sql.CompetitionHandler;
import de.evtetec.wildhunt.sql.DaoList;
import de.evtetec.wildhunt.sql.HuntedConditionsEntry;
import de.evtetec.wildhunt.sql.HuntedConditionsHandler;
import de.evtetec.wildhunt.sql.HuntedDataEntry;
import de.evtetec.wildhunt.sql.HuntedDataHandler;
import de.evtetec.wildhunt.sql.PlayerEntry;
import de.evtetec.wildhunt.sql.PlayerHandler;
import de.evtetec.wildhunt.sql.SQL;
import de.evtetec.wildhunt.sql.SQLConfiguration;
import de.evtetec.wildhunt.util.StringsFile;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import minnymin.command.CommandFramework;

import org.apache.commons.io.IOUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * <h1>WildHunt</h1>
 * Plugin for catching animals.
 */
public class WildHunt extends JavaPlugin {

	public static final String YGGDRASIL = "__%USER%__";
	/**
	 * Set in onEnable; stays null if the Java version check returns early.
	 */
	private static WildHunt instance;
	private static WildHuntConfiguration cfg;
	private static StringsFile strings;


	// SQL Connections embedded and external
	private static SQL sqlite;
	private static SQL sql;

	// SQL Handler for hunted data
	private static HuntedDataHandler handler;
	// SQL Handler for Players
	private static PlayerHandler playerHandler;
	// SQL Handler for collector data
	private static CollectorHandler collectorHandler;
	// SQL Handle for Competiton Data
	private static CompetitionHandler competitionHandler;

	//SQL Handler for conditions
	private static HuntedConditionsHandler conditionsHandler;

	private static CommandFramework cmd;
	/**
	 * Wrappers for online players, filled by registerPlayer and emptied by unregisterPlayer;
	 * lookups scan it in order.
	 */
	private static ArrayList<WildHuntPlayer> cachedPlayers;
	/**
	 * Null while no competition is running; runCompetition starts a new one only while this is
	 * null.
	 */
	private static Competition currentCompetition;

	public static WildHunt getInstance() {
		return instance;
	}

	/**
	 * Adds a new wrapper without looking for an existing one for the same player, so getPlayer
	 * returns the earliest added.
	 */
	public static void registerPlayer(final Player player) {
		cachedPlayers.add(new WildHuntPlayer(player));
	}

	public static void unregisterPlayer(final Player player) {
		// Looks the wrapper up by UUID first; when none is cached, remove receives null and the
		// list is left unchanged.
		cachedPlayers.remove(getPlayer(player.getUniqueId()));
	}

	/**
	 * Compares each wrapped player's UUID and returns the first match, or null when the player was
	 * never registered or has been unregistered.
	 */
	public static WildHuntPlayer getPlayer(final UUID uuid) {
		for (WildHuntPlayer p : cachedPlayers) {
			if (p.getWrapper().getUniqueId().equals(uuid)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Resolves property through the strings file, falling back to messageDefault and applying
	 * replacements, then puts the configured prefix in front; the §7 code sets the colour of the
	 * message text. Needs cfg and strings, both assigned in onEnable.
	 */
	public static void printFormattedMessage(final Player p, final String property, final String messageDefault, final String... replacements) {
		p.sendMessage(getWHConfig().getPrefix() + " §7" + getStrings().getMessage(property, messageDefault, replacements));
	}

	public static void printFormattedMessageRaw(final Player p, final String message) {
		p.sendMessage(getWHConfig().getPrefix() + " §7" + message);
	}

	public static void printGlobalMessage(final String property, final String messageDefault, final String... replacements) {
		// Each online player gets the message through printFormattedMessage, so the property
		// lookup runs once per player.
		Bukkit.getOnlinePlayers().forEach(p -> printFormattedMessage(p, property, messageDefault, replacements));
	}

	public static WildHuntConfiguration getWHConfig() {
		return cfg;
	}

	public static SQL getSqlite() {
		return sqlite;
	}

	public static SQL getSQL() {
		return sql;
	}

	public static HuntedDataHandler getHandler() {
		return handler;
	}

	public static PlayerHandler getPlayerHandler() {
		return playerHandler;
	}

	public static CollectorHandler getCollectorHandler() {
		return collectorHandler;
	}

	static Competition getCurrentCompetition() {
		return currentCompetition;
	}

	public static void setCurrentCompetition(final Competition currentCompetition) {
		WildHunt.currentCompetition = currentCompetition;
	}

	/**
	 * While another competition is running, only a warning is broadcast and the new one is not
	 * started, so the running one is kept.
	 */
	public static void runCompetition(final String name, final HuntedDataObjectType type, final int minutesReg, int minutesGame) {
		if (getCurrentCompetition() != null) {
			WildHunt.printGlobalMessage("failed_admin", "§4Actually, there should be now a tournament running. But there is already a " +
					"tournament running! Dear Administrator, you failed at this one :)");
			return;
		}
		// Stored right after construction, so a later call sees it through getCurrentCompetition
		// and is refused.
		Competition competition = new Competition(type, name, minutesReg, minutesGame);
		setCurrentCompetition(competition);
	}

	static CompetitionHandler getCompetitionHandler() {
		return competitionHandler;
	}

	public static StringsFile getStrings() {
		return strings;
	}

	public static HuntedConditionsHandler getConditionsHandler() {
		return conditionsHandler;
	}

	@Override
	public void onEnable() {

		//Check the version of java
		String version = System.getProperty("java.version");
		// Java 8 reports "1.8.x" and later runtimes "9", "11", "17.0.2" and so on, so only an older
		// "1.x" aborts here.
		if (version.startsWith("1.") && !version.startsWith("1.8")) {
			this.getLogger().warning("Wrong Java Version! To use WildHunt you need Java 1.8 or above!");
			// Returning here leaves every static field null; onDisable checks the competition
			// handler for that case.
			return;
		}

		// Assigned first because later steps and the listeners reach the plugin through
		// getInstance.
		instance = this;
		cachedPlayers = new ArrayList<>();

		//Skull recipe
		final ShapelessRecipe recipeAnimal = new ShapelessRecipe(new ItemStack(Material.SKULL_ITEM));
		// The single ingredient is a skull with data value 3 and the result is a skull with
		// default data.
		final ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		recipeAnimal.addIngredient(skull.getData());
		Bukkit.addRecipe(recipeAnimal);

		//Commands
		cmd = new CommandFramework(this);
		cmd.registerCommands(new WildHuntCommands());
		cmd.registerCommands(new DatabaseCommands());

		if (!this.getDataFolder().exists()) {
			// A failed mkdirs only logs a warning; startup continues.
			if (!this.getDataFolder().mkdirs()) {
				getInstance().getLogger().warning("Cant create datafolder!");
			}
		}
		//Config
		cfg = new WildHuntConfiguration();

		getLogger().info("-------------------------------------------------");
		getLogger().info("WildHunt - Spigot Addon for Catching different Species - Written by PluginAuthor");
		getLogger().info("This is an Beta-Version. There may be bugs, which you can report on the official Ressources Site.");
		getLogger().info("For support, visit our teamspeak at: support.example");
		getLogger().info("-------------------------------------------------");

		getLogger().info("Initialize embedded database...");
		// The embedded connection is flagged with true and the external one further down with
		// false, both built from the same sql.cfg in the data folder; all five tables are
		// registered before connect.
		sqlite = new SQL(new SQLConfiguration(getDataFolder() + File.separator + "sql.cfg"), true);
		final DaoList sqliteList = sqlite.getDaoList();
		sqliteList.registerDao("huntable_conditions", true, HuntedConditionsEntry.class);
		sqliteList.registerDao("huntable_wildhunt", true, HuntedDataEntry.class);
		sqliteList.registerDao("player_table", true, PlayerEntry.class);
		sqliteList.registerDao("huntable_collector", true, CollectorEntry.class);
		sqliteList.registerDao("huntable_competition", true, CompetitionEntry.class);

		// Any failure from connecting or seeding is caught and printed, and startup still goes on
		// to the external database.
		try {
			sqlite.connect();

			//experimental
			if (getWHConfig().isDefaultHuntableLoading()) {
				//load statements
				List<String> statements_wh;
				// Reads the bundled seed file one line per statement; try-with-resources closes
				// the stream.
				try (InputStream in = this.getClass().getClassLoader().getResourceAsStream("huntable_wildhunt.sql")) {
					statements_wh = IOUtils.readLines(in);
				}

				String name = this.getServer().getClass().getPackage().getName();
				// Takes the last package segment of the server class, so a server package ending
				// in v1_8_R3 gives v1_8_R3 and selects the v1_8 conditions file.
				String version_bukkit = name.substring(name.lastIndexOf('.') + 1);

				List<String> statements_cd;
				try (InputStream in = this.getClass().getClassLoader()
						.getResourceAsStream((version_bukkit.startsWith("v1_8") ? "huntable_conditions_v1_8.sql" : "huntable_conditions.sql"))) {
					statements_cd = IOUtils.readLines(in);
				}

				//execute statements
				int updated = statements_wh.size();
				for (final String statement_wildhunt : statements_wh) {
					try {
						sqlite.getDaoList().getDao("huntable_wildhunt").executeRawNoArgs(statement_wildhunt);
					} catch (Exception e) {
						//failed statements are not counted as updated
						updated--;
					}
				}
				//updated Entries to the log
				getLogger().info("Updated " + updated + " Entries in the WildHunt-Table!");

				updated = statements_cd.size();
				for (final String statement_conditions : statements_cd) {
					try {
						sqlite.getDaoList().getDao("huntable_conditions").executeRawNoArgs(statement_conditions);
					} catch (Exception e) {
						//failed statements are not counted as updated
						updated--;
					}
				}
				//updated Entries to the log
				getLogger().info("Updated " + updated + " Entries in the Conditions-Table!");
			} else {
				getLogger().info("Loading Default Animals is disabled!");
				getLogger().info("Note: This is experimental, so this may cause issues.");
				getLogger().info("Please report bugs regarding this feature to me, to optimize this feature.");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// getMessage can be null for some exceptions, so it is checked before it is read.
			if (e.getMessage() != null && e.getMessage().contains("DDL is not permitted")) {
				WildHunt.getInstance().getLogger().warning("It seems that WildHunt cannot use the Database interndb" +
						".Please make sure, that the Database can be accessed with the right permissions.");
			}
		}
		// Logged whether or not the block above caught an exception.
		getLogger().info("SQLite Database is ready. Internal Database \"wildhunt\" has been succesfully loaded.");

		sql = new SQL(new SQLConfiguration(getDataFolder() + File.separator + "sql.cfg"), false);
		// The strings file is only created here, so printFormattedMessage cannot be used earlier
		// in onEnable.
		strings = new StringsFile(getDataFolder() + "");

		final DaoList sqlDao = sql.getDaoList();
		// Only the player, collector and competition tables go to the external database; hunted
		// data and conditions stay in the embedded one. Unlike the embedded connect, an exception
		// here is not caught and ends onEnable.
		if (getWHConfig().getDatabaseFormat() == WildHuntConfiguration.DatabaseFormat.EXTERNAL) {
			getLogger().info("Initialize Connection to external database...");
			sqlDao.registerDao("player_table", true, PlayerEntry.class);
			sqlDao.registerDao("huntable_collector", true, CollectorEntry.class);
			sqlDao.registerDao("huntable_competition", true, CompetitionEntry.class);

			sql.connect();

			getLogger().info("External database is ready.");
		}

		handler = new HuntedDataHandler();
		conditionsHandler = new HuntedConditionsHandler();

		// EMBEDDED selects sqlite; any other format selects sql, which is connected only for
		// EXTERNAL.
		SQL active = getWHConfig().getDatabaseFormat() == WildHuntConfiguration.DatabaseFormat.EMBEDDED ? sqlite : sql;
		playerHandler = new PlayerHandler(active);
		collectorHandler = new CollectorHandler(active);
		competitionHandler = new CompetitionHandler(active);

		// Called only after every handler field has been assigned.
		HuntedDataList.load();

		//Listener
		final PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new EntitySpawn(), this);
		pm.registerEvents(new EntityDeath(), this);
		pm.registerEvents(new EntityFishing(), this);
		pm.registerEvents(new PlayerAsyncJoin(), this);
		pm.registerEvents(new PlayerQuit(), this);
		pm.registerEvents(new PlayerJoin(), this);
		pm.registerEvents(new CraftingListener(), this);
		pm.registerEvents(new PlayerInteract(), this);
		pm.registerEvents(new ChunkLoaded(), this);
		pm.registerEvents(new EntityTame(), this);

		// An empty list, or one whose first entry is an empty string, counts as no disabled
		// worlds, and nothing is logged.
		if (!(getWHConfig().getWorldsDisabled().isEmpty() || getWHConfig().getWorldsDisabled().get(0).equals(""))) {
			getLogger().info("Disabled Worlds:" + Arrays.toString(getWHConfig().getWorldsDisabled().toArray()));
		}

		getLogger().info("WildHunt Ver." + getDescription().getVersion() + " is running.");

		//Cache task
		WildHuntCache.startCacheTask();
		//Register online players...
		Bukkit.getOnlinePlayers().forEach(WildHunt::registerPlayer);
	}

	@Override
	public void onDisable() {
		// After an early return in onEnable the competition handler is null, and there is no task
		// to stop.
		WildHuntCache.closeCacheTask();
		if (getCompetitionHandler() != null) {
			getCompetitionHandler().stopCompetitionManageTask();
		}
	}
}
