// Stand-in for the host's PropertiesServer: the central property store (CPR), one tree with a "Global" subtree, kept in the store so that every process sees the same values.
package com.hp.nis.cpr;

import com.hp.clay.StorableObject;
import com.hp.jcore.util.PropertyDB;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

public class PropertiesServer implements LocalPropertiesIF
{
    private static final PropertiesServer server = new PropertiesServer();

    public static LocalPropertiesIF getLocalPropertiesServer()
    {
        return server;
    }

    /** The whole tree, stored as its text form in one row. */
    static class PropertyTree extends StorableObject
    {
        private String text;
    }

    private static synchronized PropertyDB load()
    {
        List<PropertyTree> rows = StorableObject.loadAll(PropertyTree.class);
        if (rows.isEmpty())
        {
            PropertyDB root = new PropertyDB("CPR");
            root.addSubkey("Global");
            return root;
        }
        try
        {
            return new PropertyDB(new StringReader(rows.get(0).text));
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public synchronized PropertyDB getSubTree(String path)
    {
        return load().getSubkeyDB(path);
    }

    public synchronized void storeSubTree(String path, PropertyDB tree)
    {
        PropertyDB root = load();
        int dot = path.lastIndexOf('.');
        PropertyDB parent = dot < 0 ? root : root.addSubkey(path.substring(0, dot));
        parent.addSubkey(tree);
        List<PropertyTree> rows = StorableObject.loadAll(PropertyTree.class);
        PropertyTree row = rows.isEmpty() ? new PropertyTree() : rows.get(0);
        row.text = root.toString();
        row.store();
    }

    public String getString(String section, String key, String defaultValue)
    {
        return load().getString(section, key, defaultValue);
    }

    public int getInteger(String section, String key, int defaultValue)
    {
        return load().getInteger(section, key, defaultValue);
    }

    public boolean getBoolean(String section, String key, boolean defaultValue)
    {
        return load().getBoolean(section, key, defaultValue);
    }

    public long getLong(String section, String key, long defaultValue)
    {
        return load().getLong(section, key, defaultValue);
    }

    /** The "Local" tree is kept beside "Global" and always has its root. */
    public synchronized PropertyDB getSharedLocalSubTree(final String path)
    {
        PropertyDB root = load();
        root.addSubkey("Local");
        PropertyDB node = root.getSubkeyDB(path);
        if (node != null)
            node.setStorer(db -> storeSubTree(path, db));
        return node;
    }
}
