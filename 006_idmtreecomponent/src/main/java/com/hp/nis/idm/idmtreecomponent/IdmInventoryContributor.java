/*
 * Supplies the Inventory tab content. Each getContent call builds a new InventoryAgent for the
 * given clone ID and ignores the other arguments. The ID and display-name getters return fixed
 * strings, and no help context is given.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;

public class IdmInventoryContributor implements ContentContributorIF {

	public ContentPanel getContent(NetMgmtNavObject selectedNO,
			NetMgmtTabView selectedTab, int cloneID,
			String contributorTabID, RegionDef selectedRegion) {
		return new InventoryAgent(cloneID);
	}

	public String getContributorID() {
		return "InventoryContributor";
	}

	public String getFriendlyName() {
		return "Inventory";
	}

	public String getHelpContextID() {
		return null;
	}
	
}
