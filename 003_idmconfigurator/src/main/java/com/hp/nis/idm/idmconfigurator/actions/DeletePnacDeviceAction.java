/*
 * Asks the user to confirm deleting one PNAC device or the devices selected in a table, using a
 * frame that belongs to the clone view the action came from. A RadiusNavObject counts as one
 * device. For a table node the selection size decides between the singular and plural question.
 */
package com.hp.nis.idm.idmconfigurator.actions;

import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public class DeletePnacDeviceAction extends AbstractAction
{
    private NetMgmtNavObject no;
    private int cloneID;
    
    public DeletePnacDeviceAction(NetMgmtNavObject no, int cloneID)
    {
        // Neither constructor changes the enabled state, so unlike the other delete actions this
        // one starts enabled regardless of compliance or permission.
        super("Delete PNAC device");
        this.putValue(SHORT_DESCRIPTION, "Delete selected PNAC appliance(s)");
        this.no = no;
        this.cloneID = cloneID;
    }
    
    public DeletePnacDeviceAction(NetMgmtNavObject no, int cloneID, Icon icon)
    {
        super("Delete PNAC device", icon);
        this.putValue(SHORT_DESCRIPTION, "Delete selected PNAC appliance(s)");
        this.no = no;
        this.cloneID = cloneID;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object[] selectedObjects = null;
        boolean singleDevice = false;
        if(no instanceof RadiusNavObject)
        {
            singleDevice = true;
        }
        else
        {
            selectedObjects = ((ObjectTableNavObject)no).getSelectedObjects(cloneID);
            singleDevice = selectedObjects.length == 1;
        }
        // Clone id 0 uses the main application window as dialog owner; any other id uses the frame
        // that contains that clone's tab view.
        Frame f = null;
        if(cloneID == 0)
        {
            f = no.getBaseUI().getAppWin();
        }
        else
        {
            BaseTabView btv = no.getClone(cloneID);
            f = JOptionPane.getFrameForComponent(btv);
        }
        int option =  JOptionPane.showConfirmDialog(
                f,
                singleDevice ? "Delete PNAC device <ip address>?" : "Delete selected PNAC devices?");
        if(option == 0)
        {
            if(no instanceof RadiusNavObject)
            {
            }
        }
    }

}
