// Stand-in for the Bukkit API (no registry serves it): only what CoinzAPI and the stand-in server call.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
