/*
 * Supplies logged-in-user chart data for one realm by filling in the realm-specific hooks of
 * UsersLoggedInDataProvider. The realm's database id drives both the context string, which becomes
 * part of the listener category, and the single query condition. The realm's name labels the
 * chart.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.Realm;

import java.util.ArrayList;
import java.util.List;

public class RealmUsersLoggedInDataProvider extends UsersLoggedInDataProvider {
    private Realm realm;

    public RealmUsersLoggedInDataProvider(Realm realm, int cloneId) {
        this(realm, cloneId, IDMTreeComponent.getClientCompMgr());
    }

    public RealmUsersLoggedInDataProvider(Realm realm, int cloneId, ClientComponentMgr mgr) {
        super(cloneId, mgr);
        this.realm = realm;
    }

    /**
     * Produces the word Realm, the separator character and the realm id, so a realm with id 42
     * gives Realm¡42.
     */
    protected String getContext() {
        return new StringBuilder("Realm").append('\u00a1').append(realm.getDbid().longValue()).toString();
    }

    protected List<Pair<String, List<? extends Object>>> getContextConditions() {
        List<Pair<String, List<? extends Object>>> contextConditions = new ArrayList<Pair<String, List<? extends Object>>>();
        List<Object> values = new ArrayList<Object>(1);
        values.add(realm.getDbid().longValue());
        contextConditions.add(new Pair<String, List<? extends Object>>("Realm", values));
        return contextConditions;
    }

    protected String getCategoryDescription() {
        return resource.getString("realmLevel") + realm.getName();
    }
}
