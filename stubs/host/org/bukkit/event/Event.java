// Stand-in for Bukkit's Event, not the real API: the base of every event. It holds the cancelled flag that the
// events marked Cancellable expose.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    /**
     * Returns null here, while real events return their HandlerList.
     */
    public HandlerList getHandlers() {
        return null;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
