package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.LoginsPerHourChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmLoginsPerHourDataProvider;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding RADIUS logins per hour data for a <code>Realm</code>.
 */
public class RealmLoginsPerHourContributor implements ContentContributorIF {

    /**
     * Read once from the bundle key shared with the Apg and home logins contributors.
     */
    public static final String FRIENDLY_NAME =
        new Resource ("com.hp.nis.idm.idmtreecomponent.resource.loginsPerHourChart").getString("title");

    /**
     * Returns the content panel
     */
    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID, String ctabID, RegionDef rdef) {
        // Throws ClassCastException unless the nav object wraps a Realm. Each call builds a new
        // chart whose provider holds that realm and cloneID.
        return new LoginsPerHourChart (new RealmLoginsPerHourDataProvider ((Realm) no.getModel(), cloneID));
    }
    
    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        // A literal, so renaming the class leaves it unchanged.
        return "RealmLoginsPerHourContributor";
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
