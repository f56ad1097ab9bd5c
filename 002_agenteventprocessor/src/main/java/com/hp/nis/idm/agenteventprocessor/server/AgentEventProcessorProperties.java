/*
 * Typed getters over a Properties table of session-timeout settings, each reading one fixed key
 * and parsing it on every call; a missing key makes the call throw.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import java.util.Properties;

public class AgentEventProcessorProperties extends Properties
{

	public long getDefaultSessionTimeout()
	{
		return Long.parseLong( getProperty( "DefaultSessionTimeout" ) );
	}

	public boolean getSessionTimeoutOn()
	{
		return getProperty( "SessionTimeoutOn" ).equals( "true" );
	}

	public long getSessionTimeoutThreadFrequency()
	{
		return Long.parseLong( getProperty( "SessionTimeoutThreadFrequency" ) );
	}

} // class ends
