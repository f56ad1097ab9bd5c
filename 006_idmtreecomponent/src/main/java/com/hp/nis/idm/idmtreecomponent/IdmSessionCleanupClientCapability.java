/*
 * Registers the session-history cleanup policy type with the policy manager client and builds the
 * two-step wizard used to edit such a policy. Display strings and the banner image come from a
 * resource bundle read at construction. Both dialog factories wrap an inner wizard controller in a
 * modal Wizard. The controller binds a Policy to a properties panel and a conditions panel, blocks
 * leaving the first step without a policy name, and on finish copies both panels into the policy
 * and stores it. Modify, enforce-now and enable/disable follow the permission check in
 * IDMTreeComponent, while create and delete are refused.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.wizard.DefaultWizardController;
import com.hp.nis.gui.wizard.Wizard;
import com.hp.nis.gui.wizard.WizardController;
import com.hp.nis.model.Policy;
import com.hp.nis.policymgr.client.PolicyClientCapability;
import com.hp.nis.policymgr.client.PolicyMgrClientComponent;
import com.hp.nis.policymgr.util.SetConditionsPanel;
import com.hp.nis.policymgr.util.SetPolicyPropertiesPanel;
import com.hp.phluid.Resource;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class IdmSessionCleanupClientCapability implements PolicyClientCapability {

	private final String m_name = "Identity Management: Session History Cleanup";
	private String m_displayName = null;
	private final double m_displayPriority = 100000.;
	private String m_title = null;

	private Resource m_res =
		new Resource("com.hp.nis.idm.idmtreecomponent.resource.IdmSessionCleanupClientCapability");

	public IdmSessionCleanupClientCapability() {
		this.m_displayName = m_res.getString("capability_name");
		this.m_title = m_res.getString("wizard_title");
	}
	
	public String getName() {
		return m_name;
	}
	
	public String getDisplayName() {
		return m_displayName;
	}

	public double getDisplayPriority() {
		return m_displayPriority;
	}

	public Class[] getModelClasses() {
		Class[] classes = new Class[1];
		classes[0] = Policy.class;
		return classes;
	}

	public JDialog getCreateDialog(Frame owner) { 
		// A null policy makes the controller create a fresh one, and the create dialog is never
		// read-only.
		WizardController wc = new IdmSessionCleanupWizardController(m_title, null, false);
		return new Wizard(wc, owner, true);
	}

	public JDialog getModifyDialog(Frame owner, Policy p, boolean readOnly) {
		WizardController wc = new IdmSessionCleanupWizardController(m_title, p, readOnly);
		return new Wizard(wc, owner, true);
	}

	public boolean isCreateAllowed() {
		return false;
	}

	public boolean isModifyAllowed(Policy p) {
		return IDMTreeComponent.userHasPermission();
	}
		
	public boolean isDeleteAllowed(Policy p) {
		return false;
	}
	
	public boolean isEnforceNowAllowed(Policy p) {
		return IDMTreeComponent.userHasPermission();
	}
	
	public boolean isEnableDisableAllowed(Policy p) {
		return IDMTreeComponent.userHasPermission();
	}

	public String toString() {
		return this.getName();
	}

	private class IdmSessionCleanupWizardController extends DefaultWizardController {

		private boolean m_readOnly = false;
		private Policy m_policy = null;
		private ImageIcon m_icon = null;

		private SetPolicyPropertiesPanel m_propsPanel = null;
		private SetConditionsPanel m_condsPanel = null;

		private String[] helpIds = new String[] {
			"idm_sessioncleanupcapability_setpolicyproperties",
			"idm_sessioncleanupcapability_setpolicyschedule"
		};
		
		public IdmSessionCleanupWizardController(String title, Policy p, boolean readOnly) {
			super(title);
			m_readOnly = readOnly;
			// On the create path a new Policy gets its default description from the bundle; a
			// passed-in policy keeps its own description.
			if(p == null) {
				m_policy = new Policy();
				m_policy.setDescription(m_res.getString("description_text"));
			}
			else {
				m_policy = p;
			}
			// Both paths stamp the client and server capability names, so even an existing policy
			// is bound to this pair before it is shown.
			m_policy.setClientCapabilityName(getName());
			m_policy.setServerCapabilityName("Identity Management: Statistics Cleanup");
			m_icon = m_res.getImage("sessionhistorycleanup_wizard_banner");
			String[] titles = { m_res.getString("properties_step_title"),
			 									m_res.getString("conditions_step_title")
								  };
			m_propsPanel = new SetPolicyPropertiesPanel(m_policy, true);
			m_condsPanel = new SetConditionsPanel(m_policy, readOnly);
			// Panel order must match the titles array and helpIds, because the same step index
			// selects all three.
			JPanel[] panels = { m_propsPanel,
													m_condsPanel
											};
			super.setContents(m_icon, titles, panels);
	
		}
		
		public Dimension getDimensions() {
			return new Dimension(505, 435);
		}
		
		@Override
		public void finish() {
			// Read-only dialogs close without touching or storing the policy.
			if(!m_readOnly) {
				// Conditions are cleared first so the conditions panel writes the full set rather
				// than adding to what the policy already held.
				m_policy.clearEventConditions();
				m_policy.clearScheduleConditions();
				m_propsPanel.fillPolicy(m_policy);
				m_condsPanel.fillPolicy(m_policy);
				m_policy.store();
			}
			super.finish();
		}

		@Override
		public int getVisibleButtons() {
			return 31;
		}		

		@Override
		public void next() {
			// On the first step a null or empty name shows an error dialog over the main
			// application window and keeps the wizard on that step. Later steps advance without a
			// check.
			if(super.getStep() == 0) {
					if(m_propsPanel.getPolicyName() == null 
						|| m_propsPanel.getPolicyName().equals(""))
					{
						String msg = m_res.getString("name_dialog_text");
						String title = m_res.getString("name_dialog_title");
						JOptionPane.showMessageDialog(PolicyMgrClientComponent.getInstance().getBaseUI().getAppWin(), msg, title, JOptionPane.ERROR_MESSAGE);
					} else {
						super.next();
					}
				} 
				else {
					super.next();
				}
		}	
		
		@Override
		public int getEnabledButtons() {
			// The first step keeps the default enabled buttons; from the second step on, a fixed
			// set is returned.
			if(super.getStep() < 1) {
				return super.getEnabledButtons();
			} else {
				return 27;
			}
		}

		public String getHelpID() {
			int step = super.getStep();
			// Steps run from 0 to 1, one per help ID.
			return helpIds[step];
		}
	}
}
