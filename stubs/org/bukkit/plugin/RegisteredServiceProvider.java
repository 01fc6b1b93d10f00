// Stand-in for the Bukkit API's org.bukkit.plugin.RegisteredServiceProvider.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

    private final T provider;
    private final ServicePriority priority;

    /**
     * Keeps no service class or plug-in, unlike Bukkit's constructor, which also takes both.
     */
    public RegisteredServiceProvider(T provider, ServicePriority priority) {
        this.provider = provider;
        this.priority = priority;
    }

    public T getProvider() {
        return provider;
    }

    public ServicePriority getPriority() {
        return priority;
    }
}
