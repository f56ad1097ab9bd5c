/*
 * Checks that at least one RADIUS parameter set in a list is enabled. It records the outcome both
 * in an ErrorManager and on a Swing label. The constructor captures all inputs, and validate
 * either only clears the error or scans the list and then reports or clears. Reporting and
 * clearing use the same entity and entity.toString() pair, so a later clear finds the earlier
 * report.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.arc.model.RadiusParameters;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.util.List;

import javax.swing.JLabel;

public class RadiusParametersEnabledValidator {
    private Object entity;
    private List<RadiusParameters> radiusParametersList;
    private ErrorManager errorManager;
    private JLabel messageLabel;
    /**
     * When true, validate skips the scan and only clears any error for the entity.
     */
    private boolean cleanErrors;

    public RadiusParametersEnabledValidator(Object entity, List<RadiusParameters> radiusParametersList, ErrorManager errorManager, JLabel messageLabel, boolean cleanErrors) {
        this.entity = entity;
        this.radiusParametersList = radiusParametersList;
        this.errorManager = errorManager;
        this.messageLabel = messageLabel;
        this.cleanErrors = cleanErrors;
    }

    public void validate() {
        if(cleanErrors) {
            cleanErrors();
        }
        else {
            // At least one RadiusParameters should be enabled
            boolean enabledFound = false;
            // The loop stops at the first enabled entry. An empty list leaves enabledFound false,
            // so an error is reported.
            for(int i = 0; (i < radiusParametersList.size()) && (!enabledFound); i++) {
                enabledFound = radiusParametersList.get(i).isEnabled();
            }

            if (enabledFound) {
                cleanErrors();
            }
            else {
                errorManager.reportError(entity, entity.toString());
                messageLabel.setText("No RADIUS parameters enabled");
                messageLabel.setIcon(ValidationResultViewFactory.getErrorIcon());
            }
        }
    }

    /**
     * Undoes reportError with the identical entity/key pair and blanks both the label text and the
     * icon.
     */
    private void cleanErrors() {
        errorManager.removeError(entity, entity.toString());
        messageLabel.setText("");
        messageLabel.setIcon(null);
    }

}
