// Stand-in for the host model class SessionHistory, kept in the store as table sessionhistorytable.
package com.hp.nis.model;

import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

public class SessionHistory extends StorableObject
{
    private User user;
    private Realm realm;
    private AccessPolicyGroup accessPolicyGroup;
    private String accessProfileUsed;
    private boolean success;
    private long accessRequestTime;
    private long sessionEndTime = -1;
    private String sssid;
    private String nasIp;
    private String port;
    private String bssid;
    private String userMacAddress;
    private String clientHiState;
    private long inputOctets;
    private long outputOctets;

    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public Realm getRealm() { return realm; }
    public void setRealm(Realm realm) { this.realm = realm; }
    public AccessPolicyGroup getAccessPolicyGroup() { return accessPolicyGroup; }
    public void setAccessPolicyGroup(AccessPolicyGroup accessPolicyGroup) { this.accessPolicyGroup = accessPolicyGroup; }
    public String getAccessProfileUsed() { return accessProfileUsed; }
    public void setAccessProfileUsed(String accessProfileUsed) { this.accessProfileUsed = accessProfileUsed; }
    public boolean getSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public long getAccessRequestTime() { return accessRequestTime; }
    public void setAccessRequestTime(long accessRequestTime) { this.accessRequestTime = accessRequestTime; }
    public long getSessionEndTime() { return sessionEndTime; }
    public void setSessionEndTime(long sessionEndTime) { this.sessionEndTime = sessionEndTime; }
    public String getSssid() { return sssid; }
    public void setSssid(String sssid) { this.sssid = sssid; }
    public String getNasIp() { return nasIp; }
    public void setNasIp(String nasIp) { this.nasIp = nasIp; }
    public String getPort() { return port; }
    public void setPort(String port) { this.port = port; }
    public String getBssid() { return bssid; }
    public void setBssid(String bssid) { this.bssid = bssid; }
    public String getUserMacAddress() { return userMacAddress; }
    public void setUserMacAddress(String userMacAddress) { this.userMacAddress = userMacAddress; }
    public String getClientHiState() { return clientHiState; }
    public void setClientHiState(String clientHiState) { this.clientHiState = clientHiState; }
    public long getInputOctets() { return inputOctets; }
    public void setInputOctets(long inputOctets) { this.inputOctets = inputOctets; }
    public long getOutputOctets() { return outputOctets; }
    public void setOutputOctets(long outputOctets) { this.outputOctets = outputOctets; }

    /**
     * Sessions whose row meets the SQL condition, in the given order; the leading "where" and
     * "order by" words may be left out.
     */
    public static StorableList<SessionHistory> getSessionHistories(String whereClause, String orderClause)
    {
        String where = whereClause.trim().replaceFirst("(?i)^where\\s", "");
        String order = orderClause == null || orderClause.trim().isEmpty() ? ""
            : (orderClause.trim().toLowerCase().startsWith("order by") ? " " : " order by ") + orderClause.trim();
        return loadWhere(SessionHistory.class, where + order);
    }
}
