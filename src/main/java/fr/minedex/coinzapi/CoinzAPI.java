package fr.minedex.coinzapi;

import fr.minedex.coinzapi.baltopmanagement.BaltopRunnable;
import fr.minedex.coinzapi.coins.BalancesManager;
import fr.minedex.coinzapi.coins.TableManager;
import fr.minedex.coinzapi.commands.BalanceCommand;
import fr.minedex.coinzapi.commands.BalanceTopCommand;
import fr.minedex.coinzapi.commands.PayCommand;
import fr.minedex.coinzapi.database.DatabaseManager;
import fr.minedex.coinzapi.events.listeners.PlayerJoin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It builds the managers, creates the Coinz table, registers the commands and
 * starts the balance-top refresh.
 */
public class CoinzAPI extends JavaPlugin {

    // Personal Managers
    private DatabaseManager dbManager;
    private BalancesManager balManager;
    private TableManager tableManager;

    // Important CoinzAPI objects
    private static CoinzAPI instance;
    /**
     * Refreshes the balance-top data off the main thread every 20 ticks, starting at once. /baltop
     * reads only what the last refresh stored.
     */
    public BaltopRunnable baltopRunnable;

    @Override
    public void onEnable() {
        // Configuration
        this.saveDefaultConfig();

        // Creating Manager instances
        dbManager = new DatabaseManager(this);
        // BalancesManager and TableManager take the main connection from dbManager in their
        // constructors, so dbManager must exist first.
        balManager = new BalancesManager(this);
        tableManager = new TableManager(this);

        // Creating table if necessary
        tableManager.createCoinsTable();

        // Creating runnable instances
        baltopRunnable = new BaltopRunnable(this);

        // Commands registration
        this.getCommand("balance").setExecutor(new BalanceCommand(this));
        // BalanceCommand and PayCommand fetch the balances manager in their constructors, so they
        // must be created after balManager.
        this.getCommand("pay").setExecutor(new PayCommand(this));
        this.getCommand("baltop").setExecutor(new BalanceTopCommand());

        // Running runnables
        baltopRunnable.runTaskTimerAsynchronously(this, 0L, 20L);

        // Events registration method
        registerEvents();

        // Set only near the end of onEnable, so getInstance returns null until then.
        instance = this;

        super.onEnable();
    }

    @Override
    public void onDisable() {
        // Closing db connection
        dbManager.close();

        super.onDisable();
    }

    // Getters

    /**
     * This method is used to get the database manager.
     *
     * @return The Database manager
     */
    public DatabaseManager getDatabaseManager() {
        return this.dbManager;
    }

    /**
     * This method is used to get the table manager.
     *
     * @return The Table manager
     */
    public TableManager getTableManager() {
        return this.tableManager;
    }

    /**
     * This method is used to get the balances manager.
     *
     * @return The Balances manager
     */
    public BalancesManager getBalanceManager() {
        return balManager;
    }

    /**
     * This method is used to register events.
     */
    private void registerEvents() {
        PluginManager pm = Bukkit.getPluginManager();

        pm.registerEvents(new PlayerJoin(this), this);
    }

    /**
     * This static method is used to get the CoinzAPI instance.
     */
    public static CoinzAPI getInstance() {
        return instance;
    }
}
