/*
 * On each player join, passes the joining player to createAccount on the balances manager, which
 * is fetched once from the plugin when the listener is built.
 */
package fr.minedex.coinzapi.events.listeners;

import fr.minedex.coinzapi.CoinzAPI;
import fr.minedex.coinzapi.coins.BalancesManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {
    private CoinzAPI main;
    private BalancesManager balancesManager;

    public PlayerJoin(CoinzAPI main){
        this.main = main;
        // The reference is kept, so a manager later replaced on the plugin is not seen here.
        this.balancesManager = this.main.getBalanceManager();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Player player = e.getPlayer();
        //Check in database for the player balance, and create the account if needed
        this.balancesManager.createAccount(player);
    }
}
