/*
 * Builds the configuration for one wireless access point of the AP530 kind. The constructor reads
 * the device's SSID list and then adds at most two maps to the inherited portOrSsidInfo list:
 * first an 802.1x map, then a MAC authentication map, each only if the device has that feature. An
 * enabled map holds the cipher, WPA state and address format codes. When the first RADIUS server
 * is in use, setRadiusServers also nests server and accounting entries into that map. Each map
 * carries the same portIndex string.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util.settings;

import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.Wireless8021xAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessMacAuth;

import java.util.Hashtable;

public class AP530DeviceSettings extends DeviceSettings {

    /**
     * Host value for the secondary server and accounting entries when no second RADIUS server is
     * configured. In that case no secretKey is written beside it.
     */
    private static final String NO_HOST = "0.0.0.0";
    /**
     * Integer codes written into the maps. DOT1X is the wpaMode value, and ENABLED and DISABLED
     * are the on and off values of the WPA and WPA2 state keys.
     */
    private static final Integer DOT1X = 0;
    private static final Integer ENABLED = 1;
    private static final Integer DISABLED = 2;

    /**
     * SSID list as one string, computed once in init and stored as portIndex in every map this
     * class adds.
     */
    private String ssids;

    public AP530DeviceSettings(SawDevice sawDevice, SawConfig sawConfig) {
        super(sawDevice, sawConfig);
        init();
    }

    private void init() {
        // The cast requires the device to be a WirelessDevice. This field must be set before the
        // enable and disable calls below, because each of them reads it.
        ssids = ((WirelessDevice) sawDevice).ssidsToString();

        // Runs in this order, so the 802.1x map comes before the MAC map in portOrSsidInfo. If a
        // feature is absent, no map is added for it, not even a disabled one.
        if (sawDevice.has8021x()) set8021xSettings();
        if (sawDevice.hasMacAuth()) setMacAuthSettings();
    }

    private void set8021xSettings() {
        if (sawDevice.is_8021xAuth()) enable8021x();
        else disable8021x();
    }

    private void setMacAuthSettings() {
        if (sawDevice.isMacAuth()) enableMacAuth();
        else disableMacAuth();
    }

    private void enable8021x() {
        Hashtable<String, Object> map = new Hashtable<>();
        Wireless8021xAuth _8021x = sawConfig.getWirelessConfig().getWireless8021xAuth();

        map.put("802.1xState", 2);
        map.put("wpaMode", DOT1X);

        map.put("securityType", 5);
        map.put("securityAuthType", 1);
        // map the configured 802.1x type to the cipher and WPA/WPA2 states
        switch (_8021x.getType()) {
            // Each known type sets a cipher code and a WPA/WPA2 pair. For example, WPA2_MM writes
            // cipher 3 with both states at ENABLED (1), while WPA2_CCMP writes cipher 2 with only
            // WPA2 enabled. Any other type value leaves all three keys out of the map.
            case Wireless8021xAuth.WPA_TKIP:
                map.put("securityWpaCipher", 1);
                map.put("securityWpaState", ENABLED); // Enabled
                map.put("securityWpa2State", DISABLED); // Disabled
                break;
            case Wireless8021xAuth.WPA2_TKIP:
                map.put("securityWpaCipher", 1);
                map.put("securityWpaState", DISABLED);  // Disabled
                map.put("securityWpa2State", ENABLED); // Enabled
                break;
            case Wireless8021xAuth.WPA2_CCMP:
                map.put("securityWpaCipher", 2);
                map.put("securityWpaState", DISABLED);  // Disabled
                map.put("securityWpa2State", ENABLED); // Enabled
                break;
            case Wireless8021xAuth.WPA2_MM:
                map.put("securityWpaCipher", 3);
                map.put("securityWpaState", ENABLED); // Enabled
                map.put("securityWpa2State", ENABLED); // Enabled
                break;
        }
        // Written for every enabled 802.1x map, whatever the switch chose.
        map.put("securityEncryption", ENABLED);

        map.put("portIndex", ssids);

        // Only setup radius settings if we are using a specific radius server.
        // if radius client, then leave radius settings out.
        if (sawConfig.isUsingRadiusServer1()) setRadiusServers(map);

        portOrSsidInfo.add(map);
    }

    /**
     * Unlike a device with no 802.1x support, a disabled device still gets a map, with explicit
     * off codes: 802.1x state 0, cipher 0, and both WPA states DISABLED.
     */
    private void disable8021x() {
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("securityType", 1);
        map.put("securityWpaCipher", 0);
        map.put("securityAuthType", 0);
        map.put("securityWpaState", DISABLED);  // Disabled
        map.put("securityWpa2State", DISABLED); // Disabled
        map.put("802.1xState", 0);
        map.put("portIndex", ssids);

        portOrSsidInfo.add(map);
    }

    private void enableMacAuth() {
        Hashtable<String, Object> map = new Hashtable<>();
        WirelessMacAuth macAuth = sawConfig.getWirelessConfig().getWirelessMacAuth();

        map.put("authType", 2);    // Mac
        // map the configured MAC address format to the device's format code
        switch (macAuth.getMacFormat()) {
            // The device code is the configured format plus one, so format 2 becomes addrFormat 3.
            // A format outside 0 to 3 leaves addrFormat unset.
            case 0:
                map.put("addrFormat", 1);
                break;
            case 1:
                map.put("addrFormat", 2);
                break;
            case 2:
                map.put("addrFormat", 3);
                break;
            case 3:
                map.put("addrFormat", 4);
                break;
        }
        // addrFormat2 uses the same plus-one mapping. It is written only when the second RADIUS
        // server is in use, a check made apart from the server 1 check further down.
        if (sawConfig.isUsingRadiusServer2()) {
            switch (macAuth.getMacFormat()) {
                case 0:
                    map.put("addrFormat2", 1);
                    break;
                case 1:
                    map.put("addrFormat2", 2);
                    break;
                case 2:
                    map.put("addrFormat2", 3);
                    break;
                case 3:
                    map.put("addrFormat2", 4);
                    break;
            }
        }
        map.put("portIndex", ssids);

        // Only setup radius settings if we are using a specific radius server.
        // if radius client, then leave radius settings out.
        if (sawConfig.isUsingRadiusServer1()) setRadiusServers(map);

        portOrSsidInfo.add(map);
    }

    private void disableMacAuth() {
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("authType", 0);    // None
        map.put("portIndex", ssids);

        portOrSsidInfo.add(map);
    }

    /**
     * Adds the server entries to the map it is given, which is already in or about to join
     * portOrSsidInfo. Authentication and accounting entries share the same host and secret.
     */
    private void setRadiusServers(Hashtable<String, Object> ssidsSettings) {
        Hashtable<String, Object> radiusServer1 = new Hashtable<>();
        Hashtable<String, Object> accountingServer1 = new Hashtable<>();
        // With a common secret, every device uses the configuration's secret. Otherwise each
        // device supplies its own.
        String sharedSecret = sawConfig.isCommonSharedSecret() ? sawConfig.getSharedSecret() : sawDevice.getSharedSecret();

        radiusServer1.put("hostIP", sawConfig.getRadiusServer1());
        accountingServer1.put("hostIP", sawConfig.getRadiusServer1());
        // An empty secret leaves the secretKey key out, so the entries hold only hostIP.
        if (sharedSecret.length() > 0) {
            radiusServer1.put("secretKey", sharedSecret);
            accountingServer1.put("secretKey", sharedSecret);
        }
        ssidsSettings.put("primaryRadiusInfo", radiusServer1);
        ssidsSettings.put("primaryAcctSvrInfo", accountingServer1);

        // Radius Server 2
        if (sawConfig.isUsingRadiusServer2()) {
            Hashtable<String, Object> radiusServer2 = new Hashtable<>();
            Hashtable<String, Object> accountingServer2 = new Hashtable<>();
            radiusServer2.put("hostIP", sawConfig.getRadiusServer2());
            accountingServer2.put("hostIP", sawConfig.getRadiusServer2());
            if (sharedSecret.length() > 0) {
                radiusServer2.put("secretKey", sharedSecret);
                accountingServer2.put("secretKey", sharedSecret);
            }
            ssidsSettings.put("secondaryRadiusInfo", radiusServer2);
            ssidsSettings.put("secondaryAcctSvrInfo", accountingServer2);
        } else {
            // Initialize radius server 2 if not using
            Hashtable<String, Object> radiusServer2 = new Hashtable<>();
            Hashtable<String, Object> accountingServer2 = new Hashtable<>();

            // The secondary keys are always present once this method runs, here filled with
            // NO_HOST and no secretKey.
            radiusServer2.put("hostIP", NO_HOST);
            accountingServer2.put("hostIP", NO_HOST);
            ssidsSettings.put("secondaryRadiusInfo", radiusServer2);
            ssidsSettings.put("secondaryAcctSvrInfo", accountingServer2);
        }
    }


}
