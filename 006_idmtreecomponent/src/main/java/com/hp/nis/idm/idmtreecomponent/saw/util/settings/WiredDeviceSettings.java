/*
 * Turns one wired device's entry and the shared configuration into switch configuration requests.
 * The constructor runs init, which fills the inherited settings map with device-wide values such
 * as accounting, address format, DHCP and RADIUS data. For each authentication method the device
 * supports, init appends one Hashtable, either an enable or a disable entry, to portOrSsidInfo.
 * Enabling web or MAC authentication first queues a disable entry for the other method, so list
 * order matters. Every per-port map names the same whitespace-free port list. Its shared timer and
 * VLAN fields come from setWiredAuthMethodSettings.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util.settings;

import com.hp.nis.gui.NetworkMaskComp;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.Wired8021xAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredAuthMethod;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredMacAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredWebAuth;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.tree.TreeComponent;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class WiredDeviceSettings extends DeviceSettings {
    /**
     * Included ports with all whitespace removed, for example "1-4, 7" becomes "1-4,7"; this value
     * is written as portDescr in every per-port map.
     */
    private String ports;

    public WiredDeviceSettings(SawDevice sawDevice, SawConfig sawConfig) {
        super(sawDevice, sawConfig);
        init();
    }

    private void init() {
        ports = ((WiredDevice)sawDevice).getIncludedPorts().replaceAll("\\s", "");
        // Accounting is switched on for every wired device, whatever methods it has.
        settings.put("enableAccounting", true);

        // Each has* check decides whether the method is configured at all, and the matching is*
        // flag picks between enable and disable.
        if (sawDevice.has8021x())
            set8021xSettings();

        if (sawDevice.hasWebAuth())
            setWebAuthSettings();
				
        if (sawDevice.hasMacAuth())
            setMacAuthSettings();

        // RADIUS servers are rewritten only when server 1 is in use; servers 2 and 3 are looked at
        // only inside setRadiusServers.
        if (sawConfig.isUsingRadiusServer1())
            setRadiusServers();
    }

    private void set8021xSettings() {
        if (sawDevice.is_8021xAuth()) {
            enable8021x();
        } else {
            disable8021x();
        }
    }

    private void setWebAuthSettings() {
        if (sawDevice.isWebAuth()) {
            // The MAC-auth disable entry lands in portOrSsidInfo before the web-auth enable entry,
            // so it is applied first.
            disableMacAuth();
            enableWebAuth();
        } else {
            disableWebAuth();
        }
    }

    private void setMacAuthSettings() {
        if (sawDevice.isMacAuth()) {
            // Mirrors setWebAuthSettings: the web-auth disable entry comes first, then the
            // MAC-auth enable entry.
            disableWebAuth();
            enableMacAuth();
        } else {
            disableMacAuth();
        }
    }

	/**
	 * Copies the fields common to all three methods into one port map; each value is written only
	 * when its isUsing flag is set, otherwise the key is left out.
	 */
	private void setWiredAuthMethodSettings(WiredAuthMethod authMethod, Map<String, Object> map) {
		map.put("portDescr", ports);
		if (authMethod.isUsingLogoffPeriod()) 
			map.put("logOffPeriod", authMethod.getLogoffPeriod());
		
		if (authMethod.isUsingServerTimeout())
			map.put("serverTimeOut", authMethod.getServerTimeout());
		
		if (authMethod.isUsingReauthPeriod()) 
			map.put("reAuthPeriod", authMethod.getReauthPeriod());
		
		if (authMethod.isUsingMaxRequests()) 
			map.put("maxRequests", authMethod.getMaxRequests());

		if (authMethod.isUsingQuietPeriod())
			map.put("quietPeriod", authMethod.getQuietPeriod());
		
		if (authMethod.isUsingUnauthVid()) 
			map.put("unAuthVlanID", Integer.valueOf(authMethod.getUnauthVid().substring(authMethod.getUnauthVid().lastIndexOf("(")+1,authMethod.getUnauthVid().lastIndexOf(")"))));
		
		if (authMethod.isUsingAuthVid()) 
			map.put("authVlanID", Integer.valueOf(authMethod.getAuthVid().substring(authMethod.getAuthVid().lastIndexOf("(")+1,authMethod.getAuthVid().lastIndexOf(")"))));
	}

    private void enable8021x() {
		Hashtable<String, Object> map = new Hashtable<String, Object>();
		Wired8021xAuth _8021x = sawConfig.getWiredConfig().getWired8021xAuth();
		setWiredAuthMethodSettings(_8021x, map);
		
		settings.put("activateAuthenticator", true);
        // The EAP type sends protocol code 3, and any other type sends 2; this is a device-wide
        // setting.
        if (_8021x.getType() == Wired8021xAuth.EAP) {
            settings.put("802_1xAuthProtocol", 3);
        } else {
            settings.put("802_1xAuthProtocol", 2);
        }

        map.put("activateAuthenticatorPort", true);
        // In this class portAuthType is 1 for 802.1X, 2 for MAC and 3 for web authentication, on
        // both the enable and disable maps.
        map.put("portAuthType", 1);

        if (sawDevice.hasWakeOnLAN()) {
            // Wake-on-LAN is sent only if the device supports it, as 1 for on and 2 for off.
            map.put("wakeOnLan", sawDevice.isWakeOnLAN() ? 1 : 2);
        }
        if (_8021x.isUsingTxPeriod()) 
            map.put("txPeriod", _8021x.getTxPeriod());
        
        if (_8021x.isUsingSupplicantTimeout())
            map.put("supplicantTimeout", _8021x.getSupplicantTimeout());
        
        if (_8021x.isUsingClientLimit()) {
			// A client limit is sent only when the device has multiple 802.1X or more than one
			// auth method; a limit of 0 becomes the noClientLimit flag, not clientLimit 0.
			if (sawDevice.hasMultiple8021x() || sawDevice.getAuthMethodsCount() > 1) {
				if (_8021x.getClientLimit() != 0) 
					map.put("clientLimit", _8021x.getClientLimit());
				else if (_8021x.getClientLimit() == 0) 
					map.put("noClientLimit", true);
			} 
        }

        portOrSsidInfo.add(map);
	}

    /**
     * A disable entry carries only the deactivate flag, the ports and the type, with none of the
     * timers.
     */
    private void disable8021x() {
        Hashtable<String, Object> map = new Hashtable<String, Object>();
        map.put("inActivateAuthenticatorPort", true);
        map.put("portDescr", ports);
        map.put("portAuthType", 1);

        portOrSsidInfo.add(map);
    }

    private void enableWebAuth() {
        Hashtable<String, Object> map = new Hashtable<String, Object>();
		WiredWebAuth webAuth = sawConfig.getWiredConfig().getWiredWebAuth();
		setWiredAuthMethodSettings(webAuth, map);
		
		if (webAuth.isUsingDhcpAddress() && webAuth.getDhcpAddress().length() > 0) {
			final char sep = '/';
			long mask = (webAuth.isUsingMask() 
					   ? (long)NetworkMaskComp.getCIDRMask(webAuth.getMask())
					   : NetworkMaskComp.getCIDRMask("255.255.255.0"));

			// dhcpAddr and dhcpLease go into the device-wide settings, not into the port map.
			settings.put("dhcpAddr", webAuth.getDhcpAddress()+sep+mask);
		}

		if (webAuth.isUsingDhcpLease())
			settings.put("dhcpLease", webAuth.getDhcpLease());
		
		map.put("activateWebAuthPort", true);
		map.put("portAuthType", 3);
		
		if (webAuth.isUsingClientLimit()) 
            map.put("webAuthClientLimit", webAuth.getClientLimit());
		
		if (webAuth.isUsingMaxRetries()) 
			map.put("maxRetries", webAuth.getMaxRetries());
		
		if (webAuth.isUsingRedirectURL() && webAuth.getRedirectURL().length() > 0)
			map.put("redirectUrl", webAuth.getRedirectURL());
			
        if (webAuth.isUsingAllowClientMoves()) {
            boolean clientMoves = webAuth.isAllowClientMoves();
            // Exactly one of the two keys is set to true, so the flag's value picks the key rather
            // than the stored value.
            map.put(clientMoves ? "clientMovesEnable" : "clientMovesDisable", true);
        }

        if (webAuth.isUsingSslLogin()) {
            boolean sslLogin = webAuth.isSslLogin();
            map.put(sslLogin ? "enableSslLogin" : "disableSslLogin", true);
        }

        portOrSsidInfo.add(map);
    }

    private void disableWebAuth() {
        Hashtable<String, Object> map = new Hashtable<String, Object>();
        map.put("inActivateWebAuthPort", true);
        map.put("portDescr", ports);
        map.put("portAuthType", 3);

        portOrSsidInfo.add(map);
    }

    private void enableMacAuth() {
        Hashtable<String, Object> map = new Hashtable<String, Object>();
		WiredMacAuth macAuth = sawConfig.getWiredConfig().getWiredMacAuth();
		setWiredAuthMethodSettings(macAuth, map);
		
        // the device's address format codes depend on lower/upper case support
        int macFormat = -1;
        // Formats 0–3 map to device codes 1–4, or to 5–8 when the firmware supports lower/upper
        // case; for example, format 2 on such a device gives 7. Any other format leaves -1, which
        // is still stored.
        switch (macAuth.getMacFormat()) {
            case 0:
                macFormat = supportsLowerUpperMac() ? 5 : 1;
                break;
            case 1:
                macFormat = supportsLowerUpperMac() ? 6 : 2;
                break;
            case 2:
                macFormat = supportsLowerUpperMac() ? 7 : 3;
                break;
            case 3:
                macFormat = supportsLowerUpperMac() ? 8 : 4;
                break;
            default:
                break;
        }
        settings.put("addrFormat", macFormat);
        map.put("activateMacAuthPort", true);
        map.put("portAuthType", 2);
        if (macAuth.isUsingAddressLimit()) 
            map.put("addrLimit", macAuth.getAddressLimit());
        
        if (macAuth.isUsingAllowAddressMoves()) {
                boolean addrMoves = macAuth.isAllowAddressMoves();
            // As with web-auth client moves, the boolean picks which key is set to true.
            map.put(addrMoves ? "addrMoveEnable" : "addrMoveDisable", true);
        }

        portOrSsidInfo.add(map);
    }

    private void disableMacAuth() {
        Hashtable<String, Object> map = new Hashtable<String, Object>();
        map.put("inActivateMacAuthPort", true);
        map.put("portDescr", ports);
        map.put("portAuthType", 2);

        portOrSsidInfo.add(map);
    }

    /**
     * Queues a removal request for one server IP by placing it under noHostIP.
     */
    private void deleteRadiusServer(String radiusServer, Vector<Hashtable> vector) {
        Hashtable<String, Object> map = new Hashtable<String, Object>();
        map.put("noHostIP", radiusServer);
        vector.add(map);
    }

    private void addRadiusServer(String radiusServer, String sharedSecret, Vector<Hashtable> vector) {
        Hashtable<String, Object> map = new Hashtable<String, Object>();
        map.put("hostIP", radiusServer);
        if (sharedSecret.length() > 0) {
            map.put("secretKey", sharedSecret);
        } else {
            map.put("noSecretKey", true);
        }
        vector.add(map);
    }

    /**
     * Builds one ordered list in which removals of every currently known server come before the
     * additions, so the configured servers replace the old ones. The shared secret is the common
     * one when the config says so, otherwise the device's own.
     */
    private void setRadiusServers() {
        Vector<Hashtable> radiusServers = new Vector<Hashtable>();
        String sharedSecret = sawConfig.isCommonSharedSecret() ? sawConfig.getSharedSecret() : sawDevice.getSharedSecret();
        
        // remove all the existing servers...
		// retrieve the current values first
		sawDevice.getDevice().getDeviceSecurityInfo().load();
        // load() refreshes the security info before the three IPs are read; null IPs are skipped,
        // so only servers that exist are removed.
        String rs1 = sawDevice.getDevice().getDeviceSecurityInfo().getRadiusServerIp1();
        String rs2 = sawDevice.getDevice().getDeviceSecurityInfo().getRadiusServerIp2();
        String rs3 = sawDevice.getDevice().getDeviceSecurityInfo().getRadiusServerIp3();
        if (rs1 != null) deleteRadiusServer(rs1, radiusServers);
        if (rs2 != null) deleteRadiusServer(rs2, radiusServers);
        if (rs3 != null) deleteRadiusServer(rs3, radiusServers);

        // add the first one...
        addRadiusServer(sawConfig.getRadiusServer1(), sharedSecret, radiusServers);

        // add the second one...
        if (sawConfig.isUsingRadiusServer2()) {
            addRadiusServer(sawConfig.getRadiusServer2(), sharedSecret, radiusServers);

            // add the third one...
            if (sawConfig.isUsingRadiusServer3()) {
                // Server 3 is added only when server 2 is also in use.
                addRadiusServer(sawConfig.getRadiusServer3(), sharedSecret, radiusServers);
            }
        }
        settings.put("radiusInfo", radiusServers);
    }

    private boolean supportsLowerUpperMac() {
        InterconnectDevice device = sawDevice.getDevice();
        // Looks up a firmware-specific capability by sysOID and firmware revision; a device that
        // has no entry counts as not supported.
        return TreeComponent.getClientDevMap().lookupBooleanPropertyByFirmware(device.getSysOID(),
                                                                               "isLowerUpperMacFormatSupported", device.getFirmwareRevision(), false);
    }
}
