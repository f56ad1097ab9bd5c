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
}
