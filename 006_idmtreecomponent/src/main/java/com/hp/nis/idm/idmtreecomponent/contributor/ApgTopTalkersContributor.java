package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.TopTalkersChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.ApgTopTalkersDataProvider;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.phluid.Resource;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding a chart of RADIUS Top Talker count data for a 
 * <code>AccessPolicyGroup</code>.
 */
public class ApgTopTalkersContributor implements ContentContributorIF {

    /**
     * Fixed when the class is initialized. The Realm top talkers contributor reads the same title
     * key, so both panels always carry the same name.
     */
    public static final String FRIENDLY_NAME =
        new Resource ("com.hp.nis.idm.idmtreecomponent.resource.topTalkersChart").getString("title");

    /**
     * Returns the content panel
     */
    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID,
            String ctabID, RegionDef rdef) {
        // Throws ClassCastException unless the nav object wraps an AccessPolicyGroup. The chart
        // gets a new provider on every call, tied to the given cloneID.
        return new TopTalkersChart (new ApgTopTalkersDataProvider (
                (AccessPolicyGroup) no.getModel(), cloneID));
    }

    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        // A literal rather than a name derived from the class, so renaming the class leaves the ID
        // unchanged.
        return "ApgTopTalkersContributor";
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
