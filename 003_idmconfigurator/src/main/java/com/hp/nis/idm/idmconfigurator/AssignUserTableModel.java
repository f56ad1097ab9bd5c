package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.User;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Holds a list of all users, their corresponding access policy groups, and provides a group of methods to manage
 * a list of selected users.  One of the columns displays a checkbox that can be toggled to reflect user selection
 * in order to facilitate the process of adding one or more users to an access policy group.<br>
 * Provides a method to retrieve all selected users.
 *
 */
public class AssignUserTableModel extends ObjectTableModel {
    /**
     * Sizes every row's cols array, so it must cover USERNAME_COL and ACCESS_POLICY_GRP_COL.
     */
    private static final int MAX_COLS = 2;
    
    /** The column index of the username column. */
    public static final int USERNAME_COL = 0;
    /** The column index of the access policy group column. */
    public static final int ACCESS_POLICY_GRP_COL = 1;

    
    protected static final Resource m_res =
        new Resource("com.hp.nis.idm.idmconfigurator.resource.userTableModel");

    /**
     * Header order must match the column index constants.
     */
    protected static final String[] COL_HEADERS = {
        m_res.getString("nameCol"),
        m_res.getString("aPolicyGrpCol")};
        
    /**
     * Keyed by user name, so two users with the same name share one entry and the later put
     * replaces the earlier.
     */
    protected Hashtable m_selectedUsers;

    public AssignUserTableModel(){
        init(null);
    }

    public AssignUserTableModel(Collection c){
        init(c);
    }
    
    private void init(Collection c){
        m_selectedUsers = new Hashtable();
        setHeaders(COL_HEADERS);
        // A null or empty collection leaves the table with no rows.
        if(c != null && c.size() > 0){
            buildData(c);
        }
        sort(0, true);
   }

    /**
     * Returns the class type that is amenable to the column's data.
     */
    public Class getColumnClass(int col){
        // Any column other than 0 or 1 gets a null class.
        Class c = null;
        switch (col){
            case USERNAME_COL:
                c = JCheckBox.class;
                break;
            case ACCESS_POLICY_GRP_COL:
                c = String.class;
                break;
            default:
                break;
        }
        
        return c;
    }

    /**
     * Only the select column is editable.
     */
    public boolean isCellEditable(int row, int col){
        return col == USERNAME_COL;
    }

    /**
     * Builds the data for the table.
     */
    protected void buildData(Collection c){
        Iterator it = c.iterator();
        Vector v = new Vector(c.size());
        while(it.hasNext()){
            // Every new row starts unchecked; the selected set is not consulted.
            v.add(new UserTableRow(it.next(), null));
        }
        addRows(v, false);
    }

    public void selectUsers(Collection users, Boolean b){
        if(users != null && users.size() > 0){
            Iterator it = users.iterator();
            while(it.hasNext()){
                User u = (User)it.next();
                selectUser(u, b);
            }
        }
    }
    
    public void selectUser(int row, Boolean b){
        User u = (User)getObjectForRow(row);
        if(u != null){
            selectUser(u, b);
        }
    }
    
    /**
     * Users with no row in the model are ignored, and b must not be null.
     */
    private void selectUser(User u, Boolean b){
        UserTableRow r = (UserTableRow)findRow(u.getDbid());
        if(r != null){
            r.updateBoolean(b);
            if(b.booleanValue()){
                m_selectedUsers.put(u.getName(), u);
            }else{
                m_selectedUsers.remove(u.getName());
            }
        }
    }
    
    public void selectAllUsers(Boolean b){
        for(int i = 0; i < getRowCount(); i++){
            selectUser((User)getObjectForRow(i), b);
        }
        // updateBoolean does not notify listeners, so one change event is fired here after all
        // rows are updated.
        fireTableDataChanged();
    }
    
    /**
     * Selects the given user.
     */
    public void addSelectedUser(User u){
        selectUser(u, new Boolean(true));
    }

    /**
     * Deselects the given user.
     */
    public void removeSelectedUser(User u){
        selectUser(u, new Boolean(false));
    }
    
    
    public Collection getSelectedUsers(){
        // Hashtable.values() is a view, so later selection changes show through the returned
        // collection.
        return m_selectedUsers.values();
    }

    /**
     * Adds the user to the table.
     */
    public void addObject(Object obj, NavObject nav){
        // The NavObject is not used.
        addRow(new UserTableRow(obj, null), true);
    }

    /**
     * A table row representing a user.
     */
    protected class UserTableRow extends ObjectTableRow{
        public UserTableRow(Object o, NavObject no){
            super(o);
            cols = new Object[MAX_COLS];
            fillRow(o);
        }
        
        /**
         * The check box keeps its state, and a checked user's entry in the selected set becomes
         * the updated object.
         */
        public void updateObject(Object o){
            Boolean checked = (Boolean)cols[USERNAME_COL];
            if(checked.booleanValue()){
                m_selectedUsers.remove(((User)m_obj).getName());
                m_selectedUsers.put(((User)o).getName(), o);
            }
            m_obj = o;
            fillRow(o);
            updateBoolean(checked);
        }

        public void fillRow(Object o){
            User d = (User)o;
            
            cols[USERNAME_COL] = Boolean.FALSE;
            AccessPolicyGroup apg = d.getAccessPolicyGroup();
            // A user with no group shows the literal "NONE".
            cols[ACCESS_POLICY_GRP_COL] = apg == null ? "NONE" : apg.getName();
        }

        /**
         * Does not notify table model listeners that the user has been updated.
         */
        public void updateBoolean(Boolean b){
            cols[USERNAME_COL] = b;
        }
    }
    

}
