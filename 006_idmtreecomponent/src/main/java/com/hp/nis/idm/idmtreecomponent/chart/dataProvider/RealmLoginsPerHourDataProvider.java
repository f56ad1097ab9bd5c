/*
 * Narrows the logins-per-hour chart to a single realm by supplying a realm-specific context key,
 * query conditions and category title.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.Realm;

import java.util.ArrayList;
import java.util.List;

public class RealmLoginsPerHourDataProvider extends LoginsPerHourDataProvider {
    private Realm realm;

    public RealmLoginsPerHourDataProvider(Realm realm, int cloneId) {
        // Passes on the tree component's client component manager.
        this(realm, cloneId, IDMTreeComponent.getClientCompMgr());
    }

    public RealmLoginsPerHourDataProvider(Realm realm, int cloneId, ClientComponentMgr clientComponentMgr) {
        super(cloneId, clientComponentMgr);
        this.realm = realm;
    }

 
    @Override
    protected String getContext() {
        StringBuilder category = new StringBuilder()
                .append("Realm").append('\u00a1')
                .append(realm.getDbid().longValue());
        return category.toString();
    }


    @Override
    protected List<Pair<String, List<? extends Object>>> getContextConditions() {
        // Returns exactly one pair: "Realm" with a single-element list holding the realm id.
        List<Pair<String, List<? extends Object>>> contextConditions = new ArrayList<Pair<String, List<? extends Object>>>();

        List<Object> values = new ArrayList<Object>(1);
        values.add(realm.getDbid().longValue());
        contextConditions.add(new Pair<String, List<? extends Object>>("Realm", values));

        return contextConditions;
    }


    @Override
    protected String getCategoryDescription() {
        // Returns the localized level prefix followed directly by the realm name.
        return resource.getString("realmLevel") + (realm.getName());
    }
}
