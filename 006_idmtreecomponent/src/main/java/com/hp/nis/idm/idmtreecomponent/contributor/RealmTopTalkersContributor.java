package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.TopTalkersChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmTopTalkersDataProvider;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding RADIUS Top Talker count data for a <code>Realm</code>.
 */
public class RealmTopTalkersContributor implements ContentContributorIF {

    /**
     * Fixed at class initialization and shared by key with the Apg top talkers contributor.
     */
    public static final String FRIENDLY_NAME =
        new Resource ("com.hp.nis.idm.idmtreecomponent.resource.topTalkersChart").getString("title");

    /**
     * Returns the content panel
     */
    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID,
            String ctabID, RegionDef rdef) {
        // Throws ClassCastException if the nav object's model is not a Realm. A new provider is
        // built per call, bound to that realm and cloneID.
        return new TopTalkersChart (new RealmTopTalkersDataProvider ((Realm) no.getModel(), cloneID));
    }
    
    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        // A fixed literal that does not follow class renames.
        return "RealmTopTalkersContributor";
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
