package fr.minedex.coinzapi.commands;

import fr.minedex.coinzapi.CoinzAPI;
import fr.minedex.coinzapi.coins.BalancesManager;
import fr.minedex.coinzapi.events.PlayerPayEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /pay <player> <amount> moves money from the sender to an online player.
 */
public class PayCommand implements CommandExecutor {

    private CoinzAPI main;
    private BalancesManager balancesManager;

    // The player we are paying money to
    private Player aimed;


    public PayCommand(CoinzAPI main) {
        this.main = main;
        this.balancesManager = this.main.getBalanceManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (args.length == 0) {
                sender.sendMessage("§6Veuillez spécifier un joueur et un montant.");
                return false;
            }
            if (args.length == 1) {
                sender.sendMessage("§6Veuillez spécifier un montant.");
                return false;
            }
            // Only exactly two arguments are handled. Three or more do nothing and return false.
            if (args.length == 2) {

                // Getting the aimed player from the arguments
                try {
                    // Bukkit.getPlayer matches online players only and returns null when none
                    // matches.
                    aimed = Bukkit.getPlayer(args[0]);
                } catch (Exception ignored) {
                    player.sendMessage("§6Ce joueur n'est pas connecté");
                }

                if (aimed == null) {
                    sender.sendMessage("§6Ce joueur n'est pas connecté");
                    return false;
                }

                // Instantiating the event
                PlayerPayEvent event = new PlayerPayEvent(main, player, aimed);
                // Calling the event
                Bukkit.getPluginManager().callEvent(event);

                // The PlayerPayEvent is called before the amount is parsed. Listeners therefore
                // see every attempt that names an online target, even one later rejected for its
                // amount.
                int amount = 0;

                try {
                    amount = Integer.parseInt(args[1]);
                } catch (Exception ignored) {
                    sender.sendMessage("§6Veuillez spécifier un montant valide.");
                    return false;
                }

                // Security check : making sure the player specified a positive amount
                if (amount <= 0) {
                    sender.sendMessage("§6Veuillez spécifier un montant valide.");
                    return false;
                }

                // Security check : making sure the aimed player is connected (has an account)
                if (!balancesManager.hasAccount(aimed)) {
                    // An online player whose account insert is still pending has no row yet, so
                    // the payment is refused.
                    sender.sendMessage("§6Ce joueur n'est pas connecté");
                    return false;
                }

                // A listener's cancellation is honoured only after all validation has passed.
                if (event.isCancelled()) {
                    return false;
                }

                this.performTransaction(player, aimed, amount);
            }
        } else {
            sender.sendMessage("§cErreur : §7Seul un joueur peut faire cela.");
        }
        return false;
    }

    /**
     * This method is used to perform the transaction between the player who sent money to the player that received it.
     *
     * @param sender Player sending the money.
     * @param aimed  Player receiving the money.
     * @param amount Amount we are sending.
     */
    public void performTransaction(Player sender, Player aimed, int amount) {
        // Security check : verifying if the player can perform this action
        if (this.balancesManager.getBalance(sender) - amount < 0) {
            // Reached when the sender cannot cover the amount: balance 40 and amount 50 gives -10.
            sender.sendMessage("§6Vous n'avez pas assez d'argent pour faire cela.");
            return;
        }

        // Removing money for the sender.
        this.balancesManager.removeMoney(sender, amount);
        // Adding money for the aimed player.
        this.balancesManager.addMoney(aimed, amount);

        // Replying to both the player who sent the money and to the player who received it.
        sender.sendMessage("§6[§7Bal§6] §7Vous avez envoyé " + amount + " $ à " + aimed.getDisplayName() + ". Il vous reste " + this.balancesManager.getBalance(sender) + "$.");
        // Both balances are read again after the updates, so the messages show the stored values.
        aimed.sendMessage("§6[§7Bal§6] §7Vous avez reçu " + amount + " $ de " + sender.getDisplayName() + ". Vous avez désormais " + this.balancesManager.getBalance(aimed) + "$.");
    }
}
