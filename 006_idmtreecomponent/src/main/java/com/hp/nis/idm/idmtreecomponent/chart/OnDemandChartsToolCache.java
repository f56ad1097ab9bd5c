/*
 * Supplies the toolbar action for one on-demand chart type, chosen by the type given to the
 * constructor, along with its default enabled state. createActionHandler ignores its index, node
 * and clone arguments; it maps the stored type to an OnDemandChartsToolbarAction with the matching
 * label, and getDefaultEnabledState returns the stored flag.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ToolCache;

import javax.swing.AbstractAction;

public class OnDemandChartsToolCache extends ToolCache {

    private int type;
    private boolean state;

    /**
     * @param type : the chart type the action opens
     * @param state : true - Action is enabled by default false - Action
     * is disabled by default
     */
    public OnDemandChartsToolCache(int type, boolean state) {
        // The enabled flag is passed to the superclass and also kept in a field, because
        // getDefaultEnabledState returns the field's copy.
        super(1, state);
        this.type = type;
        this.state = state;
    }

    protected AbstractAction createActionHandler(int index, NetMgmtNavObject neto,
            int cloneID) {
        // The same type always gives the same label, for example ON_DEMAND_LOGINS_TIME gives
        // "Time"; any type outside the four constants falls through to return null.
        switch (type) {
            case IdmChartsCommon.ON_DEMAND_LOGINS_PROFILE:
                return new OnDemandChartsToolbarAction(type, "Profile", null);
            case IdmChartsCommon.ON_DEMAND_LOGINS_LOCATION:
                return new OnDemandChartsToolbarAction(type, "Location", null);
            case IdmChartsCommon.ON_DEMAND_LOGINS_TIME:
                return new OnDemandChartsToolbarAction(type, "Time", null);
            case IdmChartsCommon.ON_DEMAND_LOGINS_WLAN:
                return new OnDemandChartsToolbarAction(type, "WLAN", null);
        }
        return null;
    }

    protected boolean getDefaultEnabledState(int index,
         NetMgmtNavObject neto, int cloneID) {
        // Returns the constructor's flag for every index, node and clone ID.
        return this.state;
    }

}
