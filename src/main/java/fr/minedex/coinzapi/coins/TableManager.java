/*
 * Creates and empties the Coinz table, which holds one row per player with uuid, name and amount.
 * Both operations first ask the database metadata whether a table named Coinz exists in the
 * connection's current catalog. createCoinsTable runs synchronously at plugin startup, while
 * clearData runs on an asynchronous Bukkit task and creates the table instead when it is missing.
 * All statements go through the single connection taken from the database manager at construction.
 */
package fr.minedex.coinzapi.coins;

import fr.minedex.coinzapi.CoinzAPI;
import fr.minedex.coinzapi.database.DbConnection;
import fr.minedex.coinzapi.utils.Logger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.scheduler.BukkitRunnable;

public class TableManager {
    private CoinzAPI main;
    private DbConnection connection;
    private Connection sqlConnection;
    /**
     * Holds the answer of the last metadata lookup; if a lookup throws, tableExist returns the
     * previous value, which is false before any successful check.
     */
    private boolean exist;

    public TableManager(CoinzAPI main) {
        this.main = main;

        connection = this.main.getDatabaseManager().getMainConnection();

        try {
            // If this throws, sqlConnection stays null for the lifetime of this manager.
            sqlConnection = connection.getConnection();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to create the "Coinz" table in the database used.
     */
    public void createCoinsTable() {
        // Security check
        if (tableExist()) {
            return;
        }

        try {
            // uuid holds the 36-character hyphenated UUID string and UNIQUE allows only one row
            // per player; player_name allows up to 16 characters.
            PreparedStatement ps = sqlConnection.prepareStatement("CREATE TABLE Coinz(uuid VARCHAR(36) UNIQUE NOT NULL, player_name VARCHAR(16) NOT NULL, amount INT NOT NULL)");
            ps.execute();
            ps.close();

            new Logger().sendSuccess("table successfully created.");
        } catch (SQLException e) {
            e.printStackTrace();
            new Logger().sendError("An error occured while creating the table !");
        }
    }

    /**
     * This method is used to know if the table is already created.
     *
     * @return Boolean of the result
     */
    private boolean tableExist() {
        ResultSet tables = null;

        try {
            DatabaseMetaData dmd = sqlConnection.getMetaData();
            tables = dmd.getTables(sqlConnection.getCatalog(), null, "Coinz", null);
            exist = tables.next();

            tables.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return exist;
    }

    /**
     * This method is used to clear the whole stored data.
     */
    public void clearData() {

        new BukkitRunnable() {
            @Override
            public void run() {
                try {
                    if (tableExist()) {
                        // TRUNCATE removes every row but keeps the table and its columns.
                        PreparedStatement ps = sqlConnection.prepareStatement("TRUNCATE Coinz");
                        ps.execute();
                        ps.close();
                    } else {
                        // createCoinsTable repeats the existence check before creating the table.
                        createCoinsTable();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    new Logger().sendError("An error occurred while deleting the data !");
                }
            }
        }.runTaskAsynchronously(main);
    }
}
