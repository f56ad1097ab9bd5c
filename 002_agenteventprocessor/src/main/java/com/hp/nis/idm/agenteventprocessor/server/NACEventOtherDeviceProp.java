package com.hp.nis.idm.agenteventprocessor.server;

/**
 * One name/value pair from the otherDeviceProperties element of a NAC device.
 */
public class NACEventOtherDeviceProp 
{
	public String propName;
	public String propVal;
	
	public String getPropName() {
		return propName;
	}
	public void setPropName(String propName) {
		this.propName = propName;
	}
	public void setPropVal(String propVal) {
		this.propVal = propVal;
	}
	
	public String toString() {
		return "propName " + propName + "\n" + "propVal " + propVal + "\n";
	}
}
