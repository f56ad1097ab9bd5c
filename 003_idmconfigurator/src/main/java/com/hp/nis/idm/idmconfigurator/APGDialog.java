/*
 * Runs a modal Swing dialog that either creates an access policy group in a realm or edits an
 * existing one, holding a name, a description and an ordered table of access policy rules. The
 * constructor used picks the mode: a navigation object means modify and a bare realm means create.
 * Then initComponents builds the widgets and the rule model, and postInit fills the fields,
 * snapshots the original rules as a string, wires listeners and packs. Document and
 * table-selection callbacks record text edits and enable the rule buttons. On OK, doOk validates,
 * writes fields and rules back through setRules, stores, and compares rules against the snapshot
 * to decide whether to post deployment events.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.StorableList;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.idm.idmtreecomponent.APolicyNavObject;
import com.hp.nis.idm.idmtreecomponent.APolicyRulesModel;
import com.hp.nis.idm.idmtreecomponent.APolicyRulesTable;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.VLANCheckDialog;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class APGDialog extends JDialog
        implements ListSelectionListener, DocumentListener {

    /**
     * Key that links the Escape keystroke in dialogPane's three input maps to CancelAction in its
     * action map; the same string must be used in both places or Escape does nothing.
     */
    protected static final String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION";

    private ResourceBundle bundle =
            ResourceBundle.getBundle("com.hp.nis.idm.idmconfigurator.resource.apgDialog");

    /**
     * Set only by the two modify constructors and null in create mode, so each use below is
     * guarded by m_modify.
     */
    private APolicyNavObject m_apg;
    private Realm m_realm;
    /**
     * Set to true by doCancel, which is reached from the Cancel button, the Escape key and the
     * window close box.
     */
    private boolean m_canceled;
    /**
     * True when editing an existing group; it selects the rule model, title, help topic, duplicate
     * check and save path.
     */
    private boolean m_modify;
    /**
     * Set by any document event on the description field, and on the name field unless that field
     * is read-only for the default group.
     */
    private boolean m_textChange = false;	// has anything other than a rule change occured.

    private boolean m_ruleChange = false;
	/**
	 * Filled by postInit only in modify mode; it stays empty for new groups, and
	 * checkIfDeployNeeded only compares against it in modify mode.
	 */
	private String _oldRuleString = "";     // String indicating original rules... used to determine if user moved rules, added or deleted

    private JPanel dialogPane;
    private JPanel contentPane;
    private JLabel m_nameLabel;
    private JTextField m_nameField;
    private JLabel m_descLabel;
    private JTextPane m_descField;

    private JComponent goodiesFormsSeparator1;
    private JButton m_newBtn;
    private JButton m_editBtn;
    private JButton m_delBtn;
    private JButton m_upBtn;
    private JButton m_downBtn;

    private JPanel buttonBar;
    private JButton m_okButton;
    private JButton m_cancelButton;
    private JButton m_helpButton;

    // Table components
    private APolicyRulesTable ruleTable;
    /**
     * Rules shown in the table; new, edit, delete and move act on this model only, and nothing
     * reaches the group until setRules runs on OK.
     */
    private APolicyRulesModel m_ruleModel;

    /**
     * Modify mode: the realm comes from the edited group. m_apg and m_modify are set before
     * initComponents because it reads both to build the rule model.
     */
    public APGDialog(Frame owner, APolicyNavObject apg) {
        super(owner);
        m_apg = apg;
        m_realm = ((AccessPolicyGroup) apg.getModel()).getRealm();
        m_modify = true;
        initComponents();
        postInit();
    }

    public APGDialog(Dialog owner, APolicyNavObject apg) {
        super(owner);
        m_apg = apg;
        m_realm = ((AccessPolicyGroup) apg.getModel()).getRealm();
        m_modify = true;
        initComponents();
        postInit();
    }

    /**
     * Create mode: m_apg stays null and the rule model starts empty.
     */
    public APGDialog(Frame owner, Realm r) {
        super(owner);
        m_realm = r;
        m_modify = false;
        initComponents();
        postInit();
    }

    public APGDialog(Dialog owner, Realm r) {
        super(owner);
        m_realm = r;
        m_modify = false;
        initComponents();
        postInit();
    }

    //
    // ListSelectionListener method
    //
    public void valueChanged(ListSelectionEvent e) {
        // Reacts only to the final event of a selection gesture, and only for the rule table's
        // selection model.
        if (!e.getValueIsAdjusting() &&
            e.getSource() == ruleTable.getSelectionModel()) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            // count is 0 for exactly one selected row, and larger for a range, e.g. rows 2 to 4
            // give 2. An empty selection reports -1 for both indexes, which also gives 0, hence
            // the isSelectionEmpty checks.
            int count = lsm.getMaxSelectionIndex() - lsm.getMinSelectionIndex();
            m_delBtn.setEnabled((count >= 0) && !lsm.isSelectionEmpty());
            m_editBtn.setEnabled((count == 0) && !lsm.isSelectionEmpty());
            // Moving needs exactly one selected row and at least two rows in the table; a
            // multi-row selection leaves only Delete enabled.
            m_upBtn.setEnabled((count == 0) &&
                (m_ruleModel.getRowCount() > 1) && !lsm.isSelectionEmpty());
            m_downBtn.setEnabled((count == 0) &&
                (m_ruleModel.getRowCount() > 1) && !lsm.isSelectionEmpty());
        }
    }

    //
    // DocumentListener methods
    //
    public void changedUpdate(DocumentEvent e) {
        // Any of the three document callbacks marks the text as changed; doOk copies name and
        // description only when this flag is set.
        m_textChange = true;
    }

    public void insertUpdate(DocumentEvent arg0) {
        m_textChange = true;
    }

    public void removeUpdate(DocumentEvent arg0) {
        m_textChange = true;
    }

    /**
    * Method which initializes the UI components
    *
    * @see #postInit
    */
    private void initComponents() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        dialogPane = new JPanel();
        contentPane = new JPanel();
        m_nameLabel = new JLabel();
        m_nameField = new JTextField();
        m_descLabel = new JLabel();
        m_descField = new JTextPane();
        goodiesFormsSeparator1 = compFactory.createSeparator(bundle.getString("goodiesFormsSeparator1.text"));

        // In modify mode the model is loaded from the edited group's rules; this relies on
        // m_modify and m_apg being set before this method runs.
        m_ruleModel = m_modify ? new APolicyRulesModel(false, (AccessPolicyGroup) m_apg.getModel()) : new APolicyRulesModel(false);
        ruleTable = new APolicyRulesTable(m_ruleModel);
        m_newBtn = new JButton();
        m_editBtn = new JButton();
        m_delBtn = new JButton();
        m_upBtn = new JButton();
        m_downBtn = new JButton();
        buttonBar = new JPanel();
        m_okButton = new JButton();
        m_cancelButton = new JButton();
        m_helpButton = new JButton();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setModal(true);
        Container dialogContentPane = getContentPane();
        dialogContentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(Borders.DIALOG_BORDER);
            dialogPane.setLayout(new BorderLayout());

            //======== contentPane ========
            {
                // Column 1 holds labels, columns 3 to 5 the fields and table, and column 7 the
                // rule buttons. Odd rows carry components; row 3 is fixed at 52 dlu for the
                // description, and the unrelated gap at row 13 separates Up and Down from New,
                // Edit and Delete.
                contentPane.setLayout(new FormLayout(
                    new ColumnSpec[] {
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec("max(default;90dlu)"),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC
                    },
                    new RowSpec[] {
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.FILL, Sizes.dluY(52), 0.0),
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.UNRELATED_GAP_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC
                    }));

                //---- m_nameLabel ----
                m_nameLabel.setText(bundle.getString("m_nameLabel.text"));
                contentPane.add(m_nameLabel, cc.xywh(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
                contentPane.add(m_nameField, cc.xywh(3, 1, 3, 1));

                //---- m_descLabel ----
                m_descLabel.setText(bundle.getString("m_descLabel.text"));
                contentPane.add(m_descLabel, cc.xy(1, 3, CellConstraints.RIGHT, CellConstraints.TOP));
                contentPane.add(NetMgmtWidgets.scrollPane(m_descField), cc.xywh(3, 3, 3, 1));
                contentPane.add(goodiesFormsSeparator1, cc.xywh(1, 5, 7, 1));
                // The table spans 13 rows, from 7 to 19, so it runs alongside all five rule
                // buttons in column 7.
                contentPane.add(NetMgmtWidgets.scrollPane(ruleTable), cc.xywh(3, 7, 3, 13));

                //---- m_newBtn ----
                m_newBtn.setText(bundle.getString("m_newBtn.text"));
                contentPane.add(m_newBtn, cc.xy(7, 7));

                //---- m_editBtn ----
                m_editBtn.setText(bundle.getString("m_editBtn.text"));
                contentPane.add(m_editBtn, cc.xy(7, 9));

                //---- m_delBtn ----
                m_delBtn.setText(bundle.getString("m_delBtn.text"));
                contentPane.add(m_delBtn, cc.xy(7, 11));

                //---- m_upBtn ----
                m_upBtn.setText(bundle.getString("m_upBtn.text"));
                contentPane.add(m_upBtn, cc.xy(7, 15));

                //---- m_downBtn ----
                m_downBtn.setText(bundle.getString("m_downBtn.text"));
                contentPane.add(m_downBtn, cc.xy(7, 17));
            }
            dialogPane.add(contentPane, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
                // The leading glue column absorbs spare width and pushes OK, Cancel and Help to
                // the right edge in columns 2, 4 and 6.
                buttonBar.setLayout(new FormLayout(
                    new ColumnSpec[] {
                        FormFactory.GLUE_COLSPEC,
                        FormFactory.BUTTON_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC
                    },
                    RowSpec.decodeSpecs("pref")));

                //---- m_okButton ----
                m_okButton.setText(bundle.getString("m_okButton.text"));
                buttonBar.add(m_okButton, cc.xy(2, 1));

                //---- m_cancelButton ----
                m_cancelButton.setText(bundle.getString("m_cancelButton.text"));
                buttonBar.add(m_cancelButton, cc.xy(4, 1));

                //---- m_helpButton ----
                m_helpButton.setText(bundle.getString("m_helpButton.text"));
                buttonBar.add(m_helpButton, cc.xy(6, 1));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        dialogContentPane.add(dialogPane, BorderLayout.CENTER);
    }

    private void postInit() {
        setTitle( bundle.getString( m_modify ? "modTitle" : "newTitle" ));

        if( m_modify ) {
            // The snapshot is taken before the user can change anything. Building it may also mark
            // rules that have no access profile as reject and store them.
            _oldRuleString = createAPRString(((AccessPolicyGroup) m_apg.getModel()).getAccessPolicyRules());

            m_nameField.setText(((AccessPolicyGroup) m_apg.getModel()).getName());
            m_descField.setText(((AccessPolicyGroup) m_apg.getModel()).getDescription());
        }

        // The default group's name is locked. Its name field also gets no document listener, so
        // for that group only description edits can set m_textChange.
        if( m_modify && ((AccessPolicyGroup) m_apg.getModel()).getIsDefaultAPG() ) {
            m_nameField.setEditable(false);
        } else {
            m_nameField.addFocusListener(new TextFieldFocusListener());
            m_nameField.getDocument().addDocumentListener(this);
        }
        m_descField.addFocusListener(new TextFieldFocusListener());
        m_descField.getDocument().addDocumentListener(this);

        // The table listeners and the button actions are wired before pack so the dialog is sized
        // with all its content.
        setupTable();
        setupActions();
        pack();
   }

    /**
    * Method which initializes the event actions
    *
    * @see #setupTable
    */
    private final void setupActions() {
        CancelAction cancelAction = new CancelAction();
        OkAction okAction = new OkAction();

        m_okButton.addActionListener(okAction);
        m_cancelButton.addActionListener(cancelAction);
        m_helpButton.addActionListener(new HelpAction());
        m_upBtn.addActionListener(new MoveUpAction());
        // Up, Down, Edit and Delete start disabled until valueChanged sees a selection.
        m_upBtn.setEnabled(false);
        m_downBtn.setEnabled(false);
        m_editBtn.setEnabled(false);
        m_delBtn.setEnabled(false);
        m_downBtn.addActionListener(new MoveDownAction());
        m_newBtn.addActionListener(new NewAction());
        m_editBtn.addActionListener(new EditAction());
        m_delBtn.addActionListener(new DelAction());

        // make window closable via ESC -or Alt-F4
        this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) { doCancel(); }
            }
        );
        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(m_okButton);

        // Escape is bound under all three focus conditions so it cancels whether focus is on
        // dialogPane, on one of its children or anywhere else in the window.
        dialogPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        dialogPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        dialogPane.getInputMap(JComponent.WHEN_FOCUSED).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);

        dialogPane.getActionMap().put(ESCAPE_ACTION_MAP_STRING, cancelAction);
    }

    /**
    * Method which initializes the table properties
    *
    * @see #setupActions
    */
    private final void setupTable() {
        ruleTable.getSelectionModel().addListSelectionListener(this);
        // Column visibility is read once from IDMConfigComponent when the dialog is built.
        ruleTable.setHostIntegrityColumnVisible( IDMConfigComponent.isHostIntegrityEnbaled() );
        ruleTable.setWLANColumnVisible( IDMConfigComponent.isWirelessSupportEnabled() );
        ruleTable.addMouseListener(new DoubleClickListener());
    }

    /**
    * Method which is invoked on Cancel
    */
    private void doCancel() {
        // Closing this way skips setRules, realm.store and grp.store.
        m_canceled = true;
        setVisible(false);
        dispose();
    }

    /**
    * Method which validates the input before Save is allowed
    */
    private String validateInput() {
        // Returns the first failing message, or null when input is valid. Order matters: a blank
        // name with no rules reports only the name, and the realm lookup in checkForDups runs only
        // after the cheaper checks pass.
        String eString = null;

        if ((m_nameField.getText().trim() == null) ||
            (m_nameField.getText().trim().equals(""))) {
            eString = "Please enter an Access Policy Group name";
        } else if (ruleTable.getRowCount() == 0) {
            eString = "Please create at least one Access Rule";
        } else if (checkForDups()) { // Check for duplicate name
            eString = "Access Policy Group name must be unique";
        }

        return eString;
    }

    /**
    * Method which checks for dup policy group name
    */
    private boolean checkForDups() {
        String retVal = null;
        boolean dup = false;
        String name = m_nameField.getText().trim();

        // Loads every group in the realm and compares the trimmed name ignoring case, so "Staff"
        // clashes with an existing "staff". In modify mode the edited group itself is skipped, so
        // keeping its own name is allowed.
        StorableList sl = m_realm.loadAccessPolicyGroups();
        Iterator i = sl.iterator();

        while (i.hasNext() && !dup) {
            AccessPolicyGroup apg = (AccessPolicyGroup) i.next();
            if (m_modify &&
                !((AccessPolicyGroup) m_apg.getModel()).equals(apg) && // Don't check against ourself
                apg.getName().equalsIgnoreCase(name)) {
                dup = true;
            } else if (!m_modify && apg.getName().equalsIgnoreCase(name)) {
                dup = true;
            }
        }

        return dup;
    }

	/**
    * Method which creates a string concatenation of rules
    * @param   aprs   the rule list
    * @return  a string of each rule's sequence number, client state, location,
    *          time, access profile and system attribute
    */
	private String createAPRString(StorableList aprs) {
		// Builds a fingerprint of the rule list in list order, with no separators between fields.
		// Because sequence numbers are included, reordering rules also changes the string. For
		// example, a rule with sequence 0, any location, any time and no profile contributes "0",
		// its client state, "ANY_LOCATION", "ANY_TIME", "ANY_ACCESS_PROFILE" and its system
		// attribute.
		StringBuffer sb = new StringBuffer();
		// Iterator through each rule and create rule string
		Iterator i = aprs.iterator();
		while (i.hasNext()) {
            AccessPolicyRule apr = (AccessPolicyRule) i.next();
			sb.append(apr.getSequenceNumber()); // position represents sequence.
			sb.append(apr.getClientState());
			// A rule with no location or time that is not flagged any adds nothing for it.
			Location l = APolicyRuleMapObject.getLocationAttribute(apr);
			IdmTime t = APolicyRuleMapObject.getTimeAttribute(apr);
			sb.append(apr.getIsAnyLocation() ? "ANY_LOCATION" : l == null ? "" : l.toDebugString());
			sb.append(apr.getIsAnyTime() ? "ANY_TIME" : t == null ? "" : t.toDebugString());
			AccessProfile ap = APolicyRuleMapObject.getAccessProfileAttribute(apr);
			// Side effect: a rule without an access profile that is not yet flagged reject is
			// flagged and stored here, even when the method is only called to build a string.
			if( ap == null ) {
				if( ! apr.getIsReject() ) {
					// a rule without access profile is stored as a reject rule
					apr.setIsReject(true);
					apr.store();
				}
				sb.append("ANY_ACCESS_PROFILE");
			} else {
				sb.append(ap.toDebugString());
			}
			sb.append( APolicyRuleMapObject.getSystemAttribute(apr) );
        }

        return sb.toString();
    }

	/**
    * Method which checks whether the policy group was changed and, if it is
	* the default group or used by any user, posts a deployment needed event
	*
  	* @param 	oldName		original policy group name
	* @param   	newName		current policy group name
	* @param	newRules  	current rules of the policy group
	*/
	private void checkIfDeployNeeded(String oldName, String newName, StorableList newRules) {
		// Works only in modify mode. A rename or any difference in the rules fingerprint counts as
		// a change. Both branches post the same IDMTreeEventCategory event, so a call posts at
		// most one.
		if( m_modify ) {
			String newAPRs = createAPRString(newRules);
			if( ! oldName.equals( newName ) || ! _oldRuleString.equals(newAPRs) ) {
				// user has made some changes to this APG
				// Is a deployment needed?
				if( ((AccessPolicyGroup) m_apg.getModel()).getIsDefaultAPG()) {
					// was the default group, so post the event.
					IDMConfigComponent.getEventServer().postEvent(new SEvent("IDMTreeEventCategory", 1L, ""));
				} else if( User.getUsersInAccessPolicyGroupCount( ((AccessPolicyGroup) m_apg.getModel()).getDbid().longValue() ) > 0 ) {
					// used by at least one user.
					IDMConfigComponent.getEventServer().postEvent(new SEvent("IDMTreeEventCategory", 1L, ""));
				}
			}
		}
	}

    /**
    * Method which is invoked on Save
	* @see com.hp.nis.idm.idmtreecomponent.VLANCheckDialog
    */
    private void doOk() {
        String s = validateInput();
        boolean store = false;
        boolean postEvent = false;	// set when the group name was changed
			// The old name is captured before the fields are copied into the group, so
			// checkIfDeployNeeded can detect a rename later.
			String oldName = m_modify ? ((AccessPolicyGroup) m_apg.getModel()).getName() : "";

        if (s == null) {
            AccessPolicyGroup grp = m_modify ?
                    (AccessPolicyGroup) m_apg.getModel() : new AccessPolicyGroup();

            // Only add a new APG
            if (!m_modify) {
                // A new group is attached to the realm here and saved by the m_realm.store call
                // below.
                grp.setRealm(m_realm);
                m_realm.addAccessPolicyGroup(grp);
            } else {
                // postEvent is set only when the text changed and the trimmed name differs from
                // the stored one; new groups never set it.
                if (m_textChange) {
                    store = true;
                    if( ! grp.getName().equals( m_nameField.getText().trim() ) ) {
						postEvent = true;
					}
                }
            }

            // Copy over fields
            if (m_textChange) {
                store = true;
                grp.setDescription(m_descField.getText().trim());
                grp.setName(m_nameField.getText().trim());
            }
            // The result of setRules replaces the value set above, so grp.store runs whenever
            // setRules returns true.
            store = setRules(grp);

            // The realm is stored before the group.
            m_realm.store();

            if (store) {
                grp.store();
            }

            LocalPropertiesIF cpr = IDMConfigComponent.getCPR();
            // The warning preference defaults to false when the property is absent.
            boolean show = cpr.getBoolean("Local.IDMWarnings", "SHOW_SYSTEM_WARNING", false);
            // Determine if we should show the warning
            if (show && hasOwnSystem(grp)) {
                // The warning is shown only when enabled and some rule uses the OWN system value.
                // If the user changes the "show again" choice, it is written back into the
                // Local.IDMWarnings subtree.
                UserSystemWarningDialog d = new UserSystemWarningDialog(this, false);
                d.setLocation(GuiUtils.windowCenter(this, d.getWidth(), d.getHeight()));
                d.setVisible(true);
                boolean b = d.showAgain(); // do you want to show again
                // See if user decided to change his mind.
                if (b != show) {
                    PropertyDB wDB = IDMConfigComponent.getCPR().getSubTree("Local.IDMWarnings");
                    wDB.setBoolean((String) null, "SHOW_SYSTEM_WARNING", d.showAgain()); // add the key/val pair.
                    cpr.storeSubTree("Local.IDMWarnings", wDB);
                }
            }
            // This dialog is disposed before the VLAN check, which is centred on the application
            // frame instead.
            setVisible(false);
            dispose();

            JFrame f = IDMTreeComponent.getBaseUI().getAppWin();

            // The VLAN check receives a one-element vector holding the saved group.
            Vector v = new Vector(1);
            v.add(grp);
            VLANCheckDialog d = new VLANCheckDialog(f, v);
            d.setLocation(GuiUtils.windowCenter(f, d.getWidth(), d.getHeight()));
            d.setVisible(true);

			// Determine if we should post event without having to bring up dialog.
			checkIfDeployNeeded(oldName,  grp.getName(), grp.getAccessPolicyRules());

			// The event carries the group's database id.
			if( postEvent ) {
            	// The rules are stored before the event is posted.
                IDMConfigComponent.getEventServer().postEvent(new SEvent("CommonIDMJCoreEvents",
                    8L, grp.getDbid()));
			}
        } else {
            // On a validation failure the dialog stays open, shows the message and stores nothing.
            JOptionPane.showMessageDialog(this, s, m_modify ?
                "Error modify Access Policy Group" :
                "Error creating Access Policy Group", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Works in two passes. First, any rule in the group that is no longer in the model is removed
     * from the group and deleted. Then each table row, in order, is attached if new, given its row
     * index as sequence number (three rows give 0, 1, 2) and stored. Returns true if the group had
     * any rule or the table has any row.
     */
    private boolean setRules(AccessPolicyGroup grp) {
        boolean retVal = false;

        // Remove rules no longer in the table
        StorableList rules = grp.getAccessPolicyRules();
        Iterator iter = rules.iterator();
        while (iter.hasNext()) {
            AccessPolicyRule element = (AccessPolicyRule) iter.next();
            ObjectTableModel.ObjectTableRow objectRow = m_ruleModel.findRow(element);
            if (objectRow == null) {
                grp.removeAccessPolicyRule(element);
                element.delete();
            }
            retVal = true;
        }

        // Add all rules to policy group
        for (int i = 0; i < ruleTable.getRowCount(); i++) {
            AccessPolicyRule tableRule = (AccessPolicyRule) m_ruleModel.getObjectForRow(i);
            // contains is checked against the group's rule list after the removal pass, so only
            // rules created in the table are attached here.
            if (!rules.contains(tableRule)) {
                tableRule.setAccessPolicyGroup(grp);
                grp.addAccessPolicyRule(tableRule);
            }
            tableRule.setSequenceNumber(i);
            retVal = true;
            tableRule.store();
        }

        return retVal;
    }

    /*
    * Check for APRs that are using the OWN system attribute value
    *
    * @param  apg Access Policy Group to check
    * @return true if the group has an OWN parameter, false - otherwise
    */
    private boolean hasOwnSystem(AccessPolicyGroup apg) {
        // Stops at the first rule whose system attribute equals "OWN".
        boolean retVal = false;

        StorableList rules = apg.getAccessPolicyRules();
        Iterator i = rules.iterator();

        while (i.hasNext() && !retVal) {
            AccessPolicyRule r = (AccessPolicyRule) i.next();
            if (APolicyRuleMapObject.getSystemAttribute(r).equals("OWN")) {
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Both move helpers reorder rows only in the table; the new order reaches the database through
     * setRules on OK.
     */
    private void moveDown() {
        ruleTable.moveSelectedRowDown();
    }

    private void moveUp() {
        ruleTable.moveSelectedRowUp();
    }

    private void editSelectedRule() {
        // AccessRuleDialog receives the model, so an edit lands in the table row and not directly
        // in the group until OK.
        AccessPolicyRule r = (AccessPolicyRule) m_ruleModel.getObjectForRow(ruleTable.getSelectedRow());
        AccessRuleDialog d = new AccessRuleDialog(this, m_ruleModel, r);
        d.setLocation(GuiUtils.windowCenter(this, d.getWidth(), d.getHeight()));
        d.setVisible(true);
    }

    /*
    * Class handles double click
    */
    private class DoubleClickListener extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            // A double release on any table row opens the selected rule for editing, just like the
            // Edit button.
            if (e.getClickCount() == 2) {
                editSelectedRule();
            }
        }
    }

    /*
    * See doOk for details
    */
    private class OkAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            doOk();
        }
    }

    /*
    * See doCancel for details
    */
    private class CancelAction extends AbstractAction {
        /**
         * Extends AbstractAction rather than only ActionListener because the same instance is
         * placed in dialogPane's action map for Escape.
         */
        public void actionPerformed(ActionEvent e) {
            doCancel();
        }
    }

    /*
    * Action Opens up help for this dialog
    */
    private class HelpAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // The help topic depends on whether the dialog edits an existing group or creates a
            // new one.
            IDMConfigComponent.showHelpContext(APGDialog.this, m_modify ? "idm_access_policy_groups_modify_access_policy_group" : "new_idm_access_policy_group");
        }
    }

    /*
    * See moveUp for details
    */
    private class MoveUpAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            moveUp();
        }
    }

    /*
    * See moveDown for details
    */
    private class MoveDownAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            moveDown();
        }
    }

    /*
    * Handles adding a new rule to the policy group
    */
    private class NewAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // A null rule makes AccessRuleDialog create a new rule in the model.
            AccessRuleDialog d = new AccessRuleDialog(APGDialog.this, m_ruleModel, null);
            d.setLocation(GuiUtils.windowCenter(APGDialog.this, d.getWidth(), d.getHeight()));
            d.setVisible(true);
        }
    }

    /*
    * Handles opening up rule to edit
    */
    private class EditAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            editSelectedRule();
        }
    }

    /*
    * Handles deleting selected rows
    */
    private class DelAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // Removes the selected rows from the model only; the rules are deleted from storage by
            // setRules when OK is pressed.
            int[] rows = ruleTable.getSelectedRows();
            m_ruleModel.removeRows(rows);
        }
    }
}
