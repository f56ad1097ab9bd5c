/*
 * Builds a modal Swing dialog that either creates an access policy group in a realm or edits an
 * existing one, collecting a name, a description and an ordered table of access policy rules. The
 * constructor used picks the mode: a navigation object means edit and a realm means create, and
 * initDialog lays out the form and, in edit mode, loads the stored rules into the rule model.
 * Button presses and Enter in the text fields reach actionPerformed, which dispatches on the
 * action command. OK validates the input, writes name, description and rules into the group,
 * stores realm and group, may show a system warning, then closes and opens a VLAN check dialog.
 */
package com.hp.nis.idm.idmconfigurator.dialogs;

import com.hp.clay.StorableList;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.StandardTableFooter;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.idm.idmconfigurator.APolicyUserTableModel;
import com.hp.nis.idm.idmconfigurator.AddAPolicyUsersDialog;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmconfigurator.TextFieldFocusListener;
import com.hp.nis.idm.idmconfigurator.UserSystemWarningDialog;
import com.hp.nis.idm.idmconfigurator.UserTable;
import com.hp.nis.idm.idmtreecomponent.APolicyNavObject;
import com.hp.nis.idm.idmtreecomponent.APolicyRulesModel;
import com.hp.nis.idm.idmtreecomponent.APolicyRulesTable;
import com.hp.nis.idm.idmtreecomponent.EscapeActionPanel;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.VLANCheckDialog;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * Class to create/modify an AccessPolicyGroup
 * Represented by AccessPolicyGroup, AccessPolicyRuleMapObject, User
 * 
 */
public class ModifyAPolicyDialog extends JDialog implements ActionListener, DocumentListener, ListSelectionListener {    
    /**
     * Resource bundle supplying the titles and labels looked up by key throughout the dialog.
     */
    private static final Resource m_res = new Resource("com.hp.nis.idm.idmconfigurator.resource.aPolicyModDialog");    
    private Frame m_parent;
    /**
     * Cleared in initDialog and set to true only by doCancel, which the Cancel button, the window
     * close box and Escape all reach.
     */
    private boolean m_canceled;
    /**
     * True when an existing group is being edited; it decides which group doOk writes to, whether
     * checkForDups skips the group itself, and which help topic opens.
     */
    private boolean m_modify;
    private Realm m_realm;
    /**
     * Null in create mode; in edit mode its model is cast to AccessPolicyGroup wherever the group
     * is needed.
     */
    private APolicyNavObject m_ap;
    /**
     * Assigned only by doOk in create mode, so getAccessPolicyGroup returns it after a successful
     * create.
     */
    private AccessPolicyGroup m_newGrp;
    private JTabbedPane m_tabPane;
    private JTextField m_name, m_desc;  
    private JButton m_upBtn, m_downBtn, m_delBtn, m_removeUserBtn, m_modUserBtn;
    private APolicyRulesTable m_table;
    private APolicyRulesModel m_model;
    private StandardTableFooter m_ruleFooter, m_userFooter;
    private APolicyUserTableModel m_userModel;
    private UserTable m_userTable;
    private AddAPolicyUsersDialog m_addUsersDialog;
    /**
     * Action command strings compared with equals in actionPerformed; the name and description
     * fields also use the OK command so Enter submits the form.
     */
    private static String OK_ACTION_COMMAND = "OK";
    private static String ESCAPE_ACTION_COMMAND = "ESCAPE";
    private static String DELRULE_ACTION_COMMAND = "DELETE_RULE";
    private static String NEWRULE_ACTION_COMMAND = "NEW_RULE";
    private static String DELUSER_ACTION_COMMAND = "DELETE_USER";
    private static String NEWUSER_ACTION_COMMAND = "NEW_USER";
    private static String CANCEL_ACTION_COMMAND = "CANCEL";
    private static String MOVEUP_ACTION_COMMAND = "MOVEUP";
    private static String MOVEDOWN_ACTION_COMMAND = "MOVEDOWN";
    /**
     * Set by any document change in the name or description field and read by doOk before copying
     * those fields into the group. In edit mode fillInFields runs after the listeners are
     * attached, so a non-empty stored name or description already sets it.
     */
    private boolean m_textChange = false;
    private boolean m_userChange = false;
    private boolean m_ruleChange = false;

    /**
     * Opens in edit mode when ap is non-null and takes the realm from the group itself; the title
     * key follows the same null test.
     */
    public ModifyAPolicyDialog(Frame parent, APolicyNavObject ap) {
        super(parent, ap==null? m_res.getString("newTitle") : m_res.getString("modTitle"), true);        
        initDialog(parent, null /* realm must be null */, ap);
    }    
    
    /**
     * Create mode: the new group will belong to the given realm.
     */
    public ModifyAPolicyDialog(Frame parent, Realm context) {
        super(parent, m_res.getString("newTitle"), true); 
        initDialog(parent, context, null /* APolicy must be null*/);
    }
    

                                  
    /**
     * Expects exactly one of r and ap to be non-null; the realm comes from r if given, otherwise
     * from the group's own realm.
     */
    protected void initDialog(Frame parent, Realm r, APolicyNavObject ap) {
    	m_parent = parent;
        m_ap = ap;
        m_canceled = false;
        m_modify = (ap != null ? true : false);        
        m_realm = (r==null ? ((AccessPolicyGroup)ap.getModel()).getRealm() : r);
        // Closing the window goes through doCancel, so it behaves the same as the Cancel button.
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    doCancel();
                }
            });
               
        // Escape pressed in the properties panel also ends in doCancel through EscapeAction.
        EscapeAction escAction = new EscapeAction();
        EscapeActionPanel propPanel = new EscapeActionPanel(escAction,new GridBagLayout());
        JLabel nl = new JLabel(m_res.getString("name"));
        JLabel dl = new JLabel(m_res.getString("desc"));
        m_name = new JTextField(20);        
        m_name.addFocusListener(new TextFieldFocusListener());
        m_name.getDocument().addDocumentListener(this);
        m_name.setActionCommand(OK_ACTION_COMMAND);
        m_name.addActionListener(this);
        m_desc = new JTextField();
        m_desc.getDocument().addDocumentListener(this);
        m_desc.addActionListener(this);
        m_desc.setActionCommand(OK_ACTION_COMMAND);
        m_desc.addFocusListener(new TextFieldFocusListener());
        // The name label sits in row 0 with a larger top inset; each text field takes the rest of
        // its row and stretches horizontally, and the description label starts a new row back at
        // column 0.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridy = 0;
        gbc.insets = new Insets(9,6,6,6);
        propPanel.add(nl,gbc);
        gbc.insets = new Insets(6,6,6,6);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;        
        propPanel.add(m_name,gbc);
        gbc.insets = new Insets(3,6,0,6);
        gbc.gridwidth = 1;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        propPanel.add(dl,gbc);
        gbc.insets = new Insets(0,6,6,6);
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        propPanel.add(m_desc,gbc);
        
        // Rules tab
        JPanel rulePanel = new JPanel(new BorderLayout());        
        // Rule model
        m_model = new APolicyRulesModel(true);        
        // Edit mode loads the stored rules in their stored order; the model holds those same rule
        // objects, which lets setRules match them later with findRow.
        if(m_modify) {            
            StorableList rules = ((AccessPolicyGroup)m_ap.getModel()).getAccessPolicyRules();
            Iterator iter = rules.iterator();
            while(iter.hasNext()) {
                AccessPolicyRule element = (AccessPolicyRule) iter.next();
                m_model.addObject(element, null);
            }
        }        
        // Rule table
        m_table = new APolicyRulesTable(m_model);
        JPanel ruleTablePanel = new JPanel(new BorderLayout()); 
        m_ruleFooter = new StandardTableFooter();
        m_ruleFooter.setupTableListener(m_table);
        // Selection changes go to valueChanged, which enables Delete, Up and Down.
        m_table.getSelectionModel().addListSelectionListener(this);        
        JScrollPane jsp = new JScrollPane();
        jsp.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        jsp.setPreferredSize(new Dimension(450,300));          
        jsp.setViewportView(m_table);
        ruleTablePanel.add(jsp, BorderLayout.CENTER);
        ruleTablePanel.add(m_ruleFooter, BorderLayout.SOUTH);
        
        // Delete, Up and Down start disabled because nothing is selected yet; New is always
        // enabled.
        JPanel bp2 = new JPanel(new FlowLayout(FlowLayout.LEFT));        
        m_upBtn = new JButton(m_res.getString("upBtnTitle"));
        m_upBtn.setActionCommand(MOVEUP_ACTION_COMMAND);
        m_upBtn.addActionListener(this);
        m_upBtn.setEnabled(false);        
        m_downBtn = new JButton(m_res.getString("downBtnTitle"));
        m_downBtn.setActionCommand(MOVEDOWN_ACTION_COMMAND);
        m_downBtn.addActionListener(this);
        m_downBtn.setEnabled(false);        
        JButton newBtn = new JButton(m_res.getString("newBtnTitle"));
        newBtn.setActionCommand(NEWRULE_ACTION_COMMAND);
        newBtn.addActionListener(this);
        m_delBtn = new JButton(m_res.getString("delBtnTitle"));
        m_delBtn.setActionCommand(DELRULE_ACTION_COMMAND);
        m_delBtn.addActionListener(this);
        m_delBtn.setEnabled(false);
        bp2.add(newBtn);
        bp2.add(m_delBtn);        
        bp2.add(Box.createHorizontalGlue());
        bp2.add(m_upBtn);
        bp2.add(m_downBtn);
        rulePanel.add(ruleTablePanel,BorderLayout.CENTER);
        rulePanel.add(bp2,BorderLayout.SOUTH);
        
        JPanel buttPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton okB = new JButton(m_res.getString("okBtnTitle"));
        okB.setActionCommand(OK_ACTION_COMMAND);
        okB.addActionListener(this);
        JButton cancelB = new JButton(m_res.getString("cancelBtnTitle"));
        cancelB.setActionCommand(CANCEL_ACTION_COMMAND);
        cancelB.addActionListener(this);        
        buttPanel.add(okB);
        buttPanel.add(cancelB);
        buttPanel.add(new JButton(new HelpAction()));
        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        c.add(propPanel, BorderLayout.NORTH);
        c.add(rulePanel,BorderLayout.CENTER);
        c.add(buttPanel,BorderLayout.SOUTH);
        // Fields are filled before pack so the packed size takes the loaded text into account.
        if(m_ap != null) {
            fillInFields();
        }
        pack();        
        m_name.requestFocus();
        // Tab from the description field jumps straight to the New rule button.
        m_desc.setNextFocusableComponent(newBtn);
        
        
    }
    
    /**
     * In edit mode returns the edited group; in create mode returns the group built by doOk, which
     * is null if the dialog was cancelled or never passed validation.
     */
    public AccessPolicyGroup getAccessPolicyGroup() {
        return (m_ap==null ?  m_newGrp : (AccessPolicyGroup) m_ap.getModel());
    }
   
    
    /**
     * Dispatches on the action command string; a command matching none of the branches is ignored.
     */
    public void actionPerformed(ActionEvent e) {        
        if(e.getActionCommand().equals(OK_ACTION_COMMAND)) {
            doOk();
        }
        else if(e.getActionCommand().equals(CANCEL_ACTION_COMMAND)) {
            doCancel();
        }
        else if(e.getActionCommand().equals(this.MOVEUP_ACTION_COMMAND)){
            moveUp();
        }
        else if(e.getActionCommand().equals(this.MOVEDOWN_ACTION_COMMAND)){
            moveDown();
        }
        else if(e.getActionCommand().equals(DELRULE_ACTION_COMMAND)) {
            removeRule();
        }
        else if(e.getActionCommand().equals(NEWRULE_ACTION_COMMAND)) {
            addRule();
        }
        else if(e.getActionCommand().equals(DELUSER_ACTION_COMMAND)) {
            removeUser();
        }
        else if(e.getActionCommand().equals(NEWUSER_ACTION_COMMAND)) {
            addUser();
        }        
    }
    
    /**
     * Cancels any open cell edit first so no editor is left on a row being removed, then removes
     * every selected row, not only the first.
     */
    private void removeRule() {
        if(m_table.isEditing()) {               
            m_table.editingCanceled(new ChangeEvent(this));
        }
        int[] rows = m_table.getSelectedRows();
        m_model.removeRows(rows);        
    }
    
    /**
     * Appends a blank row for the user to fill in; rows are only turned into stored rules when
     * setRules runs on OK.
     */
    private void addRule() {
        m_model.addObject(null,null);
    }
    
    private void removeUser() {
       
    }
    
    /**
     * Gathers the users currently listed in the user table, passes them with the group and its
     * realm to the add-users dialog, and appends whatever users that dialog reports as selected
     * once setVisible returns. It reads the group from m_ap, so it relies on edit mode.
     */
    private void addUser() {
        AccessPolicyGroup apg = (AccessPolicyGroup) m_ap.getModel();
        Vector v = new Vector(m_userTable.getRowCount());
        for(int i = 0; i < m_userTable.getRowCount(); i++) {
            v.add(m_userModel.getObjectForRow(i));
        }
        AddAPolicyUsersDialog d = new AddAPolicyUsersDialog(this, apg.getRealm(), null, v, apg);        
        d.setLocation(GuiUtils.windowCenter(this, d.getWidth(),d.getHeight()));
        d.setVisible(true);
        m_userModel.addObjects(d.getSelectedUsers());
    }
    
    private void moveDown() {
        m_table.moveSelectedRowDown();
    }
    
    private void moveUp() {
        m_table.moveSelectedRowUp();
    }
    
    /**
     * On valid input: pick or create the group, copy the text fields, sync the rules, store,
     * optionally warn, then close and run the VLAN check. On invalid input the message from
     * validateInput is shown and the dialog stays open.
     */
    private void doOk() {
        String s = validateInput();
        boolean store = false;
        if(s == null) {
            AccessPolicyGroup grp = ( m_modify ? (AccessPolicyGroup)m_ap.getModel() : new AccessPolicyGroup());
            // A new group is given the realm and registered with it before anything is stored, so
            // the m_realm.store call below also persists the link.
            if(!m_modify) {
                m_newGrp = grp;
                grp.setRealm(m_realm);
                m_realm.addAccessPolicyGroup(grp);
            }
            if(m_textChange) {
                store = true;
                grp.setDescription(m_desc.getText().trim());
                // Both values are trimmed, so surrounding spaces are never saved.
                grp.setName(m_name.getText().trim());
            }            
            // update the APRs
            
            store = setRules(grp);
            // The realm is stored before the group; the group is stored only when the store flag
            // is true at this point.
            m_realm.store();
            if(store)
                grp.store();
            LocalPropertiesIF cpr = IDMConfigComponent.getCPR();
            // The warning preference lives under Local.IDMWarnings with key SHOW_SYSTEM_WARNING
            // and defaults to false when absent.
            boolean show = cpr.getBoolean("Local.IDMWarnings","SHOW_SYSTEM_WARNING",false);
            if(show && hasOwnSystem(grp)) {
               UserSystemWarningDialog d = new UserSystemWarningDialog(this, false);
               d.setLocation(GuiUtils.windowCenter(this, d.getWidth(),d.getHeight())); 
               d.setVisible(true);
               boolean b = d.showAgain();
               // The preference is rewritten only when the user's choice in the warning dialog
               // differs from the value that was read.
               if(b != show) {
                   PropertyDB wDB = IDMConfigComponent.getCPR().getSubTree("Local.IDMWarnings");
                   wDB.setBoolean(null,"SHOW_SYSTEM_WARNING", d.showAgain());
                   cpr.storeSubTree("Local.IDMWarnings",wDB);
               }               
            }
            
            // This dialog is hidden and disposed before the VLAN check opens, so that check is
            // centred on the main application window instead.
            setVisible(false);
            dispose();
            JFrame f = IDMTreeComponent.getBaseUI().getAppWin();
            Vector v = new Vector(1);
            v.add(grp);            
            VLANCheckDialog d = new VLANCheckDialog(f, v);
            d.setLocation(GuiUtils.windowCenter(f, d.getWidth(),d.getHeight()));
            d.setVisible(true);
        }
        else {
            JOptionPane.showMessageDialog(this,s,"Error",JOptionPane.ERROR_MESSAGE);
        }        
    }
    
    /**
     * Scans the group's rules and stops at the first whose system attribute equals "OWN"; an empty
     * rule list gives false.
     */
    private boolean hasOwnSystem(AccessPolicyGroup apg) {
        boolean retVal = false;
        StorableList rules = apg.getAccessPolicyRules();
        Iterator i = rules.iterator();
        while(i.hasNext() && !retVal) {
            AccessPolicyRule r = (AccessPolicyRule)i.next();
            if(  APolicyRuleMapObject.getSystemAttribute(r).equals( "OWN" )) {                
                retVal = true;
            }
        }
        return retVal;
    }
    
    /**
     * Makes the group's stored users match the user table by comparing the two lists with contains
     * (equals). For example, stored {A, B} and table {B, C} give: A is detached from the group and
     * stored, C is attached and stored, and updatedUsers collects the dbids of A and C. Returns
     * true when any user was added or removed.
     */
    private boolean setUsers(AccessPolicyGroup grp) {
        ArrayList usersToAdd = new ArrayList();
        ArrayList usersToRemove = new ArrayList();
        ArrayList newUsers = new ArrayList(m_userTable.getRowCount());
        ArrayList updatedUsers = new ArrayList();
        boolean retVal = false;
        for(int i=0; i < m_userTable.getRowCount(); i++) {
            newUsers.add(m_userModel.getObjectForRow(i));            
        }        
        // Loads the group's users from storage; this list stays the reference for both the removal
        // pass and the addition pass.
        StorableList users = grp.loadUsers();
        Iterator it = users.iterator();
        while(it.hasNext()) {
            User u = (User)it.next();            
            if(!newUsers.contains(u)) {
                usersToRemove.add(u);
                updatedUsers.add(u.getDbid());
            }
        }
        it = usersToRemove.iterator();
        while(it.hasNext()) {
            User u = (User)it.next();
            u.setAccessPolicyGroup(null);
            u.store();
            grp.removeUser(u);
            retVal = true;
        }
        it = newUsers.iterator();
        while(it.hasNext()) {
            User u = (User)it.next();
            if(!users.contains(u)) {
                usersToAdd.add(u);                
                updatedUsers.add(u.getDbid());
            }
        }
        it = usersToAdd.iterator();
        while(it.hasNext()) {
            User u = (User)it.next();
            u.setAccessPolicyGroup(grp);
            u.store();
            grp.addUser(u);
            retVal = true;
        }
        return(retVal);
    }

    
    /**
     * Pushes pending table edits into the model first, so the rule objects carry what the user
     * typed. Then it deletes stored rules with no row left in the model, and finally attaches each
     * rule not yet in the group and stores every rule shown in the table.
     */
    private boolean setRules(AccessPolicyGroup grp) {        
        int i;
        boolean retVal = false;
        StorableList rules = grp.getAccessPolicyRules();
        // Without this call, an edit still open in a cell would not reach the rule object before
        // it is stored.
        m_table.writeChangesToModel();
        // remove deleted
        Iterator iter = rules.iterator();
         while(iter.hasNext()) {
            AccessPolicyRule element = (AccessPolicyRule) iter.next();
            // A null row means the user removed this rule from the table, so the rule is detached
            // from the group and deleted from storage.
            ObjectTableModel.ObjectTableRow objectRow = m_model.findRow(element);
            if(objectRow == null) {
                grp.removeAccessPolicyRule(element);                
                element.delete();
            }
            retVal = true;
        }        

        // add new rules and store all table rules
        for(i=0; i < m_table.getRowCount(); i++) {
            AccessPolicyRule tableRule = (AccessPolicyRule) m_model.getObjectForRow(i);
            // Rules already in the group's list keep their membership and are only stored again;
            // new rows are linked to the group in both directions before they are stored.
            if(!rules.contains(tableRule)) {
                tableRule.setAccessPolicyGroup(grp);
                grp.addAccessPolicyRule(tableRule);
            }
            retVal = true;
            tableRule.store();
        }
        return(retVal);
    }
    
    /**
     * Returns null when the input is valid, otherwise a message. Each check runs in turn and a
     * later failure replaces an earlier message, so the last failing check wins; an empty name
     * together with an empty table reports the missing rule.
     */
    private String validateInput() {        
        String eString = null;        
        // The name is trimmed first, so a name of only spaces counts as empty.
        if(m_name.getText().trim() == null || m_name.getText().trim().equals("")) {
            eString = "Please enter an Access Policy Group name";    
        }
        if(m_table.getRowCount() == 0) {
            eString = "Please create at least one rule";
        }
        if(! m_table.validEntries()) {
            eString = "Incorrect Access Policy Rules";
        }
        if(checkForDups()) {
            eString = "Access Policy Group name must be unique";
        }
        return eString;        
    }
    
    /**
     * Compares the trimmed name against the name of every group in the realm, ignoring case, and
     * stops at the first match; "Staff" clashes with an existing "staff". In edit mode the group
     * being edited is skipped so it does not clash with itself.
     */
    private boolean checkForDups() {
        String retVal = null;        
        boolean dup = false;
        String name = m_name.getText().trim();        
        StorableList sl = m_realm.loadAccessPolicyGroups();
        Iterator i = sl.iterator();
        while(i.hasNext() && !dup) {
            AccessPolicyGroup apg = (AccessPolicyGroup) i.next();            
            if(m_modify && !((AccessPolicyGroup)m_ap.getModel()).equals(apg) && apg.getName().equalsIgnoreCase(name)) {                
                dup = true;
            }
            else if(!m_modify && apg.getName().equalsIgnoreCase(name)) {
                dup = true;
            }            
        }
        return dup;
    }
    /**
     * Writes nothing to the model; any group a create-mode dialog would have built is never made.
     */
    private void doCancel() {
        m_canceled = true;
        setVisible(false);
        dispose();
    }
    
    /**
     * Edit mode only: copies the stored name and description into the fields.
     */
    private void fillInFields() {
        AccessPolicyGroup grp = (AccessPolicyGroup)m_ap.getModel();
        
        m_name.setText(grp.getName());
        m_desc.setText(grp.getDescription());
    }
    
    /**
     * Bound to Escape through EscapeActionPanel and ends in the same path as Cancel.
     */
    private class EscapeAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            doCancel();
        }
    }  
    
    
    /**
     * Every kind of change, including text set by code, marks the fields as changed.
     */
    public void changedUpdate(DocumentEvent e) {
        m_textChange = true;
        
    }
    public void insertUpdate(DocumentEvent arg0) {
        m_textChange = true;        
    }
    public void removeUpdate(DocumentEvent arg0) {
        m_textChange = true;
    }	

   
    /**
     * For the rule table, count is max minus min selection index. Delete needs any non-empty
     * selection, while Up and Down need count 0, meaning one row: selecting rows 2 to 4 gives
     * count 2 and enables only Delete. The isSelectionEmpty tests matter because an empty
     * selection has both indices at -1, which also gives count 0.
     */
    public void valueChanged(ListSelectionEvent e) {
        if(e.getSource() == m_table.getSelectionModel()) {
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();            
            int count = lsm.getMaxSelectionIndex() - lsm.getMinSelectionIndex();
            m_delBtn.setEnabled(count >= 0  && !lsm.isSelectionEmpty()? true : false);
            m_upBtn.setEnabled(count == 0 && m_model.getRowCount() > 0 && !lsm.isSelectionEmpty() ? true : false);
            m_downBtn.setEnabled(count == 0 && m_model.getRowCount() > 0 && !lsm.isSelectionEmpty()  ? true : false);
        }
        else {
            // Any other selection model feeding this listener only toggles the remove-user button,
            // with the same non-empty rule.
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();            
            int count = lsm.getMaxSelectionIndex() - lsm.getMinSelectionIndex();
            m_removeUserBtn.setEnabled(count >= 0 && !lsm.isSelectionEmpty() ? true : false);
            
        }
        
    }
    
    /**
     * Help button action: opens the help topic for modifying a group in edit mode and for a new
     * group otherwise.
     */
    private class HelpAction extends AbstractAction {
        public HelpAction() {
            super("Help");
        }
        public void actionPerformed(ActionEvent arg0) {
            IDMConfigComponent.showHelpContext(ModifyAPolicyDialog.this, 
                                               (m_modify ? "idm_access_policy_groups_modify_access_policy_group":"new_idm_access_policy_group"));
        }
    }
        
}
