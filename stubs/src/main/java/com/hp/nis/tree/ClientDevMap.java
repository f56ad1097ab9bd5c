// Stand-in for the host's com.hp.nis.tree.ClientDevMap: device capabilities by sysObjectID, read
// from the device map com/hp/nis/tree/devmap.properties on the class path (lines
// "<sysOID>|<name>=<value>"). Device kinds the map does not describe get the default.
package com.hp.nis.tree;

import java.io.InputStream;
import java.util.Properties;

import com.hp.jcore.framework.ComponentMgr;

public class ClientDevMap {
    private static Properties s_map;

    public ClientDevMap(ComponentMgr mgr) {
    }

    private static synchronized Properties map() {
        if (s_map == null) {
            s_map = new Properties();
            try (InputStream in = ClientDevMap.class.getResourceAsStream("devmap.properties")) {
                if (in != null)
                    s_map.load(in);
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return s_map;
    }

    public boolean getBooleanProperty(String sysOID, String name, boolean def) {
        String v = map().getProperty(sysOID + "|" + name);
        return v == null ? def : Boolean.parseBoolean(v.trim());
    }

    public boolean lookupBooleanPropertyByFirmware(String sysOID, String name, String firmware, boolean def) {
        return getBooleanProperty(sysOID, name, def);
    }
}
