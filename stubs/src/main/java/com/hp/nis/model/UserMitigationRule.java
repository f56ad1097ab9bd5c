// Stand-in for the host model class UserMitigationRule, kept in the store as table usermitigationruletable.
package com.hp.nis.model;

public class UserMitigationRule extends AbstractMitigationRule
{
    private String userName;
    private Realm realm;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public Realm getRealm() { return realm; }
    public void setRealm(Realm realm) { this.realm = realm; }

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
