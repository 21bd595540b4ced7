// Stand-in for Bukkit's HandlerList, not the real API: events keep one as usual, but the stand-in PluginManager finds
// and forgets the handlers itself.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {

    /** Forgets every handler of the listener. */
    public static void unregisterAll(Listener listener) {
        Bukkit.getPluginManager().unregisterEvents(listener);
    }
}
