/*
 * Modal dialog for editing a PnacDeviceModel across three tabs (Network, RADIUS, RADIUS Clients),
 * with every view built on the same model. Two validation result models on PnacDeviceModel drive
 * the UI: network errors disable OK and mark the Network tab, and client warnings mark the RADIUS
 * Clients tab. OK commits the model through triggerCommit, while Cancel calls triggerFlush
 * instead; both then close the dialog.
 */
package com.hp.nis.idm.idmconfigurator.dialogs;

import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.idm.idmconfigurator.databinding.PnacDeviceModel;
import com.hp.nis.idm.idmconfigurator.views.PnacNetworkConfigurationView;
import com.hp.nis.idm.idmconfigurator.views.PnacRadiusClientsView;
import com.hp.nis.idm.idmconfigurator.views.PnacRadiusConfigurationView;
import com.hp.nis.model.Realm;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class PnacConfigurationDialog extends BaseDialog {
    private PnacDeviceModel pnacModel;
    private Realm realm;
    /**
     * Assigned only in getDialogContentPanel. The icon methods address tabs by position, so tab 0
     * must stay Network and tab 2 must stay RADIUS Clients.
     */
    private JTabbedPane tabs;

    public PnacConfigurationDialog(Frame parent, PnacDeviceModel pnacModel, Realm r) {
        super(PropertiesClient.findOrCreateLocalConfig("Windows", "pnacConfigDialog"),
                      parent, "Edit PNAC Configuration", 4, true);
        this.pnacModel = pnacModel;
        this.realm = r;
        // init() comes before initEventHandling because the icon updates there dereference tabs,
        // which stays null until getDialogContentPanel has run.
        init();
        initEventHandling();
    }

    protected void cancelBtnWorkCompleted(Object result) {
        super.cancelBtnWorkCompleted(result);
        pnacModel.triggerFlush();
        close();
    }

    protected void okBtnWorkCompleted(Object result) {
        super.okBtnWorkCompleted(result);
        pnacModel.triggerCommit();
        close();
    }

    protected JComponent getDialogContentPanel() {
        tabs = new JTabbedPane();
        tabs.addTab("Network", new PnacNetworkConfigurationView(pnacModel));
        tabs.addTab("RADIUS", new PnacRadiusConfigurationView(pnacModel));
        tabs.addTab("RADIUS Clients", new PnacRadiusClientsView(pnacModel));
        return tabs;
    }

    private void initEventHandling() {
        pnacModel.getNetworkValidationResultModel()
                .addPropertyChangeListener("result", new NetworkValidationChangeHandler());
        // Listeners react only to later changes, so the current results are applied once here to
        // set the starting OK state and icons.
        enableButtons(pnacModel.getNetworkValidationResultModel().getResult());
        changeNetworkIcon(pnacModel.getNetworkValidationResultModel().getResult());

        pnacModel.getClientsValidationResultModel()
                .addPropertyChangeListener("result", new ClientsValidationChangeHandler());
        changeClientsIcon(pnacModel.getClientsValidationResultModel().getResult());
    }

    private void enableButtons(ValidationResult result) {
        // OK is enabled only for a non-null result without errors, so warnings alone do not block
        // it. Client validation never reaches this method.
        getOkBtn().setEnabled(result != null && !result.hasErrors());
    }

    private void changeNetworkIcon(ValidationResult result) {
        // Index 0 is the Network tab by addTab order. The error icon appears only when there are
        // errors, and passing null clears it.
        tabs.setIconAt(0,
                result != null && result.hasErrors() ? ValidationResultViewFactory.getErrorIcon()
                                                     : null);
        update(getGraphics());
    }

    private void changeClientsIcon(ValidationResult result) {
        // Index 2 is the RADIUS Clients tab. The warning icon is set only when hasWarnings is true
        // and is cleared otherwise.
        tabs.setIconAt(2,
                result != null && result.hasWarnings() ? ValidationResultViewFactory.getWarningIcon()
                                                       : null);
        update(getGraphics());
    }

    private final class NetworkValidationChangeHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // The event's new value is the fresh ValidationResult, and it updates both the OK
            // state and the Network icon.
            ValidationResult result = (ValidationResult) evt.getNewValue();
            enableButtons(result);
            changeNetworkIcon(result);
        }
    }

    private final class ClientsValidationChangeHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            ValidationResult result = (ValidationResult) evt.getNewValue();
            changeClientsIcon(result);
        }
    }
}
