/*
 * Opens the new-user dialog for a realm, preset to an access policy group when started from a
 * policy node. The group is worked out once at construction. When the action runs, the dialog's
 * owner frame is taken from either the clone view or the main window.
 */
package com.hp.nis.idm.idmconfigurator.actions;

import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmconfigurator.dialogs.NewUserDialog;
import com.hp.nis.idm.idmtreecomponent.APolicyNavObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class NewUserAction extends AbstractAction
{
    public static final Resource m_res = new Resource(
        "com.hp.nis.idm.idmconfigurator.actions.resource.newUserAction");

    private final Realm context;

    private final NetMgmtNavObject no;

    private final int cloneID;

    private final AccessPolicyGroup container;


    public NewUserAction(NetMgmtNavObject no, int cloneID, Realm context, boolean useIcon)
    {
        super(m_res.getString("newUserBtnTitle"), useIcon ? m_res.getImage("addUserIcon") : null);
        putValue(Action.SHORT_DESCRIPTION, m_res.getString("newUserBtnToolTip"));

        this.context = context;
        this.no = no;
        this.cloneID = cloneID;
        // Only a policy node yields a group; any other node leaves container null.
        this.container = (no instanceof APolicyNavObject) ? (AccessPolicyGroup) ((APolicyNavObject) no)
            .getModel() : null;

        setEnabled(IDMConfigComponent.userHasPermission());
    }


    public void actionPerformed(ActionEvent arg0)
    {
        Frame f;
        // A clone ID of 0 means the main view, so the application window owns the dialog; any
        // other ID uses the frame that holds that clone's tab view.
        if (cloneID != 0)
        {
            BaseTabView btv = no.getClone(cloneID);
            f = JOptionPane.getFrameForComponent(btv);
        } else
        {
            f = no.getBaseUI().getAppWin();
        }

        NewUserDialog d = new NewUserDialog(f, context, container);
        d.setLocation(GuiUtils.windowCenter(f, d.getWidth(), d.getHeight()));
        d.setVisible(true);
    }
}
