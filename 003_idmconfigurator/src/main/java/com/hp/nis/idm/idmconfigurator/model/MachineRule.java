/*
 * Mitigation rule whose target is the rule's MAC address, formatted once by
 * MacFormatter.convert2hex at construction and then returned unchanged.
 */
package com.hp.nis.idm.idmconfigurator.model;

import com.hp.nis.model.MachineMitigationRule;
import com.hp.nis.util.MacFormatter;

public class MachineRule extends AbstractRule {
    private final String formattedMAC;

    public MachineRule(MachineMitigationRule rule) {
        super(rule);
        formattedMAC = MacFormatter.convert2hex(rule.getMacAddress());        
    }

    public String target() {
        return formattedMAC;
    }
}
