/*
 * Supplies top-talker data for one access policy group, keyed by a context that combines the group
 * dbid with the inherited order value.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.AccessPolicyGroup;

public class ApgTopTalkersDataProvider extends TopTalkersDataProvider {

    private AccessPolicyGroup apg;

    public ApgTopTalkersDataProvider(AccessPolicyGroup apg, int cloneId) {
        this(apg, cloneId, IDMTreeComponent.getClientCompMgr());
    }

    public ApgTopTalkersDataProvider(AccessPolicyGroup apg, int cloneId, ClientComponentMgr mgr) {
        super(cloneId, mgr);
        this.apg = apg;
    }

    @Override
    protected String getContext() {
        StringBuilder category = new StringBuilder();
        category.append("Apg").append('\u00A1');
        // Including order gives each sort order its own context; for dbid 7 the key is Apg,
        // separator, 7, separator, then the order.
        category.append(apg.getDbid().longValue()).append('\u00A1');
        category.append(order);
        return category.toString();
    }

    @Override
    protected String getCategoryDescription() {
        return resource.getString("apgLevel") + apg.getName();
    }
}
