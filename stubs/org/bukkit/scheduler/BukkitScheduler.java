// Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitScheduler (a class here): the stand-in server has one thread, so a
// task for the main thread runs at once.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Bukkit runs the task on the next tick, not before returning.
        task.run();
        return new BukkitTask() {
        };
    }
}
