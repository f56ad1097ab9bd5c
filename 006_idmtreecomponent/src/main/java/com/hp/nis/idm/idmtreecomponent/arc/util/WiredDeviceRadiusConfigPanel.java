/*
 * Builds a form for a wired device with three RADIUS parameter sub-panels. The sub-panels are
 * stacked in a borderless scroll pane between a description label and a message label, and the
 * panel exposes them as an ordered list. initComponents creates and lays out every widget and
 * fills that list. The accessors read the list, so they work only after initComponents has run.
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

public class WiredDeviceRadiusConfigPanel extends DeviceRadiusConfigPanel {

    /**
     * Holds the three sub-panels in display order, so index 0 is the top one. It is null until the
     * end of initComponents fills it.
     */
    private List<DeviceRadiusParametersPanel> radiusParametersPanels;
    private JLabel lblDescription;
    private JScrollPane scroll;
    private JPanel pnlParameters;
    private DeviceRadiusParametersPanel pnlRadiusParameters1;
    private DeviceRadiusParametersPanel pnlRadiusParameters2;
    private DeviceRadiusParametersPanel pnlRadiusParameters3;
    private JLabel lblMessage;

    @Override
	protected void initComponents() {
		lblDescription = new JLabel();
		scroll = new JScrollPane();
		pnlParameters = new JPanel();
		pnlRadiusParameters1 = new WiredDeviceRadiusParametersPanel();
		pnlRadiusParameters2 = new WiredDeviceRadiusParametersPanel();
		pnlRadiusParameters3 = new WiredDeviceRadiusParametersPanel();
		lblMessage = new JLabel();

        // The layout has five rows: the description, a gap, then the scroll area in row 3, which
        // is top-aligned and takes all spare height (weight 1.0), another gap, and the message
        // label in row 5. The single cc instance is reused for every placement.
        CellConstraints cc = new CellConstraints();

		//======== this ========
		setLayout(new FormLayout(
				ColumnSpec.decodeSpecs("default:grow"),
				new RowSpec[] {
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.LINE_GAP_ROWSPEC,
					new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 1.0),
					FormFactory.LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC
				}));

		//---- lblDescription ----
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
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.LINE_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC
				}));
		// The sub-panels sit in the odd rows 1, 3 and 5 of pnlParameters, with line gaps in rows 2
		// and 4.
		pnlParameters.add(pnlRadiusParameters1, cc.xy(1, 1));
		pnlParameters.add(pnlRadiusParameters2, cc.xy(1, 3));
		pnlParameters.add(pnlRadiusParameters3, cc.xy(1, 5));

		//---- scroll ----
		scroll.setViewportView(pnlParameters);
		add(scroll, cc.xy(1, 3));

		//---- lblMessage ----
		add(lblMessage, cc.xy(1, 5));

		// An empty border removes the scroll pane's frame, so the parameter panels sit flush
		// inside this panel.
		scroll.setBorder(BorderFactory.createEmptyBorder());

        // Capacity 3 matches the three sub-panels. List order equals their vertical order, which
        // getRadiusParametersPanel(index) relies on.
        radiusParametersPanels = new ArrayList<DeviceRadiusParametersPanel>(3);
        radiusParametersPanels.add(pnlRadiusParameters1);
        radiusParametersPanels.add(pnlRadiusParameters2);
        radiusParametersPanels.add(pnlRadiusParameters3);
	}

    @Override
    public List<DeviceRadiusParametersPanel> getRadiusParametersPanels() {
        // Returns a read-only view, so callers cannot add or remove sub-panels through it.
        return Collections.unmodifiableList(radiusParametersPanels);
    }

    @Override
    public DeviceRadiusParametersPanel getRadiusParametersPanel(int index) {
        // Indexes 0 to 2 select the sub-panels from top to bottom. Any other index throws
        // IndexOutOfBoundsException from the list.
        return radiusParametersPanels.get(index);
    }

    @Override
    public JLabel getLblMessage() {
		// This is the label placed in row 5, below the scroll area.
		return lblMessage;
	}
}
