/*
 * Read-only view of a mitigation rule: its rate limits, VLAN, reason, mitigator, expiry, a display
 * target string and the underlying model rule.
 */
package com.hp.nis.idm.idmconfigurator.model;

import com.hp.nis.model.AbstractMitigationRule;

public interface MitigationRuleInterface {

    public boolean isExpired();

    public boolean isReject();

    public int egressRateLimit();

    public int ingressRateLimit();

    public int vlanID();

    public String mitigationReason();

    public String mitigator();

    public long expirationTime();

    public String target();

    public AbstractMitigationRule getModel();
}
