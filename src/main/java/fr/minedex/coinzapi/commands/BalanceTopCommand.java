/*
 * Shows one page of up to ten leaderboard entries taken from BaltopRunnable's sorted snapshot. The
 * optional argument is a page number that becomes an end index max equal to page times ten,
 * clamped to at least 10 and at most the list size. The start index is max minus ten, floored at
 * 0.
 */
package fr.minedex.coinzapi.commands;

import fr.minedex.coinzapi.baltopmanagement.BalancedPlayer;
import fr.minedex.coinzapi.baltopmanagement.BaltopRunnable;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BalanceTopCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {
        if (sender instanceof Player) {
            List<BalancedPlayer> balancedPlayers = BaltopRunnable.getComparedValues();

            // Arguments
            int min = 0;
            int max = 10;

            // Example with 25 players and argument 3: max 30 is clamped to 25, min becomes 15, and
            // rows 15 to 24 are shown under the label page 2.
            if (args.length >= 1){
                try {
                    max = Integer.parseInt(args[0]) * 10;
                } catch (Exception ignored) {
                    sender.sendMessage("§cVous devez entrer un nombre valide.");
                    return false;
                }

                // Zero or negative page numbers fall back to the first page.
                if (max < 10){
                    max = 10;
                }
            }

            // Make sure the max index does not exceed the balancedPlayers size.
            if (max > balancedPlayers.size()){
                max = balancedPlayers.size();
            }

            // Deriving min from max keeps each page at ten rows or fewer.
            min = max - 10;

            if (min < 0){
                min = 0;
            }

            int page;

            // With fewer than ten players max/10 is 0, so the label is forced to page 1.
            if(max / 10 == 0){
                page = 1;
            }else{
                page = max / 10;
            }

            sender.sendMessage("      §7Affichage du baltop §6[§7Page " + page + "§6]");
            sender.sendMessage(" ");

            // An empty snapshot leaves min and max at 0, so only the header is printed.
            for(int i = min; i < max; i++){
                sender.sendMessage("§b[§7" + balancedPlayers.get(i).getName() + "§b] §6" + balancedPlayers.get(i).getBalance() + " $");
            }

            sender.sendMessage(" ");
        } else {
            sender.sendMessage("§cSeul un joueur peut faire cela.");
        }
        return false;
    }
}
