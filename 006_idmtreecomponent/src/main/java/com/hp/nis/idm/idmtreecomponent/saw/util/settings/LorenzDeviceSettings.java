/*
 * Builds the settings for wireless devices of the Lorenz kind. init reads the SSID string, then
 * adds at most one 802.1x map and then at most one web auth map to portOrSsidInfo. The enable and
 * disable methods are protected and return the map they add, so a subclass can override them and
 * add keys. Because init runs during construction, those overrides run before the subclass's own
 * constructor body. setRadiusServers is called from the enable methods through dynamic dispatch.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util.settings;

import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.Wireless8021xAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessDevice;

import java.util.Hashtable;

public class LorenzDeviceSettings extends DeviceSettings {

    private static String NO_HOST = "0.0.0.0";

    /**
     * Protected so that subclasses can use it as portIndex. It is set in init before any map is
     * built.
     */
    protected String ssids;

    public LorenzDeviceSettings(SawDevice sawDevice, SawConfig sawConfig) {
        super(sawDevice, sawConfig);
        init();
    }

    private void init() {
        // The cast requires a WirelessDevice. Any override called below from set8021xSettings or
        // setWebAuthSettings sees ssids already set.
        ssids = ((WirelessDevice) sawDevice).ssidsToString();

        if (sawDevice.has8021x()) set8021xSettings();
        if (sawDevice.hasWebAuth()) setWebAuthSettings();
    }

    private void set8021xSettings() {
        if (sawDevice.is_8021xAuth()) enable8021x();
        else disable8021x();
    }

    private void setWebAuthSettings() {
        if (sawDevice.isWebAuth()) enableWebAuth();
        else disableWebAuth();
    }

    protected Hashtable<String, Object> enable8021x() {
        Hashtable<String, Object> map = new Hashtable<>();

        // Only setup radius settings if we are using a specific radius server.
        // if radius client, then leave radius settings out.
        if (sawConfig.isUsingRadiusServer1()) setRadiusServers(map);

        // Code 2 marks 802.1x, and enableWebAuth uses 4. The RADIUS details, when used, are put
        // before these keys but share the map.
        map.put("authType", 2);    // dot1x

        // map the configured 802.1x type to the device's encryption map
        switch (sawConfig.getWirelessConfig().getWireless8021xAuth().getType()) {
            // Both TKIP types share code 4, CCMP uses 5 and mixed mode uses 3. Any other type
            // leaves encryptionMap out.
            case Wireless8021xAuth.WPA_TKIP:
                map.put("encryptionMap", 4);
                break;
            case Wireless8021xAuth.WPA2_TKIP:
                map.put("encryptionMap", 4);
                break;
            case Wireless8021xAuth.WPA2_CCMP:
                map.put("encryptionMap", 5);
                break;
            case Wireless8021xAuth.WPA2_MM:
                map.put("encryptionMap", 3);
                break;
        }

        map.put("portIndex", ssids);
        portOrSsidInfo.add(map);

        // Returns the same map held in portOrSsidInfo, so a caller can still add keys to the
        // listed entry.
        return map;
    }

    protected Hashtable<String, Object> disable8021x() {
        Hashtable<String, Object> map = new Hashtable<>();

        // 802.1x off is sent as encryption code 0, with no authType key.
        map.put("encryptionMap", 0);   // none

        map.put("portIndex", ssids);
        portOrSsidInfo.add(map);

        return map;
    }

    protected Hashtable<String, Object> enableWebAuth() {
        Hashtable<String, Object> map = new Hashtable<>();

        // Only setup radius settings if we are using a specific radius server.
        // if radius client, then leave radius settings out.
        if (sawConfig.isUsingRadiusServer1()) setRadiusServers(map);

        // Code 4 marks web authentication in this map. The 802.1x map uses 2.
        map.put("authType", 4);


        map.put("portIndex", ssids);
        portOrSsidInfo.add(map);

        return map;
    }

    protected Hashtable<String, Object> disableWebAuth() {
        // Returns null without adding a map, so a device with web auth turned off contributes no
        // web auth entry.
        return null;    // not supported
    }

    protected Hashtable<String, Object> setRadiusServers(Hashtable<String, Object> ssidsSettings) {
        Hashtable<String, Object> radiusServer1 = new Hashtable<>();
        String sharedSecret = sawConfig.isCommonSharedSecret() ? sawConfig.getSharedSecret() : sawDevice.getSharedSecret();

        radiusServer1.put("hostIP", sawConfig.getRadiusServer1());
        // secretKey is always written here, even when empty. The AP530 code, by contrast, leaves
        // out empty secrets.
        radiusServer1.put("secretKey", sharedSecret);
        ssidsSettings.put("primaryRadiusDetails", radiusServer1);

        if (sawConfig.isUsingRadiusServer2()) {
            Hashtable<String, Object> radiusServer2 = new Hashtable<>();
            radiusServer2.put("hostIP", sawConfig.getRadiusServer2());
            radiusServer2.put("secretKey", sharedSecret);
            ssidsSettings.put("secondaryRadiusDetails", radiusServer2);
        } else {
            // Initialize radius server 2 if not using
            Hashtable<String, Object> radiusServer2 = new Hashtable<>();

            // The secondaryRadiusDetails key is always present. When server 2 is unused, it holds
            // NO_HOST and an empty secret.
            radiusServer2.put("hostIP", NO_HOST);
            radiusServer2.put("secretKey", "");
            ssidsSettings.put("secondaryRadiusDetails", radiusServer2);
        }

        return ssidsSettings;
    }

}
