package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.UsersPerApgChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.IdmHomeUsersPerApgDataProvider;
import com.hp.phluid.Resource;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding users per <code>AccessPolicyGroup</code> data for the idm <code>Manager</code>.
 */
public class IdmHomeUserApgContributor implements ContentContributorIF {

    /**
     * Loaded once at class initialization and shared, by key, with the Realm users-per-group
     * contributor.
     */
    public static final String FRIENDLY_NAME =
        new Resource ("com.hp.nis.idm.idmtreecomponent.resource.usersPerApgChart").getString("title");

    /**
     * Returns the content panel
     */
    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID,
            String ctabID, RegionDef rdef) {
        // The nav object's model is never read, so this works for any selection. Only cloneID
        // reaches the provider.
        return new UsersPerApgChart (new IdmHomeUsersPerApgDataProvider (cloneID));
    }

    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        // A literal, so a class rename does not change the ID.
        return "IdmHomeUserApgContributor";
    }

    /**
     * Description of the content represented for this contributor
     */
    public String getFriendlyName() {
        return FRIENDLY_NAME;
    }

    /**
     * No help context is offered.
     */
    public String getHelpContextID() {
        return null;
    }
}
