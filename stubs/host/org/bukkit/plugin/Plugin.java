// Stand-in for Bukkit's Plugin, not the real API: a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {

    PluginDescriptionFile getDescription();
}
