// Stand-in for the host store's ConnectionContext: the JDBC connection of this process to the store.
package com.hp.clay;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ConnectionContext
{
    private final Connection connection;

    ConnectionContext(Connection connection)
    {
        this.connection = connection;
    }

    /** A "{call ...}" text becomes a callable statement, so stored procedures run through it too. */
    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        if (sql.trim().startsWith("{call"))
            return connection.prepareCall(sql);
        return connection.prepareStatement(sql);
    }

    Connection getConnection()
    {
        return connection;
    }

    /** Commits the open transaction; with auto-commit on there is none. */
    public void commitTransaction() throws SQLException
    {
        if (!connection.getAutoCommit())
            connection.commit();
    }
}
