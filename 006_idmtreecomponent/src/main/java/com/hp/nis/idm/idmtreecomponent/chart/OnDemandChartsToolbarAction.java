package com.hp.nis.idm.idmtreecomponent.chart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action that opens an on demand chart dialog of the given chart type.
 */
public class OnDemandChartsToolbarAction extends AbstractAction {

    private int type;

    /**
     * Constructor
     *
     * @param type the chart type to be displayed
     * @param name the action name
     * @param icon the icon for the action
     */
    public OnDemandChartsToolbarAction(int type, String name, Icon icon) {
        super(name, icon);
        this.type = type;
    }

    /**
     * Opens a new on demand chart dialog based on the type
     *
     * @param e the onDemandCharts action event.
     */
    public void actionPerformed(ActionEvent e) {
        // Every invocation creates a new dialog, so repeated use opens separate windows. A type
        // outside 0 to 3 opens nothing.
        OnDemandChartDialog dialog = null;
        switch (type) {
            case IdmChartsCommon.ON_DEMAND_LOGINS_PROFILE:
                dialog = new OnDemandChartDialog(IdmChartsCommon.ON_DEMAND_LOGINS_PROFILE);
                break;
            case IdmChartsCommon.ON_DEMAND_LOGINS_LOCATION:
                dialog = new OnDemandChartDialog(IdmChartsCommon.ON_DEMAND_LOGINS_LOCATION);
                break;
            case IdmChartsCommon.ON_DEMAND_LOGINS_TIME:
                dialog = new OnDemandChartDialog(IdmChartsCommon.ON_DEMAND_LOGINS_TIME);
                break;
            case IdmChartsCommon.ON_DEMAND_LOGINS_WLAN:
                dialog = new OnDemandChartDialog(IdmChartsCommon.ON_DEMAND_LOGINS_WLAN);
                break;
            default:
                break;
        }
        if (dialog != null) {
            // The dialog's setVisible override calls shown() on both charts before the frame
            // appears.
            dialog.setVisible(true);
        }
    }
}
