// Stand-in for the host's central property repository (CPR): PropertyDB trees kept in the store (table
// cprtable, one row per top-level tree such as Global or Local), so every process reads the same settings.
// Storing a subtree posts the server event PropertiesLocalEvents 1 with its path.
package com.hp.nis.cpr;

import com.hp.clay.Repository;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.util.PropertyDB;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PropertiesRemoteServer
{
    private final LocalEventServer events;

    public PropertiesRemoteServer(LocalEventServer events)
    {
        this.events = events;
        execute("create table if not exists cprtable (name varchar(255) not null primary key, tree mediumtext)");
    }

    /** The tree at the path ("Global.IDMConfig"), or null when there is none. */
    public synchronized PropertyDB getSubTree(String path)
    {
        int dot = path.indexOf('.');
        PropertyDB root = read(dot < 0 ? path : path.substring(0, dot));
        return root == null || dot < 0 ? root : root.getSubkeyDB(path.substring(dot + 1));
    }

    public void storeSubTree(String path, PropertyDB tree)
    {
        synchronized (this)
        {
            int dot = path.indexOf('.');
            String name = dot < 0 ? path : path.substring(0, dot);
            PropertyDB root = dot < 0 ? tree : read(name);
            if (root == null)
                root = new PropertyDB(name);
            if (dot >= 0)
            {
                int last = path.lastIndexOf('.');
                PropertyDB parent = last == dot ? root : root.addSubkey(path.substring(dot + 1, last));
                String text = tree.toString();
                parent.addSubkey(parse(path.substring(last + 1) + text.substring(text.indexOf('\n'))));
            }
            execute("replace into cprtable (name, tree) values (?, ?)", name, root.toString());
        }
        events.postServerEvent(new SEvent("PropertiesLocalEvents", 1, path));
    }

    private PropertyDB read(String name)
    {
        try (PreparedStatement ps = Repository.getCurrentContext().prepareStatement("select tree from cprtable where name = ?"))
        {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? parse(rs.getString(1)) : null;
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("CPR: cannot read " + name, e);
        }
    }

    private static PropertyDB parse(String text)
    {
        try
        {
            return new PropertyDB(new StringReader(text));
        }
        catch (java.io.IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void execute(String sql, Object... params)
    {
        try (PreparedStatement ps = Repository.getCurrentContext().prepareStatement(sql))
        {
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            ps.execute();
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("CPR: " + sql, e);
        }
    }
}
