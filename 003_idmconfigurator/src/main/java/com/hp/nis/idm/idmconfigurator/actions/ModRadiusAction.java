/*
 * Opens the RADIUS server edit dialog for one server, taken from either a tree node or a table
 * view. The constructor sets the label, optional icon and tooltip from a resource bundle, and
 * enables the action from the user's permission. actionPerformed then finds the RadiusNavObject
 * and hands its realm and server model to NewRadiusDialog.
 */
package com.hp.nis.idm.idmconfigurator.actions;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmconfigurator.NewRadiusDialog;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.Resource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

public class ModRadiusAction extends AbstractAction
{
    private static Resource m_res = new Resource(
        "com.hp.nis.idm.idmconfigurator.actions.resource.radiusServerAction");


    private NetMgmtNavObject m_no;

    /**
     * Picks which clone view's table selection to read when the nav object is a table rather than
     * a single server node.
     */
    private int m_cloneID;


    public ModRadiusAction(NetMgmtNavObject no, int cloneID, boolean showIcon)
    {
        super(m_res.getString("modRadiusBtnTitle"),
            showIcon ? m_res.getImage("modRadiusIcon") : null);
        putValue(Action.SHORT_DESCRIPTION, m_res.getString("modRadiusToolTip"));

        //
        // Init.
        //

        m_no = no;
        m_cloneID = cloneID;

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

        IDMConfigComponent.checkCompliance();

        //
        // Get object.
        //

        RadiusNavObject ap = null;
        if (m_no instanceof RadiusNavObject)
        {
            ap = (RadiusNavObject) m_no;
        } else
        {
            // Any nav object that is not a RadiusNavObject is cast to a table and its first
            // selected row is used, so at least one selected RADIUS row is assumed.
            Object[] objs = ((ObjectTableNavObject) m_no).getSelectedNavObjects(m_cloneID);
            ap = (RadiusNavObject) objs[0];
        }

        JFrame appWin = IDMConfigComponent.getBaseUI().getAppWin();
        NewRadiusDialog d = new NewRadiusDialog(appWin, ap.getRealm(), (RadiusServer) ap.getModel());
        // The dialog is built first so that its width and height are known when it is centered on
        // the application window.
        d.setLocation(GuiUtils.windowCenter(appWin, d.getWidth(), d.getHeight()));
        d.setVisible(true);
    }
}
