package com.hp.nis.idm.common;

import java.io.Serializable;

/** This class is used to transfer the DMs generated scan results parse status 
    back to the IS.
    On receiving this result back from DM, the deployer should generate another
    xml file and start the deployment process.
 */
public class DMDeviceCapsParseResult implements Serializable
{
	/**
	 * Public fields are read directly by the receiver once this is passed back.
	 */
	public boolean success; // whether the scan results has been successfully parsed/processed by the server
	public String  errorMsg; // if the scan results failed to be parsed, a brief error message exists here
	public String xmlFileName; // name of the devcap file parsed
	public String ipAdd; // ip address of the agent from which hte scan results returned was retrieved from
	
	/** DEPRECATED constructor with only 2 parameters, to maintain legacy code.*/
	@Deprecated
	public DMDeviceCapsParseResult(boolean success, String msg)
	{
		this.success = success;
		this.errorMsg = msg;
	}
	
	/**
	 * Only this constructor sets xmlFileName and ipAdd; the deprecated one leaves both null.
	 */
	public DMDeviceCapsParseResult(boolean success, String msg, String xmlFileName, String ipAdd)
	{
		this.success = success;
		this.errorMsg = msg;
		this.xmlFileName = xmlFileName;
		this.ipAdd = ipAdd;
	}
}
