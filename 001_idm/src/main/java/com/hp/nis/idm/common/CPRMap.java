package com.hp.nis.idm.common;

/**
 * This class is the runtime map of all
 * stored entries in the CPR. Referencing
 * the strings in this map can be used to
 * easily access CPR values from any datastore,
 * and this will keep all accesses in sync.
*/
public class CPRMap
{
	// jcore related
	public static final String IDMAGENT_JCORE_GROUPNAME = "IDMAgent";

	// Config
	public static final String IDM_CONFIG_NAME = "IDMConfig";
	/**
	 * This key is the "Global." prefix plus IDM_CONFIG_NAME, so the two must change together.
	 * AD_SYNC_KEY, IDM_TREE_KEY, IDM_DEPLOY_STATUS_KEY and WLAN_KEY follow the same pattern.
	 */
	public static final String IDM_CONFIG_KEY = "Global.IDMConfig";

	public static final String NOTATION_ID_NAME = "NOTATION_STYLE_ID";
	public static final String NOTATION_STYLE_NAME = "NOTATION_STYLE_STRING";
	public static final String ALLOW_USERS_NAME = "ALLOW_UNKNOWN_USERS";
	public static final String UNKNOWN_USER_VLAN_NAME = "UNKNOWN_USER_VLAN_NAME";
	/**
	 * The VLAN id has its own key, separate from the VLAN name key above.
	 */
	public static final String UNKNOWN_USER_VLANID_NAME = "UNKNOWN_USER_VLAN_ID";

	public static final String DEFAULT_REALM_NAME = "DEFAULT_REALM";
	public static final String DEFAULT_REALM_ALIAS = "ALIAS";

	public static final String DO_NOTHING_NAME = "DO_NOTHING";
	/**
	 * The stored text is ACCOUNTING_ENABLED, not the constant name; stored entries are matched on
	 * this text.
	 */
	public static final String ACCOUNT_ENABLED_NAME = "ACCOUNTING_ENABLED";
	public static final String REPORT_SESSION_EVENTS = "REPORT_SESSION_EVENTS";
	public static final String RESET_ACCOUNTING_ON_SERVER_START = "RESET_ACCOUNTING_ON_SERVER_START";


	public static final String IDM_WIRELESS_SUPPORT = "IDM_WIRELESS_SUPPORT";

	// AD Sync
	public static final String AD_SYNC_ENTRY = "ADSynchronization";
	public static final String AD_SYNC_KEY = "Global.ADSynchronization";

	public static final String DOMAIN_NAME = "DOMAIN_NAME";
	public static final String DOMAIN_USERNAME = "DOMAIN_USERNAME";
	public static final String DOMAIN_PASSWORD = "DOMAIN_PASSWORD";

	// IDM Tree
	public static final String IDM_TREE_NAME = "IDMTree";
	public static final String IDM_TREE_KEY = "Global.IDMTree";

	public static final String ANY_NETWORK_RESOURCE_DBID = "ANY_NETWORK_RESOURCE_DBID";
	public static final String DISABLE_AUTO_DEPLOY = "DISABLE_AUTO_DEPLOY";

	// Method of compromise
	public static final String FORGET_CREDENTIALS_INPUT = "FORGET_CREDENTIALS_INPUT";

	// ProNAC creds
	public static final String PRONAC_WEBGUI_USERNAME_NAME = "PRONAC_USERNAME";
	public static final String PRONAC_WEBGUI_PASSWORD_NAME = "PRONAC_PASSWORD";

	//	Device Capability Configuration
	public static final String IGNORE_DEVICE_CAPABILITY_WARNINGS = "IGNORE_DEVICE_CAPABILITY_WARNINGS";
	public static final String ONLY_SEND_SUPPORTED_CAPABILITIES = "ONLY_SEND_SUPPORTED_CAPABILITIES";

	// Archive
	public static final String ARCHIVE_TIMESTAMP_OPTION = "ARCHIVE_TIMESTAMP_OPTION";
	public static final String ARCHIVE_TIME = "ARCHIVE_TIME";
	public static final String ARCHIVE_PATH = "ARCHIVE_PATH";

	// IDM User Warnings
	public static final String IDM_WARNINGS_NAME = "IDMWarnings";
	/**
	 * Uses the "Local." prefix where the other section keys use "Global.".
	 */
	public static final String IDM_WARNINGS_KEY = "Local.IDMWarnings";

	public static final String SYSTEM_WARNING_NAME= "SHOW_SYSTEM_WARNING";
	public static final String ACCESS_PROFILE_WARNING_NAME = "SHOW_ACCESS_PROFILES_WARNING";
	public static final String TIMES_WARNING_NAME = "SHOW_TIMES_WARNING";
	public static final String LOCATIONS_WARNING_NAME = "SHOW_LOCATIONS_WARNING";

	// IDM Deploy Status
	public static final String IDM_DEPLOY_STATUS_NAME = "IDMDeployStatus";
	public static final String IDM_DEPLOY_STATUS_KEY = "Global.IDMDeployStatus";
	public static final String IDM_DEPLOY_STATUS = "DEPLOY_STATUS";
	
	
	// Host Integrity Configuration
	public static final String HOST_INTEGRITY_CONFIG_NAME = "HOST_INTEGRITY";
	public static final String HOST_INTEGRITY_STATUS_KEY = "HOST_INTEGRITY_STATUS";
	public static final String HOST_INTEGRITY_HAS_BEEN_SET_KEY = "HOST_INTEGRITY_HAS_BEEN_SET";
	
	public static final String DEFAULT_ACCESS_RULE_NAME = "DEFAULT_ACCESS_RULE";
	/**
	 * Joins IDM_CONFIG_NAME and DEFAULT_ACCESS_RULE_NAME with a dot, so renaming either one breaks
	 * this key.
	 */
	public static final String DEFAULT_ACCESS_RULE_KEY = "IDMConfig.DEFAULT_ACCESS_RULE";

//	the WLANs and number of them configured
	public static final String WLAN_NAME = "WLANS";
	public static final String WLAN_KEY = "Global.WLANS";
 	/**
 	 * Stored next to WLAN_KEY and holds how many WLANs are configured.
 	 */
 	public static final String WLAN_COUNT_NAME = "WLAN_COUNT";
 	
// the LAD configured flag
 	public static final String LAD_CONFIGURED_NAME = "LAD";
 	/**
 	 * Read within the LAD_CONFIGURED_NAME entry, as the heading above says.
 	 */
 	public static final String LAD_ENABLED_KEY = "LAD_ENABLED";
 	
// the Management Server's IP Address needed by deployer
 	public static final String NAC_MS_IP = "NacMsIp";
 	
//	Deployer Config
 	public static final String DEPLOY_RADIUS_CLIENTS = "DEPLOY_RADIUS_CLIENTS";
	public static final String DEPLOYER_DYNDEPLOY_MIN_INTERVAL = "DYNDEPLOY_MIN_INTERVAL";
	public static final String DEPLOYER_DYNDEPLOY_MAX_INTERVAL = "DYNDEPLOY_MAX_INTERVAL";

}
