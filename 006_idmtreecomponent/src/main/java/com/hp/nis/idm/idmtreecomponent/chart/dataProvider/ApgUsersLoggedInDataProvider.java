/*
 * Supplies logged-in user data for one access policy group. The group dbid forms the context key
 * and also a single-value Apg condition, and the group's name is used in the category description.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.AccessPolicyGroup;

import java.util.ArrayList;
import java.util.List;

public class ApgUsersLoggedInDataProvider extends UsersLoggedInDataProvider {

    private AccessPolicyGroup apg;

    public ApgUsersLoggedInDataProvider(AccessPolicyGroup apg, int cloneId) {
        this(apg, cloneId, IDMTreeComponent.getClientCompMgr());
    }

    public ApgUsersLoggedInDataProvider(AccessPolicyGroup apg, int cloneId, ClientComponentMgr mgr) {
        super(cloneId, mgr);
        this.apg = apg;
    }

    @Override
    protected String getContext() {
        // Because the expression starts with a String, the separator char is joined as text,
        // giving Apg, the separator, then the dbid.
        return "Apg" + '\u00A1' + apg.getDbid().longValue();
    }

    @Override
    protected List<Pair<String, List<? extends Object>>> getContextConditions() {
        // Returns a new mutable list on each call, so callers may add further conditions without
        // changing later results.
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
