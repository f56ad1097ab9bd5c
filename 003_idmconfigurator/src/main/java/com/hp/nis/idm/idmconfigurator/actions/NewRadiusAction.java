/*
 * Opens the dialog for adding a RADIUS server to the realm implied by the selected navigation
 * node. The constructor takes the label, optional icon and tooltip from the shared RADIUS resource
 * bundle and enables the action from the user's permission. actionPerformed checks compliance,
 * finds the realm from one of five node kinds, and shows NewRadiusDialog centered on the main
 * window.
 */
package com.hp.nis.idm.idmconfigurator.actions;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmconfigurator.NewRadiusDialog;
import com.hp.nis.idm.idmtreecomponent.APolicyGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.APolicyNavObject;
import com.hp.nis.idm.idmtreecomponent.RadiusGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;
import com.hp.nis.idm.idmtreecomponent.RealmNavObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

public class NewRadiusAction extends AbstractAction
{
    private static Resource m_res = new Resource(
        "com.hp.nis.idm.idmconfigurator.actions.resource.radiusServerAction");

    private NetMgmtNavObject m_no;


    public NewRadiusAction(NetMgmtNavObject no, boolean showIcon)
    {
        super(m_res.getString("newRadiusBtnTitle"),
            showIcon ? m_res.getImage("newRadiusIcon") : null);
        putValue(Action.SHORT_DESCRIPTION, m_res.getString("newRadiusToolTip"));

        //
        // Init.
        //

        m_no = no;

        //
        // Enable if the user has the proper permission.
        //

        setEnabled(IDMConfigComponent.userHasPermission());
    }


    public void actionPerformed(ActionEvent arg0)
    {
        //
        // Only enabled if the user has proper license.
        //

        IDMConfigComponent.checkCompliance();

        Realm context = null;
        // A realm node is its own context; group, policy and RADIUS nodes supply the realm they
        // belong to. Any other node leaves context null.
        if (m_no instanceof RealmNavObject)
        {
            context = (Realm) m_no.getModel();
        } else if ((Object) m_no instanceof APolicyGroupNavObject)
        {
            context = ((APolicyGroupNavObject) (Object) m_no).getRealm();
        } else if (m_no instanceof APolicyNavObject)
        {
            // A policy node's model is its AccessPolicyGroup, whose realm becomes the context.
            AccessPolicyGroup apg = (AccessPolicyGroup) ((APolicyNavObject) m_no).getModel();
            context = apg.getRealm();
        } else if ((Object) m_no instanceof RadiusGroupNavObject)
        {
            context = ((RadiusGroupNavObject) (Object) m_no).getRealm();
        } else if (m_no instanceof RadiusNavObject)
        {
            context = ((RadiusNavObject) m_no).getRealm();
        }

        JFrame appWin = IDMConfigComponent.getBaseUI().getAppWin();
        // Passing null as the server is what sets creation apart from editing, where
        // ModRadiusAction passes the selected RadiusServer to this same dialog.
        NewRadiusDialog d = new NewRadiusDialog(appWin, context, null);
        d.setLocation(GuiUtils.windowCenter(appWin, d.getWidth(), d.getHeight()));
        d.setVisible(true);
    }
}
