/*
 * Toolbar action that collects devices for the Saw wizard, either from a single device node or
 * from the rows selected in a table view, and then opens the wizard non-modally. Unlike the popup
 * action it carries an icon and does not resolve groups. The dialog's parent comes from the cloned
 * tab view for a non-zero clone ID, and from the application window otherwise.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.jcore.framework.ComponentInfo;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.gui.wizard.BaseWizard;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.tree.ClientDevMap;
import com.hp.nis.tree.IcDeviceNavObject;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class SawToolbarAction extends AbstractAction {
    private ClientDevMap devMap;
    private ComponentInfo info;
    private NetMgmtNavObject no;
    private int cloneID;

    public SawToolbarAction(ClientDevMap devMap, ComponentInfo info, NetMgmtNavObject no, int cloneID) {
        super(Saw.res.getString("sawActionName"), Saw.res.getImage("sawIcon")); //$NON-NLS-1$ //$NON-NLS-2$
        this.devMap = devMap;
        this.info = info;
        this.no = no;
        this.cloneID = cloneID;
	putValue(Action.SHORT_DESCRIPTION, Saw.res.getString("sawGroupName")); //$NON-NLS-1$
    }

    public void actionPerformed(ActionEvent e) {
        IDMTreeComponent.checkCompliance();
        Vector<InterconnectDevice> devices = new Vector<InterconnectDevice>();
        if (no instanceof IcDeviceNavObject) {
	    devices.add((InterconnectDevice) no.getModel());
	}
	else {
            // Any node that is not a single device must be a table node whose selected rows for
            // this clone are all device nodes; any other type fails the casts with a
            // ClassCastException.
            Object navObjects[] = ((ObjectTableNavObject) no).getSelectedNavObjects(cloneID);
            for (int i=0; i<navObjects.length; i++) {
	        devices.add(((IcDeviceNavObject) navObjects[i]).getModel());
            }
	}
        Saw saw = new Saw(devMap, info, no.getBaseUI(), devices);
        Frame parent = null;
        // Same parent choice as the popup action: clone ID 0 means the main application window.
        if (cloneID != 0) {
             BaseTabView btv = (BaseTabView) no.getClone(cloneID);
             parent = JOptionPane.getFrameForComponent(btv);
        }
        else {
             parent = no.getBaseUI().getAppWin();
        }
        BaseWizard baseWizard = new BaseWizard(saw,parent);
        baseWizard.setModal(false);
        saw.setParentWindow(baseWizard);
        baseWizard.setVisible(true);
    }
}
