/*
 * Answers questions about wireless devices: whether a device counts as an access point or wireless
 * controller in the client device map, and whether and which WLAN configurations it holds in a
 * given state. The three SSID methods walk the same two-level structure, each wireless system of
 * the device and then each WLAN configuration inside it. They filter on the state argument, and
 * ALL turns the filter off. Every member is static and the constructor is private, so the class is
 * never instantiated.
 */
package com.hp.nis.idm.idmtreecomponent.util;

import com.hp.clay.StorableIterator;
import com.hp.clay.StorableList;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.WirelessSystem;
import com.hp.nis.model.WlanConfig;
import com.hp.nis.tree.ClientDevMap;
import com.hp.nis.tree.TreeComponent;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtil {
	
    private DeviceUtil() {
    }

    /**
     * Looks up both capability flags by the device's sysOID with a default of false, so a device
     * missing from the map counts as not wireless.
     */
    public static boolean isWirelessDevice(InterconnectDevice device) {
        ClientDevMap clientDevMap = TreeComponent.getClientDevMap();
        boolean isAccessPoint = clientDevMap.getBooleanProperty(device.getSysOID(), IS_ACCESSPOINT_KEY, false);
        boolean isWLController = clientDevMap.getBooleanProperty(device.getSysOID(), IS_WLCONTROLLER_KEY, false);
        return (isAccessPoint || isWLController);
	}
    
    /**
     * Check if device has an Ssids matching a certain state 
     */
    @SuppressWarnings("unchecked")
    public static boolean hasSsids(InterconnectDevice wirelessDevice, int state) {
        // Both loop conditions also test hasSsids, so iteration stops at the first matching
        // configuration; a device with no wireless systems or no configurations returns false even
        // for ALL.
        boolean hasSsids = false;
        StorableIterator<WirelessSystem> wirelessSystemsIterator =  wirelessDevice.getWirelessSystemsIterator();
        while (wirelessSystemsIterator.hasNext() && !hasSsids) {
            WirelessSystem wirelessSystem = (WirelessSystem) wirelessSystemsIterator.next();
            StorableIterator<WlanConfig> wlanConfigsIterator = (StorableIterator<WlanConfig>) wirelessSystem.getWlanConfigsIterator();
            while (wlanConfigsIterator.hasNext() && !hasSsids) {
                WlanConfig wlanConfig = (WlanConfig) wlanConfigsIterator.next();
                hasSsids = (state == ALL) || (wlanConfig.getState() == state);
            }
        }
        return hasSsids;
    }

    /**
     * Get string of Ssids index for a certain state
     */
    public static String getSsidsIndexString(InterconnectDevice wirelessDevice, int state) {
        StringBuilder ssids = new StringBuilder();
        int counter = 0;
        @SuppressWarnings("unchecked")
        StorableList<WirelessSystem> wSystems = (StorableList<WirelessSystem>)wirelessDevice.getWirelessSystems();
        for (WirelessSystem wSystem : wSystems) {
            @SuppressWarnings("unchecked")
            StorableList<WlanConfig> wlanConfigs = (StorableList<WlanConfig>)wSystem.getWlanConfigs();
            for (WlanConfig wlanConfig : wlanConfigs) {
                if (state != ALL && wlanConfig.getState() != state) {
                    continue;
                }
                // counter only decides the separator: matching configurations with idx 3 and 7
                // give "1.3,1.7", and no match gives the empty string.
                ssids.append((counter++ > 0) ? "," : "").append("1.").append(wlanConfig.getIdx());
            }
        }

        return ssids.toString();
    }

    /**
     * Get list of Ssids index and name pairs for a certain state
     */
    public static List<Pair<String, String>> getSsidsIndexNameList(InterconnectDevice wirelessDevice, int state) {
        List<Pair<String, String>> ssids = new ArrayList<Pair<String, String>>();
        int counter = 0;
        @SuppressWarnings("unchecked")
        StorableList<WirelessSystem> wSystems = (StorableList<WirelessSystem>)wirelessDevice.getWirelessSystems();
        for (WirelessSystem wSystem : wSystems) {
            @SuppressWarnings("unchecked")
            StorableList<WlanConfig> wlanConfigs = (StorableList<WlanConfig>)wSystem.getWlanConfigs();
            for (WlanConfig wlanConfig : wlanConfigs) {
                if (state != ALL && wlanConfig.getState() != state) {
                    continue;
                }
                // Uses the same "1." prefix and iteration order as getSsidsIndexString, so pair n
                // carries the same index text as that string's n-th entry.
                String index = "1." + wlanConfig.getIdx();
                String name = wlanConfig.getSsidName();
                ssids.add(Pair.create(index, name));
            }
        }

        return ssids;
    }

    public static final String IS_ACCESSPOINT_KEY = "Capabilities.isAccessPoint";
    public static final String IS_WLCONTROLLER_KEY = "Capabilities.isWLControllor";

    /**
     * ALL is compared only against the state argument, and the short-circuit means a config's
     * state is never read then; DISABLED and ENABLED are values callers pass to filter on.
     */
    public  static final int ALL      = -1;
    public  static final int DISABLED =  0;
    public  static final int ENABLED  =  1;
}
