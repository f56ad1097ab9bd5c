/*
 * Supplies logins-per-hour data for one access policy group. The group's dbid forms both the
 * context key and the Apg condition, and its name is used in the category description shown in
 * drill-down titles.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.AccessPolicyGroup;

import java.util.ArrayList;
import java.util.List;

public class ApgLoginsPerHourDataProvider extends LoginsPerHourDataProvider {

    private AccessPolicyGroup apg;

    public ApgLoginsPerHourDataProvider(AccessPolicyGroup apg, int cloneId) {
        // Uses the tree component's shared client component manager.
        this(apg, cloneId, IDMTreeComponent.getClientCompMgr());
    }

    public ApgLoginsPerHourDataProvider(AccessPolicyGroup apg, int cloneId, ClientComponentMgr mgr) {
        super(cloneId, mgr);
        this.apg = apg;
    }

    @Override
    protected String getContext() {
        StringBuilder context = new StringBuilder();
        // The context is "Apg", a separator character, then the group dbid; for dbid 42 this gives
        // Apg, the separator, and 42.
        context.append("Apg").append('\u00A1');
        context.append(apg.getDbid().longValue());
        return context.toString();
    }

    @Override
    protected List<Pair<String, List<? extends Object>>> getContextConditions() {
        // A new mutable list is built on each call because the superclass adds DateHour and
        // Success conditions to it.
        List<Pair<String, List<? extends Object>>> contextConditions = new ArrayList<Pair<String, List<? extends Object>>>();
        List<Object> values = new ArrayList<Object>(1);
        values.add(Long.valueOf(apg.getDbid().longValue()));
        contextConditions.add(new Pair<String, List<? extends Object>>("Apg", values));
        return contextConditions;
    }

    @Override
    protected String getCategoryDescription() {
        return resource.getString("apgLevel") + apg.getName();
    }

}
