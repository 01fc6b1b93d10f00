// Stand-in for the Bukkit API's org.bukkit.plugin.ServicesManager (a class here): the provider of highest priority serves.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // Only the winning provider is kept; Bukkit keeps every registration.
        providers.merge(service, new RegisteredServiceProvider<>(provider, priority),
                (old, now) -> now.getPriority().compareTo(old.getPriority()) > 0 ? now : old);
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }
}
