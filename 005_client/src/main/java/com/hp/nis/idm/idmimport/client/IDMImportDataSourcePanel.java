/*
 * Offers three data sources as radio buttons and preselects the one named in the model's import
 * configuration. On leaving the step, next stores the chosen action command in the model and
 * getNextStep maps it to the following wizard step. The action commands set in getContentPanel are
 * the same strings getNextStep compares against.
 */
package com.hp.nis.idm.idmimport.client;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class IDMImportDataSourcePanel  extends IDMImportBasePanel {

    private static final String AD_BUTTON_LABEL = IDMImportResourceLoader.DATA_SOURCE_AD_LABEL;
    private static final String LDAP_BUTTON_LABEL = IDMImportResourceLoader.DATA_SOURCE_LDAP_LABEL;
    private static final String XML_BUTTON_LABEL = IDMImportResourceLoader.DATA_SOURCE_XMLFILE_LABEL;
	private ButtonGroup m_buttonGroup = new ButtonGroup();
    private IDMImportModel m_model;
	IDMImportDataSourcePanel(IDMImportWizardController controller) {
		super(new BorderLayout(), IDMImportResourceLoader.DATA_SOURCE_DETAILS);
        // m_model must be set before getContentPanel runs, because that method reads the
        // configured source from it.
        m_model = controller.getImportModel();
		JPanel contentPanel = getContentPanel();
		add(contentPanel, BorderLayout.CENTER);
	}
  
	 /**
	  * Stores nothing when no button is selected. getSelection() returns null when the configured
	  * source matched none of the three action commands.
	  */
	 void next() {
		ButtonModel b = m_buttonGroup.getSelection();
        if (b == null) {
            return;
        }
        m_model.setDataSourceSelection(b.getActionCommand());
	}
	
    // wizard step index for the selected data source
    int getNextStep(int curStep) {
        // Any other command, in practice "ActiveDirectory", leads to step 8. With no selection
        // the wizard stays on curStep.
        ButtonModel b = m_buttonGroup.getSelection();
        if(b == null){
            return curStep;
        }
        // Compared with the action commands set in getContentPanel; changing one string without
        // the other sends that source to the group select step.
        if(b.getActionCommand().equals("XMLFILE")){
            return IDMImportModel.WIZARD_XML_FILE_INPUT_PANEL;
        } else if(b.getActionCommand().equals("LDAPServer")){
            return IDMImportModel.WIZARD_LDAP_AUTH_CHOICE_PANEL;
        } else{
            return IDMImportModel.WIZARD_GROUP_SELECT_PANEL;
        }
    }

	private JPanel getContentPanel() {
		JPanel panel = new JPanel(new BorderLayout());

        // Create radio button panel.
        JPanel dataPanel = new JPanel(new GridLayout(0, 1));
        // The empty border leaves 20 pixels at the top, 10 at the left, 20 at the bottom and 20 at
        // the right; GridLayout(0, 1) stacks any number of buttons in one column.
        dataPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 20));
        
        // Must not be null, since equals is called on it. A value matching none of the three
        // commands leaves every button unselected.
        String configSelection = m_model.getIDMImportConfigDataSource();
		JRadioButton adRadioButton = new JRadioButton();
		adRadioButton.setText(AD_BUTTON_LABEL);
		adRadioButton.setActionCommand("ActiveDirectory");
		boolean isSelected = configSelection.equals("ActiveDirectory");  
		adRadioButton.setSelected(isSelected);
		m_buttonGroup.add(adRadioButton);
		dataPanel.add(adRadioButton);

		JRadioButton ldapRadioButton = new JRadioButton();
		ldapRadioButton.setText(LDAP_BUTTON_LABEL);
		ldapRadioButton.setActionCommand("LDAPServer");
		isSelected = configSelection.equals("LDAPServer");  
		ldapRadioButton.setSelected(isSelected);
		m_buttonGroup.add(ldapRadioButton);
		dataPanel.add(ldapRadioButton);

		JRadioButton xmlRadioButton = new JRadioButton();
		xmlRadioButton.setText(XML_BUTTON_LABEL);
		xmlRadioButton.setActionCommand("XMLFILE");
		isSelected = configSelection.equals("XMLFILE");  
		xmlRadioButton.setSelected(isSelected);
		m_buttonGroup.add(xmlRadioButton);
		dataPanel.add(xmlRadioButton);
	
		// PAGE_START keeps the buttons at the top at their preferred height instead of stretching
		// them over the panel.
		panel.add(dataPanel, BorderLayout.PAGE_START);

        return panel;

	}
}
