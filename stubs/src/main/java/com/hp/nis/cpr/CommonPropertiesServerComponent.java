// Stand-in for the host's properties server component: serves the CPR (PropertiesRemoteServer) to the other
// components as the server interface "CommonPropertiesServerComponent". Default trees come from the
// component's entry: each tree of its DEFAULTS section (DEFAULTS.Global.Events) is stored when the store lacks it.
package com.hp.nis.cpr;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;
import com.hp.jcore.util.PropertyDB;

public class CommonPropertiesServerComponent extends ServerComponent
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
}
