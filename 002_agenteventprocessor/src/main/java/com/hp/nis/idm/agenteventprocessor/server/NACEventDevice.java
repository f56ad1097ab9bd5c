/*
 * Holds one device's data from a NAC event as a mutable bean, filled field by field through
 * setters. Time and duration fields arrive as strings and are converted by safeParseLong, so any
 * text that is not a valid long, including null, is stored as NUMBER_NOT_AVAILABLE instead of
 * throwing. Extra properties are gathered in otherDevProps, which getOtherDevProp grows one
 * element at a time. toString dumps every field and then each extra property for logging, and
 * NACEvent reuses safeParseLong for its own timestamp.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import java.util.ListIterator;
import java.util.Vector;

/**
 * This class represents the device data in a NACEvent.  
 *
 */
public class NACEventDevice 
{
	/**
	 * Value safeParseLong stores when parsing fails; a string that really reads "-1" gives the
	 * same result, so the two cases cannot be told apart afterwards.
	 */
	public static final long NUMBER_NOT_AVAILABLE = -1;
	
	private String uniqueId;
	private String ip;
	private String mac;
	private String netbiosName;
	private String hostName;
	private String domainFromNMB;
	private String credentialsEnabled;
	private String os;
	private String osDetails;
	private String policyId;
	/**
	 * Boxed, unlike the other time fields, so it stays null until setLastTestTime is called; after
	 * that it is always non-null, because safeParseLong returns a primitive that is autoboxed.
	 */
	private Long   lastTestTime;
	private String lastTestStatusId;
	/**
	 * Primitive long fields default to 0 until their setter runs, so 0 means never set while -1
	 * means set from text that did not parse.
	 */
	private long   gracePeriod;
	private long   gracePeriodStart;
	private long   createTime;
	private long   lastActivityTime;
	private long   lastConnectTime;
	private long   lastDisconnectTime;
	private String postureToken;
	private String nodeId;
	private String clusterId;
	private String accessStatusId;
	private long   nextTestTime;
	private String nadPort;
	private String nadIP;
	private String nadUser;
	private long   sessionAccess;
	private long   sessionAccessEnd;
	/**
	 * Public, so callers may add to or change the list directly as well as through
	 * getOtherDevProp, and toString prints whatever it holds.
	 */
	public Vector<NACEventOtherDeviceProp> otherDevProps     = new Vector<NACEventOtherDeviceProp>();
	private long   lastUpdateTime;
	private String testingMethod;
	private long   expectingIpTransitionStartTime;
	private long   expectingIpTransitionEndTime;
	private String expectingIpTransition;
	private long   lastFetchUniqueIdTime;
	private long   lastResolveTime;
	private String requireRetest;
	

	
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getNetbiosName() {
		return netbiosName;
	}
	public void setNetbiosName(String netbiosName) {
		this.netbiosName = netbiosName;
	}
	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public String getDomainFromNMB() {
		return domainFromNMB;
	}
	public void setDomainFromNMB(String domainFromNMB) {
		this.domainFromNMB = domainFromNMB;
	}
	public String getCredentialsEnabled() {
		return credentialsEnabled;
	}
	public void setCredentialsEnabled(String credentialsEnabled) {
		this.credentialsEnabled = credentialsEnabled;
	}
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getOsDetails() {
		return osDetails;
	}
	public void setOsDetails(String osDetails) {
		this.osDetails = osDetails;
	}
	public String getPolicyId() {
		return policyId;
	}
	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}
	public Long getLastTestTime() {
		return lastTestTime;
	}
	/**
	 * Takes text rather than a number; the value is parsed here, so a bad string becomes -1 rather
	 * than an exception.
	 */
	public void setLastTestTime(String lastTestTime) {
		this.lastTestTime = safeParseLong(lastTestTime);
	}
	public String getLastTestStatusId() {
		return lastTestStatusId;
	}
	public void setLastTestStatusId(String lastTestStatusId) {
		this.lastTestStatusId = lastTestStatusId;
	}
	public long getGracePeriod() {
		return gracePeriod;
	}
	public void setGracePeriod(String gracePeriod) {
		this.gracePeriod = safeParseLong(gracePeriod);
	}
	public long getGracePeriodStart() {
		return gracePeriodStart;
	}
	public void setGracePeriodStart(String gracePeriodStart) {
		this.gracePeriodStart = safeParseLong(gracePeriodStart);
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = safeParseLong(createTime);
	}
	public long getLastActivityTime() {
		return lastActivityTime;
	}
	public void setLastActivityTime(String lastActivityTime) {
		this.lastActivityTime = safeParseLong(lastActivityTime);
	}
	public long getLastConnectTime() {
		return lastConnectTime;
	}
	public void setLastConnectTime(String lastConnectTime) {
		this.lastConnectTime = safeParseLong(lastConnectTime);
	}
	public long getLastDisconnectTime() {
		return lastDisconnectTime;
	}
	public void setLastDisconnectTime(String lastDisconnectTime) {
		this.lastDisconnectTime = safeParseLong(lastDisconnectTime);
	}
	public String getPostureToken() {
		return postureToken;
	}
	public void setPostureToken(String postureToken) {
		this.postureToken = postureToken;
	}
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public String getClusterId() {
		return clusterId;
	}
	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}
	public String getAccessStatusId() {
		return accessStatusId;
	}
	public void setAccessStatusId(String accessStatusId) {
		this.accessStatusId = accessStatusId;
	}
	public long getNextTestTime() {
		return nextTestTime;
	}
	public void setNextTestTime(String nextTestTime) {
		this.nextTestTime = safeParseLong(nextTestTime);
	}
	public String getNadPort() {
		return nadPort;
	}
	public void setNadPort(String nadPort) {
		this.nadPort = nadPort;
	}
	public String getNadIP() {
		return nadIP;
	}
	public void setNadIP(String nadIP) {
		this.nadIP = nadIP;
	}
	public long getSessionAccess() {
		return sessionAccess;
	}
	public void setSessionAccess(String sessionAccess) {
		this.sessionAccess = safeParseLong(sessionAccess);
	}
	public long getSessionAccessEnd() {
		return sessionAccessEnd;
	}
	public void setSessionAccessEnd(String sessionAccessEnd) {
		this.sessionAccessEnd = safeParseLong(sessionAccessEnd);
	}
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = safeParseLong(lastUpdateTime);
	}
	public String getTestingMethod() {
		return testingMethod;
	}
	public void setTestingMethod(String testingMethod) {
		this.testingMethod = testingMethod;
	}
	public long getExpectingIpTransitionStartTime() {
		return expectingIpTransitionStartTime;
	}
	public void setExpectingIpTransitionStartTime(
			String expectingIpTransitionStartTime) {
		this.expectingIpTransitionStartTime = safeParseLong(expectingIpTransitionStartTime);
	}
	public long getExpectingIpTransitionEndTime() {
		return expectingIpTransitionEndTime;
	}
	public void setExpectingIpTransitionEndTime(
			String expectingIpTransitionEndTime) {
		this.expectingIpTransitionEndTime = safeParseLong(expectingIpTransitionEndTime);
	}
	public String getExpectingIpTransition() {
		return expectingIpTransition;
	}
	public void setExpectingIpTransition(String expectingIpTransition) {
		this.expectingIpTransition = expectingIpTransition;
	}
	public long getLastFetchUniqueIdTime() {
		return lastFetchUniqueIdTime;
	}
	public void setLastFetchUniqueIdTime(String lastFetchUniqueIdTime) {
		this.lastFetchUniqueIdTime = safeParseLong(lastFetchUniqueIdTime);
	}
	public long getLastResolveTime() {
		return lastResolveTime;
	}
	public void setLastResolveTime(String lastResolveTime) {
		this.lastResolveTime = safeParseLong(lastResolveTime);
	}
	public String getRequireRetest() {
		return requireRetest;
	}
	public void setRequireRetest(String requireRetest) {
		this.requireRetest = requireRetest;
	}
	
	/*
	 * Returns the property at index; asking for the index just past
	 * the end appends a new property.
	 */
	public NACEventOtherDeviceProp getOtherDevProp(int index) {
		// With two properties already present, indexes 0 and 1 return the existing objects, index
		// 2 appends a new empty property and returns it, and index 3 returns null without adding
		// anything.
		NACEventOtherDeviceProp returnVal = null;
		
		// A negative index passes this test and reaches Vector.get, which throws
		// ArrayIndexOutOfBoundsException.
		if (index < otherDevProps.size()) {
			returnVal =  otherDevProps.get(index);
		} else {
			// Only the slot exactly at the end is created, so callers must fill indexes in order
			// 0, 1, 2 and so on; skipping one returns null and leaves the list unchanged.
			if (index == otherDevProps.size()) {
				otherDevProps.addElement(new NACEventOtherDeviceProp());
				// Reads the element back by index after appending; it is the same object that was
				// just added.
				returnVal =  otherDevProps.get(index);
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
 		String returnVal = null;
		// String concatenation prints unset String fields and an unset lastTestTime as "null", and
		// unset primitive fields as 0.
		returnVal = "uniqueId "                    + uniqueId                    + "\n"
		          + "ip "        	               + ip        	               + "\n"
		          + "mac "                         + mac                         + "\n"
		          + "netbiosName "                 + netbiosName                 + "\n"
                  + "hostName "                    + hostName                    + "\n"
                  + "domainFromNMB "               + domainFromNMB               + "\n"
                  + "credentialsEnabled "          + credentialsEnabled          + "\n"
                  + "os "                          + os                          + "\n"
                  + "osDetails "                   + osDetails                   + "\n"
                  + "policyId "                    + policyId                    + "\n"
                  + "lastTestTime "                + lastTestTime                + "\n"
                  + "lastTestStatusId "            + lastTestStatusId            + "\n"
                  + "gracePeriod "                 + gracePeriod                 + "\n"
                  + "gracePeriodStart "            + gracePeriodStart            + "\n"
                  + "createTime "                  + createTime                  + "\n"
                  + "lastActivityTime "            + lastActivityTime            + "\n"
                  + "lastConnectTime "             + lastConnectTime             + "\n"
                  + "lastDisconnectTime "          + lastDisconnectTime          + "\n"
                  + "postureToken "                + postureToken                + "\n"
                  + "nodeId "                      + nodeId                      + "\n"
                  + "clusterId "                   + clusterId                   + "\n"
                  + "accessStatusId "              + accessStatusId              + "\n"
                  + "nextTestTime "                + nextTestTime                + "\n"
                  + "nadPort "                     + nadPort                     + "\n"
                  + "nadIP "                       + nadIP                       + "\n"
                  + "sessionAccess "               + sessionAccess               + "\n"
                  + "sessionAccessEnd "            + sessionAccessEnd            + "\n"
                  + "lastUpdateTime "              + lastUpdateTime              + "\n"
                  + "testingMethod "               + testingMethod               + "\n"
                  + "expectingIpTransitionStartTime "                + expectingIpTransitionStartTime                + "\n"
                  + "expectingIpTransitionEndTime "                  + expectingIpTransitionEndTime                  + "\n"
                  + "expectingIpTransition "       + expectingIpTransition       + "\n"
                  + "lastFetchUniqueIdTime "       + lastFetchUniqueIdTime       + "\n"
                  + "lastResolveTime "  	       + lastResolveTime  	         + "\n"
                  + "requireRetest "  	           + requireRetest  	         + "\n"
                  + "\n";
    
	    // Extra properties are numbered from 1 in list order, and each is written using its own
	    // toString; a null element placed directly into the public list would cause a
	    // NullPointerException here.
	    int ctr = 1;
	    NACEventOtherDeviceProp prop = null;
	    ListIterator<NACEventOtherDeviceProp> it = otherDevProps.listIterator();
	    while (it.hasNext()) 
	    {
	       returnVal += "NACEventOtherDeviceProp # " + ctr + "\n";
           prop = it.next();
           returnVal += prop.toString();
           ctr++;
        }
        
        return returnVal;
    }
	
	public String getNadUser() {
		return nadUser;
	}
	public void setNadUser(String nadUser) {
		this.nadUser = nadUser;
	}
	
	/**
	 * Long.parseLong accepts only an optional sign and decimal digits within the long range, so
	 * "1700" gives 1700 while "12.5", "", " 5", null, or a value past Long.MAX_VALUE all give
	 * NUMBER_NOT_AVAILABLE.
	 */
	public static long safeParseLong(String num) {
		// The starting 0 is never returned, since both the try branch and the catch branch assign
		// returnNum.
		long returnNum = 0;
		
		try {
			returnNum = Long.parseLong(num);
		} catch (Exception e) {
			returnNum =  NUMBER_NOT_AVAILABLE;
		}
		
		return returnNum;
	}

}
