package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.UsersLoggedInChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmUsersLoggedInCountDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmUsersLoggedInDataProvider;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding a chart of RADIUS Users Logged In data for a 
 * <code>Realm</code>.
 */
public class RealmUsersLoggedInContributor implements ContentContributorIF {

    /**
     * Loaded once at class initialization, from the key the Apg and home users-logged-in
     * contributors also use.
     */
    public static final String FRIENDLY_NAME =
        new Resource("com.hp.nis.idm.idmtreecomponent.resource.usersLoggedInChart").getString("title");

    /**
     * Returns the content panel
     */
    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID, String ctabID, RegionDef rdef) {                
        // Cast once so both providers share one Realm. A different model type throws
        // ClassCastException here.
        Realm realm = (Realm) no.getModel();
        // The same realm and cloneID go to both providers so the chart's two data sets agree.
        // Changing one argument alone would split the chart across sources.
        return new UsersLoggedInChart (
                new RealmUsersLoggedInDataProvider (realm, cloneID), 
                new RealmUsersLoggedInCountDataProvider (realm, cloneID));
    }
    
    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        return "RealmUsersLoggedInContributor";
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
