/*
 * Contributes "Agent Status" content under ID "AgentStatContributor", creating a new
 * ServerStatusAgent for each getContent call and ignoring every argument.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;

public class IdmAgentStausContributor implements ContentContributorIF {

	public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID, String ctabID, RegionDef rdef) {
		return new ServerStatusAgent(); 
	}

	public String getContributorID() {
		return "AgentStatContributor";
	}

	public String getFriendlyName() {
		return "Agent Status";
	}

	public String getHelpContextID() {
		// No help topic is linked to this content.
		return null;
	}

}
