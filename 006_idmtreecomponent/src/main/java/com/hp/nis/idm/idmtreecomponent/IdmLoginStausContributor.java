/*
 * Supplies the login-rate tab content. Each getContent call returns a new LoginStatusAgent and
 * ignores every argument. The other getters return a fixed contributor ID, a fixed display name
 * and a null help context.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;

public class IdmLoginStausContributor implements ContentContributorIF {

	public ContentPanel getContent(NetMgmtNavObject selectedNO,
			NetMgmtTabView selectedTab, int cloneID,
			String contributorTabID, RegionDef selectedRegion) {
		return new LoginStatusAgent();
	}

	public String getContributorID() { 
		return "LoginContributor";
	}

	public String getFriendlyName() {
		return "IDM Logins/Hour";
	}

	public String getHelpContextID() {
		return null;
	}
	
}
