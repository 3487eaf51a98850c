package fr.minedex.coinzapi.baltopmanagement;

/**
 * Holds one row of the balance top: a name and the balance read for it, both fixed once built.
 */
public class BalancedPlayer {
    private String name;
    private int balance;

    public BalancedPlayer(String name, int balance) {
        this.name = name;
        this.balance = balance;
    }

    /**
     * This method is used to get the player's name.
     *
     * @return The player name
     */
    public String getName() {
        return this.name;
    }

    /**
     * This method is used to get the player's balance.
     *
     * @return The player balance
     */
    public int getBalance() {
        return this.balance;
    }
}
