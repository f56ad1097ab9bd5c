package com.hp.nis.idm.idmtreecomponent.saw.util.settings;

import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.Wireless8021xAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessMacAuth;

import java.util.Hashtable;

/**
 * Builds AP420 settings: per-SSID maps go to portOrSsidInfo, and accounting servers go straight
 * into settings.
 */
public class AP420DeviceSettings extends DeviceSettings {

	// Possible values for the Device Settings
	private static final String NO_HOST = "0.0.0.0";
	/**
	 * Several meanings share a value (DOT1X, OPEN_AUTH and SUPPORTED are all 0), so use the named
	 * constant for each key.
	 */
	private static final Integer DOT1X = 0;
	private static final Integer OPEN_AUTH = 0;
	private static final Integer SUPPORTED = 0;
	private static final Integer REQUIRED = 1;
	private static final Integer ENABLED = 1;
	private static final Integer DISABLED = 2;

	private String ssids;
	private boolean isEurydice;
	
	public AP420DeviceSettings(SawDevice sawDevice, SawConfig sawConfig, boolean isEurydice) {
		super(sawDevice, sawConfig);
		this.isEurydice = isEurydice;
		init();
	}

	private void init() {
		// The cast requires a WirelessDevice. The same SSID string becomes portIndex in every map
		// built below.
		ssids = ((WirelessDevice) sawDevice).ssidsToString();

		// 802.1x and MAC auth each add their own map, and only when the device has that feature.
		if (sawDevice.has8021x()) {
			set8021xSettings();
		}
		if (sawDevice.hasMacAuth()) {
			setMacAuthSettings();
		}
		// Accounting servers are set only when server 1 is in use and isEurydice is true.
		if (sawConfig.isUsingRadiusServer1() && isEurydice) {
			setAccountingServers();
		}
	}

	private void set8021xSettings() {
		if (sawDevice.is_8021xAuth()) {
			enable8021x();
		} else {
			disable8021x();
		}
	}

	private void setMacAuthSettings() {
		if (sawDevice.isMacAuth()) {
			enableMacAuth();
		} else {
			disableMacAuth();
		}
	}

	private void enable8021x() {

		// Hash for holding 802.1x Auth Information
		Hashtable<String, Object> map = new Hashtable<String, Object>();
		Wireless8021xAuth wireless8021xAuth = sawConfig.getWirelessConfig()
				.getWireless8021xAuth();
		// Put in the dot1x Sate
		map.put("802.1xState", new Integer(2));
		// Put in the wpa mode
		map.put("wpaMode", DOT1X);
		// Put in the auth type open
		map.put("securityAuthType", OPEN_AUTH);

		// Set Wpa and Wpa2 states
		switch (wireless8021xAuth.getType()) {

		case Wireless8021xAuth.WPA_TKIP:
			// Set Wpa cipher to TKIP
			map.put("securityWpaCipher", 1);
			// Set Wpa state to Required
			map.put("securityWpaState", REQUIRED);
			// Set Wpa2 state to Disabled
			map.put("securityWpa2State", DISABLED);
			break;
		case Wireless8021xAuth.WPA2_TKIP:
			// Set Wpa cipher to TKIP
			map.put("securityWpaCipher", 1);
			// Set Wpa state to Disabled
			map.put("securityWpaState", DISABLED);
			// Set Wpa2 state to Required
			map.put("securityWpa2State", REQUIRED);
			break;
		case Wireless8021xAuth.WPA2_CCMP:
			// Set Wpa cipher to AES
			map.put("securityWpaCipher", 2);
			// Set Wpa state to Disabled
			map.put("securityWpaState", DISABLED);
			// Set Wpa2 state to Required
			map.put("securityWpa2State", REQUIRED);
			break;
		case Wireless8021xAuth.WPA2_MM:
			// Set Wpa cipher to Both
			map.put("securityWpaCipher", 3);
			// Set Wpa state to Supported
			map.put("securityWpaState", SUPPORTED);
			// Set Wpa2 state to Supported
			map.put("securityWpa2State", SUPPORTED);
			break;

		}
		// Put in Ecryption
		map.put("securityEncryption", ENABLED);

		// Put SSIDs
		map.put("portIndex", ssids);

		// Add Radius Servers if using radius
		if (sawConfig.isUsingRadiusServer1()) {
			setRadiusServers(map);
		}

		// Add Map to portSsid Information
		portOrSsidInfo.add(map);

	}

	private void disable8021x() {
		Hashtable<String, Object> map = new Hashtable<String, Object>();
		// Set Wpa and Wpa2 to disabled
		map.put("securityWpaState", DISABLED);
		map.put("securityWpa2State", DISABLED);
		// Disable dot1x
		map.put("802.1xState", new Integer(0));
        // Put SSIDs
		map.put("portIndex", ssids);
		// Add Map
		portOrSsidInfo.add(map);
	}

	private void enableMacAuth() {
		Hashtable<String, Object> map = new Hashtable<String, Object>();
		WirelessMacAuth macAuth = sawConfig.getWirelessConfig()
				.getWirelessMacAuth();
		// Set auth type to MAC
		map.put("authType", new Integer(2));

		// Set Addr Format
		switch (macAuth.getMacFormat()) {
		case 0:
			map.put("addrFormat", new Integer(1));
			break;
		case 1:
			map.put("addrFormat", new Integer(2));
			break;
		case 2:
			map.put("addrFormat", new Integer(3));
			break;
		case 3:
			map.put("addrFormat", new Integer(4));
			break;

		}

		// addrFormat2 is set only when server 2 is in use, with the same mapping as addrFormat.
		if (sawConfig.isUsingRadiusServer2()) {
			// Set Addr Format
			switch (macAuth.getMacFormat()) {
			case 0:
				map.put("addrFormat2", new Integer(1));
				break;
			case 1:
				map.put("addrFormat2", new Integer(2));
				break;
			case 2:
				map.put("addrFormat2", new Integer(3));
				break;
			case 3:
				map.put("addrFormat2", new Integer(4));
				break;

			}
		}

		// PUt SSIDs
		map.put("portIndex", ssids);

		// Set Radius Servers
		if (sawConfig.isUsingRadiusServer1()) {
			setRadiusServers(map);
		}

		portOrSsidInfo.add(map);
	}

	private void disableMacAuth() {
		Hashtable<String, Object> map = new Hashtable<String, Object>();
		// Disable MAC auth
		map.put("authType", new Integer(0));
		// PUt SSIDs
		map.put("portIndex", ssids);
		portOrSsidInfo.add(map);
	}

	/**
	 * The primary entry is always written. When server 2 is unused, the secondary entry gets
	 * NO_HOST and an empty secret, so both keys are always present.
	 */
	private void setRadiusServers(Hashtable<String, Object> ssidsSettings) {
		// First Radius server
		Hashtable<String, Object> radiusServer1 = new Hashtable<String, Object>();
		// One common secret for all devices, or this device's own secret.
		String sharedSecret = sawConfig.isCommonSharedSecret() ? sawConfig
				.getSharedSecret()
				: sawDevice.getSharedSecret();
		radiusServer1.put("hostIP", sawConfig.getRadiusServer1());
		radiusServer1.put("secretKey", sharedSecret);

		ssidsSettings.put("primaryRadiusInfo", radiusServer1);
		if (sawConfig.isUsingRadiusServer2()) {
			// Second Radius server
			Hashtable<String, Object> radiusServer2 = new Hashtable<String, Object>();
			radiusServer2.put("hostIP", sawConfig.getRadiusServer2());
			radiusServer2.put("secretKey", sharedSecret);
			ssidsSettings.put("secondaryRadiusInfo", radiusServer2);
		} else {
			// Second Radius server
			Hashtable<String, Object> radiusServer2 = new Hashtable<String, Object>();
			radiusServer2.put("hostIP", NO_HOST);
			radiusServer2.put("secretKey", "");
			ssidsSettings.put("secondaryRadiusInfo", radiusServer2);
		}
	}

	private void setAccountingServers() {
		Hashtable<String, Object> accountingServer1 = new Hashtable<String, Object>();
		// Set Accounting servers
		String sharedSecret = sawConfig.isCommonSharedSecret() ? sawConfig
				.getSharedSecret()
				: sawDevice.getSharedSecret();

		accountingServer1.put("hostIP", sawConfig.getRadiusServer1());
		accountingServer1.put("secretKey", sharedSecret);
		// Only configured servers get accountingState 1; the blank secondary entry has no such
		// key.
		accountingServer1.put("accountingState", new Integer(1));
		settings.put("primaryAcctSvrInfo", accountingServer1);

		if (sawConfig.isUsingRadiusServer2()) {
			Hashtable<String, Object> accountingServer2 = new Hashtable<String, Object>();
			accountingServer2.put("hostIP", sawConfig.getRadiusServer2());
			accountingServer2.put("secretKey", sharedSecret);
			accountingServer2.put("accountingState", new Integer(1));
			settings.put("secondaryAcctSvrInfo", accountingServer2);
		} else {
			Hashtable<String, Object> accountingServer2 = new Hashtable<String, Object>();
			accountingServer2.put("hostIP", NO_HOST);
			accountingServer2.put("secretKey", "");
			settings.put("secondaryAcctSvrInfo", accountingServer2);
		}
	}

}
