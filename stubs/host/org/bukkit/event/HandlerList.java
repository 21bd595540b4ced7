// Stand-in for Bukkit's HandlerList, not the real API: events keep one as usual, but the stand-in PluginManager finds
// the handlers itself.
package org.bukkit.event;

public class HandlerList {
}
