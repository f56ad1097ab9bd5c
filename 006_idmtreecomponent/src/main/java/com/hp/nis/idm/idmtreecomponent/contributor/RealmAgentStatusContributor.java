/*
 * Provides an agent status chart scoped to the selected Realm. getContent reads the realm's
 * database id from the nav object's model and passes it to RealmAgentStatusDataProvider. The other
 * methods return fixed values, and the friendly name comes from a resource bundle.
 */
package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.AgentStatusChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmAgentStatusDataProvider;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

public class RealmAgentStatusContributor implements ContentContributorIF {

    /**
     * Read once at class load from the "title" key of the agent status chart resource.
     */
    public static final String FRIENDLY_NAME =
        new Resource("com.hp.nis.idm.idmtreecomponent.resource.agentStatusChart").getString("title");

    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID, String ctabID, RegionDef rdef) {
        // The model must be a Realm with a non-null dbid, or the cast or the unboxing throws.
        // Unlike the other realm contributors, this one does not pass cloneID on.
        long realmId = ((Realm) no.getModel()).getDbid().longValue();
        return new AgentStatusChart (new RealmAgentStatusDataProvider (realmId));
    }
    /**
     * Identifier for this contributor.
     */
    public String getContributorID() {
        return "RealmAgentStatusContributor";
    }
    
    /**
     * Description of the content that this contributor displays.
     */
    public String getFriendlyName() {
        return FRIENDLY_NAME;
    }
    
    public String getHelpContextID() {
        return null;
    }
}
