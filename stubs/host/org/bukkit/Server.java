// Stand-in for a Bukkit/Spigot 1.8 server, not the real one: it loads one plug-in from the plugin.yml on the class
// path, gives it the data folder plugins/<name>, keeps worlds, players, recipes, commands and tasks, and fires the
// events into the plug-in's listeners. Its console lives in craftbukkit.v1_8_R3.CraftServer.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<UUID, String> knownNames = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final List<ShapelessRecipe> recipes = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private JavaPlugin plugin;

    public Server() {
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLoggerName() + "] "
                        + (record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ") + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        });
        getWorld("world");
    }

    /** Reads plugin.yml, creates the main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin enablePlugin() throws ReflectiveOperationException {
        Map<String, Object> yml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("plugin.yml cannot be read", e);
        }
        String name = (String) yml.get("name");
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Collections.emptyMap());
        declared.forEach((label, properties) -> {
            PluginCommand command = new PluginCommand(label);
            commands.put(label.toLowerCase(Locale.ENGLISH), command);
            Object aliases = properties == null ? null : properties.get("aliases");
            for (Object alias : aliases instanceof List ? (List<Object>) aliases : aliases == null ? Collections.emptyList() : Collections.singletonList(aliases)) {
                commands.put(alias.toString().toLowerCase(Locale.ENGLISH), command);
            }
        });
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Collections.emptyMap());
        permissions.forEach((permission, properties) -> {
            // Only a default of true is recorded; the values op and notop, which Bukkit's
            // plugin.yml also accepts, grant nothing in this stub.
            if (properties != null && Boolean.TRUE.equals(properties.get("default"))) {
                defaultPermissions.add(permission);
            }
        });
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File("plugins", name), Logger.getLogger(name));
        plugin.getLogger().info("Enabling " + name + " v" + yml.get("version"));
        // Only onEnable is called; a real server calls onLoad on the main class before enabling
        // it.
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plug-in, then cancels its tasks and forgets its listeners, as Bukkit does. */
    public void disablePlugin() {
        plugin.getLogger().info("Disabling " + plugin.getDescription().getName());
        plugin.onDisable();
        scheduler.cancelTasks(plugin);
        pluginManager.clearListeners();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Collection<World> getWorlds() {
        return worlds.values();
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    public Player getPlayerExact(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return new OfflinePlayer(uuid, knownNames.get(uuid));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public boolean addRecipe(ShapelessRecipe recipe) {
        return recipes.add(recipe);
    }

    /** The result of the first recipe whose ingredients are the grid's items, or null. */
    public ItemStack getCraftingResult(List<ItemStack> items) {
        return recipes.stream().filter(r -> r.matches(items)).map(ShapelessRecipe::getResult).findFirst().orElse(null);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ENGLISH));
    }

    public boolean isDefaultPermission(String permission) {
        return defaultPermissions.contains(permission);
    }

    /** Logs a player in with the offline-mode UUID of the name: pre-login, then join. */
    public Player join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // The pre-login event fires on the calling thread and its outcome is never read, so a
        // login the plug-in disallows still joins; a real server fires it off the main thread and
        // refuses a disallowed login.
        pluginManager.callEvent(new AsyncPlayerPreLoginEvent(name, uuid));
        World world = getWorld("world");
        Player player = new Player(name, uuid, world.getSpawnLocation());
        players.put(uuid, player);
        knownNames.put(uuid, name);
        world.addEntity(player);
        System.out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
        player.remove();
        player.setOnline(false);
        System.out.println(player.getName() + " left the game");
    }

    /** Runs "label args..." for the sender, as a typed command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** One server tick: the worlds' clocks advance, then the due tasks run. */
    public void tick() {
        worlds.values().forEach(World::tick);
        scheduler.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }
}
