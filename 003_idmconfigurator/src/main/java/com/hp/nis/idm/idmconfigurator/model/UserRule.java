/*
 * Mitigation rule whose target is the user name, shown as name@realm when the rule has a realm (u1
 * with realm r1 gives u1@r1) and as the plain name otherwise.
 */
package com.hp.nis.idm.idmconfigurator.model;

import com.hp.nis.model.UserMitigationRule;

public class UserRule extends AbstractRule {
    private final String formattedUsername;

    public UserRule(UserMitigationRule rule) {
        super(rule);
        formattedUsername = (rule.getRealm() == null) ? rule.getUserName() : rule.getUserName()
                + "@" + rule.getRealm().getName();
    }

    public String target() {
        return formattedUsername;
    }
}
