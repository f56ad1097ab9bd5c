/*
 * Extends SawDevice for wireless devices. On construction it collects the SSIDs of every WLAN
 * configuration in the device's wireless systems into a table keyed by index string, and it keeps
 * a second table of the SSIDs the user has selected. addSsid accepts only keys from the first
 * table, so the selection is always a subset of it. getConfig writes the selected keys as a
 * comma-joined list, and SsidsToText renders the selected names sorted for display.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.clay.StorableList;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.WirelessSystem;
import com.hp.nis.model.WlanConfig;
import com.hp.nis.tree.ClientDevMap;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class WirelessDevice extends SawDevice {
    private static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.PreviewStep");

    public static final String KEY_SSIDS = "ssids";
    public static final String SSID_SEPARATOR = ",";

    /**
     * Maps an index key such as "1.3" to its SSID name. selectedSsids holds a subset of the same
     * entries.
     */
    private Hashtable<String,String> ssids;
    private Hashtable<String,String> selectedSsids;

    public WirelessDevice(InterconnectDevice device, ClientDevMap devMap, NavObject navObject) {
        super(device, devMap, navObject);
        init();
    }

    private void init() {
        ssids = new Hashtable<String,String>();
        selectedSsids = new Hashtable<String,String>();
        Iterator<WirelessSystem> iterator = getDevice().getWirelessSystems().iterator();
        while (iterator.hasNext()) {
            WirelessSystem wSystem = iterator.next();
            StorableList<WlanConfig> wlanConfigs = wSystem.getWlanConfigs();
            for (WlanConfig wlanConfig : wlanConfigs) {
                // The key is "1." followed by the WLAN index, so index 3 becomes "1.3".
                // Configurations from different wireless systems that share an index overwrite
                // each other, and the last one read wins. Hashtable rejects null values, so a null
                // SSID name makes this put throw NullPointerException.
                ssids.put("1."+wlanConfig.getIdx(), wlanConfig.getSsidName());
            }
        }
    }

    public void addSsid(String ssidIndex) {
        // An unknown index is silently ignored rather than added, which keeps every selected key
        // resolvable to a name.
        if (ssids.containsKey(ssidIndex))
            selectedSsids.put(ssidIndex, ssids.get(ssidIndex));
    }

    public void removeSsid(String ssidIndex) {
        selectedSsids.remove(ssidIndex);
    }

    public boolean containsSsid(String ssidIndex) {
        return selectedSsids.containsKey(ssidIndex);
    }

    public PropertyDB getConfig(boolean saveSharedSecret) {
        PropertyDB prpDevice = super.getConfig(saveSharedSecret);
        // The type is fixed at 1 for every device of this class. The SSID list written here holds
        // the selected keys only.
        prpDevice.setInteger(null, "type", 1);
        prpDevice.setString(null, KEY_SSIDS, ssidsToString());
        return prpDevice;
    }

    public boolean hasSelectedSsids() {
        return !selectedSsids.isEmpty();
    }

    public Hashtable<String, String> getSsids() {
        return ssids;
    }

    /**
     * The order follows Hashtable enumeration, not the order of selection. For example, the
     * selection {"1.2", "1.5"} may give "1.2,1.5" or "1.5,1.2". An empty selection gives "".
     */
    public String ssidsToString() {
        Enumeration<String> keys = selectedSsids.keys();
        StringBuilder sbSsids = new StringBuilder();
        int counter = 0;
        while (keys.hasMoreElements()) {
            String ssidIndex = keys.nextElement();
            // The counter puts a separator before every key except the first.
            sbSsids.append((counter++ > 0 ? SSID_SEPARATOR:"")+ssidIndex);
        }
        return sbSsids.toString();
    }

    public String SsidsToText() {
        Enumeration<String> keys = selectedSsids.keys();

        Vector<String> ssidNames = new Vector<String>();
        while (keys.hasMoreElements()) {
            ssidNames.add(selectedSsids.get(keys.nextElement()));
        }

        // A case-insensitive comparison, so "guest" sorts before "Office" even though uppercase
        // letters come first in plain string order.
        Comparator<String> ssidComparator = new Comparator<String>() {
            public int compare(String a, String b) {
                return a.compareToIgnoreCase(b);
            }
        };

        Collections.sort(ssidNames, ssidComparator);
        StringBuilder sb = new StringBuilder();
        // The header is always present. Each name follows it, prefixed by the ssidTab resource
        // string, so an empty selection yields the header alone.
        sb.append(res.getString("wirelessDeviceSsidToSecure"));
        for (String ssidName : ssidNames)
            sb.append(res.getString("ssidTab") + ssidName);
        return sb.toString();
    }
}
