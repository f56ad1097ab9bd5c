/*
 * Builds a form for a wireless device with two RADIUS parameter sub-panels, titled primary and
 * secondary. They are stacked in a borderless scroll pane between a description label and a
 * message label. initComponents creates, lays out and titles the widgets, then fills the ordered
 * list that the accessors read. Those accessors therefore depend on initComponents having run
 * first.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WirelessDeviceRadiusConfigPanel extends DeviceRadiusConfigPanel {

    /**
     * The primary sub-panel is at index 0 and the secondary at index 1. The list is null until
     * initComponents fills it.
     */
    private List<DeviceRadiusParametersPanel> radiusParametersPanels;

    private JLabel lblDescription;
    private JScrollPane scroll;
    private JPanel pnlParameters;
    private DeviceRadiusParametersPanel pnlRadiusParameters1;
    private DeviceRadiusParametersPanel pnlRadiusParameters2;
    private JLabel lblMessage;

    @Override
    protected void initComponents() {

    	lblDescription = new JLabel();
        scroll = new JScrollPane();
        pnlParameters = new JPanel();
        pnlRadiusParameters1 = new WirelessDeviceRadiusParametersPanel();
        pnlRadiusParameters2 = new WirelessDeviceRadiusParametersPanel();
        lblMessage = new JLabel();

        // The rows are the description, a gap, a top-aligned scroll area that takes all spare
        // height, another gap, and the message label. One cc instance serves every placement.
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setLayout(new FormLayout(
            ColumnSpec.decodeSpecs("default:grow"), //$NON-NLS-1$
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 1.0),
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));


        lblDescription.setText("<html>Select the RADIUS servers you want configure for this device"
        		+ ". Also, it will be added as RADIUS client with the specified parameters in "
        		+ "the selected RADIUS servers."); //$NON-NLS-1$
        add(lblDescription, cc.xy(1, 1));

        //======== pnlParameters ========
        pnlParameters.setLayout(new FormLayout(
            ColumnSpec.decodeSpecs("default:grow"), //$NON-NLS-1$
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));
        // The primary sub-panel goes in row 1 and the secondary in row 3, with a line gap in row
        // 2.
        pnlParameters.add(pnlRadiusParameters1, cc.xy(1, 1));
        pnlParameters.add(pnlRadiusParameters2, cc.xy(1, 3));

        //---- scroll ----
        scroll.setViewportView(pnlParameters);
        add(scroll, cc.xy(1, 3));

        //---- lblMessage ----
        add(lblMessage, cc.xy(1, 5));

        // An empty border drops the scroll pane's frame so the sub-panels sit flush.
        scroll.setBorder(BorderFactory.createEmptyBorder());


        // Capacity 2 matches the two sub-panels, which are added in display order.
        radiusParametersPanels = new ArrayList<DeviceRadiusParametersPanel>(2);
        radiusParametersPanels.add(pnlRadiusParameters1);
        radiusParametersPanels.add(pnlRadiusParameters2);

        // Each sub-panel's enable checkbox also serves as its bold HTML title. These titles must
        // stay in step with the list order above, where index 0 is primary.
        pnlRadiusParameters1.getChkEnabled().setText("<html><b>Primary RADIUS server parameters");
        pnlRadiusParameters2.getChkEnabled().setText("<html><b>Secondary RADIUS server parameters");
    }

    @Override
    public List<DeviceRadiusParametersPanel> getRadiusParametersPanels() {
        // Returns a read-only view of the two-entry list.
        return Collections.unmodifiableList(radiusParametersPanels);
    }

    @Override
    public DeviceRadiusParametersPanel getRadiusParametersPanel(int index) {
        // Only 0 (primary) and 1 (secondary) are valid indexes; any other throws
        // IndexOutOfBoundsException.
        return radiusParametersPanels.get(index);
    }

    @Override
    public JLabel getLblMessage() {
        return lblMessage;
    }
}
