// Stand-in for the Bukkit API's org.bukkit.plugin.PluginManager (a class here), with the host's part: loading and enabling
// the plug-in from the plugin.yml on the class path, and firing an event to the @EventHandler methods in priority order.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private record Handler(EventPriority priority, Listener listener, Method method) {
    }

    public final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Plugin> plugins = new HashMap<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * The plugin argument is ignored here; Bukkit throws if that plugin isn't enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Event event) {
        List<Handler> handlers = new ArrayList<>();
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                EventHandler annotation = method.getAnnotation(EventHandler.class);
                if (annotation != null && method.getParameterTypes()[0].isInstance(event)) {
                    handlers.add(new Handler(annotation.priority(), listener, method));
                }
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
        for (Handler handler : handlers) {
            // A handler's exception reaches the caller here; Bukkit logs it and goes on with the
            // next handler.
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // The host's part: another plug-in is on the server
    public void addPlugin(String name, Plugin plugin) {
        plugins.put(name, plugin);
    }

    // The host's part: the plug-in of the plugin.yml on the class path, with its data folder in pluginsFolder, is enabled
    public Plugin loadAndEnable(File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File(pluginsFolder, name));
        addPlugin(name, plugin);
        plugin.onEnable();
        return plugin;
    }
}
