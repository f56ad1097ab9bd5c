/*
 * Carries the outcome of one access request in public, mutable fields that callers fill and read
 * directly. Because the class is Serializable, all of these fields form the serialized state of
 * the event. toString flattens the record into one labeled, comma-separated line for logs.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;
import java.util.Date;

public class AccessRequestInfo extends IDMAgentEventInfo implements Serializable
{
	public String userName;
	public String radiusServerIP;
	public String realm;
	public String accessPolicyGroup;
	public boolean isGlobalRuleApplied;
	public int accessPolicyRuleUsed;
	public String accessProfileUsed;
	public String callingStationID;
	public String nasID;
	public String location;
	public String nasIP;
	public String vlan;
	public String taggedVlans;
	/**
	 * The only field with a non-default initial value, so an unset QoS reads -1 while the other
	 * ints read 0.
	 */
	public int qos = -1;
	public String bw;
	public String port;
	public int portType;
	public Date when;
	public boolean success;
	public int reasonCode;
	public int reasonCodeSource;
	public String clientHiState;
	public long expirationTime;
	public String nasMAC;
    public String bssid;
    public String ssid;
	public boolean defaultCap;
	public boolean bwIncap;
	public boolean egressBwIncap;
	public boolean qosIncap;
	public boolean aclIncap;
	public boolean vlanIncap;
	public String acl;
	public String egressRateLimit;
 	public String aclDel;
	public boolean isMitigationRuleApplied;
	public String mitigatorName;
	public String mitigationReason;
	public long mitigationExpireTime;
	/**
	 * Prints every field except nasMAC and aclDel. Null strings appear as null, except
	 * clientHiState, BSSID and SSID, which get their own fallbacks.
	 */
	public String toString()
	{
		// A null state prints UNKNOWN and the string -1 prints Unable to retrieve value; any other
		// text prints as it is.
		String ei = clientHiState;
		if (ei == null) ei = new String("UNKNOWN");
		if (ei.equals("-1")) ei = new String("Unable to retrieve value");

		return 	"Access Request Info: " +
					"Username=" + userName +
					", radius server IP=" + radiusServerIP +
					", realm=" + realm +
					", accessPolicyGroup=" + accessPolicyGroup +
					", global rule applied=" + isGlobalRuleApplied +
					", accessPolicyRuleUsed=" + accessPolicyRuleUsed +
					", accessProfileUsed=" + accessProfileUsed +
					", callingStationID=" + callingStationID +
					", nasID=" + nasID +
					", location=" + location +
					", nasIP=" + nasIP +
					", vlan=" + vlan +
					", taggedVlans=" + taggedVlans +
					", QoS=" + qos +
					", Bandwidth=" + bw +
					", ethernet port=" + port +
					", portType=" + portType +
					", ClientHIState=" + ei +
					", when=" + when +
					", success=" + success +
					", reasonCode=" + reasonCode +
					", reasonCodeSource=" + reasonCodeSource +
					", expirationTime=" + expirationTime +
					", defaultCap=" + defaultCap +
					", bwIncap=" + bwIncap +
					", egressBwIncap=" + egressBwIncap +
					", qosIncap=" + qosIncap +
					", aclIncap=" + aclIncap +
					", vlanIncap=" + vlanIncap +
					", Applied ACL=" + acl +
					", Assigned egress rate-limit=" + egressRateLimit +
					// ignoring aclDel
                    ", BSSID=" + (bssid == null ? "none" : bssid) +
                    ", SSID=" + (ssid == null ? "none" : ssid) +
                    ", isMitigationRuleApplied=" + isMitigationRuleApplied +
					", mitigatorName=" + mitigatorName +
                    ", mitigationReason=" + mitigationReason +
					", mitigationExpireTime=" + mitigationExpireTime;
	}
}
