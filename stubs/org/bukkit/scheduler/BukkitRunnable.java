// Stand-in for the Bukkit API (no registry serves it): only what CoinzAPI and the stand-in server call.
package org.bukkit.scheduler;

import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    /** This method is used to run the task once on a background thread. */
    public void runTaskAsynchronously(Plugin plugin) {
        // All tasks share one thread here, so they run one at a time; Bukkit's asynchronous tasks
        // may overlap.
        Bukkit.getScheduler().execute(this);
    }

    /** This method is used to repeat the task on a background thread, a tick being 50 ms. */
    public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        Bukkit.getScheduler().scheduleAtFixedRate(this, delay * 50, period * 50, TimeUnit.MILLISECONDS);
    }
}
