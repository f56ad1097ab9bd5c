package com.hp.nis.idm.common.deployer;

import com.hp.nis.idm.common.idmConfigFile;

/**
 * The device capabilities file for an agent host: one deviceCap element per device with its IP
 * and whether it supports ACLs, bandwidth limits, QoS and VLANs.
 */
public class DeviceCapsFile extends idmConfigFile
{
	public DeviceCapsFile(String filename, String hostName)
	{
		super(filename);
		startElement("hostName",hostName);
		stopElement();
	}

	public static String createFileName(String host)
	{
		return host+"_"+Long.toString(System.currentTimeMillis())+"_devicecaps.xml";
	}

	/**
	 * Leaves deviceCap open for the add* calls; stopAddingDeviceCap closes it.
	 */
	public void addDeviceCap()
	{
		startElement("deviceCap",null);
	}

	public void addIp(String ip)
	{
		startElement("ip",ip);
		stopElement();
	}

	public void addAcl(String acl)
	{
		startElement("acl",acl);
		stopElement();
	}

	public void addBw(String bw)
	{
		startElement("bw",bw);
		stopElement();
	}

	public void addQos(String qos)
	{
		startElement("qos",qos);
		stopElement();
	}

	public void addVlan(String vlan)
	{
		startElement("vlan",vlan);
		stopElement();
	}

	public void stopAddingDeviceCap()
	{
		stopElement();
	}
}
