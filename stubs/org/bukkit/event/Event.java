// Stand-in for the Bukkit API's org.bukkit.event.Event; the cancel flag of Cancellable lives here.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
