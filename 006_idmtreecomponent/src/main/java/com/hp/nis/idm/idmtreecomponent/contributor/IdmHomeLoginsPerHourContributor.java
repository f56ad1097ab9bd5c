package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.LoginsPerHourChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.IdmHomeLoginsPerHourDataProvider;
import com.hp.phluid.Resource;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding RADIUS logins per hour data for the idm <code>Manager</code>.
 */
public class IdmHomeLoginsPerHourContributor implements ContentContributorIF {

    /**
     * Read once from the same bundle key the Apg and Realm logins contributors use.
     */
    public static final String FRIENDLY_NAME =
        new Resource("com.hp.nis.idm.idmtreecomponent.resource.loginsPerHourChart").getString("title");

    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID,
            String ctabID, RegionDef rdef) {
        // The nav object is not read. Only cloneID reaches the provider, so the chart covers the
        // whole home, not a selected group or realm.
        return new LoginsPerHourChart (new IdmHomeLoginsPerHourDataProvider (cloneID));
    }

    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        // A fixed literal, unaffected by renaming the class.
        return "IdmHomeLoginsPerHourContributor";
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
