package com.hp.nis.idm.common;

import java.io.Serializable;

/**
 * This class is the categorised map of all messages that are passed between
 * the Deployer and the UI using the EventBus interface.
*/
public class DeployerEventMap implements Serializable
{
	// These names need to be in the editor
	public static final String CATEGORY = "Deployer";
	// subscribes
	public static final long DEPLOY_CONFIG = 0x01;				//	IS -> UI
	// publishes
	public static final long DEPLOYER_STATUS_UPDATE = 0x02;		//	UI -> IS
	/**
	 * Every value up to 0x4000 is a distinct single bit.
	 */
	public static final long DEPLOYER_GET_NEW_CONFIG = 0x04;	// IS to DG - request a new config file
	public static final long DEPLOYER_GET_NEW_DEVICECAPS = 0x08;// IS to DG - request new devicecaps file(unused)
	public static final long DEPLOYER_NEW_CONFIG_AVAILABLE = 0x10;// DG to IS - new config available
	public static final long DEPLOYER_NEW_DEVICECAPS_AVAILABLE = 0x20;// DG to IS - new devicecaps available (unused)
	public static final long DEPLOYER_HALT_DEPLOY = 0x40;// IS to DG - halt a deploy 
	public static final long DEPLOYER_REALM_COMMIT = 0x80;// DG to DM and (for accounting) - commit the deploy 
	public static final long DM_NEW_CONFIG_RESULT = 0x100;// DM to IS and UI - result of the config file processing
	public static final long IDM_MS_CONNECTED = 0x200;	// connected ms, controlled, counted etc
	public static final long DEPLOYER_AGENT_ALIVE_REQUEST = 0x400; // DG to DM - are you alive?
	public static final long DEPLOYER_AGENT_ALIVE_RESPONSE = 0x800; // DM to DG - yes I am alive
	public static final long DEPLOYER_SHOW_DIALOG = 0x1000; // show a dialog to the user	
	public static final long DELETE_REALM = 0x2000; // delete a realm
	public static final long DM_NEW_DEVICE_CAPS_RESULT = 0x4000;// DM to IS and UI - result of the devicecaps file processing(unused)
	
	/**
	 * From here on the values are not single bits: 0x5000 is 0x4000|0x1000 and 0x7000 is
	 * 0x4000|0x2000|0x1000. They must be compared as whole codes; a bit-mask test would also match
	 * the flags above.
	 */
	public static final long GET_NEW_CONFIG = 0x5000;		//	UI -> IS
	public static final long REQUEST_DEPLOY = 0x6000;		//	UI -> IS
	public static final long REALM_LIST = 0x7000;		//	IS -> UI
	public static final long STREAM_CONFIG_FILE = 0x8000;		//	IS -> UI
	public static final long GET_REALMS_FOR_RADIUS_SERVER = 0x10000;		//	UI -> IS
	public static final long ADD_RADIUS_CLIENTS = 0x20000;		//	IS -> UI	
}
