package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.clay.StorableList;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.model.DeviceSubnet;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.tree.ClientDevMap;
import com.hp.nis.util.TextEncoder;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.jgoodies.binding.beans.Model;

import java.util.HashSet;
import java.util.Set;

/**
 * Bean model for one interconnect device's authentication settings. Each setter fires a property
 * change with the old and new value, so bound views follow the model. Capability checks go through
 * devMap, keyed by the device's sysOID and firmware revision, and fall back to false when no entry
 * matches.
 */
public abstract class SawDevice extends Model{
	static final Resource res = new Resource(
			"com.hp.nis.idm.idmtreecomponent.saw.resource.PreviewStep");
	
	/**
	 * Property identifier for the Device.
	 */
	public static final String DEVICE = "device";

	/**
	 * Property identifier for 802.1x authentication.
	 */
	public static final String _8021X_AUTH = "_8021xAuth";
	
	/**
	 * Property identifier for Web authentication.
	 */
	public static final String WEB_AUTH = "webAuth";
	
	/**
	 * Property identifier for MAC address authentication.
	 */
	public static final String MAC_AUTH = "macAuth";

	/**
	 * Property identifier for shared secret.
	 */
	public static final String SHARED_SECRET = "sharedSecret";

	/**
	 * Property identifier for confirmed shared secret.
	 */
	public static final String CONFIRMED_SHARED_SECRET = "confirmedSharedSecret";

	/**
	 * Property identifier for wake-on-LAN.
	 */
	public static final String WAKE_ON_LAN = "wakeOnLAN";

	/**
	 * Property identifier for radius client.
	 */
	public static final String RADIUS_CLIENT = "radiusClient";

	/**
	 * Property identifier for radius friendly name.
	 */
	public static final String RADIUS_CLIENT_FRIENDLY_NAME = "radiusClientFriendlyName";

	/**
	 * Property identifier for radius client description.
	 */
	public static final String RADIUS_CLIENT_DESCRIPTION = "radiusClientDescription";

	/**
	 * Property identifier for type.
	 */
	public static final String TYPE = "type";

	/**
	 * Constant for wired type.
	 */
	public static final int WIRED = 0;

	/**
	 * Constant for wireless type.
	 */
	public static final int WIRELESS = 1;
	
	/**
	 * The device for which this config is meant.
	 */
	private InterconnectDevice device;
	
	/**
	 * The NavObject to be used for visual display.
	 */
	private NavObject navObject;
	
	/**
	 * Whether or not 802.1x authentication has been configured. Defaults to
	 * <tt>false</tt>.
	 */
	private boolean _8021xAuth;
	
	/**
	 * Whether or not Web authentication has been configured. Defaults to
	 * <tt>false</tt>.
	 */
	private boolean webAuth;
	
	/**
	 * Whether or not MAC address authentication has been configured. Defaults
	 * to <tt>false</tt>.
	 */
	private boolean macAuth;

	/**
	 * The RADIUS shared secret. Defaults to the empty string ("").
	 */
	private String sharedSecret = "";
	
	/**
	 * The friendly name used in configuring the RADIUS server. Defaults to the
	 * empty string ("").
	 */
	private String radiusClientFriendlyName = "";
	
	/**
	 * The description used in configuring the RADIUS server. Defaults to the
	 * empty string ("").
	 */
	private String radiusClientDescription = "";

	/**
	 * Confirmed secret. Defaults to the empty string ("").
	 */
	private String confirmedSharedSecret = "";
	
	/**
	 * Whether or not to use wake-on-LAN. Defaults to <tt>false</tt>.
	 */
	private boolean wakeOnLAN;

	/**
	 * The client/device mapping to be used in determining device characteristics.
	 */
	private ClientDevMap devMap;
	
	/**
	 * The set of configured IP addresses for the authentication device
	 */
	private Set<String> configuredIps;

	public SawDevice(InterconnectDevice device, ClientDevMap devMap,
			NavObject navObject) {
		// These fields must be set before the calls below, because getDevice() and
		// getDeviceModel() read them.
		this.device = device;
		this.devMap = devMap;
		this.navObject = navObject;
		String dnsName = getDevice().getDNSName();
		if ((dnsName != null) && (!dnsName.equals(""))) {
			radiusClientFriendlyName = dnsName + "-" + getDeviceModel();
		} else {
			radiusClientFriendlyName = getDevice().getIpAddress() + "-"
					+ getDeviceModel();
		}
		// Holds the device's subnet addresses other than its primary IP. Being a set, it keeps a
		// repeated address only once.
		configuredIps = new HashSet<String>();
		StorableList<DeviceSubnet> subnets = getDevice().getDeviceSubnets();
		for (DeviceSubnet deviceSubnet : subnets) {
			if (!deviceSubnet.getIpAddress().equals(getDevice().getIpAddress())) {
				configuredIps.add(deviceSubnet.getIpAddress());
			}
		}
	}

	/**
	 * Accessor for the _8021xAuth property.
	 * 
	 * @return the value of the _8021xAuth property.
	 * @see #_8021xAuth
	 */
	public boolean is_8021xAuth() {
		return _8021xAuth;
	}

	/**
	 * Mutator for the _8021xAuth property.
	 * 
	 * @param _8021xAuth
	 *            the new value of the _8021xAuth property.
	 * @see #is_8021xAuth()
	 */
	public void set_8021xAuth(boolean _8021xAuth) {
		// On a device without 802.1x support the call is ignored and no event fires, even when
		// clearing the flag.
		if (!has8021x()) {
			return;
		}
		boolean oldValue = is_8021xAuth();
		this._8021xAuth = _8021xAuth;
		// When the firmware cannot combine 802.1x with another method, enabling 802.1x turns off
		// web auth, or MAC auth if web auth was already off. The dependent setters are only called
		// with false, which takes no branch back here, so the calls go no deeper.
		if (_8021xAuth) {
			if (!devMap.lookupBooleanPropertyByFirmware(device.getSysOID(),
					"8021xAndWebAuthOrMACAuth",
					 device.getFirmwareRevision(), false)) 	{
				if (isWebAuth()) {
					setWebAuth(false);
				} else if (isMacAuth()) {
					setMacAuth(false);
				}
			}
		}
		// This fires after any dependent changes, so listeners see the web or MAC auth event
		// first.
		firePropertyChange(_8021X_AUTH, oldValue, _8021xAuth);
	}

	/**
	 * Accessor for the macAuth property.
	 * 
	 * @return the value of the macAuth property.
	 * @see #macAuth
	 */
	public boolean isMacAuth() {
		return macAuth;
	}

	/**
	 * Mutator for the macAuth property.
	 * 
	 * @param macAuth
	 *            the new value of the macAuth property.
	 * @see #isMacAuth()
	 */
	public void setMacAuth(boolean macAuth) {
		// As with set_8021xAuth, the call is ignored with no event on devices without MAC auth
		// support.
		if (!hasMacAuth()) {
			return;
		}
		boolean oldValue = isMacAuth();
		this.macAuth = macAuth;
		// Enabling MAC auth always turns off web auth. 802.1x is turned off only when the firmware
		// cannot combine it with MAC auth.
		if (macAuth) {
			if (!devMap.lookupBooleanPropertyByFirmware(
					device.getSysOID(),	"8021xAndWebAuthOrMACAuth",
					device.getFirmwareRevision(), false)) {
				if (is_8021xAuth()) {
					set_8021xAuth(false);
				}
			}
			if (isWebAuth()) {
				setWebAuth(false);
			}
		}
		firePropertyChange(MAC_AUTH, oldValue, macAuth);
	}

	/**
	 * Accessor for the sharedSecret property.
	 * 
	 * @return the value of the sharedSecret property.
	 * @see #sharedSecret
	 */
	public String getSharedSecret() {
		return sharedSecret;
	}

	/**
	 * Mutator for the sharedSecret property.
	 * 
	 * @param sharedSecret
	 *            the new value of the sharedSecret property.
	 * @see #getSharedSecret()
	 */
	public void setSharedSecret(String sharedSecret) {
		String oldValue = getSharedSecret();
		this.sharedSecret = sharedSecret;
		firePropertyChange(SHARED_SECRET, oldValue, sharedSecret);
	}

	/**
	 * Accessor for the confirmedSharedSecret property.
	 * 
	 * @return the value of the confirmedSharedSecret property.
	 * @see #confirmedSharedSecret
	 */
	public String getConfirmedSharedSecret() {
		return confirmedSharedSecret;
	}

	/**
	 * Mutator for the confirmedSharedSecret property.
	 * 
	 * @param confirmedSharedSecret
	 *            the new value of the confirmedSharedSecret property.
	 * @see #getConfirmedSharedSecret()
	 */
	public void setConfirmedSharedSecret(String confirmedSharedSecret) {
		String oldValue = getConfirmedSharedSecret();
		this.confirmedSharedSecret = confirmedSharedSecret;
		firePropertyChange(CONFIRMED_SHARED_SECRET, oldValue, confirmedSharedSecret);
	}

	/**
	 * Accessor for the wakeOnLAN property.
	 * 
	 * @return the value of the wakeOnLAN property.
	 * @see #wakeOnLAN
	 */
	public boolean isWakeOnLAN() {
		return wakeOnLAN;
	}

	/**
	 * Mutator for the wakeOnLAN property.
	 * 
	 * @param wakeOnLAN
	 *            the new value of the wakeOnLAN property.
	 * @see #isWakeOnLAN()
	 */
	public void setWakeOnLAN(boolean wakeOnLAN) {
		boolean oldValue = isWakeOnLAN();
		this.wakeOnLAN = wakeOnLAN;
		firePropertyChange(WAKE_ON_LAN, oldValue, wakeOnLAN);
	}

	/**
	 * Accessor for the webAuth property.
	 * 
	 * @return the value of the webAuth property.
	 * @see #webAuth
	 */
	public boolean isWebAuth() {
		return webAuth;
	}

	/**
	 * Mutator for the webAuth property.
	 * 
	 * @param webAuth
	 *            the new value of the webAuth property.
	 * @see #isWebAuth()
	 */
	public void setWebAuth(boolean webAuth) {
		// The call is ignored with no event on devices without web auth support.
		if (!hasWebAuth()) {
			return;
		}
		boolean oldValue = isWebAuth();
		this.webAuth = webAuth;
		if (webAuth) {
			// Enabling web auth clears 802.1x under the same firmware rule and always clears MAC
			// auth. Through these setters, web and MAC auth are therefore never both on.
			if (!devMap.lookupBooleanPropertyByFirmware(
					device.getSysOID(),	"8021xAndWebAuthOrMACAuth",
					 device.getFirmwareRevision(), false)) 	{
				if (is_8021xAuth()) {
					set_8021xAuth(false);
				}
			}
			if (isMacAuth()) {
				setMacAuth(false);
			}
		}
		firePropertyChange(WEB_AUTH, oldValue, webAuth);
	}

	/**
	 * Pass-through convenience method to obtain the chosen device's class.
	 * 
	 * @return the class of the chosen device.
	 */
	public String getDeviceClass() {
		return getDevice().getProductClass();
	}

	/**
	 * Pass-through convenience method to obtain the chosen device's model.
	 * 
	 * @return the model of the chosen device.
	 */
	public String getDeviceModel() {
		return getDevice().getProductName();
	}

	/**
	 * Accessor for the navObject property.
	 * 
	 * @return the navObject.
	 * @see #navObject
	 */
	public NavObject getNavObject() {
		return navObject;
	}

	/**
	 * Determines whether or not 802.1x authentication is supported for the
	 * particular device.
	 * 
	 * @return <tt>true</tt> if the device supports 802.1x authentication;
	 *         <tt>false</tt> otherwise.
	 */
	public boolean has8021x() {
		return devMap.lookupBooleanPropertyByFirmware(device.getSysOID(),
				"has8021x", device.getFirmwareRevision(), false);
	}
	
	/**
	 * Determines whether or not web authentication is supported for the
	 * particular device.
	 * 
	 * @return <tt>true</tt> if the device supports web authentication;
	 *         <tt>false</tt> otherwise.
	 */
	public boolean hasWebAuth() {
		return devMap.lookupBooleanPropertyByFirmware(device.getSysOID(),
				"hasWebAuth", device.getFirmwareRevision(), false);
	}

	/**
	 * Determines whether or not MAC address authentication is supported for the
	 * particular device.
	 * 
	 * @return <tt>true</tt> if the device supports MAC address
	 *         authentication; <tt>false</tt>
	 *         otherwise.
	 */
	public boolean hasMacAuth() {
		return devMap.lookupBooleanPropertyByFirmware(
				device.getSysOID(),	"hasMACAuth", 
				device.getFirmwareRevision(), false); 
	}

	/**
	 * This answers from devMap under "supportsWakeOnLANTraffic"; setWakeOnLAN does not consult it.
	 */
	public boolean hasWakeOnLAN() {
		return devMap.lookupBooleanPropertyByFirmware(device
				.getSysOID(), "supportsWakeOnLANTraffic", device
				.getFirmwareRevision(), false);
	}

	public boolean hasMultiple8021x() {
		return devMap.lookupBooleanPropertyByFirmware(device
				.getSysOID(), "hasMultiple8021x", device
				.getFirmwareRevision(), false);
	}

	/**
	 * Counts supported methods, not enabled ones, so the result is 0 to 3.
	 */
	public int getAuthMethodsCount() {
		int authMethodsCount = 0;
		authMethodsCount += has8021x() ? 1 : 0;
		authMethodsCount += hasWebAuth() ? 1 : 0;
		authMethodsCount += hasMacAuth() ? 1 : 0;
		return authMethodsCount;
	}

	public InterconnectDevice getDevice() {
		return device;
	}

	/**
	 * The friendly name and configuredIps were derived from the device in the constructor and are
	 * not recomputed here.
	 */
	public void setDevice(InterconnectDevice device) {
		this.device = device;
	}
	
	/**
	 * Retrieves the NAS configuration for a single device.
	 * 
	 * @param saveSharedSecret
	 *            flag indicating whether or not to actually save the shared
	 *            secret
	 * @return the PropertyDB containing the NAS configuration for a single
	 *         device
	 */
	public PropertyDB getConfig(boolean saveSharedSecret) {
		// The DB is named after the unique ID with dots turned into underscores, so "a.b.c"
		// becomes "a_b_c". The RADIUS friendly name and description are not written.
		PropertyDB prpDevice = new PropertyDB(getDevice().getUniqueId().replace('.','_'));
		prpDevice.setBoolean(null, _8021X_AUTH, is_8021xAuth());
		prpDevice.setBoolean(null, WEB_AUTH, isWebAuth());
		prpDevice.setBoolean(null, MAC_AUTH, isMacAuth());
		// Both secrets are written only when asked for, and only in TextEncoder-encrypted form.
		if (saveSharedSecret) {
			prpDevice.setString(null, SHARED_SECRET, TextEncoder
					.encryptString(getSharedSecret()));
			prpDevice.setString(null, CONFIRMED_SHARED_SECRET, TextEncoder
					.encryptString(getConfirmedSharedSecret()));
		}
		prpDevice.setBoolean(null, WAKE_ON_LAN, isWakeOnLAN());
		return prpDevice;
	}
	
	/**
	 * Returns the numeric portion of the device's firmware revision string.
	 * 
	 * @return the numeric portion of the device's firmware revision string. If
	 *         no numeric portion of the firmware revision string is found,
	 *         returns 0.
	 */
	public double getFirmwareRevision() {
		return getFirmwareRevision(device);
	}
	
	/**
	 * Returns the numeric portion of a device's firmware revision string.
	 * 
	 * @param device
	 *            the device to retrieve the firmware revision string for
	 * @return the numeric portion of a device's firmware revision string. If no
	 *         numeric portion of the firmware revision string is found, returns
	 *         0.
	 */
	public static double getFirmwareRevision(final InterconnectDevice device) {
		// Keeps only digits and dots, so "K.15.04" becomes ".15.04". A string with neither returns
		// 0.
		StringBuilder fr = new StringBuilder(device.getFirmwareRevision().replaceAll("[^\\.\\d]", ""));
		if (fr.length() == 0) {
			return 0;
		} else {
			// Drops the leading dot, so ".15.04" becomes "15.04", which parses as 15.04.
			while (fr.length() > 0 && !Character.isDigit(fr.charAt(0))) {
				fr.deleteCharAt(0);
			}
			if (fr.length() == 0) {
				return 0;
			}
			int firstDotIndex = fr.indexOf(".");
			int lastDotIndex = fr.lastIndexOf(".");
			// With more than one dot, later dots are deleted, so "1.2.3" becomes "1.23" and parses
			// as 1.23.
			if (firstDotIndex < lastDotIndex) {
				for (int i = firstDotIndex + 1; i <= lastDotIndex; i++) {
					if (!Character.isDigit(fr.charAt(i))) {
						fr.deleteCharAt(i);
						i--;
						lastDotIndex--;
					}
				}
			}
			double firmwareRevision;
			try {
				firmwareRevision = Double.parseDouble(fr.toString());
			} catch(NumberFormatException nfe) {
				firmwareRevision = Double.MAX_VALUE;
			}
			return firmwareRevision;
		}
	}
	
	/**
	 * Compares this device's firmware revision with the given one.
	 * 
	 * @param fr
	 *            the firmware revision to compare against
	 * @return a negative integer if this instance is older than that; zero if equal to that; a
	 * 		positive integer if newer than that.
	 */
	public int compareFirmwareRevision(double fr) {
		return compareFirmwareRevision(device, fr);
	}
	
	/**
	 * Compares a device's firmware revision with the given one.
	 * 
	 * @param device
	 *            the device whose firmware revision is compared
	 * @param fr
	 * 			the firmware revision to compare against
	 * @return a negative integer if the device is older than that; zero if equal to that; a
	 * 		positive integer if newer than that.
	 */
	public static int compareFirmwareRevision(final InterconnectDevice device, double fr) {
		double firmwareRevision = getFirmwareRevision(device);
		// Uses exact double comparison and returns only -1, 0 or 1. For example, 15.04 against
		// 15.4 gives -1.
		return firmwareRevision > fr ? 1 : (firmwareRevision == fr ? 0 : -1);
	}
	
	@Override
	public String toString() {
		return getNavObject().getName();
	}
	

	/**
	 * Returns the set itself rather than a copy, so changes by callers alter this device's state.
	 */
	public Set<String> getConfiguredIps() {
		return configuredIps;
	}
}
