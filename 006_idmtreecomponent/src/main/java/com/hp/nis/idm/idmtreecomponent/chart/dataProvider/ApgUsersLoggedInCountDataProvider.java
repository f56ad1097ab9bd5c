/*
 * Supplies the count of logged-in users for one access policy group, keyed by its dbid and
 * described by its name.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.AccessPolicyGroup;

public class ApgUsersLoggedInCountDataProvider extends UsersLoggedInCountDataProvider {

    private AccessPolicyGroup apg;

    public ApgUsersLoggedInCountDataProvider(AccessPolicyGroup apg, int cloneId) {
        this(apg, cloneId, IDMTreeComponent.getClientCompMgr());
    }

    public ApgUsersLoggedInCountDataProvider(AccessPolicyGroup apg, int cloneId, ClientComponentMgr mgr) {
        super(cloneId, mgr);
        this.apg = apg;
    }

    @Override
    protected String getContext() {
        // Concatenation starts with a String, so the char is appended as a character and not as
        // its numeric code.
        return "Apg" + '\u00A1' + apg.getDbid().longValue();
    }

    @Override
    protected String getCategoryDescription() {
        return resource.getString("apgLevel") + apg.getName();
    }
}
