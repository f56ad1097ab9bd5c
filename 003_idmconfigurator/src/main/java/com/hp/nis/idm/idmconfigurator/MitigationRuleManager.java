/*
 * Holds one user's mitigation rules in a GlazedLists event list that views can observe. loadRules
 * reads the user's machine rules and then user rules, wraps each in MachineRule or UserRule, and
 * appends them all at once. deleteRules removes the given entries from the list first and then
 * deletes each entry's underlying model object. The list starts empty, and loadRules never clears
 * it, so a second call appends the same rules again.
 */
package com.hp.nis.idm.idmconfigurator;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import com.hp.nis.idm.idmconfigurator.model.MachineRule;
import com.hp.nis.idm.idmconfigurator.model.MitigationRuleInterface;
import com.hp.nis.idm.idmconfigurator.model.UserRule;
import com.hp.nis.model.MachineMitigationRule;
import com.hp.nis.model.User;
import com.hp.nis.model.UserMitigationRule;

import java.util.ArrayList;
import java.util.List;

public class MitigationRuleManager implements MitigationRuleManagerInterface
{
    private final User targetUser;
    private final EventList<MitigationRuleInterface> rules;

    public MitigationRuleManager(User u)
    {
        targetUser = u;
        // threadSafeList wraps the list with locking, so it can be changed and read from different
        // threads.
        rules = GlazedLists.threadSafeList(new BasicEventList<MitigationRuleInterface>());
    }

    public EventList<MitigationRuleInterface> getRuleList()
    {
        return rules;
    }

    public void loadRules()
    {
        // Collected first so the event list gets one addAll instead of a separate add for each
        // rule.
        final List<MitigationRuleInterface> rulesToAdd = new ArrayList<MitigationRuleInterface>();

        UserMitigationRule.MitigationRules mitigationRules =
                targetUser.getMitigationRules();

        for( MachineMitigationRule rule : mitigationRules.getMachineRules())
        {
            rulesToAdd.add(new MachineRule(rule));
        }

        for( UserMitigationRule rule : mitigationRules.getUserRules())
        {
        	rulesToAdd.add(new UserRule(rule));
        }

        rules.addAll(rulesToAdd);
    }

    /**
     * If a model delete throws, that rule and any after it stay in the model even though they have
     * already left the list.
     */
    public void deleteRules(List<MitigationRuleInterface> ruleList)
    {
        // remove items from the local list manager
        rules.removeAll(ruleList);

        // remove items from the model
        for( MitigationRuleInterface rule : ruleList )
        {
            rule.getModel().delete();
        }
    }
}
