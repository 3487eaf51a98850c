/*
 * Reads the database host, port, user, password and database name from the plugin configuration,
 * creates one DbConnection from them at construction, and hands that same connection to callers;
 * close shuts it down.
 */
package fr.minedex.coinzapi.database;

import fr.minedex.coinzapi.CoinzAPI;

import java.sql.SQLException;

public class DatabaseManager {
    private DbConnection mainConnection;
    private CoinzAPI main;
    private String host, user, password, databaseName;
    private int port;

    public DatabaseManager(CoinzAPI main) {
        this.main = main;
        this.host = this.main.getConfig().getString("database.host");
        this.port = this.main.getConfig().getInt("database.port");
        this.user = this.main.getConfig().getString("database.user");
        this.password = this.main.getConfig().getString("database.password");
        this.databaseName = this.main.getConfig().getString("database.database-name");
        this.mainConnection = new DbConnection(new DbCredentials(this.host, this.user, this.password, this.databaseName, this.port));
    }

    public void close(){
        try {
            this.mainConnection.closeConnection();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //Getters
    public DbConnection getMainConnection() {
        return this.mainConnection;
    }
}
