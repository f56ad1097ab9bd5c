// Stand-in for the host model class SessionHistory, kept in the store as table sessionhistorytable.
package com.hp.nis.model;

import com.hp.clay.StorableIterator;
import java.util.List;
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
    public String clientHiState;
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

    // ---- fields and finders of the session manager (part 002)

    private RadiusServer radiusServer;
    private boolean isActive;
    private String sessionId;
    private String userIPAddress;
    private String userDomainName;
    private String userNetBiosName;
    private String location;
    private int accessPolicyRuleUsed;
    private String acl;
    private String bw;
    private String egressBw;
    private int qos;
    private String vlan;
    private String taggedvlans;
    private long inputPackets;
    private long outputPackets;
    private boolean mitigated;
    private String mitigator;
    private String mitigationReason;
    private long mitigationExpireTime;
    private String portName;
    private Port nasPort;
    private int reasonCode;
    private int reasonCodeSource;
    private String reasonDetail;
    private int terminateCause;
    private String terminateDetail;
    private long sessionTime;
    private long lastInterimUpdateTime;
    private long expirationTime = -1;

    public RadiusServer getRadiusServer() { return radiusServer; }
    public void setRadiusServer(RadiusServer radiusServer) { this.radiusServer = radiusServer; }
    public boolean getIsActive() { return isActive; }
    public void setIsActive(boolean isActive) { this.isActive = isActive; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getUserIPAddress() { return userIPAddress; }
    public void setUserIPAddress(String userIPAddress) { this.userIPAddress = userIPAddress; }
    public String getUserDomainName() { return userDomainName; }
    public void setUserDomainName(String userDomainName) { this.userDomainName = userDomainName; }
    public String getUserNetBiosName() { return userNetBiosName; }
    public void setUserNetBiosName(String userNetBiosName) { this.userNetBiosName = userNetBiosName; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public int getAccessPolicyRuleUsed() { return accessPolicyRuleUsed; }
    public void setAccessPolicyRuleUsed(int accessPolicyRuleUsed) { this.accessPolicyRuleUsed = accessPolicyRuleUsed; }
    public String getAcl() { return acl; }
    public void setAcl(String acl) { this.acl = acl; }
    public String getBw() { return bw; }
    public void setBw(String bw) { this.bw = bw; }
    public String getEgressBw() { return egressBw; }
    public void setEgressBw(String egressBw) { this.egressBw = egressBw; }
    public int getQos() { return qos; }
    public void setQos(int qos) { this.qos = qos; }
    public String getVlan() { return vlan; }
    public void setVlan(String vlan) { this.vlan = vlan; }
    public String getTaggedvlans() { return taggedvlans; }
    public void setTaggedvlans(String taggedvlans) { this.taggedvlans = taggedvlans; }
    public long getInputPackets() { return inputPackets; }
    public void setInputPackets(long inputPackets) { this.inputPackets = inputPackets; }
    public long getOutputPackets() { return outputPackets; }
    public void setOutputPackets(long outputPackets) { this.outputPackets = outputPackets; }
    public boolean getMitigated() { return mitigated; }
    public void setMitigated(boolean mitigated) { this.mitigated = mitigated; }
    public String getMitigator() { return mitigator; }
    public void setMitigator(String mitigator) { this.mitigator = mitigator; }
    public String getMitigationReason() { return mitigationReason; }
    public void setMitigationReason(String mitigationReason) { this.mitigationReason = mitigationReason; }
    public long getMitigationExpireTime() { return mitigationExpireTime; }
    public void setMitigationExpireTime(long mitigationExpireTime) { this.mitigationExpireTime = mitigationExpireTime; }
    public String getPortName() { return portName; }
    public void setPortName(String portName) { this.portName = portName; }
    public Port getNasPort() { return nasPort; }
    public void setNasPort(Port nasPort) { this.nasPort = nasPort; }
    public int getReasonCode() { return reasonCode; }
    public void setReasonCode(int reasonCode) { this.reasonCode = reasonCode; }
    public int getReasonCodeSource() { return reasonCodeSource; }
    public void setReasonCodeSource(int reasonCodeSource) { this.reasonCodeSource = reasonCodeSource; }
    public String getReasonDetail() { return reasonDetail; }
    public void setReasonDetail(String reasonDetail) { this.reasonDetail = reasonDetail; }
    public int getTerminateCause() { return terminateCause; }
    public void setTerminateCause(int terminateCause) { this.terminateCause = terminateCause; }
    public String getTerminateDetail() { return terminateDetail; }
    public void setTerminateDetail(String terminateDetail) { this.terminateDetail = terminateDetail; }
    public long getSessionTime() { return sessionTime; }
    public void setSessionTime(long sessionTime) { this.sessionTime = sessionTime; }
    public long getLastInterimUpdateTime() { return lastInterimUpdateTime; }
    public void setLastInterimUpdateTime(long lastInterimUpdateTime) { this.lastInterimUpdateTime = lastInterimUpdateTime; }
    public long getExpirationTime() { return expirationTime; }
    public void setExpirationTime(long expirationTime) { this.expirationTime = expirationTime; }

    public static SessionHistory getSessionHistoryBySessionId(String sessionId)
    {
        List<SessionHistory> found = loadWhere(SessionHistory.class, "sessionId = ?", sessionId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Active sessions whose expiration time has passed. */
    public static StorableList<SessionHistory> getSessionHistoriesByActiveExpired(long now)
    {
        return loadWhere(SessionHistory.class, "isActive = ? and expirationTime > 0 and expirationTime < ?", true, now);
    }

    public static StorableList<SessionHistory> getActiveSessionHistoriesByRealm(Realm realm)
    {
        return loadWhere(SessionHistory.class, "isActive = ? and realmId = ?", true, realm.getDbid().longValue());
    }

    public static StorableList<SessionHistory> getActiveSessionHistoriesByUser(User user)
    {
        return loadWhere(SessionHistory.class, "isActive = ? and userId = ?", true, user.getDbid().longValue());
    }

    /** MACs match whatever their case and separators. */
    public static StorableIterator<SessionHistory> getActiveSessionHistoriesByUserMACIterator(String mac)
    {
        return loadWhereIterator(SessionHistory.class, "isActive = ? and " + MAC_MATCH, true, mac);
    }

    public static StorableIterator<SessionHistory> getSessionHistoriesByUserMACIterator(String mac)
    {
        return loadWhereIterator(SessionHistory.class, MAC_MATCH, mac);
    }

    private static final String MAC_MATCH = "lower(replace(replace(userMacAddress, '-', ''), ':', '')) = lower(replace(replace(?, '-', ''), ':', ''))";

    /** The ended sessions that began more than the given days ago, a chunk at a time. */
    public static StorableList<SessionHistory> getSessionHistoriesForArchive(int days, int limit, int offset)
    {
        return loadWhere(SessionHistory.class, "isActive = ? and accessRequestTime < ? order by sessionHistoryId limit ? offset ?",
            false, System.currentTimeMillis() - days * 86400000L, limit, offset);
    }

    public static void deleteArchivedSessionHistories(int days)
    {
        deleteAll(loadWhere(SessionHistory.class, "isActive = ? and accessRequestTime < ?", false, System.currentTimeMillis() - days * 86400000L));
    }

    public static void deleteByRealm(Realm realm)
    {
        deleteAll(loadWhere(SessionHistory.class, "realmId = ?", realm.getDbid().longValue()));
    }

    public static void deleteAll()
    {
        deleteAll(loadAll(SessionHistory.class));
    }

    public static void deleteAllInactive()
    {
        deleteAll(loadWhere(SessionHistory.class, "isActive = ?", false));
    }

    private static void deleteAll(List<SessionHistory> sessions)
    {
        for (SessionHistory sh : sessions)
            sh.delete();
    }

    /** Every active session ends now. */
    public static void logOffAll()
    {
        for (SessionHistory sh : loadWhere(SessionHistory.class, "isActive = ?", true))
        {
            sh.setIsActive(false);
            sh.setSessionEndTime(System.currentTimeMillis());
            sh.store();
        }
    }

    /** The user's login count is the number of its active sessions; it is mitigated while one of them is. */
    public static void setUserLoginState(User user)
    {
        if (user == null)
            return;
        List<SessionHistory> active = getActiveSessionHistoriesByUser(user);
        user.setLoginCount(active.size());
        boolean mitigated = false;
        for (SessionHistory sh : active)
            mitigated |= sh.getMitigated();
        user.setIsCurrentlyMitigated(mitigated);
    }

    /** The name of the session's user, or null without one. */
    public String getUserName()
    {
        return user == null ? null : user.getName();
    }


    /** The sessions whose access request falls between the times (epoch ms) with that outcome, oldest first. */
    public static StorableIterator<SessionHistory> getSessionHistoriesByTimeAndSuccessIterator(long begin, long end, boolean success) { return new StorableIterator<SessionHistory>(loadWhere(SessionHistory.class, "accessRequestTime >= ? and accessRequestTime <= ? and success = ? order by accessRequestTime", begin, end, success)); }

    // ---- members of the configurator (part 003)

    public static StorableIterator<SessionHistory> getSessionHistoriesByUsernameIterator(String name) { return loadWhereIterator(SessionHistory.class, "userId in (select userId from usertable where lower(name) = lower(?))", name); }
    public static StorableIterator<SessionHistory> getActiveSessionHistoriesByUsernameIterator(String name) { return loadWhereIterator(SessionHistory.class, "isActive = ? and userId in (select userId from usertable where lower(name) = lower(?))", true, name); }
}
