/*
 * Stacks a description label, three RADIUS parameter panels inside a borderless scroll pane, and a
 * message label in one column. The three panels form a chain. Each gets its position as its index,
 * and its enable checkbox is mapped back to it and listened to by this panel. Only the first
 * checkbox starts enabled. Ticking a checkbox activates the next panel, and unticking it clears
 * and deactivates every later panel.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AllClientsRadiusConfigPanel extends JPanel implements ItemListener {
	/**
	 * Ordered list whose positions equal each panel's index and define the order of the chain.
	 */
	private List<AllClientsRadiusParametersPanel> radiusParametersPanels;
	/**
	 * Lets itemStateChanged find the panel whose checkbox fired.
	 */
	private Map<JCheckBox, AllClientsRadiusParametersPanel> checkBoxPanelMap;
	private JLabel lblDescription;
	private JScrollPane scroll;
	private JPanel pnlParameters;
	private AllClientsRadiusParametersPanel pnlRadiusParameters1;
	private AllClientsRadiusParametersPanel pnlRadiusParameters2;
	private AllClientsRadiusParametersPanel pnlRadiusParameters3;
	private JLabel lblMessage;

	public AllClientsRadiusConfigPanel() {

		initComponents();
	}

	private void initComponents() {
		lblDescription = new JLabel();
		scroll = new JScrollPane();
		pnlParameters = new JPanel();
		pnlRadiusParameters1 = new AllClientsRadiusParametersPanel();
		pnlRadiusParameters2 = new AllClientsRadiusParametersPanel();
		pnlRadiusParameters3 = new AllClientsRadiusParametersPanel();
		lblMessage = new JLabel();

		CellConstraints cc = new CellConstraints();

		// The middle row is top-aligned with grow weight 1, so the scroll pane takes any extra
		// height while the labels keep their default size.
		setLayout(new FormLayout(ColumnSpec.decodeSpecs("default:grow"),
				new RowSpec[] { FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 1),
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC }));

		lblDescription
				.setText("<html>The shared secret you enter will be used for "
						+ "all RADIUS clients that you have selected. Also, a generated short-name "
						+ "will automatically be used for each RADIUS client. "
						+ "The generated short-name is the device's DNS(i.e. foo.bar.com). "
						+ "For manually added clients, the first RADIUS server parameters will "
						+ "be used.");
		add(lblDescription, cc.xy(1, 1));

		pnlParameters
				.setLayout(new FormLayout(ColumnSpec.decodeSpecs("default:grow"),
						new RowSpec[] { FormFactory.DEFAULT_ROWSPEC,
								FormFactory.LINE_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC,
								FormFactory.LINE_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC }));
		pnlParameters.add(pnlRadiusParameters1, cc.xy(1, 1));
		pnlParameters.add(pnlRadiusParameters2, cc.xy(1, 3));
		pnlParameters.add(pnlRadiusParameters3, cc.xy(1, 5));

		scroll.setViewportView(pnlParameters);
		add(scroll, cc.xy(1, 3));
		add(lblMessage, cc.xy(1, 5));

		scroll.setBorder(BorderFactory.createEmptyBorder());

		// Panels are added in display order, so list position, index and layout row agree.
		radiusParametersPanels = new ArrayList<AllClientsRadiusParametersPanel>(
				3);
		radiusParametersPanels.add(pnlRadiusParameters1);
		radiusParametersPanels.add(pnlRadiusParameters2);
		radiusParametersPanels.add(pnlRadiusParameters3);

		checkBoxPanelMap = new HashMap<JCheckBox, AllClientsRadiusParametersPanel>();
		for (int i = 0; i < radiusParametersPanels.size(); i++) {
			AllClientsRadiusParametersPanel panel = radiusParametersPanels
					.get(i);
			panel.setIndex(i);
			checkBoxPanelMap.put(panel.getChkEnabled(), panel);
			panel.getChkEnabled().addItemListener(this);

			// Later checkboxes start disabled and become usable only when the previous panel is
			// ticked and this panel sets them ACTIVE.
			if (i > 0) {
				panel.getChkEnabled().setEnabled(false);
			}
		}
	}

	public List<AllClientsRadiusParametersPanel> getRadiusParametersPanels() {

		return radiusParametersPanels;
	}

	/**
	 * Unticking panel 0 gives nextPanelIndex 1, so panels 1 and 2 are unticked and set INACTIVE;
	 * each setSelected(false) that changes a box fires this method again for later panels, which
	 * repeats the same clearing.
	 */
	public void itemStateChanged(ItemEvent e) {
		JCheckBox checkBox = (JCheckBox) e.getSource();
		AllClientsRadiusParametersPanel panel = checkBoxPanelMap.get(checkBox);

		int nextPanelIndex = panel.getIndex() + 1;
		if (!checkBox.isSelected()) {
			/* Disable all subsequent parameters */
			for (int i = nextPanelIndex; i < getRadiusParametersPanels().size(); i++) {
				getRadiusParametersPanels().get(i).getChkEnabled()
						.setSelected(false);
				getRadiusParametersPanels().get(i).setState(
						AbstractRadiusParametersPanel.INACTIVE);
			}
		}
		else if (nextPanelIndex < getRadiusParametersPanels().size()) {
			getRadiusParametersPanels().get(nextPanelIndex).setState(
					AbstractRadiusParametersPanel.ACTIVE);
		}
	}

}
