package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.UsersLoggedInChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.IdmHomeUsersLoggedInCountDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.IdmHomeUsersLoggedInDataProvider;
import com.hp.phluid.Resource;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding a chart of RADIUS Users Logged In data for the IDM 
 * <code>Manager</code>.
 */
public class IdmHomeUsersLoggedInContributor implements ContentContributorIF {

    /**
     * Fixed at class initialization and taken from the same key as the Apg and Realm
     * users-logged-in contributors.
     */
    public static final String FRIENDLY_NAME =
        new Resource("com.hp.nis.idm.idmtreecomponent.resource.usersLoggedInChart").getString("title");

    /**
     * Returns the content panel
     */
    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID, String ctabID, RegionDef rdef) {
        // Both providers get the same cloneID so the chart's two data sets match. The nav object
        // is ignored, so the data is home-wide.
        return new UsersLoggedInChart (
                new IdmHomeUsersLoggedInDataProvider (cloneID),
                new IdmHomeUsersLoggedInCountDataProvider (cloneID));
    }
    
    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        // A fixed literal, independent of the class name.
        return "IdmHomeUsersLoggedInContributor";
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
