// Stand-in for the host's com.hp.nis.cpr.PropertiesClient: the client's way to the property
// store, and the local settings (table layouts, dividers, windows) kept per category and key in
// its "Local" tree.
package com.hp.nis.cpr;

import com.hp.jcore.util.PropertyDB;

public class PropertiesClient {
    public static LocalPropertiesIF getLocalPropertiesServer() {
        return PropertiesServer.getLocalPropertiesServer();
    }

    /** The local settings of that category and key; new and empty the first time. */
    public static PropertyDB findOrCreateLocalConfig(String category, String key) {
        LocalPropertiesIF cpr = getLocalPropertiesServer();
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
