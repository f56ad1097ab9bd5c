package com.hp.nis.idm.idmconfigurator;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.idm.idmtreecomponent.RealmNavObject;
import com.hp.nis.model.Realm;
import com.hp.phluid.NavSelector;

import java.awt.Frame;

import javax.swing.JScrollPane;

/**
Realm Users tab

 */

public class RealmUserTabView extends AbstractUserTabView {

    public RealmUserTabView(Frame parent,
    RealmNavObject no,
    NavSelector sel,
        AbstractUserTableModel model,
    int cloneID)
    {
        super(parent, no, sel, model, cloneID);
    }

    /**
    Create the table model for this tab, holding the users
    of the realm.
    */
    public AbstractUserTableModel createTableModel()
    {
        // The navigation object must model a Realm, or this cast fails.
        return(new RealmUserTableModel((Realm)m_no.getModel()));
    }

    /**
       Sub-class must implement this method so that the tab creates the
       correct table from the table model which is passed in.

     */
        public JScrollPane createTable(ObjectTableModel model, PropertyDB db)
        {
        // Besides building the scroll pane, this stores the table in userTable and hooks the
        // footer to it, so the footer tracks this table.
        userTable = new UserTable(model,db);
        tableFooter.setupTableListener(userTable);
        return (NetMgmtWidgets.scrollPane(userTable));
    }

    /**
    Clone the tab view
    */
    public BaseTabView cloneTabView(int cloneID)
    {
        // The clone shares this tab's table model instead of creating a new one, so both views
        // show the same rows.
        RealmUserTabView tab = new RealmUserTabView(parentFrame, (RealmNavObject)m_no, navSelector, userTableModel, cloneID);
        return(tab);
    }

    /**
     * Cleanup method called when we are destroyed
     */
    public void destroy() {
        // Always call super.destroy()
        super.destroy();
    }

    /**
     * get the realm
     */
    public Realm getRealm() {
        return (Realm) m_no.getModel();
    }

    /**
     * Help context ID for this tab
     */
    protected String getHelpContextID() {
        return("idm_realm_users");
    }
} // class
