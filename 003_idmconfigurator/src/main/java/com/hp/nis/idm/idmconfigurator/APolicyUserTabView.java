/*
 * Tab view listing the users of one access policy group, on top of AbstractUserTabView. The
 * original tab (clone ID 0) fills its APolicyUserTableModel in the background. Clones made by
 * cloneTabView reuse that same model and raise its usage count, so the model is torn down only
 * when the last sharing tab calls destroy.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.idm.idmtreecomponent.APolicyNavObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.phluid.NavSelector;

import java.awt.Frame;

import javax.swing.JScrollPane;

public class APolicyUserTabView extends AbstractUserTabView
{
    public APolicyUserTabView(Frame parent, APolicyNavObject no,
                              NavSelector sel, int cloneID)
    {
        super(parent, no, sel, cloneID);
    }

    /**
     * Used for clones: takes an existing model instead of building a new one.
     */
    public APolicyUserTabView(Frame parent, APolicyNavObject no,
                              NavSelector sel, APolicyUserTableModel model,
                              int cloneID)
    {
        super(parent, no, sel, model, cloneID);
    }

    public AbstractUserTableModel createTableModel()
    {
        return new APolicyUserTableModel((APolicyNavObject) m_no);
    }

    protected void initTab()
    {
        super.initTab();
        // Only the original tab loads users; clones share its already filled model.
        if (getCloneID() == 0)
        {
            FillUserModelRunnable f
                = new FillUserModelRunnable(userTableModel, getProgressBar());
            f.execute();
        }
    }

    public JScrollPane createTable(ObjectTableModel model, PropertyDB db)
    {
        userTable = new UserTable(model, db);
        // The footer is hooked to the new table before the table is wrapped in a scroll pane.
        tableFooter.setupTableListener(userTable);
        return NetMgmtWidgets.scrollPane(userTable);
    }

    public BaseTabView cloneTabView(int cloneID)
    {
        // The clone shares this tab's model, so the usage count is raised to match; each tab's
        // destroy lowers it again.
        APolicyUserTabView tab
            = new APolicyUserTabView(parentFrame, (APolicyNavObject) m_no,
                                     navSelector,
                                     (APolicyUserTableModel) userTableModel,
                                     cloneID);
        ((APolicyUserTableModel) userTableModel).incrementUsageCount();
        return tab;
    }

    public void destroy()
    {
        // Releases this tab's share of the model first; the model itself tears down only when its
        // count reaches zero.
        userTableModel.destroy();
        super.destroy();
    }

    public Realm getRealm()
    {
        return ((AccessPolicyGroup) m_no.getModel()).getRealm();
    }

	protected String getHelpContextID()
	{
		return "idm_access_policy_group_users";
	}
}
