/*
 * Adapter that exposes a model AbstractMitigationRule through MitigationRuleInterface, with each
 * accessor forwarding to the matching getter of the wrapped rule. target() stays abstract, so
 * subclasses supply the display form of what the rule applies to.
 */
package com.hp.nis.idm.idmconfigurator.model;

import com.hp.nis.model.AbstractMitigationRule;

public abstract class AbstractRule implements MitigationRuleInterface {
    protected final AbstractMitigationRule modelRule;

    public AbstractRule(AbstractMitigationRule rule) {
        this.modelRule = rule;
    }

    public int egressRateLimit() {
        return modelRule.getEgressRateLimit();
    }

    public long expirationTime() {
        return modelRule.getExpirationTime();
    }

    public int ingressRateLimit() {
        return modelRule.getIngressRateLimit();
    }

    public boolean isExpired() {
        return modelRule.isExpired();
    }

    public boolean isReject() {
        return modelRule.isReject();
    }

    public String mitigationReason() {
        return modelRule.getMitigationReason();
    }

    public String mitigator() {
        return modelRule.getMitigator();
    }

    public int vlanID() {
        return modelRule.getVlanId();
    }

    public AbstractMitigationRule getModel() {
        // Returns the wrapped rule itself, the same instance passed to the constructor.
        return modelRule;
    }

}
