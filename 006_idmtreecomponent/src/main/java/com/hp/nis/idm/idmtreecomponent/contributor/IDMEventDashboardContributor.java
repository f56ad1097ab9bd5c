/*
 * Supplies an events dashboard chart for the nav object it is given, built on
 * AbstractEventChartContent. The inner chart fixes its query: table IdmEvent, where clause
 * "agentaddress >= 0", no dashboard parameters and a fixed title. Its target tab name is read from
 * the global event tab resource bundle, and it reports that the where clause never changes. When
 * the chart asks to navigate, it selects the IDM home nav object rather than the object passed in,
 * and preselects the target tab if one is given.
 */
package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.evtbrowser.dashboard.AbstractEventChartContent;
import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.phluid.BaseUI;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

import javax.swing.JComponent;

public class IDMEventDashboardContributor implements ContentContributorIF{
    
    /**
     * Loaded once when the class loads; only its "tabName" key is read, in getTargetTab.
     */
    private static Resource RESOURCE_GLOBAL_EVENT = new Resource(
            "com.hp.nis.idm.idmeventmgr.client.resource.globalEventTabView");
    
    public IDMEventDashboardContributor() {
        
    }

    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab,
            int cloneID, String ctabID, RegionDef rdef) {
        // The tab, clone id, tab id and region arguments are ignored, and each call builds a new
        // chart.
        return new IdmContentChart(no);
    }

    public String getContributorID() {
        return "EventsContributor";
    }

    public String getFriendlyName() {
        return "Events";
    }

    public String getHelpContextID() {
        return null;
    }

    private class IdmContentChart extends AbstractEventChartContent {
        
        public IdmContentChart(NetMgmtNavObject no) {
            super(no);
        }

        protected String getSqlWhereString() {
          return "agentaddress >= 0";
        }

        protected String getDatabaseTableName() {
            return "IdmEvent";
        }

        protected Object[] getDashboardParams() {
            return new Object[0];
        }
        
        protected String getChartTitle() {
            return "IDM Events";
        }

        protected String getTargetTab() {
            return RESOURCE_GLOBAL_EVENT.getString("tabName");
        }
        
        /**
         * Always false, which fits the constant filter returned by getSqlWhereString.
         */
        protected boolean sqlWhereChanged() {
            return false;
        }
        
        /**
         * Navigates to the IDM home nav object, selecting the target tab if given.
         */
        protected void gotoNavObjectTab(JComponent src, NavObject no, String targetTab) {
            // A null nav object does nothing; a non-null one only gates the call, since the event
            // always targets the IDM home nav object.
            if (no != null) {
                BaseUI base = IDMTreeComponent.getBaseUI();
                NavSelector navSel = base.getNavSelector();
                NavObjectSelectionEvent nose = new NavObjectSelectionEvent(
                    src,
                    IDMTreeComponent.getIDMHomeNavObject(),
                    IDMTreeComponent.getIDMTreeCompContext(),false);
                // With a null targetTab, no tab is set on the event.
                if (targetTab != null) {
                    nose.setSelectedTab(targetTab);
                }
                navSel.fireNavObjectSelection(nose);
            }
        }            
    }
}
