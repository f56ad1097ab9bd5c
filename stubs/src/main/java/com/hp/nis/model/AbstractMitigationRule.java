// Stand-in for the host model class AbstractMitigationRule: the base of the user and machine mitigation rules.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

/**
 * Holds a mitigation rule's settings as plain fields. isExpired compares the expiration time with
 * the current clock in milliseconds, so 0 counts as expired, and isReject is the negation of
 * access.
 */
public abstract class AbstractMitigationRule extends StorableObject
{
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

    /** The expiration time (ms) has passed. */
    public boolean isExpired() { return getExpirationTime() < System.currentTimeMillis(); }

    /** The rule refuses access. */
    public boolean isReject() { return !getAccess(); }
}
