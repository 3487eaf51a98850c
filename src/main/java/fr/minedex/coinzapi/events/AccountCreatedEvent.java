/*
 * Custom Bukkit event carrying a player and the balances manager fetched from the plugin when the
 * event is built.
 */
package fr.minedex.coinzapi.events;

import fr.minedex.coinzapi.CoinzAPI;
import fr.minedex.coinzapi.coins.BalancesManager;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AccountCreatedEvent extends Event {
    /**
     * Bukkit finds listeners through the static getHandlerList, so it and getHandlers must return
     * this one shared list.
     */
    private static final HandlerList HANDLERS_LIST = new HandlerList();
    private final Player player;
    private BalancesManager balancesManager;
    private CoinzAPI main;

    public AccountCreatedEvent(CoinzAPI main, Player player) {
        this.player = player;
        this.main = main;
        this.balancesManager = this.main.getBalanceManager();
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS_LIST;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS_LIST;
    }

    public Player getPlayer() { return this.player; }

    public BalancesManager getBalancesManager(){ return  this.balancesManager; }

}
