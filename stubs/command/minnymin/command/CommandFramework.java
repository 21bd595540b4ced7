// Stand-in for the command framework the plug-in imports (minnymin.command), written from its callers: it runs the
// @Command methods of registered objects for the labels that plugin.yml declares; the longest registered name that
// the typed words spell wins.
package minnymin.command;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandFramework implements CommandExecutor {

    private final JavaPlugin plugin;
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, Object> handlers = new HashMap<>();

    public CommandFramework(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /** Registers each @Command method of the object under its name and aliases. */
    public void registerCommands(Object handler) {
        for (Method method : handler.getClass().getMethods()) {
            Command command = method.getAnnotation(Command.class);
            if (command == null) {
                continue;
            }
            if (!Arrays.equals(method.getParameterTypes(), new Class<?>[]{CommandArgs.class})) {
                plugin.getLogger().warning("Unable to register command " + method.getName() + ". Unexpected method arguments");
                continue;
            }
            register(command.name(), method, handler);
            for (String alias : command.aliases()) {
                register(alias, method, handler);
            }
        }
    }

    private void register(String name, Method method, Object handler) {
        String key = name.toLowerCase(Locale.ENGLISH);
        methods.put(key, method);
        handlers.put(key, handler);
        PluginCommand command = plugin.getCommand(key.split("\\.")[0]);
        if (command != null) {
            command.setExecutor(this);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
        for (int words = args.length; words >= 0; words--) {
            StringBuilder key = new StringBuilder(command.getName().toLowerCase(Locale.ENGLISH));
            for (int i = 0; i < words; i++) {
                key.append('.').append(args[i].toLowerCase(Locale.ENGLISH));
            }
            if (methods.containsKey(key.toString())) {
                run(sender, key.toString(), Arrays.copyOfRange(args, words, args.length));
                return true;
            }
        }
        TreeSet<String> subCommands = new TreeSet<>();
        String prefix = command.getName().toLowerCase(Locale.ENGLISH) + ".";
        methods.keySet().stream().filter(k -> k.startsWith(prefix)).forEach(k -> subCommands.add(k.substring(prefix.length()).replace('.', ' ')));
        sender.sendMessage("\u00a7cUsage: /" + command.getName() + " <" + String.join("|", subCommands) + ">");
        return true;
    }

    private void run(CommandSender sender, String key, String[] args) {
        Method method = methods.get(key);
        Command command = method.getAnnotation(Command.class);
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command is only for players!");
            return;
        }
        if (!mayUse((Player) sender, method)) {
            sender.sendMessage("\u00a7cYou do not have permission to use this command!");
            return;
        }
        if (args.length < command.minimumArgs()) {
            sender.sendMessage("\u00a7cUsage: " + command.usage());
            return;
        }
        try {
            method.invoke(handlers.get(key), new CommandArgs((Player) sender, args));
        } catch (IllegalAccessException | InvocationTargetException e) {
            sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
            plugin.getLogger().log(java.util.logging.Level.SEVERE, "Command " + key + " failed", e.getCause() == null ? e : e.getCause());
        }
    }

    private static boolean mayUse(Player player, Method method) {
        String permission = method.getAnnotation(Command.class).permission();
        return (permission.isEmpty() || player.hasPermission(permission))
                && (!method.isAnnotationPresent(AdminCommand.class) || player.isOp());
    }

    /** Tells the player the usage and description of each command of the class that it may use. */
    public static void showHelp(CommandArgs args, Class<?> type) {
        Arrays.stream(type.getMethods())
                .filter(m -> m.isAnnotationPresent(Command.class) && mayUse(args.getPlayer(), m))
                .map(m -> m.getAnnotation(Command.class))
                .sorted(Comparator.comparing(Command::name))
                .forEach(c -> args.getPlayer().sendMessage("\u00a76" + c.usage() + " \u00a77- " + c.description()));
    }
}
