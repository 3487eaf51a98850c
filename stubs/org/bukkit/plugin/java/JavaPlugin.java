// Stand-in for the Bukkit API (no registry serves it): only what CoinzAPI and the stand-in server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    private final File configFile = new File(new File("plugins", (String) description.get("name")), "config.yml");
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    public JavaPlugin() {
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            this.commands.put((String) name, new PluginCommand());
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** This method is used to copy the plug-in's config.yml into its data folder unless it is there. */
    public void saveDefaultConfig() {
        if (this.configFile.exists()) {
            return;
        }
        try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
            this.configFile.getParentFile().mkdirs();
            Files.copy(defaults, this.configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** This method is used to get the values of the config.yml of the data folder. */
    public FileConfiguration getConfig() {
        // Loaded once and kept, as in Bukkit, but missing keys get no defaults from the jar's
        // config.yml.
        if (this.config == null) {
            try (InputStream input = Files.newInputStream(this.configFile.toPath())) {
                this.config = new FileConfiguration(new Yaml().load(input));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this.config;
    }

    /** This method is used to get a command that plugin.yml declares. */
    public PluginCommand getCommand(String name) {
        return this.commands.get(name);
    }
}
