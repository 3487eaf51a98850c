// Stand-in for the Bukkit API (no registry serves it): only what CoinzAPI and the stand-in server call.
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    // Set anew by each ConsoleServer
    static PluginManager pluginManager;
    static ScheduledExecutorService scheduler;
    static final Map<String, Player> players = new ConcurrentHashMap<>();

    /** This method is used to get the server's plugin manager. */
    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /** This method is used to get the online player of that name, else null. */
    public static Player getPlayer(String name) {
        // Only an exact, case-sensitive name finds a player here; Bukkit also matches names
        // case-insensitively and by prefix.
        return players.get(name);
    }

    /** This method is used to get the background threads that run the plug-ins' asynchronous tasks. */
    public static ScheduledExecutorService getScheduler() {
        return scheduler;
    }
}
