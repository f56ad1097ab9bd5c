/*
 * Wizard step where the user builds the list of devices to work on, either by moving them between
 * the available and selected lists of the base step or by typing an address into an extra panel
 * and adding it. Every change to the lists copies both lists into the controller's ArcConfig and
 * refreshes the wizard buttons, so the config always matches what the views show. The typed
 * address is checked on each edit, and the Add button and the Enter key work only while it is
 * valid. The next step depends on whether the config then holds selected wireless radius clients.
 */
package com.hp.nis.idm.idmtreecomponent.arc.step;

import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.util.IpAddressValidator;
import com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder;
import com.hp.nis.idm.idmtreecomponent.wizard.step.AbstractDeviceSelectionStep;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.ValidationUtils;
import com.jgoodies.validation.view.ValidationComponentUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ArcDeviceSelectionStep extends AbstractDeviceSelectionStep {

    /**
     * Used as the second DeviceHolder value for every device the user types in, because nothing
     * else is known about such a device yet.
     */
    public static final String UNKNOWN_TEXT = ArcWizardController.RESOURCE.getString("deviceSelection.unknownText");

    private static final String DUPLICATE_CLIENT_MESSAGE_TEXT =  ArcWizardController.RESOURCE.getString("deviceSelection.duplicateClientMessageText");

    private static final String DUPLICATE_CLIENT_MESSAGE_TITLE_TEXT =  ArcWizardController.RESOURCE.getString("deviceSelection.duplicateClientMessageTitleText");

    private ArcWizardController arcwc;

    private AddingFlatDevicePanel flatDevicePanel;


    public ArcDeviceSelectionStep(ArcWizardController pArcwc, String... popupItemsNamesToRemove) {
        // Passes the shared resource bundle, two fixed flags and the caller's popup item names
        // through to the base step unchanged.
        super(ArcWizardController.RESOURCE, true, false, popupItemsNamesToRemove);
        this.arcwc = pArcwc;

    }

    public int getNextStep() {
        // This reads the config that deviceListsModified keeps in step with the views, so the
        // branch follows the current selection.
        if (this.arcwc.getArcConfig().hasSelectedWirelessArcRadiusClients()) {
            return ArcWizardController.WLAN_SELECTION_STEP;
        }

        return ArcWizardController.INFORMATION_RETRIEVAL_STEP;
    }

    public int getPreviousStep() {
        return ArcWizardController.RADIUS_SERVER_SELECTION_STEP;
    }

    public int getStepNumber() {
        return ArcWizardController.DEVICE_SELECTION_STEP;
    }

    /**
     * Ignores which devices moved and in which direction and always copies the full lists, so the
     * config is rebuilt from the views. updateButtons lets the wizard re-check navigation against
     * the new selection.
     */
    @Override
    protected void deviceListsModified(Set<DeviceHolder> movedDevices, boolean added) {
        this.arcwc.getArcConfig().setAvailableDevices(getAvailableDevices());
        this.arcwc.getArcConfig().setSelectedDevices(getSelectedDevices());
        this.arcwc.updateButtons();
    }

    @Override
    protected void initComponents() {
        // The base layout is built first; the typed-entry panel is then placed at the top of the
        // selected-devices panel.
        super.initComponents();

        this.flatDevicePanel = new AddingFlatDevicePanel();
        this.addComponentToSelectedDevicesPanel(this.flatDevicePanel, BorderLayout.NORTH);

        // The button stays disabled until updateValidation sees valid, non-empty text.
        this.flatDevicePanel.getBtnAdd().setEnabled(false);

        this.flatDevicePanel.getBtnAdd().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                addFlatDevice(flatDevicePanel.getTxtFlatDevice().getText().trim());
            }
        });

        this.flatDevicePanel.getTxtFlatDevice().addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Enter uses the button's enabled state, so text that failed validation cannot
                    // be added from the keyboard either.
                    if (flatDevicePanel.getBtnAdd().isEnabled()) {
                        addFlatDevice(flatDevicePanel.getTxtFlatDevice().getText().trim());
                    }
                }
            }
        });

        this.flatDevicePanel.getTxtFlatDevice().getDocument().addDocumentListener(new DocumentListener() {
            // changedUpdate reports attribute changes only; text edits arrive through insertUpdate
            // and removeUpdate.
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                updateValidation();
            }

            public void removeUpdate(DocumentEvent e) {
                updateValidation();
            }
        });

        // Ties the field to validation messages with this key, so the severity colouring in
        // updateValidation reaches it.
        ValidationComponentUtils.setMessageKey(this.flatDevicePanel.getTxtFlatDevice(), "IpAddressValidator.ipAddress");
    }

    @Override
    public String getHelpID() {
        return ArcWizardController.RESOURCE.getString("deviceSelection.helpId");
    }

    /**
     * An empty string is ignored. A device already in the selected list shows an error dialog and
     * changes nothing. One in the available list is moved over, and any other device gets a new
     * holder.
     */
    public void addFlatDevice(String device) {
        if (!device.equals("")) {
            DeviceHolder deviceHolder = new DeviceHolder(device, UNKNOWN_TEXT);

            if (this.existsOnSelectedDevices(deviceHolder)) {
                JOptionPane.showMessageDialog(this,
                        DUPLICATE_CLIENT_MESSAGE_TEXT,
                        DUPLICATE_CLIENT_MESSAGE_TITLE_TEXT,
                        JOptionPane.ERROR_MESSAGE);
            } else {
                if (this.existsOnAvailableDevices(deviceHolder)) {
                    // Reuse the holder already present in the available devices
                    deviceHolder = this.availableDevicesView.getDeviceHolder(deviceHolder);
                    // Removing it keeps the device from showing in both lists at once.
                    this.availableDevicesView.removeDevice(deviceHolder);
                }

                Set<DeviceHolder> devices = Collections.singleton(deviceHolder);
                this.selectedDevicesView.addDevices(devices);
                // This path does not go through the base step's move, so the config and buttons
                // are updated by hand here.
                this.deviceListsModified(devices, true);
            }
        }
    }

    private void updateValidation() {
        // Runs after every insert or remove, so the button and field colour follow each keystroke.
        ValidationResult vr = new IpAddressValidator(this.flatDevicePanel.getTxtFlatDevice().getText(), true).validate();
        // The emptiness check keeps the button disabled for an empty field even if the validator
        // reports no error for it.
        this.flatDevicePanel.getBtnAdd().setEnabled(!vr.hasErrors() && !ValidationUtils.isEmpty(this.flatDevicePanel.getTxtFlatDevice().getText()));

        ValidationComponentUtils.updateComponentTreeSeverityBackground(this.flatDevicePanel, vr);

        if (vr.hasErrors()) {
            // The message key prefix is stripped from the tooltip text, leaving only the readable
            // messages; a valid entry clears the tooltip.
            this.flatDevicePanel.getTxtFlatDevice().setToolTipText(vr.getMessagesText().replaceAll("IpAddressValidator.ipAddress ", ""));
        } else {
            this.flatDevicePanel.getTxtFlatDevice().setToolTipText(null);
        }
    }
}
