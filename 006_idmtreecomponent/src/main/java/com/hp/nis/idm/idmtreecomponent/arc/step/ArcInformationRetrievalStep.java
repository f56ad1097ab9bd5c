/*
 * Wizard step that runs the base step's device information retrieval and then writes the results
 * into the controller's ArcConfig. When retrieval finishes it stores the radius client manager and
 * attaches each device's security info to the radius client with that device's IP address.
 * Choosing the next step also finalises the configurable client set when no duplicates were found.
 * Navigation branches on duplicate clients going forward and on wireless clients going back.
 */
package com.hp.nis.idm.idmtreecomponent.arc.step;

import com.hp.nis.accessmgr.common.DevSecInfo;
import com.hp.nis.accessmgr.common.SecureAccessResult;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcConfig;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.wizard.step.AbstractInformationRetrievalStep;
import com.hp.nis.model.InterconnectDevice;

import java.util.HashMap;
import java.util.Map;

public class ArcInformationRetrievalStep extends AbstractInformationRetrievalStep {

    private ArcWizardController arcwc;

    public ArcInformationRetrievalStep(ArcWizardController pArcwc) {
        // Starts with an empty property map, which the next lines fill.
        super(new HashMap());
        this.arcwc = pArcwc;

        String[] popupItemNamesToRemove = new String[] {};
        // No popup items are removed from the logger and the process view
        this.getProperties().put("GuiLogger.popupItemNamesToRemove", popupItemNamesToRemove);
        this.getProperties().put("ProcessExecutionView.popupItemNamesToRemove", popupItemNamesToRemove);
    }

    public int getNextStep() {
        ArcConfig arcConfig = this.arcwc.getArcConfig();

        // Deciding the next step also changes the config: with no duplicates, every selected
        // client becomes configurable before moving to the parameters step. With duplicates, the
        // configurable set is left as it was here.
        boolean hasDuplicates = (!arcConfig.getDuplicatedRadiusClients().isEmpty());

        if (!hasDuplicates) {
            arcConfig.setSelectedConfigurableArcRadiusClients(arcConfig.getSelectedArcRadiusClients());
        }

        return hasDuplicates ? ArcWizardController.DUPLICATE_RADIUS_CLIENT_DETECTION_STEP : ArcWizardController.RADIUS_PARAMETERS_STEP;
    }

    public int getPreviousStep() {
        // Mirrors the device selection step's forward branch, so going back returns to the step
        // that led here.
        return (this.arcwc.getArcConfig().hasSelectedWirelessArcRadiusClients()) ? ArcWizardController.WLAN_SELECTION_STEP : ArcWizardController.DEVICE_SELECTION_STEP;
    }

    public int getStepNumber() {
        return ArcWizardController.INFORMATION_RETRIEVAL_STEP;
    }

    protected void  retrievingProcessFinished() {
        this.arcwc.getArcConfig().setRadiusClientManager(this.getRadiusClientManager());

        //Set the retrieved config into the radius clients
        Map<InterconnectDevice, SecureAccessResult> deviceConfigMap = this.getDeviceConfigMap();
        Map<String, ArcRadiusClient> arcRadiusClients = this.arcwc.getArcConfig().getArcRadiusClientMap();

        // Only results of type 1 are applied; devices with any other result type leave their
        // radius client unchanged.
        for (InterconnectDevice device : deviceConfigMap.keySet()) {
            int resultType = deviceConfigMap.get(device).getType();

            if (resultType == 1) {
                DevSecInfo deviceConfigInfo = (DevSecInfo) deviceConfigMap.get(device).getPayload();
                // Radius clients are looked up by the device's IP address string, the key of the
                // config's client map.
                ArcRadiusClient arcRadiusClient = arcRadiusClients.get(device.getIpAddress());
                arcRadiusClient.setDeviceConfigInfo(deviceConfigInfo);
            }
        }

        // Refreshes the wizard buttons now that retrieval has finished.
        this.arcwc.updateButtons();
    }

    @Override
    public String getHelpID() {
        return ArcWizardController.RESOURCE.getString("informationRetrieval.helpId");
    }

}
