package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.AgentStatusChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.IdmHomeAgentStatusDataProvider;
import com.hp.phluid.Resource;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding Agent status chart data for the IDM Manager home nav object.
 */
public class IdmHomeAgentStatusContributor implements ContentContributorIF {

    /**
     * Read once at class initialization. The Realm agent status contributor uses the same key.
     */
    public static final String FRIENDLY_NAME =
        new Resource("com.hp.nis.idm.idmtreecomponent.resource.agentStatusChart").getString("title");
    
    public IdmHomeAgentStatusContributor() {
    }

    /**
     * The nav object and cloneID are ignored, so every call charts the same home-wide agent
     * status.
     */
    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID, String ctabID, RegionDef rdef) {

        // A new provider is built per call, and no state is shared between panels.
        return new AgentStatusChart (new IdmHomeAgentStatusDataProvider ());
    }

    /**
     * Identifier for this contributor.
     */
    public String getContributorID() {
        return "IdmHomeAgentStatusContributor";
    }

    /**
     * Description of the content that this contributor displays.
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
