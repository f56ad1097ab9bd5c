/*
 * Supplies per-APG user chart data for one realm, keying the context on the realm's database id
 * and labelling the chart with the realm's name.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.Realm;

public class RealmUsersPerApgDataProvider extends UsersPerApgDataProvider {
    private Realm realm;

    public RealmUsersPerApgDataProvider(Realm realm, int cloneId) {
        this(realm, cloneId, IDMTreeComponent.getClientCompMgr());
    }

    public RealmUsersPerApgDataProvider(Realm realm, int cloneId, ClientComponentMgr mgr) {
        super(cloneId, mgr);
        this.realm = realm;
    }

    /**
     * The context is the bare id with no prefix, so a realm with id 42 gives 42.
     */
    public String getContext() {
        return new StringBuilder().append(realm.getDbid().longValue()).toString();
    }

    protected String getCategoryDescription() {
        return resource.getString("realmLevel") + realm.getName();
    }
}
