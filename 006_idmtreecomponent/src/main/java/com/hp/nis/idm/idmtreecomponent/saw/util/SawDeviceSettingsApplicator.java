/*
 * Applies the configured access settings to one device and records the progress for display.
 * applySettings first checks the inherited abort flag and logs notes that depend on the device
 * type. It then asks DeviceSettingsFactory for a settings set built from the device and the Saw
 * configuration, and sends that set through the remote access manager. Finally it maps the
 * returned result type to a summary, an error count and a status. The log entries, summary, errors
 * and status it sets are inherited state, which getStatus later turns into a localized label.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util;

import com.hp.clay.Dbid;
import com.hp.nis.accessmgr.client.AccessMgrClientComponent;
import com.hp.nis.accessmgr.common.SecureAccessResult;
import com.hp.nis.idm.idmtreecomponent.saw.Saw;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessDevice;
import com.hp.nis.idm.idmtreecomponent.saw.util.settings.DeviceSettings;
import com.hp.nis.idm.idmtreecomponent.saw.util.settings.DeviceSettingsFactory;
import com.hp.phluid.NavObject;

public class SawDeviceSettingsApplicator extends AbstractSettingsApplicator{
	private SawDevice sawDevice;
	private Saw saw;
	/**
	 * Read from the Saw once, at construction. The wired branch and the factory call read the
	 * configuration from saw again instead of using this field.
	 */
	private SawConfig sawConfig;

	public SawDeviceSettingsApplicator(SawDevice dev, Saw saw) {
		sawDevice = dev;
		this.saw = saw;
		sawConfig = saw.getSawConfig();
	}

	/**
	 * Method applySettings.
	 * @return Boolean
	 */
	public Boolean applySettings() {
		String deviceName = getNavObject().getName();
		// A run that is aborted before it starts logs and summarizes the abort, then returns false
		// without contacting the device.
		if (abort) {
			addLogEntry(res.getString("statusAborted"));
			setSummary(deviceName + ": " + res.getString("statusAborted"));
			Saw.trace("Application process for " + deviceName + " was aborted !");
			setStatus(ABORTED);
			return false;
		}
		addLogEntry(res.getString("beginning"));
		SecureAccessResult result = null;
		addLogEntry(res.getString("gathering"));
		Saw.trace("Gathering information for " + deviceName + " device.");
		// The wireless and wired branches only add log notes and never change the status. An
		// exception inside the wireless branch is traced and swallowed, so the run continues to
		// the settings lookup.
		if (sawDevice instanceof WirelessDevice) {
			Saw.trace(sawDevice.getDevice().getFriendlyName() + " (" + 
					sawDevice.getDevice().getIpAddress() + ") is a Wireless Device");
			try {
				boolean isWLControllor = this.saw.getDevMap().getBooleanProperty(
						sawDevice.getDevice().getSysOID(),
						"Capabilities.isWLControllor",
						false);
				if(isWLControllor){
					Saw.trace(sawDevice.getDevice().getFriendlyName() + " (" + 
							sawDevice.getDevice().getIpAddress() + ") is a Wireless Controller");
				}
				// Accounting notes are logged for any device that is not a controller. A
				// controller gets them only at firmware revision 2.0 or later; a controller at
				// revision 1.5, for example, gets none.
				if ((isWLControllor && sawDevice.compareFirmwareRevision(2.0) >= 0)
						|| !isWLControllor) {
					if (sawConfig.isUsingRadiusServer1()) {
						addLogEntry(res.getString("primaryAccounting").replaceFirst(
								"<radiusServer>",
								sawConfig.getRadiusServer1()));
					}
					if (sawConfig.isUsingRadiusServer2()) {
						addLogEntry(res.getString("secondaryAccounting").replaceFirst(
								"<radiusServer>",
								sawConfig.getRadiusServer2()));
					}
					if (sawConfig.isUsingRadiusServer3()) {
						addLogEntry(res.getString("suports2Radius").replaceFirst(
								"<radiusServer>",
								sawConfig.getRadiusServer3()));
					}
				}
			} catch (Exception ex) {
				Saw.trace("An exception occured while configuring wireless device: " +
						sawDevice.getDevice().getFriendlyName() + " (" + 
						sawDevice.getDevice().getIpAddress() + ")");
			}
		} else if (sawDevice instanceof WiredDevice) {
			Saw.trace(sawDevice.getDevice().getFriendlyName() + " (" + 
					sawDevice.getDevice().getIpAddress() + ") is a Wired Device");
			boolean usingClientLimit =
				this.saw.getSawConfig().getWiredConfig().getWired8021xAuth().isUsingClientLimit();
			// The client-limit note is logged when the wired configuration uses a client limit,
			// the device has 802.1x auth, it does not have multiple 802.1x, and it has at most one
			// auth method.
			if (usingClientLimit && sawDevice.is_8021xAuth()
					&& !sawDevice.hasMultiple8021x()
					&& (sawDevice.getAuthMethodsCount() <= 1)) {
				addLogEntry(res.getString("notClientLimit"));
			}
		}
		DeviceSettings deviceSettings = null;
		// An exception from the factory is traced and leaves deviceSettings null. That leads to
		// the same unsupported-device failure as a factory that returns null.
		try {
			Saw.trace("Attempting to get DeviceSettings for device: " + 
					sawDevice.getDevice().getFriendlyName() + " (" + 
					sawDevice.getDevice().getIpAddress() + ")");
			deviceSettings = DeviceSettingsFactory.getDeviceSettings(sawDevice,
					this.saw.getSawConfig());
			Saw.trace("Got DeviceSettings for device: " + 
					sawDevice.getDevice().getFriendlyName() + " (" + 
					sawDevice.getDevice().getIpAddress() + ")");
		} catch (Exception ex) {
			Saw.trace("An exception occured! Couldn't get DeviceSettings for device: " + 
					sawDevice.getDevice().getFriendlyName() + " (" + sawDevice.getDevice().getIpAddress() + ")");
		}
		Saw.trace("Checking if device: " + 
				sawDevice.getDevice().getFriendlyName() + " (" + 
				sawDevice.getDevice().getIpAddress() + ") is supported.");
		if (deviceSettings == null) {
			addLogEntry(res.getString("deviceNotSupported"));
			setSummary(deviceName + ": " + res.getString("statusFailed"));
			Saw.trace("Gathering process unsuccessful; device " + deviceName + " NOT supported.");
			setStatus(FAILED);
			return false;
		}
		Saw.trace("Device: " + sawDevice.getDevice().getFriendlyName() + " (" + 
				sawDevice.getDevice().getIpAddress() + ") is supported. Proceeding the settings application.");
		addLogEntry(res.getString("applying"));
		setStatus(APPLYING);
		try {
			Saw.trace("Calling AccessMgrClientComponent.getRemAccessMgr().setAccessParameters() method for device: " +
					sawDevice.getDevice().getFriendlyName() + " (" + 
					sawDevice.getDevice().getIpAddress() + ") is supported. Proceeding the settings application.");
			// Any Throwable thrown here or while tracing the result counts as one error, sets
			// FAILED and returns false.
			result = AccessMgrClientComponent.getRemAccessMgr().setAccessParametersForDevice(
					sawDevice.getDevice().getDbid(), deviceSettings.getSettings());
			Saw.trace("result message is: " + result.getMessage());
			Saw.trace("result type is: " + result.getType());
		} catch (Throwable re) {
			setErrors(1);
			addLogEntry(res.getString("rmiFail"));
			setSummary(deviceName + ": " + res.getString("statusFailed"));
			Saw.trace("Failed to apply settings for " + deviceName + " device. An exception was encountered: " +
					re.getMessage());
			
			setStatus(FAILED);
			return false;
		}
		addLogEntry(res.getString("receiving"));
		int resultType = 0;
		// This fallback is used only when no result object came back: one failed-status message
		// with type 0, which falls into the failure branch below.
		String[] messages = { res.getString("statusFailed")};
		if (result != null) {
			resultType = result.getType();
			// Each line of the result message becomes a log entry and counts as one error. For
			// example, a three-line message gives three log entries and, for type 2, a summary
			// ending in " - 3".
			messages = result.getMessage().split("\n");
		}
		for (String string : messages)
			addLogEntry(string);
		// Type 1 means success without errors and type 2 means success with errors. The other
		// codes listed are all treated as failure.
		if (resultType == 1) {
			setSummary(deviceName + ": " + res.getString("statusSwoe"));
			setStatus(SUCCESSFULL_WITHOUT_ERRORS);
		} else if (resultType == 2) {
			setErrors(messages.length);
			setSummary(deviceName + ": " + res.getString("statusSwe") + " - " + messages.length);
			Saw.trace("Result for " + deviceName + " device application process is: SuccessfulWithErros. Error count= " + messages.length);
			setStatus(SUCCESSFULL_WITH_ERRORS);
		} else if ((resultType == 3)
				|| (resultType == 0)
				|| (resultType == 5)
				|| (resultType == 10)
				|| (resultType == 11)
				|| (resultType == 12)
				|| (resultType == 13)
				|| (resultType == 14)
				|| (resultType == 4)) {
			setErrors(messages.length);
			setSummary(deviceName + ": " + res.getString("statusFailed"));
			Saw.trace("Result for " + deviceName + " device application process is: Failed. Errors count= " + messages.length);
			setStatus(FAILED);
		}
		// True means a result was received and handled, even when its type marked the device as
		// failed. False is returned only for an abort, an unsupported device or a failed remote
		// call.
		return true;
	}

	/**
	 * Returns the NavObject of the device.
	 * @return NavObject
	 */
	public NavObject getNavObject() {
		return sawDevice.getNavObject();
	}
	/**
	 * Method getDeviceModel.
	 * @return String
	 */
	public String getDeviceModel() {
		return sawDevice.getDeviceModel();
	}

	/**
	 * Method getDeviceDbid.
	 * @return Dbid
	 */
	
	public Dbid getDeviceDbid() {
		return sawDevice.getDevice().getDbid();
	}

	/**
	 * Method getStatus.
	 * @return String
	 */
	public String getStatus() {
		// Translates the inherited status code into its localized label. A code that is not listed
		// gives an empty string.
		switch (status) {
			case PENDING :
				return res.getString("statusPending");
			case APPLYING :
				return res.getString("statusApplying");
			case SUCCESSFULL_WITHOUT_ERRORS :
				return res.getString("statusSwoe");
			case SUCCESSFULL_WITH_ERRORS :
				return res.getString("statusSwe");
			case ABORTED :
				return res.getString("statusAborted");
			case FAILED :
				return res.getString("statusFailed");
			default :
				return "";
		}
	}
}
