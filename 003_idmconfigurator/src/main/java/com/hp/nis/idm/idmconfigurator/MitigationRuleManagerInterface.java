/*
 * Contract for owning an observable list of mitigation rules: expose it, fill it, and delete
 * chosen rules from both the list and their model.
 */
package com.hp.nis.idm.idmconfigurator;

import ca.odell.glazedlists.EventList;

import com.hp.nis.idm.idmconfigurator.model.MitigationRuleInterface;

import java.util.List;

public interface MitigationRuleManagerInterface
{
    EventList<MitigationRuleInterface> getRuleList();

    void loadRules();

    void deleteRules(List<MitigationRuleInterface> ruleList);
}
