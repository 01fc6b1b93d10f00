/*
 * Holds the data.yml configuration that the plug-in shares. setup must run before get or save, and
 * each run reloads the file from disk.
 */
package me.ag4.playershop.files;

import java.io.File;
import java.io.IOException;

import me.ag4.playershop.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

// data.yml: the shops by key
public class DataFile {

    private static File file;
    private static FileConfiguration data;

    public static void setup() {
        file = new File(Main.getPlugin(Main.class).getDataFolder(), "data.yml");
        data = YamlConfiguration.loadConfiguration(file);
        // Saving at once creates data.yml on first start.
        save();
    }

    public static FileConfiguration get() {
        return data;
    }

    public static void save() {
        try {
            data.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
