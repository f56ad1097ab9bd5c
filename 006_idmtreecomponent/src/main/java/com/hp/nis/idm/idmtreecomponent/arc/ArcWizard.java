package com.hp.nis.idm.idmtreecomponent.arc;

import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.wizard.BaseWizard;
import com.hp.nis.model.RadiusServer;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ArcWizard extends BaseWizard {

    /**
     * Field initializers run after the super constructor returns, so this cast sees the controller
     * handed to super.
     */
    private ArcWizardController controller = (ArcWizardController)getWizardController();

    private boolean hasBeenShown;

    /*
     * builds the ArcWizardController and hands it to the base wizard
     */
    public ArcWizard(JFrame parent, Set<RadiusServer> selectedRadiusServers, PropertyDB properties) {
    	
        super(new ArcWizardController(selectedRadiusServers, properties), parent);
        
    } 

    public ArcWizard(JFrame parent, PropertyDB properties) {
        this(parent, new HashSet<RadiusServer>(), properties);
        controller = (ArcWizardController)getWizardController();
    }


    /*
     * the first time the wizard is shown, start loading the storable objects
     */
    public void setVisible(boolean isVisible) {
        // Loading starts only on the first show; later shows and hides do not reload, since
        // hasBeenShown stays true.
        if (isVisible && !hasBeenShown) {
            hasBeenShown = isVisible;
            controller.loadStorableObjects();
        }

        // Loading is started before super.setVisible, which can block when the wizard is modal.
        super.setVisible(isVisible);
    }


    /*
     * starts the client program, then opens the wizard over an empty frame
     */
    public static void main(String[] args) throws Exception {
        // The wizard's steps use the client program's components.
        ClientFramework.main(new String[0]);
        // The frame and wizard are built on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame(" .: :.");
                frame.setPreferredSize(new Dimension(100, 100));
                frame.setVisible(true);
                ArcWizard wizard = new ArcWizard(frame, new PropertyDB("ArcWizard"));
                wizard.setVisible(true);
            }
        });
    }
}
