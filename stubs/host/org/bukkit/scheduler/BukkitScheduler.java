// Stand-in for Bukkit's BukkitScheduler, not the real API: every task, the "asynchronous" ones too, runs on the one
// server thread, 20 ticks a second. A task never runs inside the call that schedules it: delay 0 means the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int nextTaskId = 1;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(nextTaskId++, plugin, task, currentTick + Math.max(delay, 1), Math.max(period, 1));
        tasks.add(scheduled);
        return scheduled;
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        BukkitTask scheduled = new BukkitTask(nextTaskId++, plugin, task, currentTick + 1, 0);
        tasks.add(scheduled);
        return scheduled;
    }

    public void cancelTask(int taskId) {
        tasks.stream().filter(t -> t.getTaskId() == taskId).forEach(BukkitTask::cancel);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.stream().filter(t -> t.getOwner() == plugin).forEach(BukkitTask::cancel);
    }

    /** The tasks not yet cancelled. */
    public List<BukkitTask> getPendingTasks() {
        List<BukkitTask> pending = new ArrayList<>(tasks);
        pending.removeIf(BukkitTask::isCancelled);
        return pending;
    }

    /** Advances one tick and runs what is due; a failing task is logged and the others go on. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            try {
                task.runIfDue(currentTick);
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.WARNING, "Task #" + task.getTaskId() + " generated an exception", e);
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
