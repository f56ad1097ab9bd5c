/*
 * Chooses the settings class for a device, first by type and then by comparing its sysObjectID,
 * ignoring case, against the constants below. For some models it also picks by firmware revision.
 * The constructor of the chosen subclass builds the whole settings table. A device matching none
 * of the branches yields null, so callers must check the result.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util.settings;

import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredDevice;

public class DeviceSettingsFactory {

    public static final String SYSOID_AP_530 = ".1.3.6.1.4.1.11.2.14.11.6.4.1.2";

    public static final String SYSOID_AP_420A = ".1.3.6.1.4.1.11.2.3.7.11.37";
    public static final String SYSOID_AP_420  = ".1.3.6.1.4.1.11.2.14.11.6.4.1.1";
    public static final String SYSOID_LORENZ = ".1.3.6.1.4.1.11.2.3.7.11.17.11";
    public static final String SYSOID_LORENZR = ".1.3.6.1.4.1.11.2.3.7.11.17.12";
    public static final String SYSOID_TOKSTER = ".1.3.6.1.4.1.11.2.3.7.11.50.14";
    public static final String SYSOID_TOKSTERR = ".1.3.6.1.4.1.11.2.3.7.11.50.15";

    public static final double LORENZ_VERSION_2X = 2.0;
    public static final double AP_420_EURYDICE_VERSION = 2.1;
    public static final double AP_530_2X_VERSION = 2.0;

    public static DeviceSettings getDeviceSettings(SawDevice sawDevice, SawConfig sawConfig) {
        // wired devices use the same settings
        if (sawDevice instanceof WiredDevice) {
            // Checked before any sysObjectID comparison, so a wired device always gets
            // WiredDeviceSettings whatever its OID.
            return new WiredDeviceSettings(sawDevice, sawConfig);
        }
        else if (sawDevice.getDevice().getSysOID().equalsIgnoreCase(SYSOID_AP_530)) {
            return new AP530DeviceSettings(sawDevice, sawConfig);
        }
        // ap420s depend on the firmware revision
        else if (sawDevice.getDevice().getSysOID().equalsIgnoreCase(SYSOID_AP_420)) {
            // When compareFirmwareRevision(2.1) returns zero or more, the AP420 settings get true,
            // otherwise false.
            if (sawDevice.compareFirmwareRevision(AP_420_EURYDICE_VERSION) >= 0) {
                return new AP420DeviceSettings(sawDevice, sawConfig, true);
            }
            else {
                return new AP420DeviceSettings(sawDevice, sawConfig, false);
            }
        }
        else if (sawDevice.getDevice().getSysOID().equalsIgnoreCase(SYSOID_AP_420) ||
                sawDevice.getDevice().getSysOID().equalsIgnoreCase(SYSOID_AP_420A)) {
                // A SYSOID_AP_420A device reaches this branch and always gets false, with no
                // firmware check.
                return new AP420DeviceSettings(sawDevice, sawConfig, false);
            }
        else if (sawDevice.getDevice().getSysOID().equalsIgnoreCase(SYSOID_LORENZ) ||
                sawDevice.getDevice().getSysOID().equalsIgnoreCase(SYSOID_LORENZR)) {
                // If the firmware comparison against 2.0 returns zero or more, the device gets
                // Lorenz2xDeviceSettings. Otherwise it gets the base LorenzDeviceSettings.
                if (sawDevice.compareFirmwareRevision(LORENZ_VERSION_2X) >= 0) {
                    return new Lorenz2xDeviceSettings(sawDevice, sawConfig);
                }
                else return new LorenzDeviceSettings(sawDevice, sawConfig);
            }
        else if (sawDevice.getDevice().getSysOID().equalsIgnoreCase(SYSOID_TOKSTER) ||
                sawDevice.getDevice().getSysOID().equalsIgnoreCase(SYSOID_TOKSTERR)) {
            // These two OIDs always get the 2.x settings, with no firmware check.
            return new Lorenz2xDeviceSettings(sawDevice, sawConfig);
        }
        else {
            return null;
        }
    }

}
