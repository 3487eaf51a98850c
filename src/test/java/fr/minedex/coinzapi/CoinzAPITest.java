/*
 * Drives the plug-in end to end through console lines and checks its replies, the rows of the
 * Coinz table and the events it fires. Each test starts a fresh ConsoleServer, empties Coinz and
 * registers a listener that records every event and can cancel pays; the server is stopped after
 * each test. Helpers run a line while capturing standard output, poll a condition until a
 * deadline, and run SQL over the plug-in's own main connection. Messages of the "Minecraft" logger
 * go into a shared list that tests clear before reading it.
 */
package fr.minedex.coinzapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.minedex.coinzapi.coins.BalancesManager;
import fr.minedex.coinzapi.events.AccountCreatedEvent;
import fr.minedex.coinzapi.events.BalanceChangeEvent;
import fr.minedex.coinzapi.events.BalanceChangeEvent.BalanceChangeType;
import fr.minedex.coinzapi.events.PlayerPayEvent;

import com.mysql.cj.jdbc.JdbcConnection;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ConsoleServer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Runs the plug-in in the stand-in console server (stubs/) against the MariaDB that .ci/run starts.
class CoinzAPITest {
    private static final java.util.logging.Logger MINECRAFT = java.util.logging.Logger.getLogger("Minecraft");
    /**
     * Copy-on-write because records may be published from scheduler threads while the test thread
     * reads the list.
     */
    private static final List<String> LOGS = new CopyOnWriteArrayList<>();

    static {
        MINECRAFT.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Only the raw message is kept, with no level and no parameters formatted in.
                LOGS.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /**
     * Filled by the listener from whichever thread fires the event, hence copy-on-write.
     */
    private final List<Event> events = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a value set on the test thread is seen by the listener when the pay event is
     * fired.
     */
    private volatile boolean cancelPay;
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        // Started before the cleanup because sql() reaches the database through
        // CoinzAPI.getInstance().
        server = new ConsoleServer();
        sql("DELETE FROM Coinz");
        // Another plug-in's listener
        Bukkit.getPluginManager().registerEvents(new Listener() {
            // Taking the Event base type makes PluginManager.callEvent invoke this method for
            // every event fired.
            @EventHandler
            public void on(Event event) {
                events.add(event);
                if (event instanceof PlayerPayEvent) {
                    ((PlayerPayEvent) event).setCancelled(cancelPay);
                }
            }
        }, CoinzAPI.getInstance());
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    @Test
    void enableWritesConfigCreatesTableOnceRegistersAndDisableCloses() throws Exception {
        // Stopping first disables the plug-in, so the table and config file can be removed before
        // a fresh enable.
        server.stop();
        sql("DROP TABLE Coinz");
        Path config = Paths.get("plugins/CoinzAPI/config.yml");
        Files.delete(config);
        LOGS.clear();
        // This enable must write config.yml again and log the table creation.
        server = new ConsoleServer();
        assertTrue(Files.exists(config));
        assertTrue(LOGS.toString().contains("table successfully created."), LOGS.toString());

        server.stop();
        LOGS.clear();
        server = new ConsoleServer();
        // With the table already there, a second enable is expected to log nothing at all.
        assertEquals("[]", LOGS.toString());

        join("Alice", 0);
        for (String command : Arrays.asList("/balance", "/pay", "/baltop")) {
            // Every reply goes to the sending player, so the captured output starts with that
            // player's tag.
            assertTrue(run("Alice " + command).startsWith("[Alice] "), command);
        }

        // Fetched before the stop, so the check below is on the very connection that disabling
        // must close.
        Connection connection = connection();
        server.stop();
        assertTrue(connection.isClosed());
    }

    @Test
    void joinCreatesOneAccountAndFiresEvent() {
        join("Alice", 0);
        run("join Alice");
        // Account creations run one after the other: once Bob's is done, a second one of Alice's would be too
        join("Bob", 0);
        assertEquals(1, sql("SELECT COUNT(*) FROM Coinz WHERE player_name = 'Alice'"));
        assertEquals("[Alice, Bob]", events.stream().filter(event -> event instanceof AccountCreatedEvent)
                .map(event -> ((AccountCreatedEvent) event).getPlayer().getName()).collect(Collectors.toList()).toString());
    }

    @Test
    void balanceTellsPlayersOnly() {
        join("Alice", 7);
        assertEquals("[Alice] §6[§7Bal§6] §7Vous avez 7 $.\n", run("Alice /balance"));
        // From the console the command prints nothing.
        assertEquals("", run("/balance"));
    }

    @Test
    void payMovesCoinsAndTellsBoth() {
        join("Alice", 10);
        join("Bob", 0);
        assertEquals("[Alice] §6[§7Bal§6] §7Vous avez envoyé 4 $ à Bob. Il vous reste 6$.\n"
                + "[Bob] §6[§7Bal§6] §7Vous avez reçu 4 $ de Alice. Vous avez désormais 4$.\n", run("Alice /pay Bob 4"));
        assertEquals(6, amount("Alice"));
        assertEquals(4, amount("Bob"));
    }

    @Test
    void payRefusalsLeaveBalances() {
        join("Alice", 10);
        join("Bob", 0);
        // Each row pairs a console line with the message expected after the §6 prefix; 0 is
        // refused as an amount and 11 exceeds Alice's 10.
        String[][] refusals = {
            {"Alice /pay", "Veuillez spécifier un joueur et un montant."},
            {"Alice /pay Bob", "Veuillez spécifier un montant."},
            {"Alice /pay Carol 1", "Ce joueur n'est pas connecté"},
            {"Alice /pay Bob x", "Veuillez spécifier un montant valide."},
            {"Alice /pay Bob 0", "Veuillez spécifier un montant valide."},
            {"Alice /pay Bob 11", "Vous n'avez pas assez d'argent pour faire cela."},
        };
        for (String[] refusal : refusals) {
            assertEquals("[Alice] §6" + refusal[1] + "\n", run(refusal[0]), refusal[0]);
        }
        cancelPay = true;
        // A pay the listener cancels prints nothing and moves no coins.
        assertEquals("", run("Alice /pay Bob 1"));
        assertEquals(10, amount("Alice"));
        assertEquals(0, amount("Bob"));
    }

    @Test
    void baltopListsRichestFirstTenAPage() throws SQLException {
        // Players are joined from Rich10 down to Rich0 with 110 down to 100 coins, so page one
        // lists Rich10 to Rich1 and a blank line takes Rich0's place; Rich0 shows up on page two.
        StringBuilder page = new StringBuilder("[Rich0]       §7Affichage du baltop §6[§7Page 1§6]\n[Rich0]  \n");
        for (int i = 10; i >= 0; i--) {
            join("Rich" + i, 100 + i);
            page.append(i > 0 ? "[Rich0] §b[§7Rich" + i + "§b] §6" + (100 + i) + " $\n" : "[Rich0]  \n");
        }
        // The list is refreshed every second
        await(() -> run("Rich0 /baltop").equals(page.toString()));
        // Each refresh closes the statement it opened
        JdbcConnection connection = connection().unwrap(JdbcConnection.class);
        // Waits until the plug-in's connection has no open statement left.
        await(() -> connection.getActiveStatementCount() == 0);
        assertTrue(run("Rich0 /baltop 2").contains("[Rich0] §b[§7Rich0§b] §6100 $\n"));
        assertEquals("[Rich0] §cVous devez entrer un nombre valide.\n", run("Rich0 /baltop x"));
        assertEquals("[console] §cSeul un joueur peut faire cela.\n", run("/baltop"));
    }

    @Test
    void apiChangesBalancesAndFiresEvents() {
        join("Alice", 5);
        Player alice = Bukkit.getPlayer("Alice");
        BalancesManager balances = CoinzAPI.getInstance().getBalanceManager();
        balances.addMoney(alice, 3);
        assertEquals(8, amount("Alice"));
        balances.removeMoney(alice, 2);
        assertEquals(6, amount("Alice"));
        // Removing 7 from 6 is expected to leave the balance and fire no event, so only two change
        // types are recorded.
        balances.removeMoney(alice, 7);
        assertEquals(6, amount("Alice"));
        assertEquals(Arrays.asList(BalanceChangeType.INCREASE, BalanceChangeType.DECREASE), events.stream()
                .filter(event -> event instanceof BalanceChangeEvent)
                .map(event -> ((BalanceChangeEvent) event).getBalanceChangeType()).collect(Collectors.toList()));
        assertTrue(balances.hasAccount(alice));
        // A player who never joined has no account.
        assertFalse(balances.hasAccount(new Player("Zed")));
    }

    @Test
    void clearDataEmptiesTheTable() {
        join("Alice", 3);
        // Waiting until Alice is listed makes the later check prove the clear removed her rather
        // than a refresh not yet run.
        await(() -> run("Alice /baltop").contains("Alice§b] §63 $"));
        CoinzAPI.getInstance().getTableManager().clearData();
        await(() -> sql("SELECT COUNT(*) FROM Coinz") == 0);
        // The balance top drops the cleared accounts
        await(() -> !run("Alice /baltop").contains("Alice§b]"));
    }

    /** Joins a player, waits for their account and gives them coins. */
    private void join(String name, int coins) {
        run("join " + name);
        // amount() returns -1 while no row exists, so this waits for the account created at the
        // default of 0.
        await(() -> amount(name) == 0);
        // The coins are set straight in the table, so no balance event is fired; a name with a
        // quote would break this statement.
        sql("UPDATE Coinz SET amount = " + coins + " WHERE player_name = '" + name + "'");
    }

    /** Runs a console line and returns what it printed. */
    private String run(String line) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream standardOutput = System.out;
        try {
            // Autoflush keeps nothing buffered, and UTF-8 carries the § and accented letters of
            // the replies.
            System.setOut(new PrintStream(output, true, "UTF-8"));
            server.handle(line);
            return output.toString("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored even when the command throws, so later output reaches the real console.
            System.setOut(standardOutput);
        }
    }

    private static void await(BooleanSupplier condition) {
        // The condition is polled every 50 ms for up to 10 seconds before the assertion fails with
        // "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static int amount(String name) {
        return sql("SELECT amount FROM Coinz WHERE player_name = '" + name + "'");
    }

    /** Runs an SQL statement: the first column of the first row of a query (-1 if none), else the update count. */
    private static int sql(String statement) {
        try (Statement sqlStatement = connection().createStatement()) {
            // execute returns false when the statement yields an update count instead of rows.
            if (!sqlStatement.execute(statement)) {
                return sqlStatement.getUpdateCount();
            }
            ResultSet result = sqlStatement.getResultSet();
            // Example: amount("Carol") with no Carol row gives -1.
            return result.next() ? result.getInt(1) : -1;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Connection connection() throws SQLException {
        // The plug-in's own connection is reused; sql() closes only its statement, never this
        // connection.
        return CoinzAPI.getInstance().getDatabaseManager().getMainConnection().getConnection();
    }
}
