package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableIterator;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.HyperlinkLabel;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.wizard.DefaultWizardController;
import com.hp.nis.gui.wizard.DefaultWizardStep;
import com.hp.nis.idm.common.ACECommandCreator;
import com.hp.nis.model.AccessControlEntry;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.NetworkResource;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

public class ACLWizardController extends DefaultWizardController
{
	private static final Resource s_res =
		new Resource("com.hp.nis.idm.idmtreecomponent.resource.resourceWiz");

	private static int MAX_STEPS = 8;
	private static int WELCOME_STEP = 0;
	private static int ALLOW_STEP = 1;
	private static int DENY_STEP = 2;
	private static int PRI_STEP = 3;
    private static int DEFAULT_ACCESS_STEP = 4;
	private static int ACCOUNT_STEP = 5;
	private static int FINISH_STEP = 6;
	private static int FINISH_STEP_NO_ACES = 7;

	private static String[] TITLES = new String[] {
		"Welcome to the Network Resource Assignment Wizard",
		"Allowed Network Resources",
		"Denied Network Resources",
		"Priority Assignment",
        "Default Access",
		"Resource Accounting",
		"Finished",
		"Finished "
	};

	private static final String[] HELP_IDS = {
		"idm_ACLWelcome",
		"idm_ACLResources",
		"idm_ACLAssigned",
		"idm_ACLPriority",
        "idm_ACLDefaultAccess",
		"idm_ACLAccounting",
		"idm_ACLSummary"
	};

	private DefaultWizardStep[] m_panes;

	private Collection m_acls;

	private AccessProfile m_ap;

	private JList m_availAllowList;
	private JList m_availDenyList;

	private Dialog m_parent;

    private ResourceModelListener m_listener;

	private Collection m_tempACEs = new ArrayList();

	private boolean m_canceled = false;

    private AccessControlEntry _fallThroughRule = null;
    
	/**
	 * Constructor.
	 * 
	 * @param acl Collection containing the configured AccessControlEntry
	 *            objects.
	 */
	public ACLWizardController(Collection acl)
	{
        super("Edit Network Resource Assignment");
		m_acls = acl;

		// The panes must exist before setContents is handed the m_panes array, and before the
		// listener is registered, because the listener writes into the two lists created in
		// createPanes.
		createPanes();

		setContents(s_res.getImage("resourceWiz"), TITLES, m_panes);

		m_listener = new ResourceModelListener();

        // Registered for the wizard's whole life and removed again in both cancel() and finish().
        // While registered, every new NetworkResource is appended to both available lists.
        ModelEventDispatcher.addListener(true, m_listener, NetworkResource.class);
    }
	
	public static void main(String[] args)
	{
		String systemLaF = UIManager.getSystemLookAndFeelClassName();
		try
		{
			UIManager.setLookAndFeel(systemLaF);
		}
		catch (Exception e)
		{
		}
    }

	/**
	 * Returns the configured AccessControlEntry objects.
	 * 
	 * @return Collection The configured AccessControlEntry objects.
	 */
	public Collection getConfiguredACEs()
	{
        // Returns the working list itself, not a copy. After FinishStep.finish() it holds the
        // assigned entries in priority order followed by the fall-through rule.
        return m_tempACEs;
    }

	/**
	 * @see com.hp.nis.gui.wizard.DefaultWizardController#getHelpID()
	 */
	public String getHelpID()
	{
		return HELP_IDS[getStep()];
	}

	/**
	 * Returns true if the user canceled the dialog.
	 * 
	 * @return boolean True if the user canceled the dialog, false otherwise.
	 */
	public boolean canceled()
	{
        return m_canceled;
    }

	/**
	 * @see com.hp.nis.gui.wizard.DefaultWizardController#cancel()
	 */
	public void cancel()
	{
		super.cancel();

        // Stops resources created after the dialog closes from reaching the lists of this wizard.
        ModelEventDispatcher.removeListener(m_listener, NetworkResource.class);

		m_canceled = true;
	}

	/**
	 * @see com.hp.nis.gui.wizard.DefaultWizardController#finish()
	 */
	public void finish()
	{
        // The listener is detached before the current step's finish(), so nothing is added to the
        // lists while the final entries are being built.
        ModelEventDispatcher.removeListener(m_listener, NetworkResource.class);

		// finish the current step
		m_panes[getStep()].finish();

		// call super.finish()
		super.finish();
	}

	/**
	 * @see com.hp.nis.gui.wizard.DefaultWizardController#next()
	 */
	public void next()
	{
		// finish the current step
		int step = getStep();
		// The target is computed before the current step's next() runs, so getNextStep sees
		// m_tempACEs as it was before that step rewrote it. Example: DENY_STEP decides on
		// FINISH_STEP_NO_ACES from the size left by the Assign/Remove buttons.
		int nextStep = m_panes[ step].getNextStep(step);
		m_panes[step].next();

		// start the target step
		setStep(nextStep);
        m_panes[nextStep].start();
    }

	public void back()
	{
		// finish the current step
		int step = getStep();
		// Only back() runs on the step being left, never next(). Any rebuild of m_tempACEs that a
		// step does in next() is therefore not applied when going backwards.
		int prevStep = m_panes[ step].getPreviousStep(step);
		m_panes[ step].back();

		// start the target step
		setStep(prevStep);
		m_panes[prevStep].start();
    }
    
	public void setParent(Dialog d)
	{
		m_parent = d;
	}
	
	/**
	 * @see com.hp.nis.gui.wizard.DefaultWizardController#getVisibleButtons()
	 */
	public int getVisibleButtons()
	{
		// shows the finish button
		return super.getVisibleButtons() | 8;
	}

	/**
	 * @see com.hp.nis.gui.wizard.DefaultWizardController#getEnabledButtons()
	 */
	public int getEnabledButtons()
	{
		// Each step decides its own buttons; see the flag values at the welcome step.
		return m_panes[getStep()].getEnabledButtons();
	}

	/**
	 * This method creates the wizard step instances stored in <code>m_panes</code>.
	 */
	private void createPanes()
	{
		// Both lists must exist before the steps are built, because each AssignmentStep places one
		// of them in its scroll pane during construction.
		m_availAllowList = new JList();
		m_availDenyList = new JList();
		m_availAllowList.setModel(new DefaultListModel());
		m_availDenyList.setModel(new DefaultListModel());

		m_availAllowList.setCellRenderer(new ResourceRenderer());
		m_availDenyList.setCellRenderer(new ResourceRenderer());

		// create the wizard pages
		m_panes = new DefaultWizardStep[ MAX_STEPS];

		m_panes[WELCOME_STEP] = new DefaultWizardStep(s_res
			.getString("welcome_step_note"), s_res.getString("welcome_step_tip"))
		{
			// Button flags as used in this file are 1 help, 2 previous, 4 next, 8 finish and 16
			// cancel. So 20 = 16 + 4, 26 = 16 + 8 + 2, 27 = 26 + 1, and getVisibleButtons ORs in 8
			// to show Finish.
			public int getEnabledButtons()
			{
				// next and cancel
				return 20;
			}
		};
		m_panes[ALLOW_STEP] = new AssignmentStep(true);
		m_panes[DENY_STEP] = new AssignmentStep(false);
		m_panes[PRI_STEP] = new PriorityAssignmentStep();
        m_panes[DEFAULT_ACCESS_STEP] = new DefaultAccessStep();
		m_panes[ACCOUNT_STEP] = new AccountingAssignmentStep();
		m_panes[FINISH_STEP] = new FinishStep();
		m_panes[FINISH_STEP_NO_ACES] = new FinishStepNoACEs();

        // do this in a seperate thread
		Thread t = new Thread(new PopulateResourcesRunnable(),
			"PopulateResourcesRunnable");
		// A daemon thread at minimum priority does not keep the JVM alive, and the dialog can open
		// while resources are still loading.
		t.setDaemon(true);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	/**
	 * @see javax.swing.ListCellRenderer
	 */
	private class ResourceRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel l = (JLabel) super.getListCellRendererComponent(list, value,
				index, isSelected, cellHasFocus);
			// Only NetworkResource values may be put into the available lists, or this cast fails.
			l.setText(((NetworkResource) value).getName());
			return l;
		}
	}

	private class ACERenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel l = (JLabel) super.getListCellRendererComponent(list, value,
				index, isSelected, cellHasFocus);
			// Values in the assigned lists must be AccessControlEntry objects that have a resource
			// set.
			l.setText(((AccessControlEntry) value).getNetworkResource().getName());
			return l;
		}
	}

	private boolean isAssigned(Object nr)
	{
		for (Iterator i = m_tempACEs.iterator(); i.hasNext();)
			if (nr.equals(((AccessControlEntry) i.next()).getNetworkResource()))
				return true;
		return false;
	}

	/**
	 * @see java.lang.Runnable
	 */
	private class PopulateResourcesRunnable implements Runnable
	{
		public void run()
		{
            // load all of the NetworkResource items
			StorableIterator si = NetworkResource.loadAllIterator(NetworkResource.class);
            // The finally closes the iterator on every way out of the loop, including an exception
            // from next().
            try
			{
                while (si.hasNext())
				{
					// Each resource is added to both available lists, so the two lists hold the
					// same set until something is assigned.
					final NetworkResource nr = (NetworkResource) si.next();
					// don't include the "everything else" resource in the list
					if (nr.getDbid().longValue() != IDMTreeComponent
							.getAnyNetworkResourceDbid().longValue()
							&& !nr.getName().equals("Everything Else"))
					{
						// The list models are Swing objects, so they are changed on the event
						// thread. nr is final so that the queued task can capture it.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								// resources already assigned are not offered again
								if (!isAssigned(nr))
								{
									((DefaultListModel) m_availAllowList.getModel())
										.addElement(nr);
									((DefaultListModel) m_availDenyList.getModel())
										.addElement(nr);
								}
                            }
						});
                    }
                }
            }
			finally
			{
				si.close();
            }
		}
	}
        
	/**
	 * ModelEventListener
	 */
	private class ResourceModelListener extends ModelEventAdapter
	{
		/**
		 * Called when a <code>StorableObject</code> has been created.
		 * 
		 * @param event
		 *            The event describing the operation that resulted in the
		 *            <code>StorableObject</code> being added.
		 * @param object
		 *            The <code>StorableObject</code> that was added.
		 */
		public void modelObjectAdded(RepositoryEvent event,
			StorableObject object)
		{
			((DefaultListModel) m_availAllowList.getModel())
				.addElement(object);
			((DefaultListModel) m_availDenyList.getModel())
				.addElement(object);

			// select the item in the list
			m_availAllowList.setSelectedValue(object, true);
			m_availDenyList.setSelectedValue(object, true);
		}
	}

	/**
	 * The step displays a list of available Network Resources and allows the
	 * user to create new (if necessary) and then assign and remove resources.
	 */
	private class AssignmentStep extends DefaultWizardStep
	{
		private JPanel m_configPanel;
		private boolean m_allow;
		private boolean m_firstTime = true;

		public AssignmentStep(boolean allow)
		{
			super(allow ? "<html><p>Please select the Network Resources you would like to <b>allow</b> access to.</p></html>"
				: "<html><p>Please select the Network Resources you would like to <b>deny</b> access to.</p></html>",
				null);
			m_allow = allow;
			// postInit reads components that only initComponents creates, and initComponents is
			// reached only through getConfigComponent. Those components must therefore already
			// exist by the time super() returns.
			postInit();
		}

		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#getNextStep(int)
		 */
		public int getNextStep(int curStep)
		{
			// Decided before DENY_STEP's own next() runs; an empty m_tempACEs at this point skips
			// priority, default access and accounting.
			int nextStep = super.getNextStep(curStep);

			// if nothing has been assigned once the "Deny" step is done,
			// go straight to the finish page for no entries
			if (curStep == DENY_STEP && m_tempACEs.size() == 0)
				nextStep = FINISH_STEP_NO_ACES;

			return nextStep;
        }

		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#start()
		 */
		public void start()
		{
			super.start();

			// Only the first start of ALLOW_STEP pre-fills from m_acls, and it fills the deny step
			// too. DENY's fillFields clears its own flag, so its later start() does not add the
			// same entries to m_tempACEs a second time.
			if (m_firstTime)
			{
				if (m_acls != null && m_acls.size() > 0)
				{
					fillFields();

					// now make the other step fill itself
					((AssignmentStep) m_panes[DENY_STEP]).fillFields();
				}

				m_firstTime = false;
			}
        }

		/**
		 * Sets the resources (panes and fields) and adds the initial resources
		 * assigned.
		 */
		private void postInit()
		{
			scrollPane1.setViewportView(m_allow ? m_availAllowList
				: m_availDenyList);

			label2.setText(m_allow ? "<html><b>Allowed Resources</b></html>"
				: "<html><b>Denied Resources</b></html>");

			m_assignedList.setModel(new DefaultListModel());
			m_assignedList.setCellRenderer(new ACERenderer());

			m_assignBtn.addActionListener(new AssignActionListener());
			m_removeBtn.addActionListener(new DeAssignActionListener());
		}

		/**
		 * Fills the Assignment fields fields.
		 */
		public void fillFields()
		{
			// Marks this step as filled, so that a later start() cannot fill it again.
			m_firstTime = false;

			if (m_allow)
				addAllowedResources();
			else
				addDeniedResources();
        }

		/**
		 * Adds the Allowed resources to this panel from the model input.
		 */
		private void addAllowedResources()
		{
			// for each of the current AccessControlEntries to see if we need
			// to remove anything from the list of available network resources
			for (Iterator i = m_acls.iterator(); i.hasNext();)
			{
				AccessControlEntry temp = (AccessControlEntry) i.next();
				// Entries for the catch-all resource are left out here. The default rule is built
				// separately by DefaultAccessStep.
				if (temp.getIsAllowAccess())
				{
					NetworkResource nr = temp.getNetworkResource();
					if (nr.getDbid().longValue() != IDMTreeComponent
							.getAnyNetworkResourceDbid().longValue()
							&& !nr.getName().equals("Everything Else"))
					{
						// remove it now
						((DefaultListModel) m_availAllowList.getModel())
							.removeElement(nr);
						((DefaultListModel) m_availDenyList.getModel())
							.removeElement(nr);

						((DefaultListModel) m_assignedList.getModel())
							.addElement(temp);

						// Pre-existing entries join m_tempACEs as they are, so their later
						// priority, logging and CLI changes act on the objects from m_acls.
						m_tempACEs.add(temp);
					}
				}
			}
        }

		/**
		 * Adds the denied resource array.
		 */
		private void addDeniedResources()
		{
			// for each of the assigned aces to see if we need to move anything
			// from the available list
			for (Iterator i = m_acls.iterator(); i.hasNext();)
			{
				AccessControlEntry temp = (AccessControlEntry) i.next();
				if (!temp.getIsAllowAccess())
				{
					// this entry represents a denied resource, so move its resource
					// from the available list to the assigned list
					NetworkResource nr = temp.getNetworkResource();
					if (nr.getDbid().longValue() != IDMTreeComponent
							.getAnyNetworkResourceDbid().longValue()
							&& !nr.getName().equals("Everything Else"))
					{
						// The resource is taken out of both available lists, so it cannot also be
						// picked on the allow step.
						m_tempACEs.add(temp);
						((DefaultListModel) m_availDenyList.getModel())
							.removeElement(nr);
						// it should always be in the allowed list as well
						((DefaultListModel) m_availAllowList.getModel())
							.removeElement(nr);

						((DefaultListModel) m_assignedList.getModel())
							.addElement(temp);
					}
				}
			}
		}

		private void initComponents()
		{
			m_configPanel = new JPanel();
			label1 = new JLabel();
			label2 = new JLabel();
			scrollPane1 = new JScrollPane();
			panel2 = new JPanel();
			m_assignBtn = new JButton();
			m_removeBtn = new JButton();
			scrollPane2 = new JScrollPane();
			m_assignedList = new JList();
			m_newResourceLabel = new HyperlinkLabel(
				"Create new Network Resource...")
			{
				public void performAction(MouseEvent e)
				{
					// m_parent is read when the link is clicked, so setParent must have been
					// called before then.
					NetworkResourceDialog d = new NetworkResourceDialog(
						m_parent, null);
					d.setLocation(GuiUtils.windowCenter(m_parent, d.getWidth(),
						d.getHeight()));
					d.setVisible(true);

					// if they didn't cancel, then save the new resource to the
					// model
					if (!d.canceled())
					{
						NetworkResource dl = d.getNetworkResource();
						// This only stores the resource. The available lists are changed here only
						// through ResourceModelListener.
						dl.store();
					}
					d.dispose();
					d = null;
				}
			};
			CellConstraints cc = new CellConstraints();

			// ======== m_configPanel ========
			{
				m_configPanel.setLayout(new FormLayout(new ColumnSpec[] {
					new ColumnSpec("max(min;50dlu):grow"),
					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
					FormFactory.PREF_COLSPEC,
					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
					new ColumnSpec("max(min;50dlu):grow")}, new RowSpec[] {
					new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 0.0),
					FormFactory.LINE_GAP_ROWSPEC,
					new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 1.0),
					FormFactory.LINE_GAP_ROWSPEC,
					new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 0.0)}));

				// ---- label1 ----
				label1.setText("<html><b>Available Resources</b></html>");
				m_configPanel
					.add(label1, cc.xywh(1, 1, 1, 1, CellConstraints.LEFT,
						CellConstraints.DEFAULT));
				m_configPanel.add(label2, cc.xywh(5, 1, 1, 1,
					CellConstraints.LEFT, CellConstraints.DEFAULT));

				// ======== scrollPane1 ========
				{
					m_configPanel.add(scrollPane1, cc.xy(1, 3));
				}

				// ======== panel2 ========
				{
					panel2.setLayout(new FormLayout(ColumnSpec
						.decodeSpecs("pref"), new RowSpec[] {
						new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 1.0),
						FormFactory.LINE_GAP_ROWSPEC,
						new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 0.0),
						FormFactory.LINE_GAP_ROWSPEC,
						new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 0.0),
						FormFactory.LINE_GAP_ROWSPEC,
						new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 1.0)}));

					// ---- m_assignBtn ----
					m_assignBtn.setText(">>");
					panel2.add(m_assignBtn, cc.xy(1, 3));

					// ---- m_removeBtn ----
					m_removeBtn.setText("<<");
					panel2.add(m_removeBtn, cc.xy(1, 5));
				}
				m_configPanel.add(panel2, cc.xy(3, 3));

				// ======== scrollPane2 ========
				{
					scrollPane2.setViewportView(m_assignedList);
				}
				m_configPanel.add(scrollPane2, cc.xy(5, 3));
				// The link spans all five columns of the row under the lists.
				m_configPanel.add(m_newResourceLabel, cc.xywh(1, 5, 5, 1));
			}
		}

		protected JComponent getConfigComponent()
		{
			initComponents();
			return m_configPanel;
		}

		private class AssignActionListener implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				DefaultListModel model = m_allow ? (DefaultListModel) m_availAllowList
					.getModel()
					: (DefaultListModel) m_availDenyList.getModel();

				DefaultListModel otherModel = m_allow ? (DefaultListModel) m_availDenyList
					.getModel()
					: (DefaultListModel) m_availAllowList.getModel();

				Object[] vals = m_allow ? m_availAllowList.getSelectedValues()
					: m_availDenyList.getSelectedValues();

				if (vals != null)
				{
					for (int i = 0; i < vals.length; i++)
					{
						// The resource leaves both available lists, so each resource is either
						// allowed or denied, never both.
						model.removeElement(vals[i]);
						otherModel.removeElement(vals[i]);

						// A fresh entry has no priority yet; priorities are set by row position in
						// the priority and accounting steps.
						AccessControlEntry ace = new AccessControlEntry();
						ace.setNetworkResource((NetworkResource) vals[i]);
						ace.setIsAllowAccess(m_allow); // assign allow or deny

						// keep track of the assigned entries
						m_tempACEs.add(ace);

						((DefaultListModel) m_assignedList.getModel())
							.addElement(ace);
					}
				}
			}
		}

		private class DeAssignActionListener implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
            {
				Object[] vals = m_assignedList.getSelectedValues();
				if (vals != null)
				{
					for (int i = 0; i < vals.length; i++)
					{
						((DefaultListModel) m_assignedList.getModel())
							.removeElement(vals[i]);
						// The entry is removed by identity of the ACE object. Its resource is then
						// appended to the end of both available lists, so it does not return to
						// its earlier position.
						m_tempACEs.remove(vals[i]);

						((DefaultListModel) m_availAllowList.getModel())
							.addElement(((AccessControlEntry) vals[i])
								.getNetworkResource());
						((DefaultListModel) m_availDenyList.getModel())
							.addElement(((AccessControlEntry) vals[i])
								.getNetworkResource());
					}
				}
			}
		}

		/**
		 * These fields are assigned while super() runs and read right after it. They have no
		 * initializers on purpose, because an initializer would run after super() and reset them.
		 */
		private JPanel panel1;

		private JLabel label1;

		private JLabel label2;

		private JScrollPane scrollPane1;

		private JPanel panel2;

		private JButton m_assignBtn;

		private JButton m_removeBtn;

		private JScrollPane scrollPane2;

		private JList m_assignedList;

		private JLabel m_newResourceLabel;
	}

	/**
	 * This step allows the user to select a priority for each of the
	 * access-control-entries.
	 */
	private class PriorityAssignmentStep extends DefaultWizardStep implements
		ListSelectionListener
	{
		protected NResourcePriorityTableModel m_priorityModel;

		protected NResourcePriorityTable m_priorityTable;

		private JButton m_upBtn;

		private JButton m_downBtn;

		private AbstractAction m_downAct;

		private AbstractAction m_upAct;

		public PriorityAssignmentStep()
		{
			super("Please select the evaluation priority for each Network Resource",
				null);
			// m_priorityTable is created in getConfigComponent, which must already have run by the
			// time this line is reached.
			m_priorityTable.getSelectionModel().addListSelectionListener(
				this);
		}

		/**
		 * Enables or disables the move up/down buttons. Can only be moved up/down
		 * if only one item is selected.
		 * 
		 * @param arg0
		 *            Source of the call.
		 */
		public void valueChanged(ListSelectionEvent arg0)
		{
			if (!arg0.getValueIsAdjusting())
			{
				ListSelectionModel lsm = (ListSelectionModel) arg0.getSource();
				boolean empty = lsm.isSelectionEmpty();
				// A difference of 0 means exactly one row is selected. Example: selecting rows 2
				// to 4 gives 2, which disables both move buttons.
				int count = (lsm.getMaxSelectionIndex() - lsm
					.getMinSelectionIndex());
				m_downBtn
					.setEnabled(empty ? false : ((count == 0) ? true : false));
				m_upBtn
					.setEnabled(empty ? false : ((count == 0) ? true : false));
            }
        }

		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#next()
		 */
		public void next()
		{
            // update the model
            m_tempACEs.clear();

			// m_tempACEs is rebuilt in table order, which makes the moves on this page the order
			// that later steps use.
			for (int i = 0; i < m_priorityModel.getRowCount(); i++)
			{
				m_tempACEs.add(
					m_priorityModel.getObjectForRow(i));
			}
        }

		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#start()
		 */
		public void start()
		{
			// clear and fill the table's model
			int[] rows = new int[m_priorityModel.getRowCount()];
			for (int i = 0; i < m_priorityModel.getRowCount(); i++)
				rows[i] = i;

			// The table is emptied and refilled from m_tempACEs on every visit, so going back and
			// forth never duplicates rows.
			if (rows.length > 0)
				m_priorityModel.removeRows(rows);

			// now add each of the access control entries that we have
			for (Iterator i = m_tempACEs.iterator(); i.hasNext();)
				m_priorityModel.addObject(i.next(), null);
		}

		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#getConfigComponent()
		 */
		protected JComponent getConfigComponent()
		{
			JPanel p = new JPanel();
            p.setLayout(new FormLayout(ColumnSpec.decodeSpecs("default:grow"),
				new RowSpec[] { new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1),
					FormFactory.RELATED_GAP_ROWSPEC,
					new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0) }));

			m_priorityModel = new NResourcePriorityTableModel();
			m_priorityTable = new NResourcePriorityTable(m_priorityModel);
			JScrollPane jsp = new JScrollPane();
			jsp.setViewportView(m_priorityTable);
			jsp.setBorder(new EmptyBorder(0, 0, 0, 0));

			JPanel bp = new JPanel();
			CellConstraints cc = new CellConstraints();
			bp.setLayout(new FormLayout(new ColumnSpec[] {
				new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC }, RowSpec
				.decodeSpecs("fill:default")));

            m_downBtn = new JButton("Move down");
			m_downAct = new DownAction();
			m_downAct.setEnabled(false);
			m_downBtn.setEnabled(false);
			m_downBtn.addActionListener(m_downAct);
            bp.add(m_downBtn, cc.xy(3, 1));

			m_upBtn = new JButton("Move up");
			m_upAct = new UpAction();
            m_upAct.setEnabled(false);
            m_upBtn.setEnabled(false);
            m_upBtn.addActionListener(m_upAct);
            bp.add(m_upBtn, cc.xy(5, 1));

			p.add(jsp, cc.xy(1, 1));
            p.add(bp, cc.xy(1, 3));

			return p;
        }

		/**
		 * Move the item down one row in the model and the table.
		 */
		private class DownAction extends AbstractAction
		{
			public void actionPerformed(ActionEvent e)
			{
				int row = m_priorityTable.getSelectedRow();
				// The last row cannot move down. This relies on the button being enabled only when
				// exactly one row is selected.
				if (row != m_priorityTable.getRowCount() - 1)
				{
					// we need to get the priority off of the entry in question
					ObjectTableModel.ObjectTableRow nextRow = (ObjectTableModel.ObjectTableRow) m_priorityModel
						.getRowAt(row + 1);
					ObjectTableModel.ObjectTableRow oRow = (ObjectTableModel.ObjectTableRow) m_priorityModel
						.getRowAt(row);

					// The two entries swap priorities to match their new positions. Example: with
					// row 2 selected, the entry below gets 2 and the selected entry gets 3.
					Object obj = nextRow.getObject();
					((AccessControlEntry) obj).setPriority(row);

					Object obj2 = oRow.getObject();
					((AccessControlEntry) obj2).setPriority(row + 1);

					// The objects are swapped between the rows first, and the model is then sorted
					// on column 0, so row order and priority values agree.
					nextRow.updateObject(obj2);
					oRow.updateObject(obj);

					// last sort the model based on the priority
					m_priorityModel.sort(0, false);

					// refresh the table and set the data...
					m_priorityModel.fireTableDataChanged();

					// and set the selected row
					m_priorityTable.getSelectionModel().setSelectionInterval(
						row + 1, row + 1);
				}
			}
		}

		/**
		 * Move the item up one row in the model and the table.
		 */
		private class UpAction extends AbstractAction
		{
			public void actionPerformed(ActionEvent e)
            {
                int row = m_priorityTable.getSelectedRow();
				// Row 0 cannot move up; otherwise this mirrors DownAction with row - 1.
				if (row != 0)
                {
					ObjectTableModel.ObjectTableRow preRow = (ObjectTableModel.ObjectTableRow) m_priorityModel
						.getRowAt(row - 1);
					ObjectTableModel.ObjectTableRow oRow = (ObjectTableModel.ObjectTableRow) m_priorityModel
						.getRowAt(row);

					Object obj = preRow.getObject();
					((AccessControlEntry) obj).setPriority(row);

					Object obj2 = oRow.getObject();
					((AccessControlEntry) obj2).setPriority(row - 1);

					preRow.updateObject(obj2);
					oRow.updateObject(obj);

					// last sort the model based on the priority
					m_priorityModel.sort(0, false);

					// refresh the table and set the data...
					m_priorityModel.fireTableDataChanged();

					// and set the selected row
					m_priorityTable.getSelectionModel().setSelectionInterval(
						row - 1, row - 1);
                }
            }
        }
    }

    private class DefaultAccessStep extends DefaultWizardStep
    {
		private JComponent __configPanel;

        private JRadioButton __denyRadio;

		private JRadioButton __allowRadio;
        
        public DefaultAccessStep()
        {
            super(s_res.getString("default_access_step_note"), null);
        }

        public void next()
        {
            // here is where we set the fall through rule
            if (_fallThroughRule == null)
            {
                // Created only once and then reused, so going back and forward keeps one default
                // rule whose resource is the catch-all resource.
                _fallThroughRule = new AccessControlEntry();
				_fallThroughRule
					.setNetworkResource((NetworkResource) NetworkResource
						.load(IDMTreeComponent.getAnyNetworkResourceDbid()));
            }
            
            // always the lowest item
			_fallThroughRule.setPriority(m_tempACEs.size());
			// The rule is reapplied on every pass, so it follows the current radio choice. Deny is
			// the preselected choice.
			_fallThroughRule.setIsAllowAccess(__allowRadio.isSelected());
        }

        protected JComponent getConfigComponent()
        {
			__configPanel = new JPanel();
			JLabel label3 = new JLabel();
			__denyRadio = new JRadioButton();
			JLabel label5 = new JLabel();
			JLabel label4 = new JLabel();
			__allowRadio = new JRadioButton();
			JLabel label6 = new JLabel();
			CellConstraints cc = new CellConstraints();

			// ======== __configPanel ========
			{
				__configPanel.setLayout(new FormLayout(new ColumnSpec[] {
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
					new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)},
					new RowSpec[] {FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1.0)}));

                // ---- label3 ----
                label3.setText(s_res.getString("DefaultAccessWizardStep.label3.text"));
				__configPanel.add(label3, cc.xywh(1, 3, 3, 1));

				// ---- __denyRadio ----
				__denyRadio.setText(s_res.getString("DefaultAccessWizardStep.__denyRadio.text"));
				// With deny preselected, the default rule denies access unless the user picks
				// allow.
				__denyRadio.setSelected(true);
				__configPanel.add(__denyRadio, cc.xy(1, 5));

                // ---- label5 ----
                label5.setText(s_res.getString("DefaultAccessWizardStep.label5.text"));
				__configPanel.add(label5, cc.xy(3, 5));

				// ---- label4 ----
				label4.setText(s_res.getString("DefaultAccessWizardStep.label4.text"));
				__configPanel.add(label4, cc.xywh(1, 7, 3, 1));

				// ---- __allowRadio ----
				__allowRadio.setText(s_res.getString("DefaultAccessWizardStep.__allowRadio.text"));
				__configPanel.add(__allowRadio, cc.xy(1, 9));

                // ---- label6 ----
                label6.setText(s_res.getString("DefaultAccessWizardStep.label6.text"));
				__configPanel.add(label6, cc.xy(3, 9));

                ButtonGroup buttonGroup1 = new ButtonGroup();
				buttonGroup1.add(__denyRadio);
				buttonGroup1.add(__allowRadio);
			}

			return __configPanel;
		}
	}

	/**
	 * This step allows the user to enable accounting for any written Access Control
	 * Entry objects.
	 */
	private class AccountingAssignmentStep extends DefaultWizardStep
	{
		protected NResourceAccountTableModel m_cntModel;

		protected NResourceAccountTable m_cntTable;

		private JButton m_up;

		private JButton m_down;

		public AccountingAssignmentStep()
		{
			super("<html><p>Please select which Resource Access Rules to enable accounting for. Please note, "
				+ "all accounting is done on the switch.</p></html>", null);
        }

		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#next()
		 */
		public void next()
		{
            // make sure there are no editors active
			if (m_cntTable.getCellEditor() != null)
				m_cntTable.getCellEditor().stopCellEditing();

            // update the model
            m_tempACEs.clear();

			// ignore the 'everything else' row
			for (int i = 0; i < m_cntModel.getRowCount() - 1; i++)
			{
				// The last row is the fall-through rule that start() appended and is skipped by
				// the loop. The others get priorities 0 to n-1 in row order.
				AccessControlEntry ace = (AccessControlEntry) m_cntModel
					.getObjectForRow(i);
				ace.setPriority(i);
				// Column 2 holds the accounting flag as a Boolean. Any open cell editor is stopped
				// first so its value is committed before it is read.
				ace.setIsLogging((Boolean) m_cntTable.getValueAt(i, 2));
				m_tempACEs.add(ace);
			}
			// set the logging state for the default access rule
			_fallThroughRule.setIsLogging((Boolean) m_cntTable.getValueAt(
				m_cntModel.getRowCount() - 1, 2));
		}

		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#start()
		 */
		public void start()
		{
			// clear and fill the table's model
			int[] rows = new int[m_cntModel.getRowCount()];
			for (int i = 0; i < m_cntModel.getRowCount(); i++)
				rows[i] = i;

			if (rows.length > 0)
				m_cntModel.removeRows(rows);

            // now add each of the access control entries that we have
            for (Iterator i = m_tempACEs.iterator(); i.hasNext();)
				m_cntModel.addObject(i.next(), null);

            // make sure we have the default access rule
            _fallThroughRule.setPriority(m_cntModel.getRowCount());
			// The fall-through rule is always the last row, and its priority equals the number of
			// entries. Example: three entries at 0, 1 and 2 give the rule priority 3.
			m_cntModel.addObject(_fallThroughRule, null);
        }

		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#getConfigComponent()
		 */
		protected JComponent getConfigComponent()
		{
			JPanel p = new JPanel();
            p.setLayout(new FormLayout(ColumnSpec.decodeSpecs("default:grow"), new RowSpec[] {
				new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1),
				FormFactory.RELATED_GAP_ROWSPEC,
				new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0)}));

			m_cntModel = new NResourceAccountTableModel(true);
			m_cntTable = new NResourceAccountTable(m_cntModel);
			JScrollPane jsp = new JScrollPane();
			jsp.setViewportView(m_cntTable);
			jsp.setBorder(new EmptyBorder(0, 0, 0, 0));

			JPanel bp = new JPanel();
			CellConstraints cc = new CellConstraints();
			bp.setLayout(new FormLayout(new ColumnSpec[] {
				new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC}, RowSpec.decodeSpecs("fill:default")));

            m_down = new JButton("Select all");
			m_down.addActionListener(new AllAction());
			bp.add(m_down, cc.xy(3, 1));

			m_up = new JButton("Deselect all");
			m_up.addActionListener(new NoneAction());
			bp.add(m_up, cc.xy(5, 1));

			p.add(jsp, cc.xy(1, 1));
            p.add(bp, cc.xy(1, 3));

			return p;
        }

		/**
		 * Enables accounting for all of the entries in the table.
		 */
		private class AllAction implements ActionListener
        {
			public void actionPerformed(ActionEvent e)
			{
				// The flag changes are queued to the event thread from a separate thread; the
				// buttons stay disabled until the table has been refreshed.
				Thread t = new Thread(new SelectedRunnable(true),
					"SelectedRunnable");
				t.setDaemon(true);
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
        }

		/**
		 * Disables accounting for all of the entries in the table.
		 */
		private class NoneAction implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				Thread t = new Thread(new SelectedRunnable(false),
					"SelectedRunnable");
				t.setDaemon(true);
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
	
		/**
		 * Sets the accounting flag of all entries to the selection flag passed
		 * into the constructor.
		 */
		private class SelectedRunnable implements Runnable
		{
			private boolean m_select;

			public SelectedRunnable(boolean b)
			{
				// Runs on the event thread inside actionPerformed. The buttons are disabled and
				// any open editor is stopped before the worker changes values, so that an editor
				// cannot write back an old value.
				m_select = b;
				m_up.setEnabled(false);
				m_down.setEnabled(false);
				TableCellEditor tce = m_cntTable.getCellEditor();
				if (tce != null)
					tce.stopCellEditing();
			}

			/**
			 * @see java.lang.Runnable
			 */
			public void run()
			{
				// fire the table model changed event on the event thread
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// The selection is captured before the data-changed event, which would
						// otherwise clear it.
						final int[] selRows = m_cntTable.getSelectedRows();

						// Every row is changed, including the fall-through row, which next() reads
						// for the default rule's logging flag.
						for (int i = 0; i < m_cntTable.getRowCount(); i++)
						{
							ObjectTableModel.ObjectTableRow r = (ObjectTableModel.ObjectTableRow) m_cntModel.getRowAt(i);
							AccessControlEntry ace = (AccessControlEntry) r.getObject();
							ace.setIsLogging(m_select);
							r.updateObject(ace);
						}

						// The refresh and the reselection are queued to the event thread. The
						// selection comes back as one interval from the first to the last selected
						// index.
						m_cntModel.fireTableDataChanged();

						// make sure the same items are selected after the update
						if (selRows.length > 0)
							m_cntTable.getSelectionModel().setSelectionInterval(
								selRows[0], selRows[selRows.length - 1]);

						// The buttons are re-enabled only after the table has been refreshed.
						m_up.setEnabled(true);
						m_down.setEnabled(true);
					}
				});
			}
		}
	}

	/**
	 * The last step.
	 */
	private class FinishStep extends DefaultWizardStep
	{
		protected NResourceAccountTableModel m_cntModel;

		protected NResourceAccountTable m_cntTable;

		public FinishStep()
		{
			super(
				"<html><p>Press Finish to set the following Network Resource access rules</p><html>",
				null);
        }

		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#getEnabledButtons()
		 */
		public int getEnabledButtons()
		{
			// finish, cancel, previous and help
			return 27;
        }

		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#start()
		 */
		public void start()
		{
			// clear and fill the table's model
			int[] rows = new int[m_cntModel.getRowCount()];
			for (int i = 0; i < m_cntModel.getRowCount(); i++)
				rows[i] = i;

			if (rows.length > 0)
				m_cntModel.removeRows(rows);

			// now add each of the access control entries that we have
			for (Iterator i = m_tempACEs.iterator(); i.hasNext();)
				m_cntModel.addObject(i.next(), null);

			// The last item should be the "all else"
			m_cntModel.addObject(_fallThroughRule, null);
		}

		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#finish()
		 */
		public void finish()
		{
			// generate the final CLI command for each entry
			Iterator iter = m_tempACEs.iterator();
			while (iter.hasNext())
			{
				// The CLI text is generated from each entry's final resource, allow flag, priority
				// and logging state.
				AccessControlEntry element = (AccessControlEntry) iter.next();
				element.setCliCommand(ACECommandCreator
					.createACECommand(element));
			}

			// the last item is now the "everything else"
			_fallThroughRule.setCliCommand(ACECommandCreator
				.createACECommand(_fallThroughRule));
			// Added only after the loop, so the fall-through rule gets one command and ends up
			// last in the returned list.
			m_tempACEs.add(_fallThroughRule);
        }
        
		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#getConfigComponent()
		 */
		protected JComponent getConfigComponent()
		{
			JPanel p = new JPanel();
			CellConstraints cc = new CellConstraints();
			p.setLayout(new FormLayout(ColumnSpec.decodeSpecs("default:grow"), new RowSpec[] {
				new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1)}));

			m_cntModel = new NResourceAccountTableModel(false);
			m_cntTable = new NResourceAccountTable(m_cntModel);
			JScrollPane jsp = new JScrollPane();
			jsp.setViewportView(m_cntTable);
			jsp.setBorder(new EmptyBorder(0, 0, 0, 0));

			p.add(jsp, cc.xy(1, 1));

			return p;
        }
    }

	private class FinishStepNoACEs extends DefaultWizardStep
	{
		public FinishStepNoACEs()
		{
			super("No Resources were assigned, press Finish to close the Wizard",
				null);
        }

		/**
		 * @see com.hp.nis.gui.wizard.DefaultWizardStep#getEnabledButtons()
		 */
		public int getEnabledButtons()
		{
			// finish, cancel and previous
			return 26;
		}

        public int getPreviousStep(int curStep)
		{
            // This page is entered only from DENY_STEP, so Back returns there and not to the step
            // numbered just before it.
            return DENY_STEP;
        }
    }
}
