package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusServerWrapper;
import com.hp.nis.idm.idmtreecomponent.wizard.step.AbstractInformationRetrievalStep;
import com.hp.phluid.Resource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wizard step to retrieve the radius clients status. it implements and executes all the
 * logic using swing
 */
public class RadiusClientsRetriever
    extends AbstractInformationRetrievalStep {

    private Saw saw;
    final static Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.RadiusClientsRetriever");

    /**
     * Class constructor
     * @param saw
     */
    public RadiusClientsRetriever(Saw saw) {
        // The base step starts with an empty map and the clone id of the owning wizard.
        super(new HashMap(), saw.getCloneId());
        this.saw = saw;
    }

    /**
     * After retrieving the RADIUS clients status, all the servers without clients associated
     * are removed from the config as they won't be involved in the main wizard.
     */
    protected void retrievingProcessFinished() {
        ArrayList<RadiusServerWrapper> serversToRemove = new ArrayList<RadiusServerWrapper>();
        // The manager goes into the config before any pruning, so later steps can reach it even
        // when every wrapper below is removed.
        saw.getSawConfig().setRadiusClientManager(getRadiusClientManager());

        /*
         *  Sets the radiusClient Manager to all the wrappers if the server has clients
         *  associated and the status will be different from Unknown, so the user can choose
         *  to create the RADIUS client in the devices were it does nor exist
         */
        for (RadiusServerWrapper wrapper : saw.getSawConfig().getRadiusServersWrappers()) {
            if (getRadiusClientManager().
                existsRadiusServer(wrapper.getRadiusServer())) {
                wrapper.setSuccessfullyRetrieved(true);
                wrapper.setRadiusClientManager(getRadiusClientManager());
            } else {
                // Wrappers are only collected here and removed in a second loop, so the list being
                // walked is not changed during the loop.
                serversToRemove.add(wrapper);
            }
        }
        //Removing all the wrappers without radius clients
        for (RadiusServerWrapper wrapperToRemove : serversToRemove) {
            saw.getSawConfig().removeRadiusServerWrapper(wrapperToRemove);
        }
        // Buttons are refreshed only after pruning, so they reflect the servers that remain.
        saw.changeButtons();
    }

    /**
     * Step 11 is the RADIUS server entry step, which routes here only when it built at least one
     * server wrapper.
     */
    public int getNextStep() { return Saw.RADIUS_SHARED_SECRET; }

    public int getPreviousStep() { return Saw.RADIUS_SERVER_ENTRY; }

    public int getStepNumber() { return Saw.RADIUS_CLIENTS_RETRIEVER; }

    public String getHelpID() {
       return res.getString("helpId");
   }
}
