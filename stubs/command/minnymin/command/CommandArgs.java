// Stand-in for the command framework the plug-in imports (minnymin.command), written from its callers: the player
// who typed a command and the arguments after its sub-command.
package minnymin.command;

import org.bukkit.entity.Player;

public class CommandArgs {

    private final Player player;
    private final String[] args;

    public CommandArgs(Player player, String[] args) {
        this.player = player;
        this.args = args;
    }

    public Player getPlayer() {
        return player;
    }

    public String[] getArgs() {
        return args;
    }

    public String getArgs(int index) {
        return args[index];
    }

    public int length() {
        return args.length;
    }
}
