/*
 * Opens the dialog for creating an access policy group in the realm implied by the current
 * navigation node, and offers a helper that moves users between groups. actionPerformed checks
 * compliance, tests the nav object against seven node kinds in turn to find the realm, then shows
 * an APGDialog centered on the main window. addUsersToAPG records each change through the groups'
 * and users' store calls.
 */
package com.hp.nis.idm.idmconfigurator.actions;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.idm.idmconfigurator.APGDialog;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmtreecomponent.APolicyGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.APolicyNavObject;
import com.hp.nis.idm.idmtreecomponent.RadiusGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;
import com.hp.nis.idm.idmtreecomponent.RealmNavObject;
import com.hp.nis.idm.idmtreecomponent.navobject.NACGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.navobject.ProNACNavObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.phluid.Resource;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class NewAPolicyGrpAction extends AbstractAction
{
    private NetMgmtNavObject m_no;

    private static Resource m_res = new Resource("com.hp.nis.idm.idmconfigurator.actions.resource.aPolicyToolGrp");


    public NewAPolicyGrpAction(NetMgmtNavObject no, boolean showIcon)
    {
        super(m_res.getString("newAPolicyBtnTitle"),
            showIcon ? m_res.getImage("newApgIcon") : null);
        putValue(Action.SHORT_DESCRIPTION, m_res.getString("newAPolicyBtnToolTip"));

        //
        // Init.
        //

        m_no = no;

        //
        // Enable if the user has the proper permission.
        //

        setEnabled(IDMConfigComponent.userHasPermission());
    }


    public void actionPerformed(ActionEvent e)
    {
        //
        // Only enabled if the user has proper license.
        //

        Realm context = null;
        IDMConfigComponent.checkCompliance();

        // Each branch reads the realm from the node's own model or accessor; if no branch matches,
        // context stays null and APGDialog receives null.
        if (m_no instanceof RealmNavObject)
        {
            context = (Realm) m_no.getModel();
        } else if ((Object) m_no instanceof APolicyGroupNavObject)
        {
            // Widening to Object here and in the matching branches lets the instanceof test and
            // the cast compile whatever this type's declared relation to NetMgmtNavObject is.
            context = ((APolicyGroupNavObject) (Object) m_no).getRealm();
        } else if (m_no instanceof APolicyNavObject)
        {
            // For a policy node the model is the group itself, so the realm comes from that group.
            AccessPolicyGroup apg = (AccessPolicyGroup) ((APolicyNavObject) m_no).getModel();
            context = apg.getRealm();
        } else if ((Object) m_no instanceof RadiusGroupNavObject)
        {
            context = ((RadiusGroupNavObject) (Object) m_no).getRealm();
        } else if (m_no instanceof RadiusNavObject)
        {
            context = ((RadiusNavObject) m_no).getRealm();
        } else if ((Object) m_no instanceof NACGroupNavObject)
        {
            context = ((NACGroupNavObject) (Object) m_no).getRealm();
        } else if (m_no instanceof ProNACNavObject)
        {
            context = ((ProNACNavObject) m_no).getRealm();
        }

        Frame parent = IDMConfigComponent.getBaseUI().getAppWin();
        APGDialog d = new APGDialog(parent, context);
        d.setLocation(GuiUtils.windowCenter(parent, d.getWidth(), d.getHeight()));
        d.setVisible(true);
    }

    /**
     * Moves every user in the list into apg. Each user is detached from its current group, that
     * group is stored, and then the user is linked to apg and stored. apg is stored once after the
     * loop, so an empty list only stores apg.
     */
    public void addUsersToAPG(ArrayList users, AccessPolicyGroup apg)
    {
        // --- Add the user to the access policy group.
        Iterator usersIt = users.iterator();
        while (usersIt.hasNext())
        {
            User u = (User) usersIt.next();
            // Remove the user from the previous group.
            AccessPolicyGroup oldApg = u.getAccessPolicyGroup();
            // The old group is stored right after the removal, before the user is reassigned.
            oldApg.removeUser(u);
            oldApg.store();
            // Add the user to the new group
            u.setAccessPolicyGroup(apg);
            apg.addUser(u);
            u.store();
        }
        apg.store();

    }
}
