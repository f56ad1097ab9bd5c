// Stand-in for the host's PropertiesServer: the server process's local view of the CPR, which the component CommonPropertiesServerComponent serves.
package com.hp.nis.cpr;

import com.hp.jcore.framework.JCoreFramework;
import com.hp.jcore.util.PropertyDB;

public class PropertiesServer implements LocalPropertiesIF
{
    private final PropertiesRemoteServer cpr;

    private PropertiesServer(PropertiesRemoteServer cpr)
    {
        this.cpr = cpr;
    }

    public static LocalPropertiesIF getLocalPropertiesServer()
    {
        return new PropertiesServer((PropertiesRemoteServer) JCoreFramework.getServer().getComponentMgr()
                .getServerInterface("CommonPropertiesServerComponent"));
    }

    public PropertyDB getSubTree(String path)
    {
        return cpr.getSubTree(path);
    }

    public void storeSubTree(String path, PropertyDB tree)
    {
        cpr.storeSubTree(path, tree);
    }

    public String getString(String section, String key, String defaultValue)
    {
        PropertyDB tree = cpr.getSubTree(section);
        return tree == null ? defaultValue : tree.getString(null, key, defaultValue);
    }

    public int getInteger(String section, String key, int defaultValue)
    {
        PropertyDB tree = cpr.getSubTree(section);
        return tree == null ? defaultValue : tree.getInteger(null, key, defaultValue);
    }

    /** A local view over the given repository (a client process keeps its own, over the same store). */
    static LocalPropertiesIF over(PropertiesRemoteServer cpr)
    {
        return new PropertiesServer(cpr);
    }

    public boolean getBoolean(String section, String key, boolean defaultValue)
    {
        PropertyDB tree = cpr.getSubTree(section);
        return tree == null ? defaultValue : tree.getBoolean(null, key, defaultValue);
    }

    public long getLong(String section, String key, long defaultValue)
    {
        PropertyDB tree = cpr.getSubTree(section);
        return tree == null ? defaultValue : tree.getLong(null, key, defaultValue);
    }

    /** The subtree of the "Local" tree (created when missing); its store() writes it back. */
    public PropertyDB getSharedLocalSubTree(final String path)
    {
        if (cpr.getSubTree("Local") == null)
            cpr.storeSubTree("Local", new PropertyDB("Local"));
        PropertyDB node = cpr.getSubTree(path);
        if (node != null)
            node.setStorer(db -> cpr.storeSubTree(path, db));
        return node;
    }
}
