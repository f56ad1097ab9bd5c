/*
 * Modal Swing dialog that creates a new user or edits an existing one in a realm. It covers name,
 * friendly name, description, realm, access policy group, an optional password, and two lists of
 * system identifiers: all of the user's systems and the allowed subset. Each constructor stores
 * the user, realm and optional preselected group, then initComponents builds the two-tab JGoodies
 * Forms layout and postInit wires listeners, fills fields and binds Escape. Button and Enter
 * actions go through actionPerformed; OK runs validateUser, then doAddAnother either builds and
 * stores a new User or, when the changed flag is set, writes edits back and moves the user between
 * realms and groups.
 */
package com.hp.nis.idm.idmconfigurator.dialogs;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.idm.common.UserModelObfuscator;
import com.hp.nis.idm.idmconfigurator.APolicyListCellRenderer;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmconfigurator.NewSystemDialog;
import com.hp.nis.idm.idmconfigurator.TextFieldFocusListener;
import com.hp.nis.idm.idmconfigurator.databinding.Password;
import com.hp.nis.idm.idmconfigurator.databinding.PasswordModel;
import com.hp.nis.idm.idmtreecomponent.RealmComboBox;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NewUserDialog extends JDialog implements ActionListener, DocumentListener, ListSelectionListener,
        ItemListener {

    /**
     * Bundle that supplies the dialog titles, labels, button texts and some error messages.
     */
    private static final Resource resource =
            new Resource("com.hp.nis.idm.idmconfigurator.resource.newUserDialog");
    /**
     * Key that links the Escape keystroke in the content pane's input maps to EscapeAction in its
     * action map.
     */
    private static String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";
    /**
     * Separator that formatMAC inserts after every second character of a system identifier.
     */
    private static final String MAC_DELIM = "-";

    protected Frame parent;
    /**
     * True when the dialog was opened on an existing user; postInit sets it, and it selects the
     * modify path in doAddAnother and the help topic in HelpAction.
     */
    protected boolean modify;
    /**
     * Set by any edit to the name, friendly name or description documents and by a realm change;
     * in modify mode nothing is saved unless it is true.
     */
    protected boolean changed;
    protected boolean deployNeeded;
    protected boolean canceled;
    protected User user;
    /**
     * Cleartext password shared by the save path and the password link; postInit creates it, so it
     * is null only while initComponents runs.
     */
    protected Password userPassword;
    protected Realm realm;
    private PasswordLabel pLabel;
    /**
     * Group to preselect when creating a user; final, and null when the dialog is built with the
     * first constructor.
     */
    private final AccessPolicyGroup context;
    private static final String OK_ACTION_COMMAND = "OK";
    private static final String CANCEL_ACTION_COMMAND = "CANCEL";
    private static final String ADD_ANOTHER_ACTION_COMMAND = "ADD_ANOTHER";
    private static final String ADD_MAC_COMMAND = "ADD_MAC";
    private static final String MOD_MAC_COMMAND = "MOD_MAC";
    private static final String DEL_MAC_COMMAND = "DEL_MAC";
    private static final String ALLOW_MAC_COMMAND = "ALLOW_DEL_MAC";
    private static final String DENY_MAC_COMMAND = "DENY_DEL_MAC";




    private JPanel dialogPane;
    private JPanel contentPane;
    private JTabbedPane tabbedPane1;
    private JPanel panel1;
    private JLabel label1;
    private JTextField m_nameField;
    private JLabel label2;
    private JTextField m_fNameField;
    private JLabel label3;
    /**
     * Realm chooser; itemStateChanged refills the group combo from whichever realm is selected
     * here.
     */
    private JComboBox m_realmField;
    private JLabel label4;
    /**
     * Holds AccessPolicyGroup objects (not strings), which APolicyListCellRenderer draws and
     * doAddAnother casts back.
     */
    private JComboBox m_apgField;
    private JLabel label5;
    private JTextPane m_descField;
    private JPanel panel2;
    private JPanel panel3;
    private JLabel goodiesFormsTitle1;
    private JScrollPane scrollPane1;
    /**
     * Left list: every system identifier of the user, saved as the user's MAC addresses.
     */
    private JList m_allSys;
    private JPanel panel4;
    private JLabel goodiesFormsTitle2;
    private JScrollPane scrollPane2;
    /**
     * Right list: the allowed subset, saved as the user's allowed systems; entries are copied here
     * from the left list.
     */
    private JList m_allowedSys;
    private JButton m_addBtn;
    private JButton m_editBtn;
    private JButton m_delBtn;
    private JButton m_moveToAllow;
    private JButton m_moveToAll;
    private JPanel buttonBar;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;

    //--- User Constructor 1
    public NewUserDialog(Frame parent, Object user, Realm r) {
        // The title depends only on whether a user was passed: the modify title for an existing
        // user, the new-user title for null.
        super(parent, (user==null) ? resource.getString("userDialogTitle"):
                                     resource.getString("modUserDialogTitle"), true);
        this.parent = parent;
        // user and realm must be set before initComponents, which reads them to build the realm
        // combo and to label and show the password link.
        this.user   = (User) user;
        this.realm  = r;
        this.context = null;

        initComponents();

        postInit();
    }

    //-- User Constructor 2
    public NewUserDialog(Frame parent, Realm r, AccessPolicyGroup context) {
        // Always a new user: user stays null, so the link reads "Set password..." and postInit
        // preselects context instead of filling fields.
        super(parent, resource.getString("userDialogTitle"), true);
        this.parent = parent;
        this.realm  = r;
        this.context = context;
        initComponents();
        postInit();
    }

    /**
     * Runs once, after initComponents has created every component. It attaches listeners, loads
     * groups and lists, fills fields for an existing user, builds the password holder, binds
     * Escape, and sizes the dialog.
     */
    protected void postInit() {
        deployNeeded = false;
        // Document listeners are attached before fillFields runs, so the text fillFields loads for
        // an existing user already sets changed.
        m_nameField.getDocument().addDocumentListener(this);
        m_nameField.addFocusListener(new TextFieldFocusListener());
        m_nameField.addActionListener(this);
        // Enter in the name field fires the same command as the OK button, so it validates and
        // saves.
        m_nameField.setActionCommand("OK");
        m_fNameField.addActionListener(this);
        m_fNameField.getDocument().addDocumentListener(this);
        m_fNameField.addFocusListener(new TextFieldFocusListener());
        m_fNameField.setActionCommand("OK");

        // The group combo starts with the groups of the realm given to the constructor; selecting
        // another realm later replaces them in itemStateChanged.
        Iterator i = realm.getAccessPolicyGroups().iterator();
        while(i.hasNext()) {
            m_apgField.addItem(i.next());
        }
        m_apgField.setRenderer(new APolicyListCellRenderer());

        m_descField.getDocument().addDocumentListener(this);
        m_descField.addFocusListener(new TextFieldFocusListener());

        okButton.setActionCommand(OK_ACTION_COMMAND);
        okButton.addActionListener(this);

        cancelButton.setActionCommand(CANCEL_ACTION_COMMAND);
        cancelButton.addActionListener(this);

        m_moveToAllow.setActionCommand(ALLOW_MAC_COMMAND);
        m_moveToAllow.addActionListener(this);

        m_moveToAll.setActionCommand(DENY_MAC_COMMAND);
        m_moveToAll.addActionListener(this);

        m_addBtn.setActionCommand(ADD_MAC_COMMAND);
        m_addBtn.addActionListener(this);

        m_editBtn.setActionCommand(MOD_MAC_COMMAND);
        m_editBtn.addActionListener(this);
        // Edit and delete start disabled; valueChanged enables them once something is selected.
        m_editBtn.setEnabled(false);

        m_delBtn.setActionCommand(DEL_MAC_COMMAND);
        m_delBtn.addActionListener(this);
        m_delBtn.setEnabled(false);

        // Every later cast to DefaultListModel on these two lists relies on the models installed
        // here.
        m_allSys.setModel(new DefaultListModel());
        m_allowedSys.setModel(new DefaultListModel());

        m_allSys.getSelectionModel().addListSelectionListener(this);
        m_allowedSys.getSelectionModel().addListSelectionListener(this);

        m_allowedSys.setCellRenderer(new MacCellRenderer());
        m_allSys.setCellRenderer(new MacCellRenderer());

        helpButton.addActionListener(new HelpAction());

        // An existing user switches the dialog into modify mode and loads its data; otherwise an
        // optional context group is preselected for the new user.
        if(user != null) {
            modify = true;
            fillFields();
        } else if(context != null) {
            m_apgField.setSelectedItem(context);
        }
        
        // The stored password is turned back to cleartext so the password dialog and the save path
        // work on plain text; for a new user it starts as null.
        userPassword = new Password(user == null ? null :
							UserModelObfuscator.getCleartextPassword(user.getPassword()));

        //The 3 maps correspond to the three scenarios that a focus component is in
        contentPane.getInputMap(JComponent.WHEN_FOCUSED).
					put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
		// Escape is bound under all three focus conditions and mapped to EscapeAction, which
		// closes the dialog as Cancel does.
		contentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
					put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
		contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
					put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
		contentPane.getActionMap().
					put(ESCAPE_ACTION_MAP_STRING,
						new EscapeAction());

        // Sizing happens after the fields and lists are filled, so the preferred size accounts for
        // their content.
        pack();
        m_nameField.requestFocus();
        // Added last, so only realm changes made after setup reach itemStateChanged.
        m_realmField.addItemListener(this);
    }

    /**
     * Copies the user's name, description, friendly name and group into the form, then loads both
     * identifier lists from the user's arrays.
     */
    protected void fillFields() {
        m_nameField.setText(user.getName());
        m_descField.setText(user.getDescription());
        m_fNameField.setText(user.getFriendlyName());
        AccessPolicyGroup apg = user.getAccessPolicyGroup();
        // A user without a group leaves the combo on its default selection.
        if (apg != null) {
            m_apgField.setSelectedItem(apg);
        }
        
        String macs[] = user.getMacAddresses();
        if(macs != null && macs.length > 0) {
            DefaultListModel model = (DefaultListModel) m_allSys.getModel();
            for(int i = 0; i < macs.length; i++) {
                // Null entries and the literal text "null" are skipped, so neither appears in the
                // list or is written back by updateMacAddresses.
                if (macs[i] != null && !macs[i].equals("null"))
                	model.addElement(macs[i]);
            }
        }

        // Same filtering for the allowed systems, which go to the right-hand list.
        macs = user.getAllowedSystems();
        if(macs != null && macs.length > 0) {
            DefaultListModel model = (DefaultListModel) m_allowedSys.getModel();
            for(int i = 0; i < macs.length; i++) {
                if (macs[i] != null && !macs[i].equals("null"))
                	model.addElement(macs[i]);
            }
        }
    }

    /**
     * One listener serves the text fields and all buttons except Help; it dispatches on the
     * command string set in postInit, and an unknown command does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals(CANCEL_ACTION_COMMAND)) {
            doCancel();
        } else if (e.getActionCommand().equals(ADD_ANOTHER_ACTION_COMMAND)) {
            doAddAnother();
        } else if (e.getActionCommand().equals(OK_ACTION_COMMAND)) {
            doOk();
        } else if (e.getActionCommand().equals(ADD_MAC_COMMAND)) {
            addMac();
        } else if (e.getActionCommand().equals(MOD_MAC_COMMAND)) {
            modifyMac();
        } else if (e.getActionCommand().equals(DEL_MAC_COMMAND)) {
            deleteMac();
        } else if (e.getActionCommand().equals(ALLOW_MAC_COMMAND)) {
            allowSelectedMACS();
        } else if (e.getActionCommand().equals(DENY_MAC_COMMAND)) {
            denySelectedMACS();
        }
    }

    /**
     * Keeps at most one of the two lists selected and sets the edit and delete buttons from the
     * list that fired. Events are ignored while a selection is still being dragged.
     */
    public void valueChanged(ListSelectionEvent e) {
        if(!e.getValueIsAdjusting()) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();

            // Selecting in one list clears the other; listeners are detached so
            // the clearing does not re-enter this method.
            if(lsm == m_allSys.getSelectionModel()) {
                m_allSys.getSelectionModel().removeListSelectionListener(this);
                m_allowedSys.getSelectionModel().removeListSelectionListener(this);
                m_allowedSys.clearSelection();
                m_allSys.getSelectionModel().addListSelectionListener(this);
                m_allowedSys.getSelectionModel().addListSelectionListener(this);
            } else {
                m_allSys.getSelectionModel().removeListSelectionListener(this);
                m_allowedSys.getSelectionModel().removeListSelectionListener(this);
                m_allSys.clearSelection();
                m_allSys.getSelectionModel().addListSelectionListener(this);
                m_allowedSys.getSelectionModel().addListSelectionListener(this);
            }


            // On an empty selection both indices are -1, so cnt is 0; the isSelectionEmpty checks
            // keep both buttons disabled then.
            int first = lsm.getMinSelectionIndex();
            int last  = lsm.getMaxSelectionIndex();
            int cnt   = last - first;
            // Delete works for any non-empty selection; edit only when min equals max, a single
            // row. Example: rows 2 to 4 selected gives cnt 2, so delete is on and edit is off.
            m_delBtn.setEnabled(((cnt >= 0) && !lsm.isSelectionEmpty()));
            m_editBtn.setEnabled(((cnt == 0) && !lsm.isSelectionEmpty()));

        }
    }

    /**
     * Closes the dialog only when the save path accepted the input; a failed validation leaves it
     * open with the entered data.
     */
    protected void doOk() {
        if(doAddAnother()) {
            doCancel();
        }
    }

    /**
     * Hides and disposes the dialog without saving; callers read the result from the User objects
     * and stores, not from the dialog.
     */
    protected void doCancel() {
        setVisible(false);
        dispose      ();
    }

    /**
     * Returns true when validation passed, whether or not anything was written (in modify mode
     * nothing is written unless changed is set). On success the text fields are cleared.
     */
    protected boolean doAddAnother() {
        boolean retVal = false;

        // Validate User Info
        if(validateUser()) {
            retVal = true;
            // NEW USER:
            if (!modify) {
                // A new User is built from the trimmed field values and attached to the realm
                // selected in the combo, which may differ from the constructor's realm.
                user = new User();
                user.setName(m_nameField.getText().trim());
                user.setDescription(m_descField.getText().trim());
                user.setFriendlyName(m_fNameField.getText().trim());
                user.setRealm((Realm)m_realmField.getSelectedItem());
                ((Realm)m_realmField.getSelectedItem()).addUser(user);
                UserModelObfuscator.setPassword(user, userPassword.getFirstpassword());

                // The instanceof check also rejects a null selection, so a realm with no groups
                // yields a user with no group.
                if(m_apgField.getSelectedItem() instanceof AccessPolicyGroup) {

                    user.setAccessPolicyGroup((AccessPolicyGroup)m_apgField.getSelectedItem());

                    ((AccessPolicyGroup)m_apgField.getSelectedItem()).addUser(user);

                    ((AccessPolicyGroup)m_apgField.getSelectedItem()).store();
                }
                // Runs after the User exists because it writes into user.
                updateMacAddresses();

                // The user, its group and its realm are each stored. A tree event on category
                // IDMTreeEventCategory is then posted through the component's event server.
                user.store();

                ((Realm)m_realmField.getSelectedItem()).store();
                IDMConfigComponent.getEventServer().
                        postEvent(new SEvent("IDMTreeEventCategory", 1L, ""));
            }

            // MODIFY USER
            else {
                // Edits are written only when some field or the realm changed since the dialog
                // filled in.
                if(hasChanged()) {

                    // Both selections are read before the user is touched; apg may be null when
                    // the group combo is empty.
                    Realm r                    = (Realm) m_realmField.getSelectedItem();
                    AccessPolicyGroup apg      = (AccessPolicyGroup) m_apgField.getSelectedItem();
                    // The identifier lists are rewritten from the two list models as part of the
                    // same save.
                    updateMacAddresses();

                    user.setName              (m_nameField.getText().trim());
                    user.setDescription       (m_descField.getText().trim());
                    user.setFriendlyName      (m_fNameField.getText().trim());
					// The password is written back on every modify save, using whatever
					// userPassword holds at this point.
					UserModelObfuscator.setPassword(user, userPassword.getFirstpassword());
                    
                    // Moving the user is delegated to setRealmForUser, which stores any realm it
                    // changes.
                    if(m_realmField.getSelectedItem() instanceof Realm) {
                        setRealmForUser(user, r);
                    }



                    // A selected group replaces the user's current one and is stored; no selection
                    // detaches the user from any group it had.
                    if(m_apgField.getSelectedItem() instanceof AccessPolicyGroup) {
                        setAPolicyForUser(user, apg);
                        apg.store();
                    } else {
                        removeUserFromAPG();
                    }
                    user.store();
                }
            }


				// Clearing the fields fires the document listeners, so changed is true afterwards.
				clearFields();
			}
		return retVal;
	}

	/**
	 * Replaces the user's identifier lists with the current list contents: clear, then re-add in
	 * list order. The two list models are the source of truth; an empty list leaves the user with
	 * none.
	 */
	private void updateMacAddresses() {
	    DefaultListModel allModel = (DefaultListModel) m_allSys.getModel();
	    user.clearMacAddresses();
	    for(int i = 0; i < allModel.getSize(); i++) {
	        String s = (String)allModel.getElementAt(i);
	        user.addMacAddress(s);
	    }

	    DefaultListModel model = (DefaultListModel) m_allowedSys.getModel();
	    user.clearAllowedSystems();
	    for(int i = 0; i < model.getSize(); i++) {
	        String s = (String)model.getElementAt(i);
	        user.addAllowedSystem(s);
	    }
	}

    /**
     * Deletes from the list that has a selection, checking the left list first; valueChanged
     * ensures only one list is selected.
     */
    private void deleteMac() {
        if(!m_allSys.getSelectionModel().isSelectionEmpty()) {
            DefaultListModel model = (DefaultListModel) m_allSys.getModel();
            int indices[] = m_allSys.getSelectedIndices();
            // Removal runs from the highest index down so earlier removals do not shift later
            // ones. Example: indices {1, 3} removes 3 then 1; ascending order would remove 1 and
            // then the element that moved into position 3.
            for(int i = indices.length - 1; i >= 0; i--) {
                model.removeElementAt(indices[i]);
            }
        } else {
            DefaultListModel model = (DefaultListModel) m_allowedSys.getModel();
            int indices[] = m_allowedSys.getSelectedIndices();
            for(int i = indices.length - 1; i >= 0; i--) {
                model.removeElementAt(indices[i]);
            }
        }
    }

    /**
     * Edits the single selected entry of whichever list holds the selection, using NewSystemDialog
     * prefilled with the current value. The row is replaced in place only when that dialog was not
     * cancelled.
     */
    private void modifyMac() {
        if(!m_allSys.getSelectionModel().isSelectionEmpty()) {
            int row = m_allSys.getSelectedIndex();
            String s = (String) ((DefaultListModel)m_allSys.getModel()).getElementAt(row);
            NewSystemDialog d = new NewSystemDialog(this, s);
            d.setLocation(GuiUtils.windowCenter(this, d.getWidth(), d.getHeight()));
            d.setVisible(true);
            if(!d.canceled()) {
                ((DefaultListModel)m_allSys.getModel()).set(row, d.getSystem());
            }
        } else {
            int row = m_allowedSys.getSelectedIndex();
            String s = (String) ((DefaultListModel)m_allowedSys.getModel()).getElementAt(row);
            NewSystemDialog d = new NewSystemDialog(this, s);
            d.setLocation(GuiUtils.windowCenter(this, d.getWidth(), d.getHeight()));
            d.setVisible(true);
            if(!d.canceled()) {
                ((DefaultListModel)m_allowedSys.getModel()).set(row, d.getSystem());
            }
        }
    }

    /**
     * New identifiers always go into the left list; they reach the allowed list only through
     * allowSelectedMACS.
     */
    private void addMac() {
        NewSystemDialog d = new NewSystemDialog(this, null);
        d.setLocation(GuiUtils.windowCenter(this, d.getWidth(), d.getHeight()));
        d.setVisible(true);
        if(!d.canceled()) {
            ((DefaultListModel)m_allSys.getModel()).addElement(d.getSystem());
        }
    }

    /**
     * A user without a realm is simply attached. Otherwise it is moved only when the new realm
     * differs, and the old realm is stored after removal and the new one after addition, so both
     * keep consistent membership.
     */
    private void setRealmForUser(User u, Realm newRealm) {
        Realm oldRealm = u.getRealm();
        if(oldRealm == null) {
            u.setRealm(newRealm);
            newRealm.addUser(u);
            newRealm.store();
        } else if(!alreadyBelongs(u, newRealm)) {
            oldRealm.removeUser(u);
            oldRealm.store();
            u.setRealm(newRealm);
            newRealm.addUser(u);
            newRealm.store();
        }
    }

    /**
     * Only called after the user's realm was checked to be non-null; equality is by Realm.equals.
     */
    private boolean alreadyBelongs(User u, Realm r) {
        return u.getRealm().equals(r);
    }
    /**
     * Works on the dialog's own user: drops it from its current group, stores that group, then
     * clears the user's group reference. Does nothing if the user has no group.
     */
    private void removeUserFromAPG() {
        AccessPolicyGroup oldApg = user.getAccessPolicyGroup();
        if(oldApg != null) {
            oldApg.removeUser(user);
            oldApg.store();
            user.setAccessPolicyGroup(null);
        }
    }

    /**
     * Without a current group the user is simply added. Otherwise it is first detached and the old
     * group stored, even when the old group equals r, and then re-added. The caller stores r
     * afterwards.
     */
    private void setAPolicyForUser(User u, AccessPolicyGroup r) {
        AccessPolicyGroup oldApg = u.getAccessPolicyGroup();
        if(oldApg == null) {
            r.addUser(u);
            u.setAccessPolicyGroup(r);
        } else {
            removeUserFromAPG();
            u.setAccessPolicyGroup(r);
            r.addUser(u);
        }
	}

    /**
     * Only clears the user's own reference; no group's membership list is changed or stored.
     */
    private void removeFromAllAPGs(User u) {
        u.setAccessPolicyGroup(null);
    }

    /**
     * Null-safe: a user with no group never belongs.
     */
    private boolean alreadyBelongs(User u, AccessPolicyGroup newAp) {
        AccessPolicyGroup apg = u.getAccessPolicyGroup();
        return (apg != null && apg.equals(newAp));
    }

    /**
     * Returns the changed flag unchanged; there is no comparison with the user's stored values.
     */
    private boolean hasChanged() {
        if(changed) {

        }
        return changed;
    }

    /**
     * Clears the name, description and friendly name fields.
     */
    private void clearFields() {
        m_nameField.setText("");
        m_descField.setText("");
        m_fNameField.setText("");
    }

    /**
     * Returns true only when the name is non-blank, has no '@' or '\', is not taken by another
     * user in the selected realm (ignoring case), and, for a realm with getIsLad true, a non-blank
     * password is set. Each failure shows one error message.
     */
    private boolean validateUser() {
        boolean retVal = true;


        //------THIS METHOD SAYS IF THERE'S A PROBLEM WITH USER INPUT:
        if(m_nameField.getText().trim() == null || m_nameField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                                          resource.getString("userErrorMessage"),
                                          resource.getString("userErrorTitle"),
                                          JOptionPane.ERROR_MESSAGE);

            retVal = false;
        } else {
            String username = m_nameField.getText().trim();
            Realm r = (Realm)m_realmField.getSelectedItem();
            
            // Example: "alice@lab" or "DOM\alice" are rejected here before the duplicate lookup.
            if(username.contains("@") || username.contains("\\")) {
            	 JOptionPane.showMessageDialog(this,
                         "Usernames cannot contain the characers @  \\  ",
                         "Invalid Username",
                         JOptionPane.ERROR_MESSAGE);
                
                 retVal = false;
            } else {
           
            if(user != null) {
                // When editing, finding the same user under this name is fine; finding a different
                // user means the name is taken. The lookup ignores case, so "Alice" and "alice"
                // clash.
                User tempU = User.getUserByNameAndRealmNameIgnoreCase(username, r.getName());
                if(tempU != null && !tempU.equals(user)) {
                    JOptionPane.showMessageDialog(this,
                                                  "User " + tempU.getName() +
                                                  " already exists in Realm " + r.getName(),
                                                  resource.getString("userErrorTitle"),
                                                  JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } else {
                // When creating, any existing user with this name in the selected realm rejects
                // the input.
                if(User.getUserByNameAndRealmNameIgnoreCase(username, r.getName()) != null) {
                    JOptionPane.showMessageDialog(this,
                                              "User " + username + " already exists in Realm " +
                                              r.getName(),
                                              resource.getString("userErrorTitle"),
                                              JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            // The password rule follows the realm given to the constructor, the same one that
            // decides whether the password link is visible, not the realm currently selected in
            // the combo.
            if(realm.getIsLad()) {
            	retVal = userPassword.getFirstpassword() != null
            				&& !userPassword.getFirstpassword().trim().equals("");
            	if(!retVal) {
                	JOptionPane.showMessageDialog(this,
                            "<html><p>This Realm, "+ realm.getName()
                            + ", is currently configured to use the ProCurve NAC's Local " +
                            		"Authentication Directory, which requires Users have passwords. " +
                            		"Please provide a password for this User.</p>",
                            "User Password is Required",
                            JOptionPane.ERROR_MESSAGE);
            	}
            }
        }
        }
        //------ENDOF: THIS METHOD SAYS IF THERE'S A PROBLEM WITH USER INPUT:

        return retVal;
    }

    /**
     * Refills the group combo from the newly selected realm, so groups of the previous realm
     * cannot be saved with it. Any earlier group selection is dropped.
     */
    public void itemStateChanged(ItemEvent e) {
        Realm r = (Realm) m_realmField.getSelectedItem();
        m_apgField.removeAllItems();
        Iterator i = r.getAccessPolicyGroups().iterator();
        while(i.hasNext()) {
            m_apgField.addItem(i.next());
        }
        changed = true;
    }

    /**
     * All three document callbacks just set changed, so any insert, removal or attribute change
     * counts as an edit.
     */
    public void changedUpdate(DocumentEvent e) {
        changed = true;
    }

    public void insertUpdate (DocumentEvent e) {
        changed = true;
    }

    public void removeUpdate (DocumentEvent e) {
        changed = true;
    }

    /**
     * Copies the selected left-list entries into the allowed list and leaves them in the left
     * list; entries already allowed are skipped, so repeated clicks add no duplicates.
     */
    private void allowSelectedMACS() {
        int indices[] = m_allSys.getSelectedIndices();
        DefaultListModel allModel = (DefaultListModel) m_allSys.getModel();
        DefaultListModel allowModel = (DefaultListModel) m_allowedSys.getModel();
        // Walking indices from high to low appends in reverse order: selecting rows 0 and 2 adds
        // row 2's entry first, then row 0's.
        for(int i = indices.length -1 ; i >=0; i--) {
            Object o = allModel.getElementAt(indices[i]);
            if(!allowModel.contains(o)) {
                allowModel.addElement(o);
            }
        }
    }

    /**
     * Removes the selected entries from the allowed list only; the left list keeps them, and
     * removal runs from the highest index down to keep indices valid.
     */
    private void denySelectedMACS() {
        int indices[] = m_allowedSys.getSelectedIndices();
        DefaultListModel allowModel = (DefaultListModel) m_allowedSys.getModel();
        for(int i = indices.length -1 ; i >=0; i--) {
            allowModel.removeElementAt(indices[i]);
        }
    }
    
    /**
     * Clickable label on the general tab that opens the password dialog; initComponents creates it
     * and shows it only for realms where getIsLad is true.
     */
    private class PasswordLabel extends DynamicHyperLinkLabel {

		public PasswordLabel(String s) {
			super(s);			
		}


	    /**
	     * The dialog receives a PasswordModel built on the shared userPassword, which doAddAnother
	     * later reads.
	     */
	    public void performAction(MouseEvent e) {
	    	PasswordModel passwordModel = new PasswordModel(userPassword);
	        LocalAuthUserPasswordDialog d = new LocalAuthUserPasswordDialog(NewUserDialog.this, passwordModel);
	        d.setVisible(true);
	    }
    }


    ///////////////////////////////////////////////

    private class HelpAction extends AbstractAction {

        public HelpAction() {
            super("Help");
        }

        public void actionPerformed(ActionEvent e) {
            // Picks the help topic by mode: the modify topic for an existing user, the new-user
            // topic otherwise.
            IDMConfigComponent.showHelpContext(NewUserDialog.this, (modify) ? ("idm_users_modify_user") :
                                                                              ("new_idm_user"));
        }
    }

    /**
     * One label is reused for every row: each call resets text, colours, enabled state and font
     * before returning itself.
     */
    public class MacCellRenderer extends JLabel implements ListCellRenderer {
        public MacCellRenderer() {
            // Opaque so the background set for selected and unselected rows is actually painted.
            setOpaque(true);
            setBorder(new EmptyBorder(0, 0, 0, 0));
        }

        public Component getListCellRendererComponent(
          JList list,
          Object value,
          int index,
          boolean isSelected,
          boolean hasFocus) {
            // The stored value stays unformatted; only the displayed text gets delimiters.
            setText(formatMAC(value.toString()));
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            return this;
        }

        /**
         * Inserts the delimiter after every second character except at the end. Example:
         * "001122aabbcc" becomes "00-11-22-aa-bb-cc"; an odd length such as "abc" gives "ab-c"; an
         * empty string stays empty.
         */
        private String formatMAC(String s) {
            StringBuffer sb = new StringBuffer();
            int count = 1;
            if (s!=null) {
                for(int i = 0; i < s.length(); i++) {
                    sb.append(s.charAt(i));
                    // i is zero-based, so (i+1) % 2 == 0 marks the end of each pair, and the
                    // length check stops a trailing delimiter.
                    if((i+1) % 2 == 0 && i != s.length() - 1) {
                        sb.append(MAC_DELIM);
                    }
                }
            }
            return sb.toString();
        }
    }
    
    
	/**
	 * Bound to Escape in postInit; closes the dialog without saving, as Cancel does.
	 */
	private class EscapeAction extends AbstractAction {
		public void actionPerformed(ActionEvent event) {
			doCancel();
		}
	}
	////////////////////////////////////
	//         GoodGUI Code           //
	////////////////////////////////////
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
		// All components are created before any layout code runs, so the layout blocks below can
		// add them in any order.
		dialogPane = new JPanel();
		contentPane = new JPanel();
		tabbedPane1 = new JTabbedPane();
		panel1 = new JPanel();
		label1 = new JLabel();
		m_nameField = new JTextField();
		label2 = new JLabel();
		m_fNameField = new JTextField();
		label3 = new JLabel();
		// The realm chooser is built from the constructor's realm, which therefore must already be
		// set.
		m_realmField = new RealmComboBox(realm);
		label4 = new JLabel();
		m_apgField = new JComboBox<String>();
		label5 = new JLabel();
		m_descField = new JTextPane();
		panel2 = new JPanel();
		panel3 = new JPanel();
		goodiesFormsTitle1 = compFactory.createTitle(resource.getString("goodiesFormsTitle1.textWithMnemonic"));
		scrollPane1 = new JScrollPane();
		m_allSys = new JList<String>();
		panel4 = new JPanel();
		goodiesFormsTitle2 = compFactory.createTitle(resource.getString("goodiesFormsTitle2.textWithMnemonic"));
		scrollPane2 = new JScrollPane();
		m_allowedSys = new JList<String>();
		m_addBtn = new JButton();
		m_editBtn = new JButton();
		m_delBtn = new JButton();
		m_moveToAllow = new JButton();
		m_moveToAll = new JButton();
		buttonBar = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		helpButton = new JButton();
		// One CellConstraints object is reused for every add; each cc.xy or cc.xywh call resets it
		// before it is used.
		CellConstraints cc = new CellConstraints();

		//======== this ========
		Container contentPane2 = getContentPane();
		// The dialog's own content pane holds dialogPane, which in turn holds the tabbed content
		// in the center and the button bar in the south.
		contentPane2.setLayout(new BorderLayout());

		//======== dialogPane ========
		{
			dialogPane.setBorder(Borders.DIALOG_BORDER);
			dialogPane.setLayout(new BorderLayout());

			//======== contentPane ========
			{
				contentPane.setLayout(new BorderLayout());

				//======== tabbedPane1 ========
				{

					//======== panel1 ========
					{
						panel1.setBorder(Borders.TABBED_DIALOG_BORDER);
						// Grid of label column 1, gap, and stretching field column 3; odd rows
						// hold content and even rows are line gaps. Row 9 (description) has a
						// fixed 52 dlu height, row 11 absorbs extra height, and row 13 holds the
						// password link.
						panel1.setLayout(new FormLayout(
							new ColumnSpec[] {
								FormFactory.DEFAULT_COLSPEC,
								FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
								new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)
							},
							new RowSpec[] {
								FormFactory.DEFAULT_ROWSPEC,
								FormFactory.LINE_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC,
								FormFactory.LINE_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC,
								FormFactory.LINE_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC,
								FormFactory.LINE_GAP_ROWSPEC,
								new RowSpec(RowSpec.FILL, Sizes.dluY(52), 0),
								FormFactory.LINE_GAP_ROWSPEC,
								new RowSpec(RowSpec.DEFAULT, Sizes.DEFAULT, 1),
								FormFactory.LINE_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC
							}));

						//---- label1 ----
						label1.setText(resource.getString("label1.text"));
						panel1.add(label1, cc.xywh(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
						panel1.add(m_nameField, cc.xy(3, 1));

						//---- label2 ----
						label2.setText(resource.getString("label2.text"));
						panel1.add(label2, cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
						panel1.add(m_fNameField, cc.xy(3, 3));

						//---- label3 ----
						label3.setText(resource.getString("label3.text"));
						panel1.add(label3, cc.xywh(1, 5, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
						panel1.add(m_realmField, cc.xy(3, 5));

						//---- label4 ----
						label4.setText(resource.getString("label4.text"));
						panel1.add(label4, cc.xywh(1, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
						panel1.add(m_apgField, cc.xy(3, 7));

						//---- label5 ----
						label5.setText(resource.getString("label5.text"));
						panel1.add(label5, cc.xywh(1, 9, 1, 1, CellConstraints.RIGHT, CellConstraints.TOP));
						panel1.add(NetMgmtWidgets.scrollPane(m_descField), cc.xy(3, 9));
						// The link text depends on whether a user was passed, and its visibility
						// on the realm's getIsLad.
						pLabel = new PasswordLabel(user==null?"Set password...":"Reset password...");
						pLabel.setVisible(realm.getIsLad());
						panel1.add(pLabel, cc.xy(1, 13));
					}
					tabbedPane1.addTab(resource.getString("panel1.tab.title"), panel1);

					//======== panel2 ========
					{
						panel2.setBorder(Borders.TABBED_DIALOG_BORDER);
						// Column 1 holds the left list, column 3 the buttons and column 5 the
						// allowed list. Both outer columns grow equally, and the lists span all 17
						// rows while the buttons sit in rows 5 to 15.
						panel2.setLayout(new FormLayout(
							new ColumnSpec[] {
								new ColumnSpec("max(min;75dlu):grow"),
								FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
								FormFactory.BUTTON_COLSPEC,
								FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
								new ColumnSpec("max(min;75dlu):grow")
							},
							new RowSpec[] {
								new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0),
								FormFactory.LINE_GAP_ROWSPEC,
								new RowSpec("max(min;12dlu):grow"),
								FormFactory.LINE_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC,
								FormFactory.LINE_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC,
								FormFactory.LINE_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC,
								FormFactory.LINE_GAP_ROWSPEC,
								new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1),
								FormFactory.LINE_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC,
								FormFactory.LINE_GAP_ROWSPEC,
								FormFactory.DEFAULT_ROWSPEC,
								FormFactory.LINE_GAP_ROWSPEC,
								new RowSpec("max(min;12dlu):grow")
							}));

						//======== panel3 ========
						{
							// Title in row 1, scrollable list spanning rows 3 to 5, with row 5
							// taking the extra height.
							panel3.setLayout(new FormLayout(
								ColumnSpec.decodeSpecs("max(min;50dlu):grow"),
								new RowSpec[] {
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1)
								}));

							//---- goodiesFormsTitle1 ----
							panel3.add(goodiesFormsTitle1, cc.xywh(1, 1, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));

							//======== scrollPane1 ========
							{
								// Lists sit in scroll panes so long identifier lists scroll
								// instead of stretching the dialog.
								scrollPane1.setViewportView(m_allSys);
							}
							panel3.add(scrollPane1, cc.xywh(1, 3, 1, 3));
						}
						panel2.add(panel3, cc.xywh(1, 1, 1, 17));

						//======== panel4 ========
						{
							panel4.setLayout(new FormLayout(
								ColumnSpec.decodeSpecs("max(min;50dlu):grow"),
								new RowSpec[] {
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									FormFactory.DEFAULT_ROWSPEC,
									FormFactory.LINE_GAP_ROWSPEC,
									new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1)
								}));

							//---- goodiesFormsTitle2 ----
							panel4.add(goodiesFormsTitle2, cc.xywh(1, 1, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));

							//======== scrollPane2 ========
							{
								scrollPane2.setViewportView(m_allowedSys);
							}
							panel4.add(scrollPane2, cc.xywh(1, 3, 1, 3));
						}
						// The allowed list mirrors the left list's layout on the opposite side of
						// the button column.
						panel2.add(panel4, cc.xywh(5, 1, 1, 17));

						//---- m_addBtn ----
						m_addBtn.setText(resource.getString("m_addBtn.text"));
						// Add, edit and delete are grouped above the allow/deny pair; the growing
						// row 11 separates the two groups.
						panel2.add(m_addBtn, cc.xy(3, 5));

						//---- m_editBtn ----
						m_editBtn.setText(resource.getString("m_editBtn.text"));
						panel2.add(m_editBtn, cc.xy(3, 7));

						//---- m_delBtn ----
						m_delBtn.setText(resource.getString("m_delBtn.text"));
						panel2.add(m_delBtn, cc.xy(3, 9));

						//---- m_moveToAllow ----
						m_moveToAllow.setText(resource.getString("m_moveToAllow.text"));
						panel2.add(m_moveToAllow, cc.xy(3, 13));

						//---- m_moveToAll ----
						m_moveToAll.setText(resource.getString("m_moveToAll.text"));
						panel2.add(m_moveToAll, cc.xy(3, 15));
					}
					tabbedPane1.addTab(resource.getString("panel2.tab.title"), panel2);
				}
				contentPane.add(tabbedPane1, BorderLayout.CENTER);
			}
			dialogPane.add(contentPane, BorderLayout.CENTER);

			//======== buttonBar ========
			{
				buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
				// The leading glue column takes the spare width, pushing OK, Cancel and Help to
				// the right with related gaps between them.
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

				//---- okButton ----
				okButton.setText(resource.getString("okButton.text"));
				buttonBar.add(okButton, cc.xy(2, 1));

				//---- cancelButton ----
				cancelButton.setText(resource.getString("cancelButton.text"));
				buttonBar.add(cancelButton, cc.xy(4, 1));

				//---- helpButton ----
				helpButton.setText(resource.getString("helpButton.text"));
				buttonBar.add(helpButton, cc.xy(6, 1));
			}
			dialogPane.add(buttonBar, BorderLayout.SOUTH);
		}
		contentPane2.add(dialogPane, BorderLayout.CENTER);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
