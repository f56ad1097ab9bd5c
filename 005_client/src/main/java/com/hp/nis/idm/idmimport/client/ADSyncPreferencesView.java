/*
 * Provides a settings panel for automatic directory synchronization: an enable checkbox, a
 * credentials view, an ordered list of groups to synchronize, and a status label with a details
 * button. When populated, it reads the stored enable flag under Global.ADSynchronization and the
 * selected groups for the realm chosen in createCredentials, and starts a background status query
 * when sync is enabled. Edits to the checkbox, the credentials or the group order mark the panel
 * changed through the change notifier. commitChanges writes the flag back and calls enable or
 * disable on the remote interface in daemon threads, while server events delivered to
 * DirSyncStatusListener update the status label on the Swing event thread.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.clay.StorableList;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cfgui.ConfigNavObject;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.gui.databinding.SimpleCredentialsModel;
import com.hp.nis.gui.databinding.SimpleLoginCredentials;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.views.CredentialsView;
import com.hp.nis.idm.idmimport.DirGroupInfo;
import com.hp.nis.idm.idmimport.DirSyncStatus;
import com.hp.nis.idm.idmimport.IDMImportEventMap;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.idm.idmimport.server.IDMImportUtil;
import com.hp.nis.model.Realm;
import com.hp.nis.util.TextEncoder;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationResult;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own listener for the checkbox, the buttons, list selection and the credentials
 * view's property changes, so actionPerformed and the other callbacks branch on the event source
 * rather than on separate handler objects.
 */
public class ADSyncPreferencesView extends AbstractJPanel implements ChangeListener, 
		ActionListener, ListSelectionListener, PropertyChangeListener {

	/**
	 * Every setText on adStatusLabel in this class wraps its text between this prefix and
	 * AD_STATUS_LABEL_END, so the bold HTML heading always renders.
	 */
	final static String AD_STATUS_LABEL_PREFIX = "<html><b>AD Status: </b>";
	final static String AD_STATUS_LABEL_END = "</html>";
	/**
	 * Same key as the literal read and written in getDirSyncStatus and setDirSyncStatus.
	 */
	final static String AD_SYNC_ENABLE = "ActiveDirectorySynchronization";
	/**
	 * Values stored under that key. getDirSyncStatus yields 0 when the subtree is missing, and
	 * commitChanges treats 0 exactly like AD_SYNC_DISABLED, because it only ever tests for
	 * AD_SYNC_ENABLED.
	 */
	final static int AD_SYNC_ENABLED = 1;
	final static int AD_SYNC_DISABLED = 2;

	/**
	 * Required remote interface; the constructor throws when it is null. It serves the default
	 * realm name and the enable, disable and status calls, most of them from worker threads.
	 */
	private IDMImportIF m_remoteIF;
	private JDialog m_parentDialog;
	private DefaultContentChangedNotifier notifier;
	private static final String IDM_IMPORT_REMOTE_COMP = "IDMImportServerComponent";
	private DefaultListModel listModel;
	private LocalEventServer m_eventServer;
	private LocalPropertiesIF m_cpr;
	/**
	 * Set when the group list is replaced or reordered. populateFields clears it, and
	 * commitChanges clears it after a restart, so a restart only happens when groups changed while
	 * sync was already enabled.
	 */
	private Boolean m_selectedGroupsChanged;
	private DirSyncStatusListener m_listener;
	/**
	 * Gates AD_SYNC_STATUS_UPDATE events in DirSyncStatusListener. It is true while the stored
	 * flag says enabled, or after commitChanges enables sync, and false otherwise.
	 */
	private Boolean m_showUpdates;
	/**
	 * Set as a side effect of createCredentials, then reused for group lookup, status queries,
	 * enable and disable calls, and both dialogs.
	 */
	private String realmName; 
	private SimpleCredentialsModel credsModel;
	/**
	 * Non-null only while the group selection dialog opened from editButton is in use, which lets
	 * closeGroupSelectionDialog close it when an error event arrives.
	 */
	private ADSyncGroupSelectDialog m_groupSectionDialog;

	/**
	 * Get realms with dirHostList or adminUser not null.
	 */
	private static StorableList<Realm> getRealmsWithCredentials() {
		// Matches realms that have either an admin user or a host list, sorted by name so the
		// realm picked as first is stable between calls.
		StorableList<Realm> rlist = Realm.getRealms(
				"where adminUser is not null or dirHostList is not null",
				"order by name");
		return rlist;
	}

	/**
	 * Get the first realm with credentials.  
	 */
	private static Realm getFirstRealmWithCredentials() {
		StorableList<Realm> rlist = getRealmsWithCredentials();
		Iterator<Realm> r = rlist.iterator();
		// An empty result yields null, which createCredentials handles by falling back to the
		// server's default realm name.
		if (r.hasNext())	return r.next();
		return null;
	}

	/**
	 * Get the username from a SimpleCredentialsModel.  
	 * @param aCredentials
	 */
	private static String getUserName(SimpleCredentialsModel aCredentials) {
		return (String)aCredentials.getValue("username");
	}
	
	private static String getUserPwd(SimpleCredentialsModel aCredentials) {
		return (String)aCredentials.getValue("password");
	}

	/**
	 * Every field used by the rest of the panel (remote interface, properties store, notifier,
	 * event server, list model) is assigned before init(), so whatever init runs finds them
	 * already set.
	 */
	public ADSyncPreferencesView(JDialog parentDialog, ComponentMgr mgr) {
		m_parentDialog = parentDialog;

		m_remoteIF = (IDMImportIF) mgr.getServerInterface(IDM_IMPORT_REMOTE_COMP);

		if (m_remoteIF == null) {
			throw new NullPointerException("Failed to get server interface for directory Synchronization");
		}
		m_cpr = IDMImportClientComp.getCPR();
		notifier = new DefaultContentChangedNotifier();
		m_eventServer = (LocalEventServer) mgr.getInterface("CLIENT_EVENT_SERVER");		

		listModel = new DefaultListModel();
		init();

	}

	/**
	 * Undoes the two external registrations: the event server listener added in setupListeners and
	 * this panel's listener on the credentials view. The component listeners stay attached to
	 * their components.
	 */
	protected void destroy() {
		System.out.println("ADSyncPreferencesView:destroy() called.");
		if (m_eventServer != null) {
			m_eventServer.removeServerListener("IDMImportServer_ADSync", 
					m_listener);
		}
		if (view != null) 	view.removePropertyChangeListener(this);
		
	}	


	/**
	 * Create a new SimpleLoginCredentials object using
	 * data in the retrieved realm. 
	 */
	private SimpleLoginCredentials createCredentials() {
		// Side effect: sets realmName. With no realm holding credentials, it asks the server for
		// the default realm name and returns empty credentials; if that call throws, the error is
		// traced and realmName keeps its earlier value. Otherwise, the stored user and password
		// each go through TextEncoder.decryptString, and a null stays null.
		Realm rlm = getFirstRealmWithCredentials();
		if (rlm == null) {
			try {
				realmName = m_remoteIF.getDefaultRealmName();
			}
			catch (Exception e) {
				IDMImportClientComp.getTracer().trace1( e.getMessage() );
			}
			return new SimpleLoginCredentials(null, null);
		}
		realmName = rlm.getName();
		String usr = rlm.getAdminUser();
		String pwd = rlm.getAdminPwd();
		
		return new SimpleLoginCredentials(usr == null ? null : TextEncoder.decryptString(usr), 
				pwd == null ? null : TextEncoder.decryptString(pwd));
	}
	
	/**
	 * Must run before setupListeners and populateFields, which use the components and credsModel
	 * created here. The checkbox is bound to the "enabled" property of credsModel, so
	 * populateFields sets it through the model value.
	 */
	protected void initComponents() {
		
		// Building the model also fixes realmName through createCredentials, before any group or
		// status lookup uses it.
		credsModel = new SimpleCredentialsModel(createCredentials());

		DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
		enableSyncCheckbox = BasicComponentFactory.createCheckBox(credsModel.getModel("enabled"), 
				"Enable automatic Active Directory synchronization");

		separator1 = compFactory.createSeparator("<html><b>Groups to Synchronize</b></html>");
		label6 = new JLabel();
		scrollPane1 = new JScrollPane();
		syncGroupsList = new JList<Object>();
		syncGroupsList.setCellRenderer(new DirGroupInfoRenderer());
		moveUpButton = new JButton();
		moveDownButton = new JButton();
		label8 = new JLabel();
		editButton = new JButton();
		adStatusLabel = new JLabel();
		detailsButton = new JButton("Details");

		// ======== this ========
		CellConstraints cc = new CellConstraints();
		// Nine columns alternate gaps and content, with content in columns 3, 5, 7 and 9. The odd
		// rows 1 to 19 hold content, with line gaps between them. Row 17 has grow weight 1, so
		// extra height goes to the list area, which spans rows 9 to 18.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(Sizes
						.dluX(120)),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec("max(pref;50dlu):grow"),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec("max(min;50dlu)") }, new RowSpec[] {
				FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC, 		//row 5
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC, 		//row 7
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC, 		//row 9,  top row of group list
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,		//row 11
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC, 		//row 13
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC, 		//row 15
				FormFactory.LINE_GAP_ROWSPEC,
				new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1), 			//row 17
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC 		//row 19
		}));
		// The checkbox spans columns 3 to 5 of row 1; the credentials view below it spans columns
		// 3 to 7 of row 3.
		add(enableSyncCheckbox, cc.xywh(3, 1, 3, 1));
		view = new CredentialsView(credsModel);
		// Property changes in the credentials view reach propertyChange, which marks the panel
		// changed.
		view.addPropertyChangeListener(this);
		add(view, cc.xyw(3, 3, 5));
		add(separator1, cc.xywh(3, 5, 7, 1));

		// ---- label6 ----
		label6.setText("Please choose group(s) to synchronize with Active Directory.");
		add(label6, cc.xywh(3, 7, 7, 1));

		// ======== scrollPane1 ========
		{
			scrollPane1.setViewportView(syncGroupsList);
		}
		// The list is ten rows tall (rows 9 through 18), sitting beside the move buttons in column
		// 5.
		add(scrollPane1, cc.xywh(3, 9, 1, 10));

		// ---- moveUpButton ----
		moveUpButton.setText("Move up");
		moveUpButton.setToolTipText("Increase priority of group");
		add(moveUpButton, cc.xy(5, 9));

		// ---- moveDownButton ----
		moveDownButton.setText("Move down");
		moveDownButton.setToolTipText("Decrease priority of group");
		add(moveDownButton, cc.xy(5, 11));

		// ---- label8 ----
		label8
				.setText("<html><p>Users must belong to only one group in IDM. Users who are members"
						+ " of multiple groups in Active Directory will be assigned to the "
						+ "highest priority group in this list.");
		add(label8, cc.xywh(5, 15, 5, 1));

		// ---- editButton ----
		editButton.setText("Add or Remove Groups...");
		editButton
				.setToolTipText("Select groups from Active Directory to assign to users");
		add(editButton, cc.xy(3, 19));

		// ---- adStatusLabel ----
		adStatusLabel
				.setText(AD_STATUS_LABEL_PREFIX + AD_STATUS_LABEL_END);
		add(adStatusLabel, cc.xywh(5, 19, 3, 1));

		// ---- detailsButton ----
		detailsButton.setText("Details");
		add(detailsButton, cc.xy(9, 19));
	}

	/**
	 * Registered only on the enable checkbox; any state change there is forwarded to the
	 * navigation listeners as a content change.
	 */
	public void stateChanged(ChangeEvent arg0) {
		notifyChangeListeners();
		
	}


/**
 * All listener management delegates to the DefaultContentChangedNotifier created in the
 * constructor.
 */
public void addListener(ConfigNavObject listener)
{
	notifier.addListener(listener);
}

public void removeListener(ConfigNavObject listener)
{
	notifier.removeListener(listener);
}

public void removeAllListeners()
{
	notifier.removeAllListeners();
}

public void notifyChangeListeners()
{
	notifier.notifyChangeListeners();
}

    /**
     * Attaches the shared list model to the JList and registers this panel for checkbox, button
     * and selection events. The checkbox gets both a change listener, which marks the panel
     * changed, and an action listener, which toggles the fields. A new DirSyncStatusListener is
     * subscribed on the IDMImportServer_ADSync topic, which destroy removes under the same name.
     */
    protected void setupListeners() {
        syncGroupsList.setModel(listModel);
        enableSyncCheckbox.addChangeListener(this);
		editButton.addActionListener(this);
		moveUpButton.addActionListener(this);
		moveDownButton.addActionListener(this);
		detailsButton.addActionListener(this);
		syncGroupsList.addListSelectionListener(this);
		enableSyncCheckbox.addActionListener(this);
		m_listener = new DirSyncStatusListener();
		m_eventServer.addServerListener("IDMImportServer_ADSync", m_listener);		
    }


	// GUI Components Dec
    private JCheckBox enableSyncCheckbox;
	private JComponent separator1;
	private JLabel label6;
	private JScrollPane scrollPane1;
	private JList syncGroupsList;
	private JButton moveUpButton;
	private JButton moveDownButton;
	private JLabel label8;
	private JButton editButton;
	private JLabel adStatusLabel;
    private CredentialsView view;
    private JButton detailsButton;


    /**
     * Reloads the view from stored state: it clears the changed flag, loads the groups for
     * realmName, then sets the checkbox, field enabling and status label from the stored flag.
     * Only a stored value of AD_SYNC_ENABLED counts as enabled; for 0 or AD_SYNC_DISABLED the
     * label reads Disconnected with no server call.
     */
    protected void populateFields() {
    	
    	m_selectedGroupsChanged = false;
    	// Groups load before setFieldsEnabled, so its selection of index 0 lands on a real row
    	// whenever the list is non-empty.
    	setListModelData(getADSyncGroups());
		if(getDirSyncStatus() == ADSyncPreferencesView.AD_SYNC_ENABLED) {
			System.out.println("populateFields() - AD Sync Enabled");
			m_showUpdates = true;
            credsModel.getModel("enabled").setValue(Boolean.TRUE);
			setFieldsEnabled(true);
			// Returns at once; a worker thread sets the label text later.
			getDirSyncCurrentStatus();
		} else {
			System.out.println("populateFields() - AD Sync disabled");
			m_showUpdates = false;
            credsModel.getModel("enabled").setValue(Boolean.FALSE);
			setFieldsEnabled(false);
			adStatusLabel.setText(AD_STATUS_LABEL_PREFIX + "Disconnected" + AD_STATUS_LABEL_END);
		}
    }

	/**
	 * Enabling also selects the first group. The details button and the credentials view are never
	 * touched here, so they stay usable while sync is off.
	 */
	private void setFieldsEnabled(boolean enabled) {
    	if (enabled) {
    		syncGroupsList.setSelectedIndex(0);
    	}
    	syncGroupsList.setEnabled(enabled);
		editButton.setEnabled(enabled);
		moveUpButton.setEnabled(enabled);
    	moveDownButton.setEnabled(enabled);
	}

    /**
     * Returns null when the input is acceptable, otherwise a message. An enabled sync with an
     * empty group list is rejected first. After that, any error or warning from the credentials
     * view blocks, warnings included.
     */
    public String validateChanges() {
        System.out.println("ADSyncPreferencesView.validateChanges() called...");

        if (getListModelData().isEmpty() && enableSyncCheckbox.isSelected()) {
            return "Please use Add or Remove Groups button to select groups";
        }
        if (view != null) {
			ValidationResult result = view.getValidationResult();
			if (result != null && (result.hasErrors() || result.hasWarnings()) )
				return result.getMessagesText();
        }
        return null;
    }

    /**
     * Replaces the list contents in iteration order, and that order is the group priority shown to
     * the user.
     */
    private void setListModelData(Collection<DirGroupInfo> aGrpList) {
    	listModel.clear();
    	for (Iterator<DirGroupInfo> i = aGrpList.iterator();i.hasNext();) {
    		listModel.addElement(i.next());
    	}
    }
    
    /**
     * Copies the model into a new Vector in display order, so the dialog and enableDirSync receive
     * an ordering that later moves in the list do not alter.
     */
    private Vector<DirGroupInfo> getListModelData() {
    	Vector<DirGroupInfo> data = new Vector<DirGroupInfo>();
	    int size = listModel.size();
	    for (int i=0; i<size ; i++) {
	        data.addElement((DirGroupInfo)listModel.get(i));
	    }
		return data;
	    
	}

    /**
     * Builds the dialog without showing it; actionPerformed shows it. The dialog gets realmName,
     * the current groups and credsModel.
     */
    private synchronized void openGroupSelctionDialog() {
    	m_groupSectionDialog = 
			new ADSyncGroupSelectDialog(m_parentDialog, m_remoteIF, 
    			m_eventServer, realmName, getListModelData(), credsModel);
    }

    /**
     * Creates a fresh statistics view on each click and fixes it at 380 by 200 before showing it.
     */
    private synchronized void openStatusDialog() {
    	
    	ADSyncDetailedStatusStatisticsView adSyncStatDialog = 
			new ADSyncDetailedStatusStatisticsView(m_parentDialog, m_remoteIF, realmName);
		adSyncStatDialog.setSize(new Dimension(380, 200));
		adSyncStatDialog.setMaximumSize(new Dimension(380, 200));
    	adSyncStatDialog.setVisible(true);
    }
    
    /**
     * Called from the error handler on the event thread; does nothing when no group dialog is
     * open.
     */
    private synchronized void closeGroupSelectionDialog() {
    	if (m_groupSectionDialog != null) {
    		m_groupSectionDialog.close();
    	}
    }



	/**
	 * moveMe is read once, before dispatch, for the move buttons; it is -1 when nothing is
	 * selected.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		int moveMe = syncGroupsList.getSelectedIndex();
		
		if (source == enableSyncCheckbox) {

			IDMImportClientComp.checkCompliance();
			if(enableSyncCheckbox.isSelected()) {
				setFieldsEnabled(true);
			} else {
				setFieldsEnabled(false);
			} 
			
		} else if (source == editButton) {

			openGroupSelctionDialog();
			m_groupSectionDialog.setVisible(true);
			
			// Only an applied selection replaces the list and marks groups changed; otherwise the
			// list keeps its current contents.
			if (m_groupSectionDialog.getApplySetting()) {
				m_selectedGroupsChanged = true;
				// Update the listbox with all the selected groups
				setListModelData(m_groupSectionDialog.getSelectedGroups());
				notifyChangeListeners();
			}
			// Clearing the reference keeps closeGroupSelectionDialog from acting on a dialog that
			// is no longer in use.
			m_groupSectionDialog = null;
 		
		} else if (source == moveUpButton) {
			// Row 0 cannot move up. For example, moveMe 2 swaps rows 2 and 1, then selects row 1,
			// so repeated clicks keep moving the same group.
			if (moveMe > 0) {
				swap(moveMe, moveMe - 1);
				syncGroupsList.setSelectedIndex(moveMe-1);
				syncGroupsList.ensureIndexIsVisible(moveMe-1);
				m_selectedGroupsChanged = true;
				notifyChangeListeners();
			}	

		} else if (source == moveDownButton) {
			// Needs a selection that is not the last row. With 4 groups, moveMe 3 does nothing,
			// while moveMe 1 swaps rows 1 and 2 and selects row 2.
			if (moveMe >= 0 && moveMe != listModel.getSize() - 1) {
				swap(moveMe, moveMe + 1);
				syncGroupsList.setSelectedIndex(moveMe+1);
				syncGroupsList.ensureIndexIsVisible(moveMe+1);
				m_selectedGroupsChanged = true;
				notifyChangeListeners();
			}
		
		} else if (source == detailsButton) {
			openStatusDialog();
		}
	}

	//Save ADSync settings to CPR
	public void commitChanges() {
		// Compares the checkbox with the stored flag. Newly checked writes AD_SYNC_ENABLED and
		// starts enabling. Still checked restarts only if the groups changed. Newly unchecked
		// writes AD_SYNC_DISABLED, stops sync and shows Disconnected. The subtree is stored back
		// in every case, even when nothing changed.
		PropertyDB syncDB = m_cpr.getSubTree("Global.ADSynchronization");
		int syncStatus = getDirSyncStatus();
		
		// Enable and Start Synchronization
		if (enableSyncCheckbox.isSelected()) {	
			if (syncStatus != AD_SYNC_ENABLED) {
				setDirSyncStatus(AD_SYNC_ENABLED, syncDB);
				m_showUpdates = true;
				enableDirSync();
			} else if (m_selectedGroupsChanged) {
				JOptionPane.showMessageDialog(m_parentDialog,
						"Restarting AD Synchronization due to " +
						"change in Groups to Synchronize.",
						"Information", JOptionPane.INFORMATION_MESSAGE);
				// The restart reuses enableDirSync with the current credentials and groups; the
				// stored flag is already AD_SYNC_ENABLED and is left as it is.
				enableDirSync();
				m_selectedGroupsChanged = false;
			}
		} else if (!enableSyncCheckbox.isSelected() && syncStatus == AD_SYNC_ENABLED) {
			setDirSyncStatus(AD_SYNC_DISABLED, syncDB);
			m_showUpdates = false;
			// Disable targets realmName, the realm fixed when the credentials were built.
			disableDirSync(realmName);
			adStatusLabel.setText(AD_STATUS_LABEL_PREFIX + "Disconnected" + AD_STATUS_LABEL_END);
		}
		else {
			System.out.println("Sync status unchanged: " + syncStatus);
		}

		// Store the sync settings in config
		m_cpr.storeSubTree("Global.ADSynchronization", syncDB);
    }


	/**
	 * Swaps two rows in place with set, so the list size never changes; both indices must be valid
	 * rows.
	 */
	private void swap(int a, int b) {
		Object aObject = listModel.getElementAt(a);
		Object bObject = listModel.getElementAt(b);
		listModel.set(a, bObject);
		listModel.set(b, aObject);
	}
	
	/**
	 * The move buttons work on one row, so they are enabled only for exactly one selected row.
	 * Events with getValueIsAdjusting true are skipped, so only the final selection counts.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			if (syncGroupsList.getSelectedIndex() == -1) {
				//No selection, disable move buttons.
				moveUpButton.setEnabled(false);
				moveDownButton.setEnabled(false);
			} else if (syncGroupsList.getSelectedIndices().length > 1) {
				//Multiple selection, disable move buttons.
				moveUpButton.setEnabled(false);
				moveDownButton.setEnabled(false);
			}else{
				//Single valid selection, move buttons
				//should be enabled.
				moveUpButton.setEnabled(true);
				moveDownButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * A null result from IDMImportUtil becomes an empty Vector, so callers can iterate without a
	 * null check.
	 */
	private Vector<DirGroupInfo> getADSyncGroups() {
		List<DirGroupInfo> grpList = IDMImportUtil.getSelectedGroups
				(realmName);
		if (grpList != null) {
			return new Vector<DirGroupInfo>(grpList);
		}
		return new Vector<DirGroupInfo>();
	}
	
	/**
	 * Reads the flag fresh on each call. The result stays 0 when the subtree is null.
	 */
	private int getDirSyncStatus() {
		int syncStatus = 0;
		PropertyDB syncDB = m_cpr.getSubTree("Global.ADSynchronization");
		if (syncDB != null) {
			syncStatus = syncDB.getInteger(null, "ActiveDirectorySynchronization", 0);
		}
		return syncStatus;
	}


	/**
	 * Writes only into the given subtree; commitChanges persists it afterwards with storeSubTree.
	 * A null subtree makes this a no-op.
	 */
	private void setDirSyncStatus(int syncStatus, PropertyDB syncDB) {
		if (syncDB != null) {
			syncDB.setInteger(null, "ActiveDirectorySynchronization", syncStatus);
		}
	}
	
	/**
	 * Runs the remote status query on a daemon thread, so the event thread is not held by the
	 * remote call.
	 */
	private	void getDirSyncCurrentStatus() {
		new GetDirSyncCurrentStatusClientThread(realmName).start();
	}
	
	/**
	 * A daemon thread, so it never keeps the JVM running. message is assigned before
	 * invokeAndWait, so the Runnable reads the value just fetched.
	 */
	private class GetDirSyncCurrentStatusClientThread extends Thread {

		String message;
		String domainName;
		GetDirSyncCurrentStatusClientThread(String aDomainName) {
            super("ADSyncCurrentStatusClientThread");
            setDaemon(true);
           domainName = aDomainName;
		}
		
		public void run() {
			try {
			    DirSyncStatus dSyncStatus =
			       ADSyncPreferencesView.this.m_remoteIF.getDirSyncCurrentStatus(domainName);
			    message = dSyncStatus.getStatus();

			    // The label is set on the event thread, and this worker waits until that is done.
			    // Any exception, from the remote call or the wait, is only traced.
			    SwingUtilities.invokeAndWait(new Runnable() {
			    	public void run() {
			    		adStatusLabel.setText(AD_STATUS_LABEL_PREFIX + message + AD_STATUS_LABEL_END);
			    	}
			    });				
			}
			catch (Exception e) {
				IDMImportClientComp.getTracer().trace1( e.getMessage() );
			}
		}
	}
	
    /**
     * Credentials and groups are read now, on the calling thread, so edits made after commit do
     * not change this request.
     */
    private void enableDirSync() {
		new EnableDirSyncClientThread(realmName,
				getUserName(credsModel), getUserPwd(credsModel),
				getListModelData()).start();
	}
	
	/**
	 * Private inner class that enables directory synchronization
	 * on the server. 
	 */
	private class EnableDirSyncClientThread extends Thread {

		private final String dmn;
		private final String usr;
		private final String pwd;
		private final String[] hosts;
		private final List<DirGroupInfo> selectedGroups;
		
		EnableDirSyncClientThread(String aDomainName, String aUserName,
				String aPwd, List<DirGroupInfo> aSelectedGroups) {
            super(EnableDirSyncClientThread.class.getSimpleName());
            setDaemon(true);
            dmn = aDomainName;
            usr = aUserName;
            pwd = aPwd;
            hosts = null;
            selectedGroups = aSelectedGroups;
		}
		
		/**
		 * The final argument true is passed as is; failures are only traced, and nothing is shown
		 * to the user from this thread.
		 */
		public void run() {
			System.out.println("ADSyncClientThread calling startADSync");
			try {
				m_remoteIF.enableDirSync(dmn, usr, pwd, hosts,
						selectedGroups, true);
			}
			catch (Exception e) {
				IDMImportClientComp.getTracer().trace1( e.getMessage() );
			}
        }
	}

	private void disableDirSync(String aDomainName) {
		new DisableDirSyncClientThread(aDomainName).start();
	}
	
	/**
	 * Same pattern as the enable thread: one remote call on a daemon thread, with errors only
	 * traced.
	 */
	private class DisableDirSyncClientThread extends Thread {

		String domainName;

		DisableDirSyncClientThread(String aDomainName) {
			super(DisableDirSyncClientThread.class.getSimpleName());
			setDaemon(true);
			domainName = aDomainName;
		}
		
		public void run() {
			try {
			    m_remoteIF.disableDirSync(domainName, true);
			}
			catch (Exception e) {
				IDMImportClientComp.getTracer().trace1( e.getMessage() );
			}
		}
	}
	
	
	/**
	 * Moves every label or dialog change onto the Swing thread with invokeAndWait. Status updates
	 * are dropped unless m_showUpdates is set, but the disconnect and error branches run
	 * regardless of that flag.
	 */
	private class DirSyncStatusListener extends LocalEventListener {

		public void processEvent(final SEvent e) {
			// 4 = user import status, 2 = disconnect, 1 = connection error
			if (e.getID() == IDMImportEventMap.AD_SYNC_STATUS_UPDATE){
				if (m_showUpdates) {
					// The first entry of the payload is the status code. For completion and
					// progress, the second entry is the user count placed in the text.
					final ArrayList <Object> statusList = (ArrayList <Object>)e.getPayload();
					// Status codes: 1 = import done, 2 = import progress, 0 = import started
					if (statusList.get(0).equals(IDMImportEventMap.AD_SYNC_STATUS_UPDATE_COMPLETE)) {
						
						try {
							SwingUtilities.invokeAndWait(new Runnable()	{
	
	                            public void run() {
	
	                                adStatusLabel.setText(
	                                        AD_STATUS_LABEL_PREFIX +
	                                        "Listening for updates" +
	                                        AD_STATUS_LABEL_END);
	
	                                // Shown inside the invokeAndWait Runnable, so the
	                                // event-delivering thread blocks until the user dismisses this
	                                // message.
	                                JOptionPane.showMessageDialog(m_parentDialog,
	                                        "Successfully imported " +
	                                        statusList.get(1) +
	                                        " users from Active Directory. Changes will" +
	                                        " automatically be updated in IDM until" +
	                                        " Active Directory Synchronization is " +
	                                        " disabled.",
	                                        "Information",
	                                        JOptionPane.INFORMATION_MESSAGE);
	
	                            }
	
	                        });

						} 
						catch (Exception ex){
							System.out.println("Could not join GUI thread " + 
									ex.getMessage());
						}

					} else if (statusList.get(0).equals(IDMImportEventMap.AD_SYNC_STATUS_UPDATE_STATUS)) {
						//Update label with current number of imported users
						try {
							SwingUtilities.invokeAndWait(new Runnable()	{
								
								public void run() {
									
									adStatusLabel.setText(
											AD_STATUS_LABEL_PREFIX + 
											"Imported " + 
											statusList.get(1) +
											" users..." +
											AD_STATUS_LABEL_END);
									
								}
								
							});
						}
						catch (Exception ex) {
							System.out.println("Could not join GUI thread " + 
									ex.getMessage());
						}
					} else if (statusList.get(0).equals(IDMImportEventMap.AD_SYNC_STATUS_UPDATE_CONNECT_SUCCESS)){
						try {
							SwingUtilities.invokeAndWait(new Runnable()	{
								
								public void run() {
									
									adStatusLabel.setText(
											AD_STATUS_LABEL_PREFIX + 
											"Connected...importing users" +
											AD_STATUS_LABEL_END);
									
								}
								
							});
						}
						catch (Exception ex) {
							System.out.println("Could not join GUI thread " + 
									ex.getMessage());
						}
					}
				}
			} else if (e.getID() == 2L) {
				try {
					SwingUtilities.invokeAndWait(new Runnable()	{
						
						public void run() {
							
							adStatusLabel.setText(
									AD_STATUS_LABEL_PREFIX + 
									"Disconnected" + 
									AD_STATUS_LABEL_END);
							
						}
						
					});
				}
				catch (Exception ex) {
					System.out.println("Could not join GUI thread " + 
							ex.getMessage());
				}
			} else if (e.getID() == IDMImportEventMap.AD_SYNC_ERROR) {
				try {
					// The payload text is read before switching threads and shown verbatim in the
					// error dialog.
					final String msg = e.getPayload().toString();
					SwingUtilities.invokeAndWait(new Runnable()	{
						
						public void run() {
							
							adStatusLabel.setText(
									AD_STATUS_LABEL_PREFIX + 
									"Connection error...retrying" + 
									AD_STATUS_LABEL_END);
							JOptionPane.showMessageDialog(m_parentDialog, msg,
									"Error", JOptionPane.ERROR_MESSAGE);
							// Runs only after the error message is dismissed, closing any open
							// group selection dialog.
							closeGroupSelectionDialog();
						}
						
					});
				}
				catch (Exception ex) {
					System.out.println("Could not join GUI thread " + 
							ex.getMessage());
				}
			}
		}
	}

    /**
     * Any property change from the credentials view marks the panel changed, the same effect as
     * stateChanged.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (notifier != null) {
            notifier.notifyChangeListeners();
        }
    }

}
