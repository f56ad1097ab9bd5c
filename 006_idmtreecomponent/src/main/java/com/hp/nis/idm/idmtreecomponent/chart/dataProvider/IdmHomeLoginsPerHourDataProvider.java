/*
 * Logins-per-hour provider for the home level, using a fixed global context and no scope
 * conditions, so drill-down details are filtered only by hour and success.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;

import java.util.ArrayList;
import java.util.List;

public class IdmHomeLoginsPerHourDataProvider extends LoginsPerHourDataProvider {

    public IdmHomeLoginsPerHourDataProvider(int cloneId) {
        this(cloneId, IDMTreeComponent.getClientCompMgr());
    }

    public IdmHomeLoginsPerHourDataProvider(int cloneId, ClientComponentMgr mgr) {
        super(cloneId, mgr);
    }

    @Override
    protected String getContext() {
        return "LoginsPerHourGlobalContext";
    }

    @Override
    protected List<Pair<String, List<? extends Object>>> getContextConditions() {
        // An empty but mutable list, since the superclass appends the DateHour and Success
        // conditions to it.
        return new ArrayList<Pair<String, List<? extends Object>>>();
    }

    @Override
    protected String getCategoryDescription() {
        return resource.getString("homeLevel");
    }

}
