// Stand-in for the host's com.hp.nis.cpr.PropertiesClient: the client's view of the property store
// (the CPR trees in the shared store), and the local settings (table layouts, dividers, windows)
// kept per category and key in its "Local" tree.
package com.hp.nis.cpr;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.util.PropertyDB;

public class PropertiesClient {
    private static LocalPropertiesIF s_cpr;

    /** The client's view; its events go to the given event server. */
    public static synchronized LocalPropertiesIF start(LocalEventServer events) {
        s_cpr = PropertiesServer.over(new PropertiesRemoteServer(events));
        return s_cpr;
    }

    public static synchronized LocalPropertiesIF getLocalPropertiesServer() {
        return s_cpr != null ? s_cpr : start(new LocalEventServer());
    }

    /** The local settings of that category and key; new and empty the first time. */
    public static PropertyDB findOrCreateLocalConfig(String category, String key) {
        final LocalPropertiesIF cpr = getLocalPropertiesServer();
        final String parent = "Local." + category;
        PropertyDB db = cpr.getSharedLocalSubTree(parent + "." + key);
        if (db == null)
            db = new PropertyDB(key);
        db.setStorer(d -> cpr.storeSubTree(parent + "." + d.getName(), d));
        return db;
    }

    public static void storeLocalConfig(PropertyDB db) {
        try {
            db.store(true);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}
