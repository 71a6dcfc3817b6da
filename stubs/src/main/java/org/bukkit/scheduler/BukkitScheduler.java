// Stand-in for the game server's plug-in API: runs repeating tasks as server ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private static class Task {
		private final Runnable runnable;
		private final long period;
		private long dueTick;

		Task(Runnable runnable, long dueTick, long period) {
			this.runnable = runnable;
			this.dueTick = dueTick;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	/**
	 * The task first runs delay ticks from now, then every period ticks.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, currentTick + delay, period));
		return tasks.size();
	}

	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			currentTick++;
			for (Task task : new ArrayList<>(tasks)) {
				if (task.dueTick <= currentTick) {
					task.dueTick += task.period;
					task.runnable.run();
				}
			}
		}
	}
}
