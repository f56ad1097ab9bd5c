/*
 * Shows the PNAC appliance configuration dialog, owned by either the main window or the frame of a
 * clone view. The label and tooltip are fixed strings. Neither constructor sets the enabled state,
 * so AbstractAction's default of enabled applies.
 */
package com.hp.nis.idm.idmconfigurator.actions;

import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.idm.idmconfigurator.databinding.PnacDevice;
import com.hp.nis.idm.idmconfigurator.databinding.PnacDeviceModel;
import com.hp.nis.idm.idmconfigurator.dialogs.PnacConfigurationDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public class ShowPnacConfigurationDialog extends AbstractAction
{
    private NetMgmtNavObject no;

    private int cloneID;


    public ShowPnacConfigurationDialog(NetMgmtNavObject no, int cloneID)
    {
        super("Configure PNAC appliance...");
        putValue(Action.SHORT_DESCRIPTION, "Edit PNAC's configuration");
        this.no = no;
        this.cloneID = cloneID;
    }


    public ShowPnacConfigurationDialog(NetMgmtNavObject no, int cloneID, Icon icon)
    {
        super("Configure PNAC appliance...", icon);
        putValue(Action.SHORT_DESCRIPTION, "Edit PNAC's configuration");
        this.no = no;
        this.cloneID = cloneID;
    }


    public void actionPerformed(ActionEvent e)
    {
        Object selectedObject = null;

        // A table view supplies its first selected row, left null when nothing is selected; any
        // other nav object supplies its own model.
        if (no instanceof ObjectTableNavObject)
        {
            Object[] selectedObjects = ((ObjectTableNavObject) no).getSelectedObjects(cloneID);
            if (selectedObjects != null && selectedObjects.length > 0)
            {
                selectedObject = selectedObjects[0];
            }
        } else
        {
            selectedObject = no.getModel();
        }

        Frame f = null;
        // Clone ID 0 stands for the main view; otherwise getFrameForComponent climbs from the
        // clone's tab view up to its frame.
        if (cloneID == 0)
        {
            f = no.getBaseUI().getAppWin();
        } else
        {
            BaseTabView btv = no.getClone(cloneID);
            f = JOptionPane.getFrameForComponent(btv);
        }

        // The dialog model wraps the device returned by PnacDevice1, and no location is set before
        // the dialog is shown.
        PnacDeviceModel m = new PnacDeviceModel(PnacDevice.PnacDevice1());
        PnacConfigurationDialog d = new PnacConfigurationDialog(f, m, null);
        d.setVisible(true);
    }
}
