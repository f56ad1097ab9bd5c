/*
 * Wizard step where the user picks SSIDs for each wireless device among the selected radius
 * clients. getWirelessDevices rebuilds a device-to-client map, and the later selection callbacks
 * look clients up in it, so those callbacks only take effect for devices it returned. Each SSID
 * choice is stored on the matching ArcRadiusClient, and after every change the wizard buttons are
 * refreshed. The enabled buttons depend on whether every mapped client has at least one SSID
 * selected.
 */
package com.hp.nis.idm.idmtreecomponent.arc.step;

import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.wizard.step.AbstractWlanSelectionStep;
import com.hp.nis.model.InterconnectDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArcWlanSelectionStep extends AbstractWlanSelectionStep {

    private ArcWizardController arcwc;

    /**
     * Filled only by getWirelessDevices; callbacks for devices missing from it are ignored.
     */
    private Map<InterconnectDevice, ArcRadiusClient> arcRadiusclients;

    public ArcWlanSelectionStep(ArcWizardController aArcwc) {
        this.arcwc = aArcwc;
        this.arcRadiusclients = new HashMap<InterconnectDevice, ArcRadiusClient>();
    }

    public List<InterconnectDevice> getWirelessDevices() {
        // Clearing first drops devices left over from an earlier call whose clients are no longer
        // selected.
        this.arcRadiusclients.clear();
        List<InterconnectDevice> wirelessDevices = new ArrayList<InterconnectDevice>();

        // Only clients holding a wireless device are mapped and listed; the rest are skipped.
        for (ArcRadiusClient radiusClient : this.arcwc.getArcConfig().getSelectedDeviceRadiusClients()) {
            if (radiusClient.holdsAWirelessDevice()) {
                InterconnectDevice device = (InterconnectDevice) radiusClient.getDevice();
                this.arcRadiusclients.put(device, radiusClient);
                wirelessDevices.add(device);
            }
        }

        return wirelessDevices;
    }

    /**
     * An unmapped device is never shown as selected.
     */
    protected boolean isInitiallySelected(InterconnectDevice wirelessDevice, Pair<String, String> ssid) {
        boolean result = false;
        if (this.arcRadiusclients.containsKey(wirelessDevice)) {
            ArcRadiusClient arcRadiusClient = this.arcRadiusclients.get(wirelessDevice);
            result = arcRadiusClient.isSsidSelected(ssid);
        }
        return result;
    }

    protected void ssidSelected(InterconnectDevice wirelessDevice, Pair<String, String> ssid) {
        if (this.arcRadiusclients.containsKey(wirelessDevice)) {
            ArcRadiusClient arcRadiusClient = this.arcRadiusclients.get(wirelessDevice);
            arcRadiusClient.addSelectedSsid(ssid);
        }
        // Called even for an unmapped device, so the wizard always re-reads getEnabledButtons
        // after a click.
        this.arcwc.updateButtons();
    }

    protected void ssidUnselected(InterconnectDevice wirelessDevice, Pair<String, String> ssid) {
        if (this.arcRadiusclients.containsKey(wirelessDevice)) {
            ArcRadiusClient arcRadiusClient = this.arcRadiusclients.get(wirelessDevice);
            arcRadiusClient.removeSelectedSsid(ssid);
        }
        // As with selection, the buttons are refreshed so removing a client's last SSID is seen at
        // once.
        this.arcwc.updateButtons();
    }

    public int getEnabledButtons() {
        // Returns 22 when every mapped client has a selected SSID and 10 otherwise. An empty map
        // counts as all selected and gives 22.
        return (this.allWithSelectedSsids()) ? 22 : 10;
    }


    @Override
    public String getHelpID() {
        return ArcWizardController.RESOURCE.getString("wlanSelection.helpId");
    }

    public int getNextStep() {
        return ArcWizardController.INFORMATION_RETRIEVAL_STEP;
    }

    public int getPreviousStep() {
        return ArcWizardController.DEVICE_SELECTION_STEP;
    }

    public int getStepNumber() {
        return ArcWizardController.WLAN_SELECTION_STEP;
    }

    private boolean allWithSelectedSsids() {
        boolean allWithSelectedSsids = true;
        // The loop stops at the first client without SSIDs: with A having SSIDs and B none, the
        // result is false once B is reached.
        for (Iterator<ArcRadiusClient> iterator = this.arcRadiusclients.values().iterator();
             (iterator.hasNext()) && (allWithSelectedSsids);) {
            ArcRadiusClient arcRadiusClient = iterator.next();
            allWithSelectedSsids = arcRadiusClient.hasSelectedSsids();
        }

        return allWithSelectedSsids;
    }
}
