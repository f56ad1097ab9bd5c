// Stand-in for the host model class MachineMitigationRule, kept in the store as table machinemitigationruletable.
package com.hp.nis.model;

public class MachineMitigationRule extends AbstractMitigationRule
{
    private String macAddress;

    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }

    /** Deletes the rules whose expiration time (ms) has passed. */
    public static void deleteExpiredRules()
    {
        for (MachineMitigationRule rule : loadWhere(MachineMitigationRule.class, "expirationTime < ?", System.currentTimeMillis()))
            rule.delete();
    }
}
