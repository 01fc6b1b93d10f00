// The host's start, for the example and the tests: the stand-in server with a world and the in-memory economy behind Vault,
// Floodgate on it or not, then the plug-in enabled from its plugin.yml with its data folder in a new plugins folder.
package host;

import java.io.File;
import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public final class Host {

    public static final MemoryEconomy economy = new MemoryEconomy();
    public static World world;
    public static File pluginsFolder;

    private Host() {
    }

    public static void start(boolean floodgate) throws Exception {
        world = Bukkit.addWorld("world");
        Bukkit.getServicesManager().register(Economy.class, economy, null, ServicePriority.Normal);
        if (floodgate) {
            Bukkit.getPluginManager().addPlugin("floodgate", new JavaPlugin() {
            });
        }
        pluginsFolder = Files.createTempDirectory("plugins").toFile();
        Bukkit.getPluginManager().loadAndEnable(pluginsFolder);
    }
}
