/*
 * Periodically copies every row of the Coinz table into a static name-to-balance map that the
 * leaderboard command reads. run rebuilds the list of BalancedPlayer from the database, then
 * publishes a freshly built map with a single assignment to the volatile field. getComparedValues
 * copies that map's entries, sorts them by balance from highest to lowest and returns them as a
 * new list. The plugin schedules run asynchronously every 20 ticks from startup.
 */
package fr.minedex.coinzapi.baltopmanagement;

import fr.minedex.coinzapi.CoinzAPI;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.scheduler.BukkitRunnable;

public class BaltopRunnable extends BukkitRunnable{

    private CoinzAPI main;

    /**
     * Static and volatile so that getComparedValues, called from the command thread, sees the
     * latest map published by the asynchronous timer; run replaces the whole reference rather than
     * editing it.
     */
    private static volatile HashMap<String, Integer> map = new HashMap<>();

    private List<BalancedPlayer> result;

    public BaltopRunnable(CoinzAPI main) {
        this.main = main;
    }

    /**
     * Adds one BalancedPlayer per Coinz row to result without clearing it first; on SQLException
     * the stack trace is printed and the rows read so far are returned.
     */
    private List<BalancedPlayer> refreshBalancedPlayers() {
        if (result == null) {
            result = new ArrayList<>();
        }

        try {
            Connection connection = main.getDatabaseManager().getMainConnection().getConnection();

            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery("Select * from Coinz");

            while (resultSet.next()) {
                BalancedPlayer balancedPlayer = new BalancedPlayer(resultSet.getString("player_name"), resultSet.getInt("amount"));
                result.add(balancedPlayer);
            }

            statement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }


    @Override
    public void run() {
        // Reset before refreshing because refreshBalancedPlayers only appends, so old rows would
        // otherwise be counted twice.
        result = new ArrayList<>();
        refreshBalancedPlayers();
        // A new map each refresh, so removed accounts leave and /baltop never reads one half filled
        HashMap<String, Integer> refreshed = new HashMap<>();
        // Keyed by player name, so two rows with the same name collapse into one entry, the later
        // row winning.
        for (BalancedPlayer balancedPlayer : result) {
            refreshed.put(balancedPlayer.getName(), balancedPlayer.getBalance());
        }
        map = refreshed;
    }

    public static List<BalancedPlayer> balancedPlayers;

    /**
     * This method is used to sort all the player's balances.
     *
     * @return Sorted players based on their balance.
     */
    public static List<BalancedPlayer> getComparedValues() {
        balancedPlayers = new ArrayList<>();
        // Initialization of the "iterable" list
        List<Map.Entry<String, Integer>> list = new LinkedList<>(map.entrySet());

        // Sorting all the entries
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                // Arguments are swapped to sort in descending order: balances 5, 20, 12 come out
                // as 20, 12, 5.
                return (o2.getValue()).compareTo(o1.getValue());
            }
        });

        // Puts all the entries into the resulted list
        for(Map.Entry<String, Integer> entry : list) {
            balancedPlayers.add(new BalancedPlayer(entry.getKey(), entry.getValue()));
        }

        return balancedPlayers;
    }
}
