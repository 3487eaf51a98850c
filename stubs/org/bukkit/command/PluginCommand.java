// Stand-in for the Bukkit API (no registry serves it): only what CoinzAPI and the stand-in server call.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    /** This method is used to set what runs the command. */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** This method is used to run the command for a sender. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // An unset executor throws here; Bukkit falls back to the owning plug-in.
        return this.executor.onCommand(sender, this, label, args);
    }
}
