/*
 * Answers the balance command by reading the player's amount through BalancesManager and sending
 * it back in a chat message.
 */
package fr.minedex.coinzapi.commands;

import fr.minedex.coinzapi.CoinzAPI;
import fr.minedex.coinzapi.coins.BalancesManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BalanceCommand implements CommandExecutor {

    private CoinzAPI main;
    private BalancesManager balancesManager;

    public BalanceCommand(CoinzAPI main) {
        this.main = main;
        this.balancesManager = this.main.getBalanceManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Runs a database query on the command's thread before replying.
            int bal = this.balancesManager.getBalance(player);
            player.sendMessage("§6[§7Bal§6] §7Vous avez " + bal + " $.");
            return true;
        }
        // Non-player senders get false, which makes Bukkit show the command's usage text.
        return false;
    }

}
