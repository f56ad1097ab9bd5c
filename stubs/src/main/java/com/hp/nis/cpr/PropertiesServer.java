// Stand-in for the host's PropertiesServer: this process's view of the CPR, kept in the store (PropertiesRemoteServer); in the server it is the one CommonPropertiesServerComponent serves.
package com.hp.nis.cpr;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.framework.JCoreFramework;
import com.hp.jcore.util.PropertyDB;

public class PropertiesServer implements LocalPropertiesIF
{
    private static PropertiesRemoteServer own;
    private final PropertiesRemoteServer cpr;

    private PropertiesServer(PropertiesRemoteServer cpr)
    {
        this.cpr = cpr;
    }

    public static synchronized LocalPropertiesIF getLocalPropertiesServer()
    {
        JCoreFramework server = JCoreFramework.getServer();
        if (server != null)
            return new PropertiesServer((PropertiesRemoteServer) server.getComponentMgr().getServerInterface("CommonPropertiesServerComponent"));
        if (own == null)
            own = new PropertiesRemoteServer(new LocalEventServer());
        return new PropertiesServer(own);
    }

    public PropertyDB getSubTree(String path)
    {
        return cpr.getSubTree(path);
    }

    public void storeSubTree(String path, PropertyDB tree)
    {
        cpr.storeSubTree(path, tree);
    }

    /** The value of the key in the section, a path whose first name is a top-level tree. */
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

    /** The "Local" tree is kept beside "Global". */
    public PropertyDB getSharedLocalSubTree(final String path)
    {
        // the local tree always has its root
        if (cpr.getSubTree("Local") == null)
            cpr.storeSubTree("Local", new PropertyDB("Local"));
        PropertyDB node = cpr.getSubTree(path);
        if (node != null)
            node.setStorer(db -> storeSubTree(path, db));
        return node;
    }

    /** A local view over the given repository (a client process keeps its own, over the same store). */
    static LocalPropertiesIF over(PropertiesRemoteServer cpr)
    {
        return new PropertiesServer(cpr);
    }
}
