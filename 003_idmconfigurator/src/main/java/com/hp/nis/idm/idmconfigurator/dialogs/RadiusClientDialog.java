/*
 * Modal dialog that edits one RadiusClientModel through a RadiusClientView, titled New or Edit
 * according to the edit flag. The model's property validation result enables OK only when it has
 * no errors. OK commits through triggerCommit, while Cancel just closes.
 */
package com.hp.nis.idm.idmconfigurator.dialogs;

import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.idm.idmconfigurator.databinding.RadiusClientModel;
import com.hp.nis.idm.idmconfigurator.views.RadiusClientView;
import com.jgoodies.validation.ValidationResult;

import java.awt.Dialog;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class RadiusClientDialog extends BaseDialog {
    private RadiusClientModel client;

    /**
     * The Frame and Dialog variants differ only in parent type, so the dialog can open over
     * another dialog as well as a frame.
     */
    public RadiusClientDialog(Dialog parent, RadiusClientModel client, boolean edit) {
        super(PropertiesClient.findOrCreateLocalConfig("Windows", "radiusClientDialog"),
                      parent, edit ? "Edit RADIUS Client" : "New RADIUS Client", 4, true);
        this.client = client;
        init();
        initEventHandling();
    }

    public RadiusClientDialog(Frame parent, RadiusClientModel client, boolean edit) {
        super(PropertiesClient.findOrCreateLocalConfig("Windows", "radiusClientDialog"),
                      parent, edit ? "Edit RADIUS Client" : "New RADIUS Client", 4, true);
        this.client = client;
        init();
        initEventHandling();
    }

    protected void cancelBtnWorkCompleted(Object result) {
        super.cancelBtnWorkCompleted(result);
        // Cancel neither commits nor flushes the client model.
        close();
    }

    protected void okBtnWorkCompleted(Object result) {
        super.okBtnWorkCompleted(result);
        client.triggerCommit();
        close();
    }

    protected JComponent getDialogContentPanel() {
        return new RadiusClientView(client);
    }

    private void initEventHandling() {
        // No initial enableButtons call is made, so the OK button keeps its inherited state until
        // the first "result" change.
        client.getPropertyValidationResultModel()
              .addPropertyChangeListener("result", new ValidationChangeHandler());
    }

    private void enableButtons(ValidationResult result) {
        // A null result counts as invalid and disables OK.
        getOkBtn().setEnabled(result != null && !result.hasErrors());
    }

    private final class ValidationChangeHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            ValidationResult result = (ValidationResult) evt.getNewValue();
            enableButtons(result);
        }
    }
}
