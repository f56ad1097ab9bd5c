/*
 * Narrows the successful logins per Apg chart to one realm through its context key and category
 * title.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.Realm;

public class RealmSuccessfulLoginsPerApgDataProvider extends SuccessfulLoginsPerApgDataProvider {
    private Realm realm;

    public RealmSuccessfulLoginsPerApgDataProvider(Realm realm, int cloneId) {
        this(realm, cloneId, IDMTreeComponent.getClientCompMgr());
    }


    public RealmSuccessfulLoginsPerApgDataProvider(Realm realm, int cloneId, ClientComponentMgr clientComponentMgr) {
        super(cloneId, clientComponentMgr);
        this.realm = realm;
    }


    @Override
    protected String getContext() {
        return new StringBuilder()
                .append(realm.getDbid().longValue()).append('\u00a1')
                .append(dateRange[0]).append('\u00a1')
                .append(dateRange[1])
                .toString();
    }


    @Override
    protected String getCategoryDescription() {
        // Returns the localized level prefix followed by the realm name.
        return resource.getString("realmLevel") + (realm.getName());
    }
}
