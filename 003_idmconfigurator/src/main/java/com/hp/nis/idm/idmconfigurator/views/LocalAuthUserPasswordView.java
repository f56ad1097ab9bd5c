/*
 * Shows two password fields bound to a PasswordModel's buffered firstpassword and secondpassword
 * properties, with a validation label beneath them. The constructor builds the components first.
 * It then tags both fields as mandatory with message keys, and finally subscribes to the model's
 * property validation result, so that each new result recolors the fields whose keys it mentions.
 * Label wording switches between adding and changing a password, depending on whether the model
 * already holds a first password.
 */
package com.hp.nis.idm.idmconfigurator.views;

import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.idm.idmconfigurator.databinding.PasswordModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * Form to allow users to set/change their local authentication password.
 */
public class LocalAuthUserPasswordView extends AbstractJPanel {
    /**
     * Source of both buffered value models and of the validation result model; initComponents
     * reads it, so it has to be non-null before the components are built.
     */
    private PasswordModel passwordModel;
    private JLabel firstPasswordLabel;
    private JPasswordField firstPasswordField;
    private JLabel secondPasswordLabel;
    private JPasswordField secondPasswordField;
    private JComponent errorLabel;

    /**
     * Constructor that builds the view for the given model.
     *
     * @param pw
     */
    public LocalAuthUserPasswordView(PasswordModel pw) {
        this.passwordModel = pw;
        init();
        // initAnnotations uses the password fields that initComponents creates, so it has to run
        // after the components exist.
        initAnnotations();
        initEventHandling();
    }

    protected void populateFields() {

        super.populateFields();

        Object password = passwordModel.getValue("firstpassword");

        boolean modify = true;
        // A null or empty stored first password means a password is being added; any other value
        // switches the labels to New password and Confirm new password.
        if (password == null || password.toString().equals("")) { //Adding
            modify = false;
        }

        firstPasswordLabel.setText(modify ? "New password" : "Password");
        secondPasswordLabel.setText(modify ? "Confirm new password" : "Confirm password");

        firstPasswordField.addFocusListener(new TextFieldFocusListener());
        secondPasswordField.addFocusListener(new TextFieldFocusListener());
    }

    protected void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        firstPasswordLabel = new JLabel();
        // Passing false for commitOnFocusLost makes the field write to the buffered model on every
        // edit rather than only when focus leaves; the second field works the same way.
        firstPasswordField = BasicComponentFactory.createPasswordField(passwordModel.getBufferedModel("firstpassword"), false);
        secondPasswordLabel = new JLabel();
        secondPasswordField = BasicComponentFactory.createPasswordField(passwordModel.getBufferedModel("secondpassword"), false);
        // Shows an icon and text for the model's current property validation result, placed in the
        // fixed 13 dlu row that spans all three columns.
        errorLabel = ValidationResultViewFactory.createReportIconAndTextLabel(passwordModel.getPropertyValidationResultModel());

        //======== this ========
        CellConstraints cc = new CellConstraints();
        setLayout(new FormLayout(
            new ColumnSpec[] {
                new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 0.0),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec("max(default;125dlu):grow")
            },
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec(Sizes.dluY(13))
            }));

        //---- firstPasswordLabel ----
        firstPasswordLabel.setText("text");
        // The placeholder text set just above is overwritten by populateFields with the real
        // wording.
        add(firstPasswordLabel, cc.xy(1, 1));
        add(firstPasswordField, cc.xy(3, 1));

        //---- secondPasswordLabel ----
        secondPasswordLabel.setText("text");
        add(secondPasswordLabel, cc.xy(1, 3));
        add(secondPasswordField, cc.xy(3, 3));
        add(errorLabel, cc.xywh(1, 5, 3, 1));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents

    }

    /**
     * Initialize the annotations for the bound fields.
     */
    private void initAnnotations() {
        ValidationComponentUtils.setMandatory(firstPasswordField, true);
        // Message keys tie validation messages to fields: updateComponentTreeSeverityBackground
        // colors a field when the result holds a message with that field's key.
        ValidationComponentUtils.setMessageKey(firstPasswordField, "Password.First password");
        ValidationComponentUtils.setMandatory(secondPasswordField, true);
        ValidationComponentUtils.setMessageKey(secondPasswordField, "Password.Second password");
    }

    /**
     * Initializes change listeners.
     */
    private void initEventHandling() {
        // Listens to the result property only, so each new validation result reapplies the
        // severity backgrounds.
        passwordModel.getPropertyValidationResultModel().addPropertyChangeListener("result", new ValidationChangeHandler());
    }

    /**
     * Update the view when the validation result changes.
     *
     * @param result
     */
    private void updateComponentTreeMandatoryAndSeverity(ValidationResult result) {
        // Walks this panel's whole component tree and sets each background from the severity of
        // the messages keyed to that component.
        ValidationComponentUtils.updateComponentTreeSeverityBackground(LocalAuthUserPasswordView.this, result);
    }

    /**
     * Called when the validation result changes.
     */
    private final class ValidationChangeHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // The cast holds because the handler is registered only for the result property of a
            // validation result model.
            updateComponentTreeMandatoryAndSeverity((ValidationResult) evt.getNewValue());
        }
    }
}
