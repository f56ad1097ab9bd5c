/*
 * Toolbar action that opens the ARC wizard for the RADIUS servers behind the triggering nav object
 * or its selected table rows. The wizard is parented to the window that holds that view.
 */
package com.hp.nis.idm.idmtreecomponent.arc;

import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;
import com.hp.nis.idm.idmtreecomponent.navobject.ProNACNavObject;
import com.hp.nis.model.RadiusServer;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ArcwToolbarAction extends AbstractAction {

	public static final String NAME = ArcWizardController.RESOURCE.getString("wizard.actionText");
	
    private NetMgmtNavObject no;
    /**
     * Zero means the main application window; any other value picks the clone view whose frame
     * becomes the wizard's parent.
     */
    private int cloneID;

    public ArcwToolbarAction(NetMgmtNavObject no, int cloneID) {
        super(NAME, ArcWizardController.RESOURCE.getImage("wizard.icon"));
        this.no = no;
        this.cloneID = cloneID;
        putValue(SHORT_DESCRIPTION, NAME);

    }

    public void actionPerformed(ActionEvent e) {
        // The compliance check runs before any selection is read.
        IDMTreeComponent.checkCompliance();
        Set<RadiusServer> selectedRadiusServers = new HashSet<RadiusServer>();
        // A RADIUS or ProNAC nav object supplies its own model. Any other nav object is cast to
        // ObjectTableNavObject, and each selected row's model is taken for this clone.
        if (no instanceof RadiusNavObject || no instanceof ProNACNavObject) {
            selectedRadiusServers.add((RadiusServer)no.getModel());
        } else {
            Object[] navObjects = ((ObjectTableNavObject)no).getSelectedNavObjects(cloneID);
            for (int i = 0; i < navObjects.length; i++) {
                selectedRadiusServers.add((RadiusServer)((NetMgmtNavObject)navObjects[i]).getModel());
            }
        }

        JFrame parent = null;
        // For a clone, the parent is the frame that contains the clone's tab view; otherwise it is
        // the application window.
        if (cloneID != 0) {
            BaseTabView btv = no.getClone(cloneID);
            parent = (JFrame)JOptionPane.getFrameForComponent(btv);
        } else {
            parent = no.getBaseUI().getAppWin();
        }
        ArcWizard arcw = new ArcWizard(parent, selectedRadiusServers,
                IDMTreeComponent.getCompInfo());
        // The wizard is non-modal, and showing it for the first time starts loading the devices
        // and servers.
        arcw.setModal(false);
        arcw.setVisible(true);
    }

}
