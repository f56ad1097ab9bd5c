/*
 * Defines termination-cause codes 1 to 18 and maps each to a short display name and a longer
 * description; the static block fills both maps once, and after that they are only read. Both
 * lookups return an empty string for an unknown code, never null.
 */
package com.hp.nis.idm.common;

import java.util.HashMap;
import java.util.Map;

public final class RadiusSessionTerminationCausesConsts {
	/**
	 * The codes run without gaps from 1 to 18; a new cause needs entries in both names and
	 * descriptions, or its lookups return empty strings.
	 */
	public final static int USER_REQUEST = 1;
	public final static int LOST_CARRIER = 2;
	public final static int LOST_SERVICE = 3;
	public final static int IDLE_TIMEOUT = 4;
	public final static int SESSION_TIMEOUT = 5;
	public final static int ADMIN_RESET = 6;
	public final static int ADMIN_REBOOT = 7;
	public final static int PORT_ERROR = 8;
	public final static int NAS_ERROR = 9;
	public final static int NAS_REQUEST = 10;
	public final static int NAS_REBOOT = 11;
	public final static int PORT_UNNEEDED = 12;
	public final static int PORT_PREEMPTED = 13;
	public final static int PORT_SUSPENDED = 14;
	public final static int SERVICE_UNAVAILABLE = 15;
	public final static int CALLBACK = 16;
	public final static int USER_ERROR = 17;
	public final static int HOST_REQUEST = 18;

	/**
	 * Created at declaration, which runs before the static block in textual order, so the puts
	 * below find the maps ready.
	 */
	private static Map<Integer,String> names = new HashMap<Integer,String>();
	private static Map<Integer,String> descriptions = new HashMap<Integer,String>();

	static {
		// Keys are boxed Integers; lookups box again and HashMap matches by equals, so separate
		// Integer objects still find these entries.
		names.put(new Integer(USER_REQUEST), "User Request");
		names.put(new Integer(LOST_CARRIER), "Lost Carrier");
		names.put(new Integer(LOST_SERVICE), "Lost Service");
		names.put(new Integer(IDLE_TIMEOUT), "Idle Timeout");
		names.put(new Integer(SESSION_TIMEOUT), "Session Timeout");
		names.put(new Integer(ADMIN_RESET), "Admin Reset"); 
		names.put(new Integer(ADMIN_REBOOT), "Admin Reboot"); 
		names.put(new Integer(PORT_ERROR), "Port Error"); 
		names.put(new Integer(NAS_ERROR), "NAS Error"); 
		names.put(new Integer(NAS_REQUEST), "NAS Request");
		names.put(new Integer(NAS_REBOOT), "NAS Reboot"); 
		names.put(new Integer(PORT_UNNEEDED), "Port Unneeded"); 
		names.put(new Integer(PORT_PREEMPTED), "Port Preempted"); 
		names.put(new Integer(PORT_SUSPENDED), "Port Suspended"); 
		names.put(new Integer(SERVICE_UNAVAILABLE), "Service Unavailable"); 
		names.put(new Integer(CALLBACK), "Callback"); 
		names.put(new Integer(USER_ERROR), "User Error");
		names.put(new Integer(HOST_REQUEST), "Host Request");
		
		// Descriptions are kept apart from names so a caller can show either; each of the 18 codes
		// gets exactly one entry.
		descriptions.put(new Integer(USER_REQUEST), "User requested termination of service, for example with LCP Terminate or by logging out.");
		descriptions.put(new Integer(LOST_CARRIER), "DCD was dropped on the port.");
		descriptions.put(new Integer(LOST_SERVICE), "Service can no longer be provided; for example, user's connection to a host was interrupted.");
		descriptions.put(new Integer(IDLE_TIMEOUT), "Idle timer expired.");
		descriptions.put(new Integer(SESSION_TIMEOUT), "Maximum session length timer expired.");
		descriptions.put(new Integer(ADMIN_RESET), "Administrator reset the port or session."); 
		descriptions.put(new Integer(ADMIN_REBOOT), "Administrator is ending service on the NAS, for example prior to rebooting the NAS."); 
		descriptions.put(new Integer(PORT_ERROR), "NAS detected an error on the port which required ending the session."); 
		descriptions.put(new Integer(NAS_ERROR), "NAS detected some error (other than on the port) which required ending the session."); 
		descriptions.put(new Integer(NAS_REQUEST), "NAS ended session for a non-error reason not otherwise listed here.");
		descriptions.put(new Integer(NAS_REBOOT), "The NAS ended the session in order to reboot non-administratively ('crash')."); 
		// Two literals joined with +, which the compiler folds into one constant string.
		descriptions.put(new Integer(PORT_UNNEEDED), "NAS ended session because resource usage fell below low-water mark " +
				"(for example, if a bandwidth-on-demand algorithm decided that the port was no longer needed)."); 
		descriptions.put(new Integer(PORT_PREEMPTED), "NAS ended session in order to allocate the port to a higher priority use."); 
		descriptions.put(new Integer(PORT_SUSPENDED), "NAS ended session to suspend a virtual session."); 
		descriptions.put(new Integer(SERVICE_UNAVAILABLE), "NAS was unable to provide requested service."); 
		descriptions.put(new Integer(CALLBACK), "NAS is terminating current session in order to perform callback for a new session."); 
		descriptions.put(new Integer(USER_ERROR), "Input from user is in error, causing termination of session.");
		descriptions.put(new Integer(HOST_REQUEST), "Login Host terminated session normally.");
	}

	/**
	 * getName(5) returns "Session Timeout", while getName(0) or getName(19) returns "" because the
	 * map has no such key.
	 */
	public static String getName(int value) {
		String str = names.get(new Integer(value));
		return (str == null) ? EMPTY_STRING : str;
	}

	/**
	 * Same lookup against descriptions, e.g. getDescription(4) gives "Idle timer expired.".
	 */
	public static String getDescription(int value) {
		String str = descriptions.get(new Integer(value));
		return (str == null) ? EMPTY_STRING : str;
	}
	
	/**
	 * A compile-time constant, so its uses in the methods above are inlined and do not depend on
	 * this declaration coming after the static block.
	 */
	private static final String EMPTY_STRING = "";
}
