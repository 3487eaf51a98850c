package fr.minedex.coinzapi.database;

public class DbCredentials {
    private String host, user, password, databaseName;
    private int port;

    public DbCredentials(String host, String user, String password, String databaseName, int port) {
        this.host = host;
        this.user = user;
        this.password = password;
        this.databaseName = databaseName;
        this.port = port;
    }

    /**
     * This method is used to get the JDBC URL of the database.
     *
     * @return The JDBC URL
     */
    public String toURI() {
        return "jdbc:mysql://" + this.host + ":" + this.port + "/" + this.databaseName;
    }

    //Getters
    public String getUser() {
        return this.user;
    }

    public String getPassword() {
        return this.password;
    }
}
