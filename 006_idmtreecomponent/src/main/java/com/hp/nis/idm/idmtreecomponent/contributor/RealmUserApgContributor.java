package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.UsersPerApgChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmUsersPerApgDataProvider;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding users per <code>AccessPolicyGroup</code> data for a <code>Realm</code>.
 */
public class RealmUserApgContributor implements ContentContributorIF {

    /**
     * Read once from the same key as the home users-per-group contributor, so both panels share a
     * title.
     */
    public static final String FRIENDLY_NAME =
        new Resource ("com.hp.nis.idm.idmtreecomponent.resource.usersPerApgChart").getString("title");

    /**
     * Returns the content panel
     */
    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID,
            String ctabID, RegionDef rdef) {
        // The nav object must wrap a Realm, or the cast throws ClassCastException. Each call
        // creates its own provider for that realm and cloneID.
        return new UsersPerApgChart (new RealmUsersPerApgDataProvider (
                (Realm) no.getModel(), cloneID));
    }
    
    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        // A literal, unaffected by renaming the class.
        return "RealmUserApgContributor";
    }

    
    /**
     * Description of the content represented for this contributor
     */
    public String getFriendlyName() {
        return FRIENDLY_NAME;
    }

    /**
     * Null means no help context.
     */
    public String getHelpContextID() {
        return null;
    }
}
