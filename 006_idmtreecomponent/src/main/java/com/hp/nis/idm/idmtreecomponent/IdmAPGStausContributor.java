/*
 * Contributes the "Access Policy Group Assignment" content under ID "APGContributor", creating a
 * new APGChart for each getContent call and ignoring every argument.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;

public class IdmAPGStausContributor implements ContentContributorIF {

	public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID, String ctabID, RegionDef rdef) {
		return new APGChart();
	}

	public String getContributorID() {
		return "APGContributor";
	}

	public String getFriendlyName() {
		return "Access Policy Group Assignment";
	}

	public String getHelpContextID() {
		// No help topic is linked to this content.
		return null;
	}

}
