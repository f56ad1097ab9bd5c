/*
 * Contract for a Swing panel that edits a short name and a shared secret, with a confirmation
 * field and a show-secrets checkbox. It exposes those widgets and per-field message labels, and
 * its constants tie validation results to fields.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.jgoodies.validation.ValidationResult;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public interface RadiusParametersPanel {

    String VALIDATION_ROLE = "RadiusParameterss";
    String VALIDATION_SHORT_NAME_KEY = "ShortName";
    String VALIDATION_SHARED_SECRET_KEY = "SharedSecret";
    /**
     * Each message key is the role followed by a dot and the matching field key.
     */
    String VALIDATION_SHORT_NAME_MESSAGE_KEY = "RadiusParameterss.ShortName";
    String VALIDATION_SHARED_SECRET_MESSAGE_KEY = "RadiusParameterss.SharedSecret";

    JTextField getTxtShortName();

    JTextField getTxtSharedSecret();

    JTextField getTxtConfirmedSecret();

    JCheckBox getChkShowSecrets();

    JLabel getLblShortNameMessage();

    JLabel getLblSharedSecretMessage();

    /**
     * Takes the result together with the role it was produced under.
     */
    void updateValidationView(ValidationResult validationResult, String role);

}
