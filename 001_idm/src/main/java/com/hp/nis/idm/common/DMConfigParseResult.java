package com.hp.nis.idm.common;

import java.io.Serializable;

/** This class is used to transfer hte DMs generated config parse results
    back to the IS.
 */
public class DMConfigParseResult implements Serializable
{
	/**
	 * Public fields are set by the sender and read directly by the receiver.
	 */
	public boolean success; // whether the config has been successfully parsed/installed by the server
	public String  errorMsg; // if the config failed to be parsed, a brief error message exists here
	public String xmlFileName; // name of the devcap file parsed
	public String ipAdd; // ip address of the agent from which hte scan results returned was retrieved from

	/** DEPRECATED constructor with only 2 parameters, to maintain legacy code.*/
	@Deprecated
	public DMConfigParseResult(boolean success, String msg)
	{
		this.success = success;
		this.errorMsg = msg;
	}

	/**
	 * The deprecated constructor leaves xmlFileName and ipAdd null, so readers must allow for
	 * null.
	 */
	public DMConfigParseResult(boolean success, String msg, String xmlFileName, String ipAdd)
	{
		this.success = success;
		this.errorMsg = msg;
		this.xmlFileName = xmlFileName;
		this.ipAdd = ipAdd;
	}
}
