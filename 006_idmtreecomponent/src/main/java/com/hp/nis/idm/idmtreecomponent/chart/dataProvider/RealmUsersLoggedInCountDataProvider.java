/*
 * Narrows the users-logged-in count chart to one realm through its context key and category title.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.Realm;

public class RealmUsersLoggedInCountDataProvider extends UsersLoggedInCountDataProvider {
    private Realm realm;


    public RealmUsersLoggedInCountDataProvider(Realm realm, int cloneId) {
        // Passes on the tree component's client component manager.
        this(realm, cloneId, IDMTreeComponent.getClientCompMgr());
    }

    public RealmUsersLoggedInCountDataProvider(Realm realm, int cloneId, ClientComponentMgr clientComponentMgr) {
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
    protected String getCategoryDescription() {
        // Returns the localized level prefix followed by the realm name.
        return resource.getString("realmLevel") + (realm.getName());

    }

}
