// Stand-in for the host's com.hp.nis.gui.ContentContributorIF: contributes a content panel to a
// region (for example "Dashboard") of a nav object's view.
package com.hp.nis.gui;

public interface ContentContributorIF {
    ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID, String ctabID, RegionDef rdef);

    String getContributorID();

    String getFriendlyName();

    String getHelpContextID();
}
