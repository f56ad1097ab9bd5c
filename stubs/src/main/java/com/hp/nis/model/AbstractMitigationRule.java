// Stand-in for the host model class AbstractMitigationRule: the base of the user and machine mitigation rules.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public abstract class AbstractMitigationRule extends StorableObject
{
    public abstract long getExpirationTime();
    public abstract String getMitigator();
    public abstract String getMitigationReason();
    public abstract boolean getAccess();
    public abstract int getVlanId();
    public abstract int getIngressRateLimit();
    public abstract int getEgressRateLimit();

    /** The expiration time (ms) has passed. */
    public boolean isExpired() { return getExpirationTime() < System.currentTimeMillis(); }

    /** The rule refuses access. */
    public boolean isReject() { return !getAccess(); }
}
