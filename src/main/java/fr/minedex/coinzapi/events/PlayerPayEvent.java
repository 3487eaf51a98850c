/*
 * Cancellable Bukkit event pairing a sending and a receiving player with the balances manager
 * fetched from the plugin at construction. Listeners can read either player's balance and call
 * setCancelled to veto; the constructor sets the flag to false. No amount is stored, only the two
 * players.
 */
package fr.minedex.coinzapi.events;

import fr.minedex.coinzapi.CoinzAPI;
import fr.minedex.coinzapi.coins.BalancesManager;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerPayEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS_LIST = new HandlerList();
    private final Player sender, receiver;
    private BalancesManager balancesManager;
    private CoinzAPI main;
    private boolean isCancelled;

    public PlayerPayEvent(CoinzAPI main, Player moneySender, Player aimed) {
        this.sender = moneySender;
        this.receiver = aimed;
        this.main = main;
        this.balancesManager = this.main.getBalanceManager();
        isCancelled = false;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS_LIST;
    }
    public static HandlerList getHandlerList() {
        return HANDLERS_LIST;
    }

    public Player getMoneySender() { return this.sender; }
    public Player getMoneyReceiver(){ return  this.receiver; }
    /**
     * Both balance getters query the manager on every call instead of caching, so two calls in one
     * listener can return different values.
     */
    public int getSenderBalance(){
        return this.balancesManager.getBalance(sender);
    }
    public int getReceiverBalance(){
        return this.balancesManager.getBalance(receiver);
    }
    public BalancesManager getBalancesManager(){
        return this.balancesManager;
    }

    @Override
    public boolean isCancelled() {
        return this.isCancelled;
    }

    @Override
    public void setCancelled(boolean toCancel) {
        this.isCancelled = toCancel;
    }
}
