/*
 * Event IDs under the IDMAgentEvents category. Each ID is a distinct power of two, from bit 0 for
 * RADIUS_SERVER_STARTED up to bit 16 for RESET_USER_ACCOUNTING, with bit 11 unassigned. The two
 * deprecated values still occupy bits 0 and 1.
 */
package com.hp.nis.idm.common;

public class AccountingEventMap
{
	public static final String CAT = "IDMAgentEvents";
	//now defunct
	@Deprecated
	public static final long RADIUS_SERVER_STARTED = 0x00000001;
	//now defunct
	@Deprecated
	public static final long RADIUS_SERVER_STOPPED = 0x00000002;
	public static final long RADIUS_SERVER_CONFIGURATION_CHANGED = 0x00000004;
	public static final long ACCESS_REQUEST = 0x00000008;
	public static final long SESSION_END = 0x00000010;
	public static final long SESSION_START = 0x00000020;
	public static final long SESSION_EXPIRATION = 0x00000040;
	public static final long IDM_SERVER_PING = 0x00000080;
	public static final long DELETE_USERS = 0x00000100;
	public static final long DELETE_REALMS = 0x00000200;
	public static final long RESET_ACCOUNTING = 0x00000400;
	public static final long USER_LOGIN_ATTEMPT = 0x00001000;
	public static final long SESSION_INTERIM_UPDATE = 0x00002000;
	public static final long AGENT_DEVICE_CAPS_CHANGED = 0x00004000;
	public static final long LOGIN_HOUR_READY = 0x00008000;
	public static final long RESET_USER_ACCOUNTING = 0x00010000;
	// bit 60 and up
	public static final long RESOURCE_TEST_START = 0x1000000000000000l;
	/**
	 * 0x2000000000000000 is bit 61, just above RESOURCE_TEST_START at bit 60, so bits 17 to 59
	 * stay free.
	 */
	public static final long RESOURCE_TEST_STOP = 0x2000000000000000l;
}
