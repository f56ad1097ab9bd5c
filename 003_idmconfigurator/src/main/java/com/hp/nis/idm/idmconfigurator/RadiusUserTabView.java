/*
 * Users tab for a RADIUS server node. Its table model lists the users of the realm that the node
 * returns. initTab fills the model through a FillUserModelRunnable that reports progress on the
 * tab's progress bar. destroy releases the model and then lets the base class tear the tab down.
 * Clones are built from the same frame, node and selector.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;
import com.hp.nis.model.Realm;
import com.hp.phluid.NavSelector;

import java.awt.Frame;

import javax.swing.JScrollPane;

/**
 * Users tab of a RADIUS server: the users of the server's realm.
 */
public class RadiusUserTabView extends AbstractUserTabView
{
    public RadiusUserTabView(Frame parent, RadiusNavObject no, NavSelector sel, int cloneID)
    {
        super(parent, no, sel, cloneID);
    }

    public AbstractUserTableModel createTableModel()
    {
        return new RealmUserTableModel(getRealm());
    }

    protected void initTab()
    {
        super.initTab();
        // Filling starts only when the tab is initialized, not when it is constructed.
        FillUserModelRunnable f = new FillUserModelRunnable(userTableModel, getProgressBar());
        f.execute();
    }

    public JScrollPane createTable(ObjectTableModel model, PropertyDB db)
    {
        // The new table is kept in userTable, the field the base class's actions work on, and the
        // footer listens to it before it is wrapped in a scroll pane.
        userTable = new UserTable(model, db);
        tableFooter.setupTableListener(userTable);
        return NetMgmtWidgets.scrollPane(userTable);
    }

    public BaseTabView cloneTabView(int cloneID)
    {
        return new RadiusUserTabView(parentFrame, (RadiusNavObject) m_no, navSelector, cloneID);
    }

    public void destroy()
    {
        userTableModel.destroy();
        super.destroy();
    }

    public Realm getRealm()
    {
        // Assumes the node is a RadiusNavObject, as the constructor requires.
        return ((RadiusNavObject) m_no).getRealm();
    }

    protected String getHelpContextID()
    {
        return "idm_realm_users";
    }
}
