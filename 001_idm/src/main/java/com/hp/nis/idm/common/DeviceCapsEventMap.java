package com.hp.nis.idm.common;

import java.io.Serializable;

/**
 * This class is the eventbus map of all messages that are passed between
 * the DeviceCaps and the UI using the EventBus interface.
 */
public class DeviceCapsEventMap implements Serializable
{
	// These names need to be in the editor
	public static final String CATEGORY = "DeviceCaps";	// subscribes & publishes
	/**
	 * Same number as DeployerEventMap.DEPLOY_CONFIG; the two differ only by CATEGORY.
	 */
	public static final long DEPLOY_DEVICE_CAPS = 0x01;	//	UI -> DG
	
}
