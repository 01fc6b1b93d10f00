// Stand-in for the Bukkit API's org.bukkit.plugin.Plugin.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

    FileConfiguration getConfig();
}
