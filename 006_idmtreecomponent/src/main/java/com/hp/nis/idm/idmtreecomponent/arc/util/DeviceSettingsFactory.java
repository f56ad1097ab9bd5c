/*
 * Static builders that turn a RADIUS client and its chosen server entries into nested maps of
 * named commands for configuring a device. Each entry pairs a RADIUS client element, which
 * supplies the shared secret, with a server IP address. The wired builder yields a "radiusInfo"
 * list of remove commands followed by add commands. The wireless builder yields one SSID command
 * carrying a primary server and an optional secondary server.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.accessmgr.common.DevSecInfo;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.jgoodies.validation.util.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSettingsFactory {

    private DeviceSettingsFactory() {
        // this class cannot be instantiated
    }

    public static Map<String, Object> createWiredDeviceSettings(
            ArcRadiusClient arcRadiusClient, DevSecInfo devSecInfo,
            List<Pair<RadiusClientElement, String>> radiusEntries) {
        Map<String, Object> configMap = new HashMap<String, Object>();
        List<Map<String, Object>> radiusCommands = new ArrayList<Map<String, Object>>();

        // remove the RADIUS servers currently configured on the device
        if (devSecInfo != null && devSecInfo.getRadiusInfoList() != null) {
            for (int i = 0; i < radiusEntries.size(); i++) {
                String radiusServerIp = arcRadiusClient.getConfiguredRadiusServerIpAddress(i);
                if (ValidationUtils.isNotEmpty(radiusServerIp)) {
                    Map<String, Object> radiusCommand = new HashMap<String, Object>();
                    radiusCommand.put("noHostIP", radiusServerIp);
                    radiusCommands.add(radiusCommand);
                }
            }
        }
        for (Pair<RadiusClientElement, String> radiusEntry : radiusEntries) {
            Map<String, Object> radiusCommand = new HashMap<String, Object>();
            radiusCommand.put("hostIP", radiusEntry.getObjectB());
            if (ValidationUtils.isNotEmpty(radiusEntry.getObjectA().getSecret())) {
                radiusCommand.put("secretKey", radiusEntry.getObjectA().getSecret());
            } else {
                radiusCommand.put("noSecretKey", true);
            }
            radiusCommands.add(radiusCommand);
        }
        configMap.put("radiusInfo", radiusCommands);
        return configMap;
    }

    public static Map<String, Object> createWirelessDeviceSettings(
            ArcRadiusClient arcRadiusClient, DevSecInfo devSecInfo,
            List<Pair<RadiusClientElement, String>> radiusEntries) {
        Map<String, Object> configMap = new HashMap<String, Object>();
        List<Map<String, Object>> ssidsCommands = new ArrayList<Map<String, Object>>();
        // The selected SSID indexes travel as one string under "portIndex", so a single command
        // covers all of them.
        String ssids = arcRadiusClient.getSelectedSsidsIndexString();
        System.out.println("DeviceSettingsFactory.createWirelessDeviceSettings() device:" + arcRadiusClient.getIpAddress() +
                " - SSIDs: " + ssids);
        Map<String, Object> ssidsCommand = new HashMap<String, Object>();
        ssidsCommand.put("portIndex", ssids);
        // Needs at least one entry, because get(0) throws on an empty list. Entries after the
        // second are ignored.
        setServer(configMap, ssidsCommand, radiusEntries.get(0), true);
        if (radiusEntries.size() > 1) {
            setServer(configMap, ssidsCommand, radiusEntries.get(1), false);
        }
        ssidsCommands.add(ssidsCommand);
        configMap.put("portSsidInfo", ssidsCommands);
        return configMap;
    }

    private static void setServer(Map<String, Object> configMap, Map<String, Object> ssidsCommand, Pair<RadiusClientElement, String> radiusEntry, boolean primary) {
        // One map instance is stored under four keys of the SSID command and also at the top level
        // of the config map, so all of them refer to the same object. The same IP and secret are
        // written under both the plain keys and the "wesm" keys.
        Map<String, Object> server = new HashMap<String, Object>();
        String serverIp = radiusEntry.getObjectB();
        String sharedSecret = radiusEntry.getObjectA().getSecret();
        server.put("hostIP", serverIp);
        server.put("secretKey", sharedSecret);
        server.put("hostIP", serverIp);
        server.put("secretKey", sharedSecret);
        server.put("wesmHostIP", serverIp);
        server.put("wesmSecretKey", sharedSecret);
        server.put("acctServerAcctMode", 1);
        server.put("radiusDetailsIgnoreAuthType", true);
        ssidsCommand.put(primary ? "primaryRadiusInfo" : "secondaryRadiusInfo", server);
        ssidsCommand.put(primary ? "primaryAcctSvrInfo" : "secondaryAcctSvrInfo", server);
        ssidsCommand.put(primary ? "primaryRadiusDetails" : "secondaryRadiusDetails", server);
        ssidsCommand.put(primary ? "primaryWesmAcctSvrInfo" : "secondaryWesmAcctSvrInfo", server);
        configMap.put(primary ? "primaryAcctSvrInfo" : "secondaryAcctSvrInfo", server);

    }
}
