package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.LoginsPerHourChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.ApgLoginsPerHourDataProvider;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.phluid.Resource;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding RADIUS logins per hour data for an <code>AccessPolicyGroup</code>.
 */
public class ApgLoginsPerHourContributor implements ContentContributorIF {

    /**
     * Read once from the loginsPerHourChart bundle when the class is initialized, so later bundle
     * edits are not picked up. The Realm and home logins contributors read the same key.
     */
    public static final String FRIENDLY_NAME =
        new Resource ("com.hp.nis.idm.idmtreecomponent.resource.loginsPerHourChart").getString("title");

    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID,
            String ctabID, RegionDef rdef) {
        // The nav object's model must be an AccessPolicyGroup, or the cast throws
        // ClassCastException. Every call builds a new chart and provider, and cloneID is passed
        // through unchanged.
        return new LoginsPerHourChart (new ApgLoginsPerHourDataProvider (
                (AccessPolicyGroup) no.getModel(), cloneID));
    }

    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        return "ApgLoginsPerHourContributor";
    }

    /**
     * Description of the content represented for this contributor
     */
    public String getFriendlyName() {
        return FRIENDLY_NAME;
    }

    /**
     * Null means this panel offers no help context.
     */
    public String getHelpContextID() {
        return null;
    }
}
