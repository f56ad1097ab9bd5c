// Stand-in for the host's properties server component: serves the CPR (PropertiesRemoteServer) to the other
// components as the server interface "CommonPropertiesServerComponent". Default trees come from the
// component's entry: each tree of its DEFAULTS section (DEFAULTS.Global.Events) is stored when the store lacks it.
package com.hp.nis.cpr;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;
import com.hp.jcore.util.PropertyDB;

public class CommonPropertiesServerComponent extends ServerComponent implements LocalPropertiesIF
{
    public String getName()
    {
        return "CommonPropertiesServerComponent";
    }

    public void initialize(ComponentInfo info, ComponentMgr manager)
    {
        super.initialize(info, manager);
        PropertiesRemoteServer cpr = new PropertiesRemoteServer((LocalEventServer) manager.getInterface("EVENT_SERVER"));
        PropertyDB defaults = info.getSubkeyDB("DEFAULTS");
        if (defaults != null)
            for (String root : defaults.getSubkeys(null))
                for (String tree : defaults.getSubkeys(root))
                    if (cpr.getSubTree(root + "." + tree) == null)
                        cpr.storeSubTree(root + "." + tree, defaults.getSubkeyDB(root + "." + tree));
        manager.addServerInterface(getName(), cpr);
    }

    // ---- the component is also this process's local view of the CPR (part 007 reads it by the component's name)

    public com.hp.jcore.util.PropertyDB getSubTree(String path) { return PropertiesServer.getLocalPropertiesServer().getSubTree(path); }
    public void storeSubTree(String path, com.hp.jcore.util.PropertyDB tree) { PropertiesServer.getLocalPropertiesServer().storeSubTree(path, tree); }
    public String getString(String section, String key, String defaultValue) { return PropertiesServer.getLocalPropertiesServer().getString(section, key, defaultValue); }
    public int getInteger(String section, String key, int defaultValue) { return PropertiesServer.getLocalPropertiesServer().getInteger(section, key, defaultValue); }
    public boolean getBoolean(String section, String key, boolean defaultValue) { return PropertiesServer.getLocalPropertiesServer().getBoolean(section, key, defaultValue); }
    public long getLong(String section, String key, long defaultValue) { return PropertiesServer.getLocalPropertiesServer().getLong(section, key, defaultValue); }
    public com.hp.jcore.util.PropertyDB getSharedLocalSubTree(String path) { return PropertiesServer.getLocalPropertiesServer().getSharedLocalSubTree(path); }
}
