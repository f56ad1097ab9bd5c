/*
 * Immutable set of four device capability flags: ingress rate limit, QoS, ACL and VLAN. The shared
 * default instance has all four flags set.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;

public class DeviceCap implements Serializable
{
	private final boolean bw, qos, acl, vlan;
	
	public static final DeviceCap IDM_DEFAULT_DEVICE_CAP  = new DeviceCap(true, true, true, true);
	
	/**
	 * Returns false for null. Otherwise it is true only when all four flags are set, so it
	 * compares by value, and any instance equal to IDM_DEFAULT_DEVICE_CAP counts.
	 */
	public static boolean isDefault(DeviceCap dc)
	{
		return (dc == null) ? false : dc.ingressRateLimit() && dc.qos() && dc.acl() && dc.vlan();
	}
	
	public DeviceCap(boolean bw, boolean qos, boolean acl, boolean vlan)
	{
		this.bw = bw;
		this.qos = qos;
		this.acl = acl;
		this.vlan = vlan;
	}
	
	public boolean ingressRateLimit()
	{
		return bw;
	}
	
	public boolean qos()
	{
		return qos;
	}
	
	public boolean acl()
	{
		return acl;
	}
	
	public boolean vlan()
	{
		return vlan;
	}
	
	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		
		buf.append("\nIngress Rate Limit = " + bw);
		buf.append("\tQoS = " + qos);
		buf.append("\tACL = " + acl);
		buf.append("\tVLAN = " + vlan);
		
		return buf.toString();
	}
}
