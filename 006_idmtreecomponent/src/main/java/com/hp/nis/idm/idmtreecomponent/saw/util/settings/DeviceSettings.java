/*
 * Common base for per-device settings: holds the device and configuration, and a settings table
 * whose portSsidInfo entry is the list that subclasses fill.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util.settings;

import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public abstract class DeviceSettings {
    protected SawDevice sawDevice;
    protected SawConfig sawConfig;
    protected Hashtable<String, Object> settings;
    protected Vector<Map> portOrSsidInfo;

    public DeviceSettings(SawDevice sawDevice, SawConfig sawConfig) {
        this.sawDevice = sawDevice;
        this.sawConfig = sawConfig;
        init();
    }

    private void init() {
        settings = new Hashtable<>();
        portOrSsidInfo = new Vector<>();
        // The list is stored by reference. Maps that subclass constructors add after this call
        // therefore appear in getSettings().
        settings.put("portSsidInfo", portOrSsidInfo);
    }

    public Hashtable getSettings() {
        return settings;
    }

}
