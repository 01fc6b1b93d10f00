// Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfiguration: real YAML through SnakeYAML, ItemStacks kept as "==" maps.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private static final String TYPE_KEY = "==";

    // A missing file gives an empty configuration
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            // A read error or bad YAML throws here; Bukkit logs it and returns the empty
            // configuration.
            try {
                Object loaded = fromYaml(new Yaml().load(Files.readString(file.toPath())));
                if (loaded instanceof Map) {
                    config.root.putAll((Map<String, Object>) loaded);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toYaml(root));
    }

    private static Object toYaml(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof ItemStack item) {
            map.put(TYPE_KEY, ItemStack.class.getName());
            map.putAll(item.serialize());
        } else if (value instanceof Map<?, ?> section) {
            section.forEach((key, child) -> map.put(key.toString(), toYaml(child)));
        } else {
            return value;
        }
        return map;
    }

    private static Object fromYaml(Object value) {
        if (!(value instanceof Map<?, ?> section)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        section.forEach((key, child) -> map.put(key.toString(), fromYaml(child)));
        // Any map with a "==" key becomes an ItemStack here, whatever class it names; Bukkit looks
        // up the named class.
        return map.containsKey(TYPE_KEY) ? ItemStack.deserialize(map) : map;
    }
}
