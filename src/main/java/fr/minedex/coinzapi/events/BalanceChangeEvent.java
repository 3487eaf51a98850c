/*
 * Cancellable Bukkit event describing a player, the direction of a balance change and the balances
 * manager taken from the plugin at construction. Listeners can read the player's balance through
 * that manager and veto the change with setCancelled; the event starts uncancelled.
 */
package fr.minedex.coinzapi.events;

import fr.minedex.coinzapi.CoinzAPI;
import fr.minedex.coinzapi.coins.BalancesManager;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BalanceChangeEvent extends Event implements Cancellable {

    /**
     * Only the direction is carried; the event holds no amount.
     */
    public enum BalanceChangeType {
        INCREASE,
        DECREASE
    }


    private static final HandlerList HANDLERS_LIST = new HandlerList();
    private final Player player;
    private BalancesManager balancesManager;
    private BalanceChangeType balanceChangeType;
    private boolean isCancelled = false;
    private CoinzAPI main;

    public BalanceChangeEvent(CoinzAPI main, Player player, BalanceChangeType balanceChangeType) {
        this.player = player;
        this.balanceChangeType = balanceChangeType;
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
    /**
     * Asks the manager at call time rather than using a snapshot, so it returns the stored balance
     * as it is when the listener calls.
     */
    public int getPlayerBalance(){
        return this.balancesManager.getBalance(this.player);
    }
    public BalanceChangeType getBalanceChangeType() { return this.balanceChangeType; }
    @Override
    public boolean isCancelled() {
        return this.isCancelled;
    }
    @Override
    public void setCancelled(boolean toCancel) {
        this.isCancelled = toCancel;
    }
}
