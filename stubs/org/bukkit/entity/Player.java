// Stand-in for the Bukkit API (no registry serves it): only what CoinzAPI and the stand-in server call.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * A class here that tests can build directly; in Bukkit, Player is an interface.
 */
public class Player implements CommandSender {
    private final String name;
    private final UUID uniqueId;

    public Player(String name) {
        this.name = name;
        // The same UUID each time for the same name, as on a server in offline mode
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return this.uniqueId;
    }

    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        return this.name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + this.name + "] " + message);
    }
}
