/*
 * Defines event category names with numeric event ids, and builds RADIUS configuration category
 * strings by joining parts with SEPARATOR. Ids inside CATEGORY are distinct powers of two from 1
 * to 2048, so they can be combined with | without overlapping. The other categories restart their
 * ids at 1. The builders without an address argument fill the first part from getLocalIp, which
 * falls back to a loopback string.
 */
package com.hp.nis.idm.common;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class EventMap
{
    public static final String CATEGORY = "CommonIDMJCoreEvents";
    
    public static final long ACCOUNTING_UPDATED = 1;
    public static final long UPDATE_EVENTS_CHART = 2;
    public static final long HOST_INTEGRITY_CHANGED = 4;
    public static final long APG_NAME_CHANGED = 8;
    public static final long WIRELESS_SUPPORT_CHANGED = 16;
    public static final long RADIO_DELETED = 32;
    public static final long WIRELESS_DEVICE_LOCATION_DELETED = 64;
    public static final long LOCATION_DELETED = 128;   
    public static final long SYNCHRONIZING_REALM = 256;
    public static final long REALM_SYNCHRONIZED =512;
    public static final long RADIUS_CLIENT_EVENT = 1024;
    public static final long RADIUS_CLIENT_PROGRESS_EVENT = 2048;

    public static final String CATEGORY_NAC_JMS_STATUS = "CategoryNacJMSStatus";
    public static final long REQUEST_RUNNING_STATUS = 1;
    public static final long JMS_IS_RUNNING = 2;
    public static final long JMS_NOT_RUNNING = 4;

    public static final String CATEGORY_NAC_JMS = "CategoryNacJMSEvents";
    public static final long NAC_JMS_EVENT = 0x1;

    public static final String CATEGORY_JMS_ON_OFF =
          "CategoryJmsOnOff";
    public static final long SPAWN_JMS = 1;
    public static final long KILL_JMS = 2;

    public static final String IDM_EVENT_AGENT_CONNECT_CAT = "IdmEventAgentConnectCat";
    public static final long STATUS = 1;

    public static final int DEFAULT_RADIUS_SERVER_CLONEID = 0;

    public static final String CATEGORY_RADIUS_CONFIG = "CategoryRadiusConfig";
    
    public final static String SEPARATOR = "|";
    
    /**
     * These two values, 512 and 1024, are also REALM_SYNCHRONIZED and RADIUS_CLIENT_EVENT in
     * CATEGORY, so an id is unambiguous only together with its category string.
     */
    public static final long ADD_RADIUS_CLIENT = 512;
    public static final long ADD_RADIUS_CLIENT_PROGRESS = 1024;
    
    public static String getRadiusConfigCategory(
       String aIdmIpAddress,
       String aRadiusClientIpAddress,
       int    aRadiusClientCloneId ) {
    	StringBuilder syBuff = new StringBuilder();
    	syBuff.append(CATEGORY_RADIUS_CONFIG).append(SEPARATOR);
    	syBuff.append(aIdmIpAddress).append(SEPARATOR);
    	syBuff.append(aRadiusClientIpAddress).append(SEPARATOR);
    	syBuff.append(aRadiusClientCloneId);
    	return syBuff.toString();
    }
    
    public static String getRadiusConfigCategory(
       String aRadiusClientIpAddress,
       int    aRadiusClientCloneId ) {
    	// Uses this host's own address as the first part, so the same arguments give different
    	// results on different machines.
    	return getRadiusConfigCategory( getLocalIp(),
                        aRadiusClientIpAddress,
                        aRadiusClientCloneId);
    }

    public static String getRadiusConfigCategory( String aIdmIpAddress ) {
        StringBuilder syBuff = new StringBuilder();
        syBuff.append(CATEGORY_RADIUS_CONFIG).append(SEPARATOR);
        syBuff.append(aIdmIpAddress);
        return syBuff.toString();
    }

    public static String getRadiusConfigCategory(  ) {
        return getRadiusConfigCategory( getLocalIp() );
    }


    public static String getLocalIp(){
		// This loopback text is returned unchanged if getLocalHost throws UnknownHostException,
		// after the trace is printed. Otherwise the result is the text form of the address that
		// the local host name resolves to.
		String openReadAddress = "127.0.0.1";
		try {
			openReadAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException uhe) {
			uhe.printStackTrace();
		}
		return openReadAddress;
	}

}
