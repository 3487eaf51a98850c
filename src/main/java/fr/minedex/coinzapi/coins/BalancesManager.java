package fr.minedex.coinzapi.coins;

import fr.minedex.coinzapi.CoinzAPI;
import fr.minedex.coinzapi.database.DbConnection;
import fr.minedex.coinzapi.events.AccountCreatedEvent;
import fr.minedex.coinzapi.events.BalanceChangeEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Reads and writes the Coinz table through one connection, taken from the main DbConnection when
 * the manager is built.
 */
public class BalancesManager {
    private CoinzAPI main;
    DbConnection connection;
    private Connection sqlConnection;
    private boolean hasAccount;
    private int balance = 0;

    public BalancesManager(CoinzAPI main) {
        this.main = main;

        connection = this.main.getDatabaseManager().getMainConnection();

        try {
            sqlConnection = connection.getConnection();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * This method is used to create an account for a player.
     *
     * @param player The player we are create the account of.
     */
    public void createAccount(Player player) {
        // The account check runs on the calling thread and the insert runs asynchronously. Right
        // after this returns, hasAccount can still be false for the same player.
        if (!hasAccount(player)) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    try {
                        /*
                            Creating a special event in order to let other plugins perform
                            actions when an account is created.
                         */
                        AccountCreatedEvent event = new AccountCreatedEvent(main, player);
                        // Listeners are called before the row is inserted.
                        Bukkit.getPluginManager().callEvent(event);

                        // Values follow the column order uuid, player_name, amount, as created by
                        // TableManager. New accounts start at 0.
                        PreparedStatement preparedStatement = sqlConnection.prepareStatement("INSERT INTO Coinz VALUES (?, ?, ?)");

                        preparedStatement.setString(1, player.getUniqueId().toString());
                        preparedStatement.setString(2, player.getName());
                        preparedStatement.setInt(3, 0);

                        preparedStatement.execute();
                        preparedStatement.close();
                    } catch (SQLException exception) {
                        exception.printStackTrace();
                    }
                }
            }.runTaskAsynchronously(main);
        }
    }

    /**
     * This method is used to check if a player already got an account.
     *
     * @param player The player we are checking the account of.
     * @return Boolean of the player account.
     */
    public boolean hasAccount(Player player) {
        try {
            PreparedStatement preparedStatement = sqlConnection.prepareStatement("SELECT uuid FROM Coinz WHERE uuid = ?");
            preparedStatement.setString(1, player.getUniqueId().toString());
            ResultSet result = preparedStatement.executeQuery();
            // True as soon as one row matches the UUID.
            hasAccount = result.next();

            preparedStatement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return hasAccount;
    }

    /**
     * This method is used to get the balance of a player. It returns an int value.
     *
     * @param player The player we are getting the balance of.
     * @return Player balance
     */
    public int getBalance(Player player) {
        // Queried synchronously so the returned value is the current one
        try {
            PreparedStatement preparedStatement = sqlConnection.prepareStatement("SELECT amount FROM Coinz WHERE uuid = ?");

            preparedStatement.setString(1, player.getUniqueId().toString());
            ResultSet result = preparedStatement.executeQuery();

            // Uuid is UNIQUE, so at most one row is read.
            while (result.next()) {
                balance = result.getInt("amount");
            }

            preparedStatement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return balance;
    }

    /**
     * This method is used to add money to a player's balance.
     *
     * @param player The player we are incrementing the balance of.
     * @param amount The amount we are incrementing.
     */
    public void addMoney(Player player, int amount) {
        // Updated synchronously so following balance checks see the new value
        try {
            // Creating the event containing the player whose balance has been changed and the type of change
            BalanceChangeEvent event = new BalanceChangeEvent(main, player, BalanceChangeEvent.BalanceChangeType.INCREASE);
            // Calling the event
            Bukkit.getPluginManager().callEvent(event);

            // The increment is done in SQL, so it applies to the stored value, not to one read
            // earlier. A player with no row matches nothing and no balance changes.
            PreparedStatement preparedStatement = sqlConnection.prepareStatement("UPDATE Coinz SET amount = amount + ? WHERE uuid = ?");

            preparedStatement.setInt(1, amount);
            preparedStatement.setString(2, player.getUniqueId().toString());

            preparedStatement.executeUpdate();

            preparedStatement.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to remove money from the player's balance.
     *
     * @param player The player we are removing the balance of.
     * @param amount The amount of money we are decreasing.
     */
    public void removeMoney(Player player, int amount) {
        // Refuses when the balance would go negative. With balance 30 and amount 50 the result is
        // -20, so nothing changes and no event is fired.
        int balance = getBalance(player);
        int newBalance = balance - amount;

        if (newBalance < 0) {
            return;
        }

        // Updated synchronously so following balance checks see the new value
        try {
            // Creating the event containing the player whose balance has been changed and the type of change
            BalanceChangeEvent event = new BalanceChangeEvent(main, player, BalanceChangeEvent.BalanceChangeType.DECREASE);
            Bukkit.getPluginManager().callEvent(event);

            // The amount >= ? condition repeats the check inside the database. A balance that
            // changed since getBalance cannot drop below zero.
            PreparedStatement preparedStatement = sqlConnection.prepareStatement("UPDATE Coinz SET amount = amount - ? WHERE uuid = ? AND amount >= ?");

            preparedStatement.setInt(1, amount);
            preparedStatement.setString(2, player.getUniqueId().toString());
            preparedStatement.setInt(3, amount);

            preparedStatement.executeUpdate();

            preparedStatement.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
