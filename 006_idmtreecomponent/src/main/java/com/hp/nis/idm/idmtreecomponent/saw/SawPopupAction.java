/*
 * Popup-menu action that collects the interconnect devices behind a navigation node and opens the
 * Saw wizard for them in a non-modal dialog. A single-device node gives its own model. A group
 * node is looked up by name through the group manager, and each of its members is loaded. The
 * dialog's parent frame comes from the cloned tab view when a non-zero clone ID was given, and
 * from the application window otherwise.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.jcore.framework.ComponentInfo;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.wizard.BaseWizard;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.tree.ClientDevMap;
import com.hp.nis.tree.IcDeviceGroupNavObject;
import com.hp.nis.tree.IcDeviceNavObject;
import com.hp.nis.tree.groupmgr.CoreGroupManager;
import com.hp.nis.tree.groupmgr.DevicePortList;
import com.hp.nis.tree.groupmgr.GroupNavObject;
import com.hp.nis.tree.groupmgr.ObGroup;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class SawPopupAction extends AbstractAction {
    private ClientDevMap devMap;
    private ComponentInfo info;
    private NetMgmtNavObject no;
    /**
     * Zero means the action belongs to the main view; any other value selects the cloned tab view
     * whose frame becomes the dialog parent.
     */
    private int cloneID;

    public SawPopupAction(ClientDevMap devMap, ComponentInfo info, NetMgmtNavObject no, int cloneID) {
        super(Saw.res.getString("sawActionName")); //$NON-NLS-1$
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
	else if (no instanceof IcDeviceGroupNavObject || no instanceof GroupNavObject){
	    try {
		CoreGroupManager groupManager = CoreGroupManager.getInstance();
		ObGroup deviceGroup = null;
		if (no instanceof IcDeviceGroupNavObject) {
		    deviceGroup = groupManager.findImplicitGroupByName(no.getName());
		}
		else {
		    deviceGroup = groupManager.findCustomGroupByName(no.getName());
		}
		// If no group matches the name, or a member fails to load, the resulting exception lands
		// in the catch block below.
		Vector<DevicePortList> dplVector = deviceGroup.getMembers();
		for (DevicePortList dpl : dplVector) {
		    devices.add((InterconnectDevice) InterconnectDevice.load( dpl.getDevice()));
		}
	    } catch (Exception ex) {
		JOptionPane.showMessageDialog(null, ex.toString(), Saw.res.getString("sawActionName"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		// Returning here means no wizard opens after an error, even if some devices were already
		// collected.
		return;
	    }
	}
        // For any other node type the vector stays empty and the wizard opens with no devices.
        Saw saw = new Saw(devMap, info, no.getBaseUI(), devices);
        Frame parent = null;
        if (cloneID != 0) {
             BaseTabView btv = (BaseTabView) no.getClone(cloneID);
             parent = JOptionPane.getFrameForComponent(btv);
        }
        else {
             parent = no.getBaseUI().getAppWin();
        }
        BaseWizard baseWizard = new BaseWizard(saw,parent);
        // The wizard is given the dialog as its parent window before the dialog is shown;
        // non-modal means the rest of the application stays usable meanwhile.
        baseWizard.setModal(false);
        saw.setParentWindow(baseWizard);
        baseWizard.setVisible(true);
    }
}
