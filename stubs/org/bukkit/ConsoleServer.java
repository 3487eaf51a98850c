// Stand-in for the Minecraft server that loads the plug-in (not rebuilt here): a console that enables the
// plug-in that plugin.yml names, then reads "join NAME", "NAME /COMMAND ARGS...", "/COMMAND ARGS..." and "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
    private final CommandSender console = message -> System.out.println("[console] " + message);
    private final JavaPlugin plugin;

    /** This method is used to start the server: the plug-in that plugin.yml names is created and enabled. */
    public ConsoleServer() throws ReflectiveOperationException {
        Bukkit.pluginManager = new PluginManager();
        Bukkit.players.clear();
        Bukkit.scheduler = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /** This method is used to handle one console line: a join or a command. */
    public void handle(String line) {
        List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
        if (words.get(0).equals("join") && words.size() == 2) {
            // Joining a name already online fires PlayerJoinEvent again with the same Player,
            // which a Bukkit server never does.
            Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(Bukkit.players.computeIfAbsent(words.get(1), Player::new)));
            return;
        }
        CommandSender sender = words.get(0).startsWith("/") ? console : Bukkit.getPlayer(words.remove(0));
        String label = words.isEmpty() ? "" : words.remove(0);
        PluginCommand command = sender == null || !label.startsWith("/") ? null : plugin.getCommand(label.substring(1));
        if (command == null) {
            System.out.println("Unknown player or command: " + line);
            return;
        }
        command.execute(sender, label.substring(1), words.toArray(new String[0]));
    }

    /** This method is used to stop the server: the scheduled tasks end, then the plug-in is disabled. */
    public void stop() throws InterruptedException {
        Bukkit.scheduler.shutdown();
        Bukkit.scheduler.awaitTermination(5, TimeUnit.SECONDS);
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            server.handle(line);
        }
        server.stop();
    }
}
