package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.InventoryAgent;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding an IDM inventory summary for the IDM Manager home nav object.
 */
public class IdmHomeInventoryContributor implements ContentContributorIF {

    /**
     * Has no state, so any instance behaves the same.
     */
    public IdmHomeInventoryContributor() {
    }

    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID, String ctabID,
            RegionDef rdef) {
        // InventoryAgent is returned directly as the panel, and cloneID is its only input. The nav
        // object is ignored.
        return new InventoryAgent (cloneID);
    }

    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        return "IdmHomeInventoryContributor";
    }

    /**
     * Description of the content represented for this contributor
     */
    public String getFriendlyName() {
        // A literal, not a resource lookup like the chart contributors' names.
        return "Inventory";
    }

    /**
     * No help context is offered.
     */
    public String getHelpContextID() {
        return null;
    }
}
