/*
 * Holds two string constants: a CPR key name and a session expiration cleanup period key.
 */
package com.hp.nis.idm.agenteventprocessor.server;

final public class CPRMap
{

	// CPR Name..
	public static final String CPR_KEY = "Global.IDMSession";


	public static final String SESSION_EXPIRATION_CLEANUP_PERIOD = "SessionExpirationCleaneuPeriod";

}
