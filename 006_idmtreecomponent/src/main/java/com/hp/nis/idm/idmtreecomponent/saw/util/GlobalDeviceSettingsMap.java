/*
 * Turns one device's selected and supported authentication methods, plus the shared configuration,
 * into nested Hashtable/Vector settings that get() returns. The constructor does all the work in a
 * fixed order. First it adds a deactivation entry to the content vector for each method the device
 * supports but has not selected. Then it branches on wired or wireless and adds activation entries
 * and device-wide keys. Per-port or per-SSID entries go into content, which is stored under
 * "portSsidInfo". Device-wide values such as accounting, RADIUS servers, address format and DHCP
 * are written straight into the all map.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util;

import com.hp.nis.gui.NetworkMaskComp;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.Wired8021xAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredMacAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredWebAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.Wireless8021xAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessDevice;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The result is built in the separate all field; get() returns that map, not this instance.
 */
public class GlobalDeviceSettingsMap extends Hashtable {
	/**
	 * Device object-identifier strings compared with getSysOID() to choose model-specific keys;
	 * SOID420A and SOID420 are always handled alike.
	 */
	private static final String SOID420A = ".1.3.6.1.4.1.11.2.3.7.11.37";
	private static final String SOID420 = ".1.3.6.1.4.1.11.2.14.11.6.4.1.1";
	private static final String SOID530 = ".1.3.6.1.4.1.11.2.14.11.6.4.1.2";
	/**
	 * Placed as the secondary server address on access points when no second RADIUS server is
	 * configured.
	 */
	private static final String NO_HOST = "0.0.0.0";
	/**
	 * Numeric codes written into wireless entries; several share a value, for example DOT1X,
	 * OPEN_AUTH and SUPPORTED are all 0.
	 */
	private static final Integer DOT1X = 0;
	private static final Integer OPEN_AUTH = 0;
	private static final Integer SUPPORTED = 0;
	private static final Integer REQUIRED = 1;
	private static final Integer ENABLED = 1;
	private static final Integer DISABLED = 2;
	private SawDevice sawDev;
	private SawConfig sawCnf;
	/**
	 * Per-port or per-SSID entries in call order, with deactivations before activations; it is
	 * stored in all by reference, so entries added later would still appear.
	 */
	private Vector content = new Vector();
	/**
	 * The map handed out by get(); keys here apply to the whole device rather than to one port or
	 * SSID.
	 */
	private Hashtable all = new Hashtable();

	/**
	 * Both arguments are used throughout by the private builders, so they must be set before any
	 * builder runs.
	 */
	public GlobalDeviceSettingsMap(SawDevice sawDevi, SawConfig sawCnfi) {
		sawDev = sawDevi;
		sawCnf = sawCnfi;
		// A method is deactivated only when the device supports it and it is not selected. An
		// unsupported method gets no entry at all.
		if (!sawDev.is_8021xAuth() && sawDev.has8021x()) {
			disableAuthMethod8021x();
		}
		if (!sawDev.isMacAuth() && sawDev.hasMacAuth()) {
			disableAuthMethodMAC();
		}
		if (!sawDev.isWebAuth() && sawDev.hasWebAuth()) {
			disableAuthMethodWEB();
		}
		// Any device that is not a WiredDevice is taken as wireless; the wireless builders cast
		// sawDev to WirelessDevice.
		if (sawDev instanceof WiredDevice) {
			all.put("enableAccounting", true);
			// Wired RADIUS servers are emitted only when server 1 is in use. If only servers 2 or
			// 3 are marked in use, no radiusInfo key is written.
			if (sawCnf.isUsingRadiusServer1()) {
				radiusServers();
			}
			if (sawDev.is_8021xAuth()) {
				wiredAuthMethod8021x();
			}
			if (sawDev.isMacAuth()) {
				wiredAuthMethodMACAuth();
			}
			if (sawDev.isWebAuth()) {
				wiredAuthMethodWeb();
			}
		} else {
			//sawDev instanceof WirelessDevice
			if (sawDev.is_8021xAuth()) {
				wirelessAuthMethod8021x();
			}
			if (sawDev.isMacAuth()) {
				wirelessAuthMethodMAC();
			}

		}
		// Written unconditionally, so "portSsidInfo" exists even when no method was added or
		// deactivated and the vector is empty.
		all.put("portSsidInfo", content);
	}

	/**
	 * Returns the live internal map, not a copy, so callers' changes are seen by this object.
	 */
	public Hashtable get() {
		return all;
	}

	private void radiusServers() {
		Vector radiusServers = new Vector();
		Hashtable radiusServer1 = new Hashtable();
		Hashtable disableRadiusServer1 = new Hashtable();
		Hashtable radiusServer2 = new Hashtable();
		Hashtable disableRadiusServer2 = new Hashtable();
		Hashtable radiusServer3 = new Hashtable();
		Hashtable disableRadiusServer3 = new Hashtable();
		// A single secret is used for all three servers: the common one when the configuration
		// says so, otherwise the device's own.
		String radiusSecret = (sawCnf.isCommonSharedSecret()) ? sawCnf.getSharedSecret() : sawDev.getSharedSecret();
		// load() is called before the getters below so the addresses come from the device's
		// freshly loaded security info.
		sawDev.getDevice().getDeviceSecurityInfo().load();
		String rs1 = sawDev.getDevice().getDeviceSecurityInfo().getRadiusServerIp1();
		String rs2 = sawDev.getDevice().getDeviceSecurityInfo().getRadiusServerIp2();
		String rs3 = sawDev.getDevice().getDeviceSecurityInfo().getRadiusServerIp3();
		// A null address yields an empty map, which is skipped when the list is assembled below.
		if (rs1 != null) {
			disableRadiusServer1.put("noHostIP", rs1);
		}
		if (rs2 != null) {
			disableRadiusServer2.put("noHostIP", rs2);
		}
		if (rs3 != null) {
			disableRadiusServer3.put("noHostIP", rs3);
		}
		// An in-use server with an empty address still gets a secret entry. For example, server 2
		// in use with address "" and secret "abc" adds {secretKey=abc} with no hostIP.
		if (sawCnf.isUsingRadiusServer1()) {
			if (sawCnf.getRadiusServer1().length() > 0) {
				radiusServer1.put("hostIP", sawCnf.getRadiusServer1());
			}
			if ((radiusSecret.length() > 0)) {
				radiusServer1.put("secretKey", radiusSecret);
			} else {
				radiusServer1.put("noSecretKey", true);
			}
		}
		if (sawCnf.isUsingRadiusServer2()) {
			if (sawCnf.getRadiusServer2().length() > 0) {
				radiusServer2.put("hostIP", sawCnf.getRadiusServer2());
			}
			if ((radiusSecret.length() > 0)) {
				radiusServer2.put("secretKey", radiusSecret);
			} else {
				radiusServer2.put("noSecretKey", true);
			}
		}
		if (sawCnf.isUsingRadiusServer3()) {
			if (sawCnf.getRadiusServer3().length() > 0) {
				radiusServer3.put("hostIP", sawCnf.getRadiusServer3());
			}
			if ((radiusSecret.length() > 0)) {
				radiusServer3.put("secretKey", radiusSecret);
			} else {
				radiusServer3.put("noSecretKey", true);
			}
		}
		// Order matters: all device-read "noHostIP" entries come first, then the configured
		// servers 1 to 3.
		if (!disableRadiusServer1.isEmpty()) {
			radiusServers.add(disableRadiusServer1);
		}
		if (!disableRadiusServer2.isEmpty()) {
			radiusServers.add(disableRadiusServer2);
		}
		if (!disableRadiusServer3.isEmpty()) {
			radiusServers.add(disableRadiusServer3);
		}
		if (!radiusServer1.isEmpty()) {
			radiusServers.add(radiusServer1);
		}
		if (!radiusServer2.isEmpty()) {
			radiusServers.add(radiusServer2);
		}
		if (!radiusServer3.isEmpty()) {
			radiusServers.add(radiusServer3);
		}

		all.put("radiusInfo", radiusServers);

	}

	/**
	 * Only called when RADIUS server 1 is in use. It returns primary and secondary RADIUS maps and
	 * places the accounting maps either in all or in the returned map. Each call builds fresh
	 * maps, so both wireless builders can call it; for the 420 family a second call overwrites the
	 * same top-level keys.
	 */
	private Hashtable apRadiusServers() {
		Hashtable apRadiusServer = new Hashtable();
		Hashtable apAcctServer1 = new Hashtable();
		Hashtable apRadiusServer1 = new Hashtable();
		Hashtable apAcctServer2 = new Hashtable();
		Hashtable apRadiusServer2 = new Hashtable();
		String radiusSecret = (sawCnf.isCommonSharedSecret()) ? sawCnf.getSharedSecret() : sawDev.getSharedSecret();

		apRadiusServer1.put("hostIP", sawCnf.getRadiusServer1());
		apAcctServer1.put("hostIP", sawCnf.getRadiusServer1());
		apAcctServer1.put("accountingState", 1);
		apRadiusServer1.put("secretKey", radiusSecret);
		apAcctServer1.put("secretKey", radiusSecret);
		// The secondary accounting map gets accountingState before the branch, so it carries it
		// even when the secondary address is NO_HOST.
		apAcctServer2.put("accountingState", 1);

		if (sawCnf.isUsingRadiusServer2()) {
			apRadiusServer2.put("hostIP", sawCnf.getRadiusServer2());
			apAcctServer2.put("hostIP", sawCnf.getRadiusServer2());
			apRadiusServer2.put("secretKey", radiusSecret);
			apAcctServer2.put("secretKey", radiusSecret);
		} else {
			// Without a second server, the secondary address is NO_HOST. Only the SOID420A/SOID420
			// devices also get an empty secretKey; other models get no secretKey key.
			apRadiusServer2.put("hostIP", NO_HOST);
			apAcctServer2.put("hostIP", NO_HOST);
			if ((sawDev.getDevice().getSysOID().equals(SOID420A) || sawDev.getDevice().getSysOID().equals(SOID420))) {
				apAcctServer2.put("secretKey", "");
				apRadiusServer2.put("secretKey", "");
			}
		}

		apRadiusServer.put("primaryRadiusInfo", apRadiusServer1);
		apRadiusServer.put("secondaryRadiusInfo", apRadiusServer2);
		// 420 models take the accounting servers at top level, others nest them with the RADIUS info
		if ((sawDev.getDevice().getSysOID().equals(SOID420A) || sawDev.getDevice().getSysOID().equals(SOID420))) {
			all.put("primaryAcctSvrInfo", apAcctServer1);
			all.put("secondaryAcctSvrInfo", apAcctServer2);
		} else {
			// The nested form drops accountingState; only the top-level form keeps it.
			apAcctServer1.remove("accountingState");
			apAcctServer2.remove("accountingState");
			apRadiusServer.put("primaryAcctSvrInfo", apAcctServer1);
			apRadiusServer.put("secondaryAcctSvrInfo", apAcctServer2);
		}

		return apRadiusServer;
	}

	/**
	 * Adds the wired 802.1X port entry and the device-wide activateAuthenticator and
	 * 802_1xAuthProtocol keys. Each optional timer or limit is added only when its "using" flag is
	 * set, so unset values leave their keys absent.
	 */
	private void wiredAuthMethod8021x() {
		Hashtable htAuth8021x = new Hashtable();
		Wired8021xAuth _8021x = sawCnf.getWiredConfig().getWired8021xAuth();
		all.put("activateAuthenticator", true);
		htAuth8021x.put("activateAuthenticatorPort", true);
		// portAuthType is 1 for 802.1X, 2 for MAC and 3 for web. The deactivation entries use the
		// same codes so each pairs with its method.
		htAuth8021x.put("portAuthType", 1);
		// All whitespace is stripped from the port list, for example "1, 2, 5" becomes "1,2,5".
		htAuth8021x.put("portDescr", ((WiredDevice) sawDev).getIncludedPorts().replaceAll("\\s", ""));

		if (_8021x.isUsingLogoffPeriod()) {
			htAuth8021x.put("logOffPeriod", _8021x.getLogoffPeriod());
		}
		if (_8021x.isUsingServerTimeout()) {
			htAuth8021x.put("serverTimeOut", _8021x.getServerTimeout());
		}
		if (_8021x.isUsingReauthPeriod()) {
			htAuth8021x.put("reAuthPeriod", _8021x.getReauthPeriod());
		}
		if (_8021x.isUsingMaxRequests()) {
			htAuth8021x.put("maxRequests", _8021x.getMaxRequests());
		}
		if (_8021x.isUsingQuietPeriod()) {
			htAuth8021x.put("quietPeriod", _8021x.getQuietPeriod());
		}
		if (sawDev.hasWakeOnLAN()) {
			// Present only on devices that support Wake-on-LAN: 1 when it is on, 2 when it is off.
			htAuth8021x.put("wakeOnLan", (sawDev.isWakeOnLAN()) ? 1 : 2);
		}
		// Any type other than Wired8021xAuth.EAP maps to 2.
		if (_8021x.getType() == Wired8021xAuth.EAP) {
			all.put("802_1xAuthProtocol", 3);
		} else {
			all.put("802_1xAuthProtocol", 2);
		}
		if (_8021x.isUsingTxPeriod()) {
			htAuth8021x.put("txPeriod", _8021x.getTxPeriod());
		}
		if (_8021x.isUsingSupplicantTimeout()) {
			htAuth8021x.put("supplicantTimeout", _8021x.getSupplicantTimeout());
		}
		if (_8021x.isUsingClientLimit()) {
			htAuth8021x.put("clientLimit", _8021x.getClientLimit());
		}
		content.add(htAuth8021x);
	}

	/**
	 * Adds the wired MAC-auth port entry. The address format is device-wide and goes into all, not
	 * into the port entry.
	 */
	private void wiredAuthMethodMACAuth() {
		Hashtable htAuthMAC = new Hashtable();
		WiredMacAuth macAuth = sawCnf.getWiredConfig().getWiredMacAuth();
		boolean addrMoves = macAuth.isAllowAddressMoves();
		// Formats 0 to 3 map to codes 1 to 4. Any other value writes no addrFormat key at all.
		switch (macAuth.getMacFormat()) {
			case 0: {
				all.put("addrFormat", 1);
				break;
			}
			case 1: {
				all.put("addrFormat", 2);
				break;
			}
			case 2: {
				all.put("addrFormat", 3);
				break;
			}
			case 3: {
				all.put("addrFormat", 4);
			}
		}
		htAuthMAC.put("activateMacAuthPort", true);
		htAuthMAC.put("portAuthType", 2);
		htAuthMAC.put("portDescr", ((WiredDevice) sawDev).getIncludedPorts().replaceAll("\\s", ""));

		if (macAuth.isUsingLogoffPeriod()) {
			htAuthMAC.put("logOffPeriod", macAuth.getLogoffPeriod());
		}
		if (macAuth.isUsingServerTimeout()) {
			htAuthMAC.put("serverTimeOut", macAuth.getServerTimeout());
		}
		if (macAuth.isUsingReauthPeriod()) {
			htAuthMAC.put("reAuthPeriod", macAuth.getReauthPeriod());
		}
		if (macAuth.isUsingMaxRequests()) {
			htAuthMAC.put("maxRequests", macAuth.getMaxRequests());
		}
		if (macAuth.isUsingQuietPeriod()) {
			htAuthMAC.put("quietPeriod", macAuth.getQuietPeriod());
		}
		if (macAuth.isUsingAddressLimit()) {
			htAuthMAC.put("addrLimit", macAuth.getAddressLimit());
		}
		// Exactly one of the two move flags is always written, unlike the web method, which writes
		// its flags only when their "using" setting is on.
		htAuthMAC.put(addrMoves ? "addrMoveEnable" : "addrMoveDisable", true);
		content.add(htAuthMAC);
	}

	/**
	 * Adds the wired web-auth port entry; the DHCP address and lease are device-wide and go into
	 * all.
	 */
	private void wiredAuthMethodWeb() {
		Hashtable htAuthWEB = new Hashtable();
		WiredWebAuth webAuth = sawCnf.getWiredConfig().getWiredWebAuth();
		boolean clientMoves = webAuth.isAllowClientMoves();
		boolean sslLogin = webAuth.isSslLogin();
		String dhcp_address = webAuth.getDhcpAddress();
		char sep = '/';
		// The value is the address, a slash, then getCIDRMask's result for the configured mask. An
		// empty address writes no dhcpAddr.
		if (dhcp_address.length() > 0) {
			all.put("dhcpAddr", dhcp_address + sep + NetworkMaskComp.getCIDRMask(webAuth.getMask()));
		}
		if (webAuth.isUsingDhcpLease()) {
			all.put("dhcpLease", webAuth.getDhcpLease());
		}
		htAuthWEB.put("activateWebAuthPort", true);
		htAuthWEB.put("portAuthType", 3);
		htAuthWEB.put("portDescr", ((WiredDevice) sawDev).getIncludedPorts().replaceAll("\\s", ""));
		if (webAuth.isUsingLogoffPeriod()) {
			htAuthWEB.put("logOffPeriod", webAuth.getLogoffPeriod());
		}
		if (webAuth.isUsingServerTimeout()) {
			htAuthWEB.put("serverTimeOut", webAuth.getServerTimeout());
		}
		if (webAuth.isUsingReauthPeriod()) {
			htAuthWEB.put("reAuthPeriod", webAuth.getReauthPeriod());
		}
		if (webAuth.isUsingMaxRequests()) {
			htAuthWEB.put("maxRequests", webAuth.getMaxRequests());
		}
		if (webAuth.isUsingQuietPeriod()) {
			htAuthWEB.put("quietPeriod", webAuth.getQuietPeriod());
		}
		if (webAuth.isUsingClientLimit()) {
			htAuthWEB.put("webAuthClientLimit", webAuth.getClientLimit());
		}
		if (webAuth.isUsingMaxRetries()) {
			htAuthWEB.put("maxRetries", webAuth.getMaxRetries());
		}
		// Both the flag and a non-empty URL are needed; an enabled but empty URL is left out.
		if (webAuth.isUsingRedirectURL() && webAuth.getRedirectURL().length() > 0) {
			htAuthWEB.put("redirectUrl", webAuth.getRedirectURL());
		}
		// The enable or disable key is written only when the setting is in use; otherwise neither
		// appears.
		if (webAuth.isUsingAllowClientMoves()) {
			htAuthWEB.put(clientMoves ? "clientMovesEnable" : "clientMovesDisable", true);
		}
		if (webAuth.isUsingSslLogin()) {
			htAuthWEB.put(sslLogin ? "enableSslLogin" : "disableSslLogin", true);
		}

		content.add(htAuthWEB);
	}

	/**
	 * Builds the wireless 802.1X SSID entry. The RADIUS keys from apRadiusServers are merged in,
	 * and the model-specific WPA keys are chosen by sysOID.
	 */
	private void wirelessAuthMethod8021x() {
		Hashtable htAuth8021x = new Hashtable();
		// 2 here marks the method active; the deactivation entry sets 0 instead.
		htAuth8021x.put("802.1xState", 2);
		htAuth8021x.put("wpaMode", DOT1X);

		// Each top-level key of the access-point RADIUS map is copied into this entry, so
		// primaryRadiusInfo and the other keys sit beside the security keys.
		if (sawCnf.isUsingRadiusServer1()) {
			Hashtable radiusServers = apRadiusServers();
			Enumeration radiusServersKeys = radiusServers.keys();
			while (radiusServersKeys.hasMoreElements()) {
				String radiusServerKey = (String) radiusServersKeys.nextElement();
				htAuth8021x.put(radiusServerKey, radiusServers.get(radiusServerKey));
			}
		}

		// On the SOID420A/SOID420 family the WPA states use REQUIRED, DISABLED and SUPPORTED.
		// Cipher codes are 1 for TKIP types, 2 for CCMP and 3 for the mixed mode.
		if ((sawDev.getDevice().getSysOID().equals(SOID420A) || sawDev.getDevice().getSysOID().equals(SOID420))) {
			htAuth8021x.put("securityAuthType", OPEN_AUTH);
			switch (sawCnf.getWirelessConfig().getWireless8021xAuth().getType()) {
				case Wireless8021xAuth.WPA_TKIP: {
					htAuth8021x.put("securityWpaCipher", 1);
					htAuth8021x.put("securityWpaState", REQUIRED);
					htAuth8021x.put("securityWpa2State", DISABLED);
					break;
				}
				case Wireless8021xAuth.WPA2_TKIP: {
					htAuth8021x.put("securityWpaCipher", 1);
					htAuth8021x.put("securityWpaState", DISABLED);
					htAuth8021x.put("securityWpa2State", REQUIRED);
					break;
				}
				case Wireless8021xAuth.WPA2_CCMP: {
					htAuth8021x.put("securityWpaCipher", 2);
					htAuth8021x.put("securityWpaState", DISABLED);
					htAuth8021x.put("securityWpa2State", REQUIRED);
					break;
				}
				// Mixed mode sets both states to SUPPORTED, which is 0 here, whereas the SOID530
				// branch sets both to ENABLED.
				case Wireless8021xAuth.WPA2_MM: {
					htAuth8021x.put("securityWpaCipher", 3);
					htAuth8021x.put("securityWpaState", SUPPORTED);
					htAuth8021x.put("securityWpa2State", SUPPORTED);
				}
			}
		} else if (sawDev.getDevice().getSysOID().equals(SOID530)) {
			// Same cipher codes as above, but states use ENABLED and DISABLED. Devices matching
			// none of the three identifiers get no security type, cipher or state keys.
			htAuth8021x.put("securityType", 5);
			htAuth8021x.put("securityAuthType", 1);
			switch (sawCnf.getWirelessConfig().getWireless8021xAuth().getType()) {
				case Wireless8021xAuth.WPA_TKIP: {
					htAuth8021x.put("securityWpaCipher", 1);
					htAuth8021x.put("securityWpaState", ENABLED);
					htAuth8021x.put("securityWpa2State", DISABLED);
					break;
				}
				case Wireless8021xAuth.WPA2_TKIP: {
					htAuth8021x.put("securityWpaCipher", 1);
					htAuth8021x.put("securityWpaState", DISABLED);
					htAuth8021x.put("securityWpa2State", ENABLED);
					break;
				}
				case Wireless8021xAuth.WPA2_CCMP: {
					htAuth8021x.put("securityWpaCipher", 2);
					htAuth8021x.put("securityWpaState", DISABLED);
					htAuth8021x.put("securityWpa2State", ENABLED);
					break;
				}
				case Wireless8021xAuth.WPA2_MM: {
					htAuth8021x.put("securityWpaCipher", 3);
					htAuth8021x.put("securityWpaState", ENABLED);
					htAuth8021x.put("securityWpa2State", ENABLED);
				}
			}
		}
		// Added for every wireless 802.1X entry whatever the model; portIndex names the SSIDs the
		// entry applies to.
		htAuth8021x.put("securityEncryption", ENABLED);
		htAuth8021x.put("portIndex", ((WirelessDevice) sawDev).ssidsToString());
		content.add(htAuth8021x);
	}

	/**
	 * Builds the wireless MAC-auth SSID entry, which carries RADIUS keys when server 1 is in use.
	 */
	private void wirelessAuthMethodMAC() {
		Hashtable htAuthMAC = new Hashtable();

		if (sawCnf.isUsingRadiusServer1()) {
			Hashtable radiusServers = apRadiusServers();
			Enumeration radiusServersKeys = radiusServers.keys();
			while (radiusServersKeys.hasMoreElements()) {
				String radiusServerKey = (String) radiusServersKeys.nextElement();
				htAuthMAC.put(radiusServerKey, radiusServers.get(radiusServerKey));
			}
		}
		// 2 marks MAC auth as active; deactivation writes 0.
		htAuthMAC.put("authType", 2);
		switch (sawCnf.getWirelessConfig().getWirelessMacAuth().getMacFormat()) {
			case 0: {
				htAuthMAC.put("addrFormat", 1);
				break;
			}
			case 1: {
				htAuthMAC.put("addrFormat", 2);
				break;
			}
			case 2: {
				htAuthMAC.put("addrFormat", 3);
				break;
			}
			case 3: {
				htAuthMAC.put("addrFormat", 4);
				break;
			}
		}

		// addrFormat2 uses the same 0–3 to 1–4 mapping and is added only when a second RADIUS
		// server is in use.
		if (sawCnf.isUsingRadiusServer2()) {
			switch (sawCnf.getWirelessConfig().getWirelessMacAuth().getMacFormat()) {
				case 0: {
					htAuthMAC.put("addrFormat2", 1);
					break;
				}
				case 1: {
					htAuthMAC.put("addrFormat2", 2);
					break;
				}
				case 2: {
					htAuthMAC.put("addrFormat2", 3);
					break;
				}
				case 3: {
					htAuthMAC.put("addrFormat2", 4);
					break;
				}
			}
		}
		htAuthMAC.put("portIndex", ((WirelessDevice) sawDev).ssidsToString());
		content.add(htAuthMAC);
	}

	/**
	 * Adds a deactivation entry for 802.1X: port-based for wired devices, SSID-based for wireless.
	 */
	private void disableAuthMethod8021x() {
		Hashtable htAuth8021x = new Hashtable();
		if (sawDev instanceof WiredDevice) {
			htAuth8021x.put("inActivateAuthenticatorPort", true);
			htAuth8021x.put("portDescr", ((WiredDevice) sawDev).getIncludedPorts().replaceAll("\\s", ""));
			htAuth8021x.put("portAuthType", 1);
		} else {
			// Only SOID530 devices get the security type, cipher and auth type reset; all wireless
			// models get both WPA states set to DISABLED.
			if (sawDev.getDevice().getSysOID().equals(SOID530)) {
				htAuth8021x.put("securityType", 1);
				htAuth8021x.put("securityWpaCipher", 0);
				htAuth8021x.put("securityAuthType", 0);
			}
			htAuth8021x.put("securityWpaState", DISABLED);
			htAuth8021x.put("securityWpa2State", DISABLED);
			// 0 is the counterpart of the 2 written when the method is active.
			htAuth8021x.put("802.1xState", 0);
			htAuth8021x.put("portIndex", ((WirelessDevice) sawDev).ssidsToString());
		}
		content.add(htAuth8021x);
	}

	/**
	 * Both branches add exactly one entry to content.
	 */
	private void disableAuthMethodMAC() {
		Hashtable htAuthMAC = new Hashtable();
		if (sawDev instanceof WiredDevice) {
			htAuthMAC.put("inActivateMacAuthPort", true);
			htAuthMAC.put("portDescr", ((WiredDevice) sawDev).getIncludedPorts().replaceAll("\\s", ""));
			htAuthMAC.put("portAuthType", 2);
			content.add(htAuthMAC);
		} else {
			// authType 0 is the counterpart of the 2 written by wirelessAuthMethodMAC.
			htAuthMAC.put("authType", 0);
			htAuthMAC.put("portIndex", ((WirelessDevice) sawDev).ssidsToString());
			content.add(htAuthMAC);
		}
	}

	/**
	 * Adds one deactivation entry for web auth.
	 */
	private void disableAuthMethodWEB() {
		Hashtable htAuthWEB = new Hashtable();
		if (sawDev instanceof WiredDevice) {
			htAuthWEB.put("inActivateWebAuthPort", true);
			htAuthWEB.put("portDescr", ((WiredDevice) sawDev).getIncludedPorts().replaceAll("\\s", ""));
			htAuthWEB.put("portAuthType", 3);
		} else {
			// For wireless devices the entry carries only portIndex, with no state or type key.
			htAuthWEB.put("portIndex", ((WirelessDevice) sawDev).ssidsToString());
		}
		content.add(htAuthWEB);
	}

}
