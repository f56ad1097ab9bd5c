/*
 * Lets the user choose which Active Directory group scopes to import, through four scope check
 * boxes and an all-groups box. getContentPanel runs from the constructor and preselects the boxes
 * from the scope value stored in the model. actionPerformed keeps the boolean flags in step with
 * the boxes, and the all-groups box in step with the other four. showData resets the accumulated
 * scope mask, and next turns the flags into both a remote scope mask and a stored config value,
 * then starts the import on the server for the Active Directory source. Forward always leads to
 * the waiting panel and back to the data-source panel.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.nis.idm.idmimport.IDMImportIF;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/* This Class is the GUI for Group Select Panel
 */

class IDMImportGroupSelectPanel extends IDMImportBasePanel implements ActionListener {

	// All Groups
	private static final String ALL_GROUP_BUTTON_LABEL = IDMImportResourceLoader.AD_GROUPS_ALL_GROUPS_LABEL;

	// System Group
	private static final String SYSTEM_GROUP_BUTTON_LABEL = IDMImportResourceLoader.AD_GROUPS_SYSTEM_GROUP_LABEL;

	// Global Group
	private static final String GLOBAL_GROUP_BUTTON_LABEL = IDMImportResourceLoader.AD_GROUPS_GLOBAL_GROUP_LABEL;

	// Domain Local Group
	private static final String DOMAIN_LOCAL_GROUP_BUTTON_LABEL = IDMImportResourceLoader.AD_GROUPS_DOMAIN_LOCAL_GROUP_LABEL;

	// Universal Group
	private static final String UNIVERSAL_GROUP_BUTTON_LABEL = IDMImportResourceLoader.AD_GROUPS_UNIVERSAL_GROUP_LABEL;

	/**
	 * Each scope box is paired with one of the boolean flags below; next and validateStep read the
	 * flags, not the boxes.
	 */
	private JCheckBox m_allGroupsCheckBox = new JCheckBox();

	private JCheckBox m_systemScopeCheckBox = new JCheckBox();

	private JCheckBox m_globalScopeCheckBox = new JCheckBox();

	private JCheckBox m_domainLocalScopeCheckBox = new JCheckBox();

	private JCheckBox m_universalScopeCheckBox = new JCheckBox();

	// all groups
	private boolean m_bAllGroups = false;

	// system group
	private boolean m_bSystemGroup = false;

	// global group
	private boolean m_bGlobalGroup = false;

	// domain local group
	private boolean m_bDomainLocalGroup = false;

	// universal group
	private boolean m_bUniversalGroup = false;

	private IDMImportIF m_remoteIF;

	private IDMImportModel m_model;

	/**
	 * Mask passed to performADImport; showData seeds it with the security group type, and next ORs
	 * scope bits into it.
	 */
	private long m_groupScopeAndType;

	IDMImportGroupSelectPanel(IDMImportWizardController controller) {
		super(new BorderLayout(), IDMImportResourceLoader.AD_GROUPS_SELECT_DETAILS);

		m_remoteIF = controller.getRemoteIF();
		// The model must be set before getContentPanel runs, because that method reads the stored
		// scope selection from it.
		m_model = controller.getImportModel();

		JPanel contentPanel = getContentPanel();
		add(contentPanel, "Center");
	}

	void showData() {
		// Resetting here drops any scope bits ORed in by an earlier next call, so each visit
		// starts from the security type alone.
		m_groupScopeAndType = IDMImportIF.SECURITY_GROUP_TYPE;
	}

	void next() {
		// Config value built from the model's scope constants; these are the same constants
		// getContentPanel tests when it builds the page.
		int configADGroupSel = 0;
		System.out.println("System group box = " + m_bSystemGroup);
		System.out.println("Global group box = " + m_bGlobalGroup);
		System.out.println("Domain Local group box = " + m_bDomainLocalGroup);
		System.out.println("Universal group box = " + m_bUniversalGroup);
		try {
			// Each selected flag contributes to two values: an IDMImportIF scope bit for the
			// remote call, and an IDMImportModel value added to the config sum.
			if (m_bSystemGroup) {
				m_groupScopeAndType |= IDMImportIF.SYSTEM_GROUP_SCOPE;
				configADGroupSel += IDMImportModel.GROUP_SCOPE_SYSTEM_VAL;

			}

			if (m_bGlobalGroup) {
				m_groupScopeAndType |= IDMImportIF.GLOBAL_GROUP_SCOPE;
				configADGroupSel += IDMImportModel.GROUP_SCOPE_GLOBAL_VAL;

			}

			if (m_bDomainLocalGroup) {
				m_groupScopeAndType |= IDMImportIF.DOMAIN_LOCAL_GROUP_SCOPE;
				configADGroupSel += IDMImportModel.GROUP_SCOPE_LOCAL_DOMAIN_VAL;

			}

			if (m_bUniversalGroup) {
				m_groupScopeAndType |= IDMImportIF.UNIVERSAL_GROUP_SCOPE;
				configADGroupSel += IDMImportModel.GROUP_SCOPE_UNIVERSAL_VAL;

			}

			// Exceptions from the model or the remote call are traced and shown to the user in an
			// error dialog.
			IDMImportClientComp.getTracer().trace3("Value of groupScope and type = " + m_groupScopeAndType);

			// Update the config group scope.
			m_model.setIDMImportConfigADGroupScope(configADGroupSel);

			// If the source selection is not AD, that means it is a xml
			// imported, so no need to import any groups.
			if (m_model.getDataSourceSelection().equals("ActiveDirectory")) {
				m_remoteIF.performADImport(m_groupScopeAndType);
			}
		} catch (Exception e) {

			IDMImportClientComp.getTracer().trace1(e.getMessage());
			// Falls back to toString when the exception has no message, so the dialog always has
			// text; next then returns normally.
			JOptionPane.showMessageDialog(this,
				(e.getMessage() != null) ? e.getMessage() : e.toString(),
				IDMImportResourceLoader.IDM_IMPORT_ERROR_DIALOG_TITLE,
				JOptionPane.ERROR_MESSAGE);
		}
	}

	int getNextStep(int curStep) {
		return IDMImportModel.WIZARD_DATA_WAITING_PANEL;
	}

	int getPreviousStep(int curStep) {
		return IDMImportModel.WIZARD_DATA_SOURCE_PANEL;
	}

	/**
	 * validate the selection
	 */
	String validateStep() {
		// Fails only when every flag is false; a single selected scope is enough to pass, and null
		// means the step is valid.
		if (!m_bAllGroups && !m_bSystemGroup && !m_bGlobalGroup && !m_bDomainLocalGroup && !m_bUniversalGroup)
			return IDMImportResourceLoader.GROUP_SELECT_ERROR;

		return null;
	}

	private JPanel getContentPanel() {
		JPanel panel = new JPanel(new BorderLayout());

		JPanel dataPanel = new JPanel(new GridLayout(0, 1));
		dataPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 20));

		// gets the stored group scope selection
		int configSelection = m_model.getIDMImportConfigADGroupScope();

		// All Groups Check box
		m_allGroupsCheckBox.setText(ALL_GROUP_BUTTON_LABEL);
		m_allGroupsCheckBox.addActionListener(this);
		dataPanel.add(m_allGroupsCheckBox);

		// Global scope group check box
		boolean isSelected = ((configSelection & IDMImportModel.GROUP_SCOPE_GLOBAL_VAL) != 0);
		m_globalScopeCheckBox.setText(GLOBAL_GROUP_BUTTON_LABEL);
		m_globalScopeCheckBox.addActionListener(this);
		m_globalScopeCheckBox.setSelected(isSelected);
		m_bGlobalGroup = isSelected;
		dataPanel.add(m_globalScopeCheckBox);

		// Universal scope group check box
		isSelected = ((configSelection & IDMImportModel.GROUP_SCOPE_UNIVERSAL_VAL) != 0);
		m_universalScopeCheckBox.setText(UNIVERSAL_GROUP_BUTTON_LABEL);
		m_universalScopeCheckBox.addActionListener(this);
		m_universalScopeCheckBox.setSelected(isSelected);
		m_bUniversalGroup = isSelected;
		dataPanel.add(m_universalScopeCheckBox);
		
		// Domain Local scope group check box
		isSelected = ((configSelection & IDMImportModel.GROUP_SCOPE_LOCAL_DOMAIN_VAL) != 0);
		m_domainLocalScopeCheckBox.setText(DOMAIN_LOCAL_GROUP_BUTTON_LABEL);
		m_domainLocalScopeCheckBox.addActionListener(this);
		m_domainLocalScopeCheckBox.setSelected(isSelected);
		m_bDomainLocalGroup = isSelected;
		dataPanel.add(m_domainLocalScopeCheckBox);

		// System scope group check box
		isSelected = ((configSelection & IDMImportModel.GROUP_SCOPE_SYSTEM_VAL) != 0);
		m_systemScopeCheckBox.setText(SYSTEM_GROUP_BUTTON_LABEL);
		m_systemScopeCheckBox.addActionListener(this);
		m_systemScopeCheckBox.setSelected(isSelected);
		m_bSystemGroup = isSelected;
		dataPanel.add(m_systemScopeCheckBox);

        // The all-groups box starts checked only when all four stored scopes were selected.
        if (m_bGlobalGroup && m_bUniversalGroup && m_bDomainLocalGroup && m_bSystemGroup) {
			m_allGroupsCheckBox.setSelected(true);
		} else {
			m_allGroupsCheckBox.setSelected(false);
		}
		
		
		panel.add(dataPanel, "First");
		return panel;
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {

		// Only the five check boxes register this listener, so the cast holds.
		JCheckBox cb = (JCheckBox) evt.getSource();

		if (cb.equals(m_allGroupsCheckBox))

		{
			boolean isSel = cb.isSelected();
			// Checking or unchecking all-groups sets or clears all four boxes and flags together.
			// setSelected does not fire action events, so this does not re-enter the listener. The
			// early return skips the recomputation below, which would give the same result.
			if (isSel) {

				m_systemScopeCheckBox.setSelected(true);
				m_bSystemGroup = true;
				
				m_globalScopeCheckBox.setSelected(true);
				m_bGlobalGroup = true;

				m_domainLocalScopeCheckBox.setSelected(true);
				m_bDomainLocalGroup = true;

				m_universalScopeCheckBox.setSelected(true);
				m_bUniversalGroup = true;
				
			} else {
				m_systemScopeCheckBox.setSelected(false);
				m_bSystemGroup = false;

				m_globalScopeCheckBox.setSelected(false);
				m_bGlobalGroup = false;

				m_domainLocalScopeCheckBox.setSelected(false);
				m_bDomainLocalGroup = false;

				m_universalScopeCheckBox.setSelected(false);
				m_bUniversalGroup = false;
			}
			return;

		}
		else if (cb.equals(m_systemScopeCheckBox)) {
			boolean isSel = cb.isSelected();
			if (isSel) {
				m_bSystemGroup = true;
			} else {
				m_bSystemGroup = false;
			}

		} else if (cb.equals(m_globalScopeCheckBox)) {
			boolean isSel = cb.isSelected();
			if (isSel) {
				m_bGlobalGroup = true;
			} else {
				m_bGlobalGroup = false;
			}
		}

		else if (cb.equals(m_domainLocalScopeCheckBox)) {
			boolean isSel = cb.isSelected();
			if (isSel) {
				m_bDomainLocalGroup = true;
			} else {
				m_bDomainLocalGroup = false;
			}
		}

		else if (cb.equals(m_universalScopeCheckBox)) {
			boolean isSel = cb.isSelected();
			if (isSel) {
				m_bUniversalGroup = true;
			} else {
				m_bUniversalGroup = false;
			}
		}
		// After any single box changes, the all-groups box is recomputed: it turns on when the
		// last unchecked scope is checked, and off as soon as any one is cleared.
		if (m_bSystemGroup && m_bGlobalGroup && m_bDomainLocalGroup && m_bUniversalGroup) {
			m_allGroupsCheckBox.setSelected(true);
		} else {
			m_allGroupsCheckBox.setSelected(false);
		}

	}

}
