package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.UsersLoggedInChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.ApgUsersLoggedInCountDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.ApgUsersLoggedInDataProvider;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.phluid.Resource;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding a chart of RADIUS Users Logged In data
 * for the selected <code>AccessPolicyGroup</code>.
 */
public class ApgUsersLoggedInContributor implements ContentContributorIF {

    /**
     * Loaded once at class initialization and shared with the Realm and home users-logged-in
     * contributors.
     */
    public static final String FRIENDLY_NAME =
        new Resource("com.hp.nis.idm.idmtreecomponent.resource.usersLoggedInChart").getString("title");

    /**
     * Returns the content panel
     */
    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID,
            String ctabID, RegionDef rdef) {
        // Cast once so both providers are built from the same group. Any other model type throws
        // ClassCastException here.
        AccessPolicyGroup apg = (AccessPolicyGroup) no.getModel();
        // Both providers get the same group and cloneID, so the chart's two data sets always
        // describe one group. Changing one argument without the other would chart two different
        // sources.
        return new UsersLoggedInChart (
                new ApgUsersLoggedInDataProvider (apg, cloneID),
                new ApgUsersLoggedInCountDataProvider (apg, cloneID));
    }

    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        return "ApgUsersLoggedInContributor";
    }

    /**
     * Description of the content represented for this contributor
     */
    public String getFriendlyName() {
        return FRIENDLY_NAME;
    }

    /**
     * Null means no help context for this panel.
     */
    public String getHelpContextID() {
        return null;
    }
}
