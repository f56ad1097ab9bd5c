package com.hp.nis.idm.agenteventprocessor.server;

import java.util.ListIterator;
import java.util.Vector;

/**
 * This class represents a NAC Event.  This can be a NAC Device Change 
 * event, or a test result event.  Note that ip and id are the device 
 * identifiers.
 */
public class NACEvent 
{
	/**
	 * The type of NAC event - DEVCHANGED or DEVTESTED
	 */
	public enum NACEventType { 
		DEVCHANGED, 
		DEVTESTED, 
	}
	
	
	/**
	 * IP address of device
	 */
	private String ip;
	
	/**
	 * Identifier of the device
	 */
	private String id;
	
	/**
	 * Time when event originally happened
	 */
	private long originalTimeStamp;
	
	/** 
	 * Event type - either DEVCHANGED or DEVTESTED 
	 */
	private NACEventType eventType;
	
	/**
	 * Vector of individual NACEventDevice items - for each device
	 */
	private Vector<NACEventDevice> deviceList = new Vector<NACEventDevice>();
	
	/**
	 * Vector of individual NACEventTestInfo items - for each test event
	 */
	private Vector<NACEventTestInfo> testList = new Vector<NACEventTestInfo>();

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getOriginalTimeStamp() {
		return originalTimeStamp;
	}

	/**
	 * The time arrives as text. Anything Long.parseLong rejects, including null or an empty
	 * string, is stored as NUMBER_NOT_AVAILABLE (-1) rather than thrown. For example, "1200"
	 * stores 1200 and "12a" stores -1.
	 */
	public void setOriginalTimeStamp(String time) {
		this.originalTimeStamp = NACEventDevice.safeParseLong(time);
	}
	
	public NACEventType getEventType() {
		return eventType;
	}

	public void setEventType(NACEventType eventType) {
		this.eventType = eventType;
	}
	
	/*
	 * Returns the device at index; asking for the index just past
	 * the end appends a new device.
	 */
	public NACEventDevice getEventDevice(int index) {
		NACEventDevice returnVal = null;
		
		// A negative index passes this test and makes Vector.get throw
		// ArrayIndexOutOfBoundsException.
		if (index < deviceList.size()) {
			returnVal =  deviceList.get(index);
		} else {
			// Only index == size grows the list, so devices must be filled in order 0, 1, 2 and so
			// on. With two devices, index 3 returns null and adds nothing, so callers must handle
			// null.
			if (index == deviceList.size()) {
				deviceList.addElement(new NACEventDevice());
				returnVal =  deviceList.get(index);
			} else {
				returnVal =  null;
			}
		}
		
		return returnVal;
	}
	/**
	 * Same grow-by-one rule as getEventDevice, applied to the test list.
	 */
	public NACEventTestInfo getTestInfo(int index) {
		NACEventTestInfo returnVal = null;
		
		if (index < testList.size()) {
			returnVal =  testList.get(index);
		} else {
			if (index == testList.size()) {
				testList.addElement(new NACEventTestInfo());
				returnVal =  testList.get(index);
			} else {
				returnVal =  null;
			}
		}
		
		return returnVal;
	}
	
	
	/*
	 * This is used to get the data from an event and
	 * send it to the logs in a reasonably readible format
	 */
	public String toString() {
		String returnVal = "This is the toString of NACEvent\n\n";
		
		// eventType must be set before logging, because it is dereferenced here and null would
		// throw NullPointerException. A null ip or id just prints as "null".
		returnVal += "eventType " + eventType.toString() + "\n";
		returnVal += "ip "        + ip        + "\n";
		returnVal += "id "        + id        + "\n";
		returnVal += "originalTimeStamp "        + originalTimeStamp        + "\n";
		returnVal += "\n";
		
		// Numbering starts at 1, so the first entry is labelled "NACEventDevice 1".
		int ctr = 1;
		NACEventDevice dev = null;
		ListIterator<NACEventDevice> devListIt = deviceList.listIterator();
		while (devListIt.hasNext()) {
			returnVal += "NACEventDevice " + ctr + "\n";
			dev = devListIt.next();
			returnVal += dev.toString();
			ctr++;
		}
		 
		ctr = 1;
		NACEventTestInfo test = null;
		ListIterator<NACEventTestInfo> testListIt = testList.listIterator();
		while (testListIt.hasNext()) {
			returnVal += "NACEventTestInfo " + ctr + "\n";
			test = testListIt.next();
			returnVal += test.toString();
			ctr++;
		}
		
		return returnVal;
	}
	
	/**
	 * This returns the field itself, so changes made through it change this event's device list.
	 */
	public Vector<NACEventDevice> getDeviceList() {
		return deviceList;
	}

}
