package fr.minedex.coinzapi.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DbConnection {
    private DbCredentials dbCredentials;
    private Connection connection;

    public DbConnection(DbCredentials dbCredentials) {
        this.dbCredentials = dbCredentials;
    }

    /**
     * This method is used to get the connection to the database, opening it when there is none or it was closed.
     *
     * @return The connection
     * @throws SQLException When the database can't be reached
     */
    public Connection getConnection() throws SQLException {
        // Reopens when the earlier connection was closed, so after closeConnection the next call
        // opens a new one.
        if (this.connection == null || this.connection.isClosed()) {
            this.connection = DriverManager.getConnection(this.dbCredentials.toURI(), this.dbCredentials.getUser(), this.dbCredentials.getPassword());
        }
        return this.connection;
    }

    /**
     * This method is used to close the connection to the database.
     *
     * @throws SQLException When the connection can't be closed
     */
    public void closeConnection() throws SQLException {
        // Does nothing when no connection was ever opened; under JDBC, closing an already closed
        // connection is a no-op.
        if (this.connection != null) {
            this.connection.close();
        }
    }
}
