// Stand-in for the host model class UserMitigationRule, kept in the store as table usermitigationruletable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class UserMitigationRule extends AbstractMitigationRule
{
    private String userName;
    private Realm realm;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public Realm getRealm() { return realm; }
    public void setRealm(Realm realm) { this.realm = realm; }

    private long expirationTime;
    private String mitigator;
    private String mitigationReason;
    private boolean access;
    private int vlanId;
    private int ingressRateLimit;
    private int egressRateLimit;

    public long getExpirationTime() { return expirationTime; }
    public void setExpirationTime(long expirationTime) { this.expirationTime = expirationTime; }
    public String getMitigator() { return mitigator; }
    public void setMitigator(String mitigator) { this.mitigator = mitigator; }
    public String getMitigationReason() { return mitigationReason; }
    public void setMitigationReason(String mitigationReason) { this.mitigationReason = mitigationReason; }
    public boolean getAccess() { return access; }
    public void setAccess(boolean access) { this.access = access; }
    public int getVlanId() { return vlanId; }
    public void setVlanId(int vlanId) { this.vlanId = vlanId; }
    public int getIngressRateLimit() { return ingressRateLimit; }
    public void setIngressRateLimit(int ingressRateLimit) { this.ingressRateLimit = ingressRateLimit; }
    public int getEgressRateLimit() { return egressRateLimit; }
    public void setEgressRateLimit(int egressRateLimit) { this.egressRateLimit = egressRateLimit; }

    /** Deletes the rules whose expiration time (ms) has passed. */
    public static void deleteExpiredRules()
    {
        for (UserMitigationRule rule : loadWhere(UserMitigationRule.class, "expirationTime < ?", System.currentTimeMillis()))
            rule.delete();
    }

    // ---- members of the configurator (part 003)

    /** The machine and user mitigation rules that apply to one user. */
    public static class MitigationRules
    {
        private final java.util.List<MachineMitigationRule> machineRules;
        private final java.util.List<UserMitigationRule> userRules;

        public MitigationRules(java.util.List<MachineMitigationRule> machineRules, java.util.List<UserMitigationRule> userRules)
        {
            this.machineRules = machineRules;
            this.userRules = userRules;
        }

        public java.util.List<MachineMitigationRule> getMachineRules() { return machineRules; }
        public java.util.List<UserMitigationRule> getUserRules() { return userRules; }
    }
}
