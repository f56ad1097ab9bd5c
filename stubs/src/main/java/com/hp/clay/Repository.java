// Stand-in for the host store's Repository: opens the JDBC connection to the local MariaDB and applies the schema.
package com.hp.clay;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Settings (system properties): idm.db.url (default jdbc:mysql://localhost:3908/netmgmt),
 * idm.db.user (idm), idm.db.password (idm). The database is created when missing, and
 * com/hp/clay/schema.sql is applied on open.
 */
public class Repository
{
    private static ConnectionContext current;

    public static synchronized ConnectionContext getCurrentContext()
    {
        if (current == null)
            open(System.getProperty("idm.db.url", "jdbc:mysql://localhost:3908/netmgmt"));
        return current;
    }

    public static synchronized ConnectionContext open(String url)
    {
        try
        {
            String options = "permitMysqlScheme&createDatabaseIfNotExist=true";
            Connection c = DriverManager.getConnection(url + (url.contains("?") ? "&" : "?") + options,
                System.getProperty("idm.db.user", "idm"), System.getProperty("idm.db.password", "idm"));
            applySchema(c);
            current = new ConnectionContext(c);
            return current;
        }
        catch (Exception e)
        {
            throw new RepositoryError("Unable to open the store at " + url, e instanceof SQLException ? (SQLException) e : new SQLException(e), null);
        }
    }

    /** Statements end with ";" at a line end; a "DELIMITER x" line changes that mark, as in the mysql client. */
    private static void applySchema(Connection c) throws Exception
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(
            Repository.class.getResourceAsStream("schema.sql"), StandardCharsets.UTF_8));
        String delimiter = ";";
        StringBuilder sql = new StringBuilder();
        try (Statement st = c.createStatement())
        {
            for (String line; (line = in.readLine()) != null; )
            {
                if (line.startsWith("DELIMITER "))
                {
                    delimiter = line.substring(10).trim();
                    continue;
                }
                if (line.startsWith("--"))
                    continue;
                sql.append(line).append('\n');
                if (line.trim().endsWith(delimiter))
                {
                    String text = sql.toString().trim();
                    st.execute(text.substring(0, text.length() - delimiter.length()));
                    sql.setLength(0);
                }
            }
        }
    }

    public static void trace(int level, String message)
    {
        System.err.println("clay: " + message);
    }

    public static void trace(int level, Throwable t)
    {
        System.err.println("clay: " + t);
    }

    public static synchronized ConnectionContext currentContext()
    {
        return getCurrentContext();
    }

    /** Closes this process's connection; the next use opens it again. */
    public static synchronized void close()
    {
        try
        {
            if (current != null)
                current.getConnection().close();
        }
        catch (SQLException e)
        {
            trace(0, e);
        }
        current = null;
    }

    /** Store tracing goes to standard error in any case. */
    public static void setVerbose(boolean verbose)
    {
    }
}
