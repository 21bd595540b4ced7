// Stand-in for Bukkit's BukkitTask, not the real API: a scheduled task and when it runs next.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {

    private final int taskId;
    private final Plugin owner;
    private final Runnable task;
    private final long period;
    private long nextRun;
    private boolean cancelled;

    BukkitTask(int taskId, Plugin owner, Runnable task, long nextRun, long period) {
        this.taskId = taskId;
        this.owner = owner;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() {
        return taskId;
    }

    public Plugin getOwner() {
        return owner;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Runs the task if it is due at this tick and plans its next run; a one-off task is cancelled after it. */
    boolean runIfDue(long tick) {
        if (cancelled || tick < nextRun) {
            return false;
        }
        if (period <= 0) {
            cancelled = true;
        } else {
            nextRun = tick + period;
        }
        task.run();
        return true;
    }
}
