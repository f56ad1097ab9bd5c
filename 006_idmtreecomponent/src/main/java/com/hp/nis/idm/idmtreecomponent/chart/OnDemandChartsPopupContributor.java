/*
 * Adds an "On Demand Charts" submenu to the popup menu of the IDM home node. The submenu has four
 * items, and each one wraps an OnDemandChartsToolbarAction for one chart type, so choosing an item
 * opens an OnDemandChartDialog of that type.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.idm.idmtreecomponent.IDMHomeNavObject;
import com.hp.phluid.NavObject;
import com.hp.phluid.PopupContributor;

import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Contributes the On Demand Charts submenu, with one item per chart type,
 * to the right-click menu of the IDM home node.
 */
public class OnDemandChartsPopupContributor implements PopupContributor {

    public Vector getPopupContribution(NavObject nav) {
        Vector v = null;
        // Only the home node gets a contribution; for any other node the method returns null
        // instead of an empty Vector.
        if (nav instanceof IDMHomeNavObject) {
            JMenu onDemandChartsMenu = new JMenu("On Demand Charts");

            JMenuItem item = null;
            v = new Vector();
            item = new JMenuItem(new OnDemandChartsToolbarAction(IdmChartsCommon.ON_DEMAND_LOGINS_PROFILE, "Profile", null));
            onDemandChartsMenu.add(item);
            item = new JMenuItem(new OnDemandChartsToolbarAction(IdmChartsCommon.ON_DEMAND_LOGINS_LOCATION, "Location", null));
            onDemandChartsMenu.add(item);
            item = new JMenuItem(new OnDemandChartsToolbarAction(IdmChartsCommon.ON_DEMAND_LOGINS_TIME, "Time", null));
            onDemandChartsMenu.add(item);
            item = new JMenuItem(new OnDemandChartsToolbarAction(IdmChartsCommon.ON_DEMAND_LOGINS_WLAN, "WLAN", null));
            onDemandChartsMenu.add(item);
            // The whole submenu goes in as a single element, so the returned Vector always holds
            // exactly one entry.
            v.add(onDemandChartsMenu);
        }
	    return v;
    }
}
