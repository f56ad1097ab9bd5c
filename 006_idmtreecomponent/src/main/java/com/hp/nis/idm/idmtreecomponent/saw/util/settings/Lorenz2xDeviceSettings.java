/*
 * Extends the Lorenz settings with accounting keys and MAC authentication. The 802.1x, web auth
 * and RADIUS overrides run from the parent's init, inside super(...), before this class's own
 * init. That init then appends a MAC authentication map last. Each override calls the parent
 * method and then adds keys to the returned map. The map is already held in portOrSsidInfo, so
 * these later additions show up in the settings without being added again.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util.settings;

import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessMacAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessWebAuth;

import java.util.Hashtable;

public class Lorenz2xDeviceSettings extends LorenzDeviceSettings {

    private static String NO_HOST = "0.0.0.0";

    public Lorenz2xDeviceSettings(SawDevice sawDevice, SawConfig sawConfig) {
        super(sawDevice, sawConfig);
        // Runs after the parent's maps are built. If present, the MAC map is therefore the last
        // entry in portOrSsidInfo.
        init();
    }

    private void init() {
        if (sawDevice.hasMacAuth()) setMacAuthSettings();
    }

    private void setMacAuthSettings() {
        if (sawDevice.isMacAuth()) enableMacAuth();
        else disableMacAuth();
    }

    @Override
    protected Hashtable<String, Object> enable8021x() {
        // The parent has already added this map to portOrSsidInfo, so the keys put below change
        // that same entry.
        Hashtable<String, Object> map = super.enable8021x();

        map.put("isNotInternalServer", true);
        map.put("acctServerAcctMode", 3);
        map.put("wlanAccounting", 2);  // 2 = enabled, 1 = disabled
        return map;
    }

    @Override
    protected Hashtable<String, Object> disable8021x() {
        Hashtable<String, Object> map = super.disable8021x();

        map.put("wlanAccounting", 1); // disable accounting
        return map;
    }

    @Override
    protected Hashtable<String, Object> enableWebAuth() {
        Hashtable<String, Object> map = super.enableWebAuth();
        WirelessWebAuth webAuth = sawConfig.getWirelessConfig().getWirelessWebAuth();

        // PAP gives 1, and any other web auth type gives 2.
        map.put("radiusAuthProtocol", (webAuth.getType()==WirelessWebAuth.PAP)?1:2);
        return map;
    }

    @Override
    protected Hashtable<String, Object> disableWebAuth() {
        // Returns null and adds no map, so a device with web auth turned off contributes no web
        // auth entry.
        return null;    // not supported
    }


    private void enableMacAuth() {
        Hashtable<String, Object> map = new Hashtable<>();
        WirelessMacAuth macAuth = sawConfig.getWirelessConfig().getWirelessMacAuth();

        // Only setup radius settings if we are using a specific radius server.
        // if radius client, then leave radius settings out.
        if (sawConfig.isUsingRadiusServer1()) setRadiusServers(map);

        // RADIUS entries, when used, are added before the auth type and format keys. This calls
        // the overridden setRadiusServers, so the WESM accounting keys are included too.
        map.put("authType", 5);

        // map the configured MAC address format to the device's format code
        switch (macAuth.getMacFormat()) {
            // This mapping differs from the AP530 one: 0→1, 1→5, 2→3, 3→2. A format outside 0 to 3
            // leaves addrFormat unset.
            case 0:
                map.put("addrFormat", 1);
                break;
            case 1:
                map.put("addrFormat", 5);
                break;
            case 2:
                map.put("addrFormat", 3);
                break;
            case 3:
                map.put("addrFormat", 2);
                break;
        }

        map.put("portIndex", ssids);
        portOrSsidInfo.add(map);
    }
    /**
     * Adds nothing, so a device with MAC auth turned off gets no MAC entry at all.
     */
    private void disableMacAuth() {
    }

    @Override
    protected Hashtable<String, Object> setRadiusServers(Hashtable<String, Object> ssidsSettings) {
        // The parent writes primaryRadiusDetails and secondaryRadiusDetails. The WESM accounting
        // keys are then added to the same map.
        super.setRadiusServers(ssidsSettings);  // need setting for authentication server
        setRadiusAccountingServers(ssidsSettings);
        return ssidsSettings;
    }

    private void setRadiusAccountingServers(Hashtable<String, Object> ssidsSettings) {
        Hashtable<String, Object> accountingServer1 = new Hashtable<>();
        String sharedSecret = sawConfig.isCommonSharedSecret() ? sawConfig.getSharedSecret() : sawDevice.getSharedSecret();

        accountingServer1.put("wesmHostIP", sawConfig.getRadiusServer1());
        // Unlike the AP530 entries, wesmSecretKey is written even when the secret is empty.
        accountingServer1.put("wesmSecretKey", sharedSecret);
        ssidsSettings.put("primaryWesmAcctSvrInfo", accountingServer1);

        if (sawConfig.isUsingRadiusServer2()) {
            Hashtable<String, Object> accountingServer2 = new Hashtable<>();

            accountingServer2.put("wesmHostIP", sawConfig.getRadiusServer2());
            accountingServer2.put("wesmSecretKey", sharedSecret);
            ssidsSettings.put("secondaryWesmAcctSvrInfo", accountingServer2);
        } else {
            // Initialize radius server 2 if not using
            Hashtable<String, Object> accountingServer2 = new Hashtable<>();

            // When server 2 is unused, the placeholder entry uses NO_HOST and an empty secret, so
            // the secondary key is always present.
            accountingServer2.put("wesmHostIP", NO_HOST);
            accountingServer2.put("wesmSecretKey", "");
            ssidsSettings.put("secondaryWesmAcctSvrInfo", accountingServer2);
        }

    }
}
