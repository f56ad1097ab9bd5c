package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusClientWrapper;
import com.hp.phluid.Resource;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Wizard step for entering RADIUS shared secrets. Either one global secret is used for all
 * selected devices, chosen by the checkbox, or each device gets its own secret with a confirmation
 * field. The errors, warnings and blank_warnings counters each hold how many device Validators
 * currently have that flag set.
 */
public class RadiusSharedSecret extends AbstractJPanel implements WizardStepIF {

    static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.RadiusSharedSecret");
   
    private Saw saw;
    
    private String title;
    
    private String desc;
    
    private int errors;
    
    private int warnings;
    
    private int blank_warnings;
    
    private boolean staticts_fields_error;
    
    private boolean staticts_fields_blank_warnings;
    
    private boolean initiated;

    private Vector<SawDevice> currentSawDevices;

    private Vector<JPasswordField> passFields;

    private Vector<JPasswordField> confirmPassFields;
    
    private JPanel panel2;
    
    private JPanel panel1;
    
    private JLabel lblRADIUSShared;
    
    private JPasswordField txtDefaultRADIUSShared;
    
    private JLabel lblRADIUSSharedConfirmation;
    
    private JPasswordField txtDefaultRADIUSSharedConfigrmation;
    
    private JLabel lblerrorsecret;
    
    private JCheckBox chkUseSharedForAll;
    
    private JScrollPane spSharedSecrets;
    
    private JLabel lblWarning;
    
    /**
     * Title and description are read once here. The panel itself is built later, by start().
     */
    public RadiusSharedSecret(Saw saw) {
        this.saw = saw;
        title = res.getString("stepTitle");
        desc = res.getString("stepDescription");
    }

    /**
     * Toggle to set validation if "Use this secret for all RADIUS servers" is selected.
     * @param evt event tells us if checkbox is selected
     */
    private void checkBox1ActionPerformed(ActionEvent evt) {
        // enable fields if unchecked
        if (chkUseSharedForAll.isSelected()) {
            // Toggling the checkbox swaps which group of fields is editable. The blank label is
            // then refreshed because both branches rewrite staticts_fields_blank_warnings.
            disableAllFields();
        } else {
            enableAllFields();
        }
        showBlankLabel();
        saw.changeButtons();
    }

    /**
     * Enables all fields and re-validates (disables global shared secret fields,
     * but enables all fields in panel).
     */
    private void enableAllFields() {
        // Disable global sharedSecret and confirmation passfield
        // These should not be enabled when "Use this secret for all RADIUS servers"
        // is not checked.
        staticts_fields_blank_warnings = false;
        // Clearing the global blank flag keeps the "all blank" warning for the global secret from
        // showing while per-device secrets are in use.
        txtDefaultRADIUSShared.setEnabled(false);
        txtDefaultRADIUSSharedConfigrmation.setEnabled(false);
        for(JPasswordField passField: passFields) {
            passField.setEnabled(true);
            // Index 0 is the device Validator added in buildPanel. A field without a key listener
            // would throw here. Passing null is fine because Validator ignores the event. The pass
            // and confirmation fields share one Validator, so each device is validated twice, and
            // the per-Validator flags keep the counters from being counted twice.
            passField.getKeyListeners()[0].keyReleased(null);
        }
        for(JPasswordField confirmField: confirmPassFields) {
            confirmField.setEnabled(true);
            confirmField.getKeyListeners()[0].keyReleased(null);
        }
    }
    
    /**
     * Disable all fields and re-validate (enables global shared secret fields and
     * disables all other fields in panel).
     */
    private void disableAllFields() {
        // With the checkbox selected, Validator.validate skips validateFields. These calls
        // therefore only clear each device's background and message. The counters keep their
        // values, and getEnabledButtons ignores them in this mode.
        txtDefaultRADIUSSharedConfigrmation.setEnabled(true);
        for(JPasswordField confirmField: confirmPassFields) {
            confirmField.setEnabled(false);
            confirmField.getKeyListeners()[0].keyReleased(null);
        }
        txtDefaultRADIUSShared.setEnabled(true);
        for(JPasswordField passField:passFields) {
            passField.setEnabled(false);
            passField.getKeyListeners()[0].keyReleased(null);
        }
        // Computed after the fields switch so the global blank warning reflects the current global
        // values.
        staticts_fields_blank_warnings = IsRadiusInBlank(txtDefaultRADIUSShared, txtDefaultRADIUSSharedConfigrmation);
    }
    
    /**
     * Initiate the Shared Secret Panel. Validators are added to the device fields and
     * listeners are added to the global shared secret fields and checkbox.
     */
    protected void initComponents() {
        // Counters start from zero on every build. buildPanel creates fresh Validators whose flags
        // are all false, so counts kept from an earlier build would never be decremented.
        staticts_fields_error = false;
        errors = 0;
        warnings = 0;
        blank_warnings = 0;
        // Devices are fetched again on every build, so re-entering the step reflects a changed
        // selection.
        currentSawDevices = saw.getSawConfig().getSelectedSawDevices();
        passFields = new Vector<JPasswordField>();
        confirmPassFields = new Vector<JPasswordField>();

        PresentationModel scpm = saw.getPMManager().getSawConfigPresentationModel();
        // On the first build chkUseSharedForAll is still null here. buildPanel therefore creates
        // the device fields disabled, and enableAllFields below re-enables them when the checkbox
        // is unchecked.
        panel2 = buildPanel();
        spSharedSecrets = NetMgmtWidgets.scrollPane(panel2);
        panel1 = new JPanel();
        // Global fields, labels and the checkbox are created once and kept across later builds, so
        // their listeners are registered only once. Only the device panel is rebuilt each time.
        if (!initiated) {
            TextFieldFocusListener focusListener = new TextFieldFocusListener();

            lblRADIUSShared = new JLabel(res.getString("stepSharedSecretLabel"));
            txtDefaultRADIUSShared = BasicComponentFactory.createPasswordField(
                    scpm.getModel("sharedSecret"), false);
            txtDefaultRADIUSShared.addFocusListener(focusListener);

            lblRADIUSSharedConfirmation = new JLabel(res
                    .getString("stepConfirmSharedSecretLabel"));
            txtDefaultRADIUSSharedConfigrmation = BasicComponentFactory.createPasswordField(
                    scpm.getModel("confirmedSharedSecret"), false);
            txtDefaultRADIUSSharedConfigrmation.addFocusListener(focusListener);

            lblerrorsecret = new JLabel();
            lblWarning = new JLabel();
            /* Warning icon, if applicable */
            lblWarning.setIcon(ValidationResultViewFactory.getWarningIcon());
            lblWarning.setFont(new Font("Tahoma", Font.BOLD, 11));

            /* Add field to validation using the default mandatory icon. */
            ValidationComponentUtils.setMandatory(txtDefaultRADIUSShared, true);
            // The key "Statics.Fields" is the role "Statics" plus the property "Fields" used in
            // validateJPasswordFields. It ties those results to these two fields.
            ValidationComponentUtils.setMessageKey(txtDefaultRADIUSShared, "Statics.Fields");

            ValidationComponentUtils.setMandatory(txtDefaultRADIUSSharedConfigrmation, true);
            ValidationComponentUtils.setMessageKey(txtDefaultRADIUSSharedConfigrmation, "Statics.Fields");

            chkUseSharedForAll = BasicComponentFactory.createCheckBox(
                    scpm.getModel("commonSharedSecret"), res
                            .getString("stepAllDevicesLabel"));
            chkUseSharedForAll.setText(res.getString("stepAllDevicesLabel"));

            // if check was left on, should be disabled.
            if (chkUseSharedForAll.isSelected()) {
                // lblWarning and chkUseSharedForAll must already exist at this point, because the
                // device Validators fired from here read both.
                disableAllFields();
            } else {
                enableAllFields();
            }

            chkUseSharedForAll.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The global check runs before the fields are toggled, so
                    // staticts_fields_error matches the new checkbox state before the buttons are
                    // recomputed.
                    validateJPasswordFields();
                    checkBox1ActionPerformed(evt);
                }
            });
        }

        CellConstraints cc = new CellConstraints();
        setBorder(Borders.DIALOG_BORDER);

        setLayout(new FormLayout(ColumnSpec.decodeSpecs("default:grow"),
                new RowSpec[] { new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1),
                        FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC }));

        panel1.setLayout(new FormLayout(new ColumnSpec[] {
                new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(80), 0),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(Sizes.dluX(100)),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.dluX(41), 1), }, new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1), }));

        panel1.add(lblRADIUSShared, cc.xywh(1, 1, 1, 1, CellConstraints.LEFT,
                CellConstraints.DEFAULT));
        panel1.add(txtDefaultRADIUSShared, cc.xywh(3, 1, 1, 1, CellConstraints.FILL,
                CellConstraints.CENTER));
        panel1.add(lblRADIUSSharedConfirmation, cc.xywh(1, 3, 1, 1, CellConstraints.LEFT,
                CellConstraints.DEFAULT));
        panel1.add(txtDefaultRADIUSSharedConfigrmation, cc.xywh(3, 3, 1, 1,
                CellConstraints.FILL, CellConstraints.DEFAULT));
        panel1.add(lblerrorsecret, cc.xywh(3, 5, 3, 1));
        panel1.add(chkUseSharedForAll, cc.xywh(3, 7, 1, 1, CellConstraints.LEFT,
                CellConstraints.DEFAULT));

        spSharedSecrets.setViewportBorder(new EmptyBorder(5, 5, 5, 5));
        spSharedSecrets.setEnabled(false);
        panel1.add(spSharedSecrets, cc.xywh(1, 9, 5, 1, CellConstraints.FILL,
                CellConstraints.FILL));
        add(panel1, cc.xywh(1, 1, 1, 1, CellConstraints.FILL, CellConstraints.FILL));

        add(lblWarning, cc.xy(1, 3));

        /* Initial validation; the key listeners below re-validate on new data. */
        validateJPasswordFields();

        // These global-field key listeners are added only on the first build. Adding them again on
        // each rebuild would stack duplicate listeners on the reused fields.
        if (!initiated) {
            txtDefaultRADIUSShared.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    validateJPasswordFields();
                }

                public void keyReleased(KeyEvent evt) {
                    validateJPasswordFields();
                }
            });

            txtDefaultRADIUSSharedConfigrmation.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    validateJPasswordFields();
                }

                public void keyReleased(KeyEvent evt) {
                    validateJPasswordFields();
                }
            });
        }
        
        // Re-runs every device Validator so the counters reset above are rebuilt from the current
        // values. The pass fields alone are enough because each device's two fields share one
        // Validator.
        for(JPasswordField passField:passFields) {
            passField.getKeyListeners()[0].keyReleased(null);
        }

    }

    /**
     * @see com.hp.nis.gui.wizard.WizardStepIF#start()
     */
    public void start() {
        if (!initiated) {
            init();
            initiated = true;
        } else {
            // Clears the old layout before rebuilding, so the reused global components are not
            // added twice.
            this.removeAll();
            initComponents();
        }
    }

    public String validateStep() {
        // No step-level check is done here. Validity is reported through getEnabledButtons.
        return null;
    }

    /**
     * Get help keywords for the current step.
     * 
     * @return help keywords
     */
    public String getHelpID() {
        return res.getString("helpId");
    }

    /**
     * Re-applies the enabled state of the fields if user presses Back.
     */
    public void back() {
        // if the check box "Use this secret..." is checked, we disable all these fields
        if (chkUseSharedForAll.isSelected()) {
            disableAllFields();
        } else {
            enableAllFields();
        }
    }

    /**
     * Gets the Title.
     * 
     * @return title of the wizard step
     */
    public String getTitle() {
        return title;
    }

    /**
     * Disposes the step; does nothing.
     * 
     * @param exitType -
     *            e.g. CANCEL, NEXT, BACK, etc
     */
    public void dispose(int exitType) {
    }

    /**
     * Get the help description of step
     * 
     * @return Description of wizard step
     */
    public String getDescription() {
        return desc;
    }

    /**
     * The exit type of this step.
     * 
     * @return exit type
     */
    public int getExitType() {
        return 1;
    }

    /**
     * Checks the configuration of the Radius clients and returns the next step.
     * 
     * @return next step number
     */
    public int getNextStep() {
        // Every RADIUS client's configuration is checked before leaving the step.
        for (RadiusClientWrapper clientWrapper : saw.getSawConfig().getRadiusClientsWrappers()) {
            clientWrapper.checkConfig();
        }

        SawConfig sawConfig = saw.getSawConfig();

        // The step that follows depends on whether any RADIUS server wrappers exist. These
        // returned numbers and those in getPreviousStep must agree with the step numbers of the
        // other wizard steps.
        if (!sawConfig.getRadiusServersWrappers().isEmpty()) {
            return Saw.RADIUS_CLIENTS;
        } else {
            return Saw.SAVE_CONFIGURATION;
        }
    }

    /**
     *
     * @return prev step number
     */
    public int getPreviousStep() {
        SawConfig sawConfig = saw.getSawConfig();

        if (!sawConfig.getRadiusServersWrappers().isEmpty()) {
            return Saw.RADIUS_CLIENTS_RETRIEVER;
        } else {
            return Saw.RADIUS_SERVER_ENTRY;
        }
    }

    /**
     * Get the content of this wizard step.
     * 
     * @return contents
     */
    public JComponent getScreenView() {
        return this;
    }

    /**
     * Get the wizard step number
     * 
     * @return step number
     */
    public int getStepNumber() {
        // Must stay in line with the step numbers returned by the neighbouring steps.
        return Saw.RADIUS_SHARED_SECRET;
    }

    public void next() {
    }

    public int getEnabledButtons() {
        // With the global secret in use, only the global error counts. Otherwise every device must
        // have no error and no warning. Blank warnings never block.
        if (chkUseSharedForAll.isSelected()) {
            return staticts_fields_error == false ? 22 : 10;
        } else {
            return (errors == 0 && warnings == 0 && staticts_fields_error == false) ? 22 : 10;
        } 
    }

    /**
     * Sets all the Radius clients previously configured as eligible.
     */
    public void returned() {
        // Every client wrapper is marked as addable again, and its old message is cleared.
        for (RadiusClientWrapper clientWrapper : saw.getSawConfig().getRadiusClientsWrappers()) {
            clientWrapper.setAbleToBeAdded(true);
            clientWrapper.setIsRadiusClient(true);
            clientWrapper.clearMessage();
        }
    }

    /**
     * Method to compare 2 JPasswordFields values.
     * 
     * @param passField
     *            JPasswordField that contains the first password.
     * @param confirmPassField
     *            JPasswordField that contains the second password.
     * 
     * @return true if the fileds are the same, otherwise false.
     */
    public boolean compareJPF(JPasswordField passField, JPasswordField confirmPassField) {
        return new String(passField.getPassword()).equals(new String(confirmPassField
                .getPassword()));
    }

    /**
     * Method to check if the confirmation JPasswordField is in blank.
     * 
     * @param passField
     *            JPasswordField that contains the password.
     * @param confirmPassField
     *            JPasswordField that contains the confirmation password.
     * 
     * @return true if the password is set but the confirmation is blank, otherwise false.
     */
    public boolean IsConfirmInBlank(JPasswordField passField, JPasswordField confirmPassField) {
        String password = new String(passField.getPassword());
        String confirm = new String(confirmPassField.getPassword());
        boolean warning = false;
        // isBlank also treats whitespace-only text as blank. For example, a password "abc" with a
        // confirmation "  " is a warning, not a mismatch error.
        if (ValidationUtils.isNotBlank(password) && ValidationUtils.isBlank(confirm))
            warning = true;
        return warning;
    }

    /**
     * Method to check if both of the JPasswordFields are in blank.
     * 
     * @param passField
     *            JPasswordField that contains the password.
     * @param confirmPassField
     *            JPasswordField that contains the confirmation password.
     * 
     * @return true if both fields are blank, otherwise false.
     */
    public boolean IsRadiusInBlank(JPasswordField passField, JPasswordField confirmPassField) {
        String password = new String(passField.getPassword());
        String confirm = new String(confirmPassField.getPassword());
        boolean inBlank = false;
        if (ValidationUtils.isBlank(password) && ValidationUtils.isBlank(confirm)) {
            inBlank = true;
        }
        return inBlank;
    }

    /**
     * Validate shared secrets while checkbox global shared secret is enabled.
     */
    private void validateJPasswordFields() {
        // Create a new ValidationResultModel to hold the result.
        ValidationResultModel resultModel = new DefaultValidationResultModel();

        // Role "Statics" with property "Fields" yields the message key "Statics.Fields" set on the
        // global fields.
        PropertyValidationSupport validation = new PropertyValidationSupport(saw.getSawConfig(),
                "Statics");

        // If chkUseSharedForAll is checked fill/match in the password fields
        if (chkUseSharedForAll.isSelected()) {
            // The validation succeeds only if the password and confirmation password have same
            // values.
            if (!compareJPF(txtDefaultRADIUSShared, txtDefaultRADIUSSharedConfigrmation)) {
                staticts_fields_blank_warnings = false;
                // A confirmation still missing gives only a warning, but it still sets the error
                // flag, so Next stays blocked until both fields match.
                if (IsConfirmInBlank(txtDefaultRADIUSShared,
                        txtDefaultRADIUSSharedConfigrmation)) {
                    validation.addWarning("Fields", res
                            .getString("stepWarning"));
                    staticts_fields_error = true;
                } else {
                    validation.addError("Fields", res
                            .getString("stepMatch"));
                    staticts_fields_error = true;
                }
            } else {
                // Matching values clear the error. Two empty fields match, so they give only a
                // blank warning.
                staticts_fields_error = false;
                if (IsRadiusInBlank(txtDefaultRADIUSShared, txtDefaultRADIUSSharedConfigrmation)) {
                    staticts_fields_blank_warnings = true;
                } else {
                    staticts_fields_blank_warnings = false;
                }
            }
        } else {
            // When the checkbox is unchecked, the global fields are not in use and never block.
            staticts_fields_error = false;
        }

        showBlankLabel();

        // Add the result of the validation to all components in elements
        // container.
        ValidationComponentUtils.updateComponentTreeSeverityBackground(panel1, validation
                .getResult());
        resultModel.setResult(validation.getResult());

        // Service method to get the topmost severity as text and icon.
        JLabel label = ValidationResultViewFactory.createReportIconAndTextLabel(resultModel);
        lblerrorsecret.setIcon(label.getIcon());
        // Remove prefix "Errors" or "Warnings" from the label text.
        String message = label.getText();
        // Drops the text before the first space. The leading space is kept, and text without a
        // space is shown whole.
        int index = message.indexOf(' ');
        lblerrorsecret.setText(index >= 0 ? message.substring(index) : message);

        // Invoke update of the buttons.
        saw.changeButtons();
    }

    /**
     * Shows the corresponding warning dependending of the situation where the fields are blank.
     */
    private void showBlankLabel() {
        // The label is hidden only when there is no global blank flag and no blank device.
        if (!staticts_fields_blank_warnings && blank_warnings <= 0) {
            lblWarning.setVisible(false);
        } else if (chkUseSharedForAll.isSelected()) {
            if (staticts_fields_blank_warnings) {
                lblWarning.setText(res.getString("warningMessagesAll"));
                lblWarning.setVisible(true);
            } else {
                lblWarning.setVisible(false);
            }
        } else {
            // All devices are blank. With a single device, the next check overwrites this with the
            // single-device message.
            if (blank_warnings == currentSawDevices.size()) {
                // In this case no device has shared secret
                lblWarning.setText(res.getString("warningMessagesAll"));
            } 
            // For example, with 5 devices and 3 blank, "<number>" is replaced by "3".
            if (blank_warnings == 1) {
                // In this case only one device has a blank shared secret
                lblWarning.setText(res.getString("warningMessage"));
            } else if (blank_warnings > 1 && blank_warnings < currentSawDevices.size()) {
                // In this case there are more than 1 devices with blank shared secret
                lblWarning.setText(res.getString("warningMessages").replaceFirst("<number>", String
                        .valueOf(blank_warnings)));
            }
            lblWarning.setVisible(true);
        }
    }

    /**
     * Create the validator to be used in the passfields.
     */
    private class Validator extends KeyAdapter {

        private SawDevice sawDevice;

        private JPasswordField passField;

        private JPasswordField confirmpassField;

        private JLabel messages;

        /**
         * These flags record whether this device is currently included in errors, warnings and
         * blank_warnings. They keep each device's contribution to each counter at 0 or 1.
         */
        private boolean error, warning, b_warning;

        private ValidationResultModel resultModel;

        private PropertyValidationSupport validation;

        private StringBuilder message;

        public Validator(SawDevice sawDevice, JPasswordField passField,
                JPasswordField confirmpassField, JLabel messages) {
            this.sawDevice = sawDevice;
            this.passField = passField;
            this.confirmpassField = confirmpassField;
            this.messages = messages;
            // One Validator per device, shared by that device's pass and confirmation fields.
            resultModel = new DefaultValidationResultModel();
        }

        public void keyPressed(KeyEvent evt) {
            validate();
        }

        public void keyReleased(KeyEvent evt) {
            validate();
        }

        private void validate() {
            // A fresh result on each run, so a message that no longer applies disappears. Role
            // "Device" with property "Fields" matches the "Device.Fields" key set in buildPanel.
            validation = new PropertyValidationSupport(sawDevice,
                    "Device");
            message = new StringBuilder();

            // With the global secret in use, the result stays empty, which clears this device's
            // background and message.
            if (!chkUseSharedForAll.isSelected()) {
                // The validation succeeds only if the password and confirmation password have same
                // values.
                validateFields();
            }

            showBlankLabel();

            // Add the result of the validation to all components in elements
            // container.
            ValidationComponentUtils.updateComponentTreeSeverityBackground(passField.getParent(),
                    validation.getResult());
            // The background update above covers only this device's sub-panel, the parent of
            // passField.
            resultModel.setResult(validation.getResult());

            // Service method to get the topmost severity as text and icon.
            JLabel label = ValidationResultViewFactory.createReportIconAndTextLabel(resultModel);
            messages.setIcon(label.getIcon());

            // Remove prefix "Errors" or "Warnings" from the label text.
            String message = label.getText();
            // Same trimming as the global label: the first word is dropped and the leading space
            // kept.
            int index = message.indexOf(' ');
            messages.setText(index >= 0 ? message.substring(index) : message);

            // Invoke update of the buttons.
            saw.changeButtons();
        }

        /**
         * Do validation of the Password Fields and update the error, warning and blank counters.
         */
        private void validateFields() {
            if (!comparePasswordfiedls(passField, confirmpassField)) {
                removeBlankWarning();
                // Password set but confirmation blank counts as a warning. Any other mismatch is
                // an error and replaces the warning.
                if (IsConfirmInBlank(passField, confirmpassField)) {
                    message.append(res.getString("stepWarning"));
                    addWarning();
                } else {
                    message.append(res.getString("stepMatch"));
                    removeWarning();
                    addError();
                }
            } else {
                // Equal values clear both error and warning. Both fields empty additionally counts
                // the device as blank.
                if (IsRadiusInBlank(passField, confirmpassField)) {
                    addBlankWarning();
                } else {
                    removeBlankWarning();
                }
                removeWarning();
                removeError();
            }
        }

        /**
         * Method to compare 2 JPasswordFields values.
         * 
         * @param passField -
         *            JPasswordField that contains the first password.
         * @param confirmPassField -
         *            JPasswordField that contains the second password.
         * 
         * @return true if the fileds are the same, otherwise false.
         */
        private boolean comparePasswordfiedls(JPasswordField passField, JPasswordField confirmPassField) {
            return new String(passField.getPassword()).equals(new String(confirmPassField
                      .getPassword()));
        }

        /**
         * Adds the current message as an error and counts it once.
         */
        private void addError() {
            // The counter moves only on a false-to-true change, so repeated key events leave it
            // unchanged.
            if (!error) {
                errors++;
            }
            error = true;
            validation.addError("Fields", message.toString());
        }

        /**
         * Adds the current message as a warning and counts it once.
         */
        private void addWarning() {
            if (!warning) {
                warnings++;
            }

            warning = true;
            validation.addWarning("Fields", message.toString());
        }

        /**
         * Blank warnings never block the buttons. They only drive the text of lblWarning.
         */
        private void addBlankWarning() {
            if (!b_warning) {
                blank_warnings++;
            }
            b_warning = true;
        }

        /**
         * Removes this field from the error count.
         */
        private void removeError() {
            if (error) {
                errors--;
            }
            error = false;
        }

        /**
         * Removes this field from the warning count.
         */
        private void removeWarning() {
            if (warning) {
                warnings--;
            }
            warning = false;
        }

        private void removeBlankWarning() {
            if (b_warning) {
                blank_warnings--;
            }
            b_warning = false;
        }
    }

    /**
     * Build a panel that contains all the JTextFields with password and confirm password, and also
     * a JLabel with the warning, error messages if the fields do not match.
     * 
     * @return Container that contains all de JTextFields.
     */
    private JPanel buildPanel() {
        // One grow column. Each device's sub-panel is appended as its own row.
        FormLayout layout = new FormLayout("F:80DLU:G", "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        staticts_fields_error = false;
        Scroller scroller = new Scroller();
        TextFieldFocusListener focusListener = new TextFieldFocusListener();
        for (SawDevice dev : currentSawDevices) {
            FormLayout subLayout = new FormLayout(
                    "LEFT:80DLU:NONE,3DLU, 100DLU, F:41DLU:G", "");
            DefaultFormBuilder subBuilder = new DefaultFormBuilder(subLayout);
            
            ValueModel sharedSecretModel = saw.getPMManager().getPresentationModelOf(dev)
                    .getModel("sharedSecret");
            ValueModel confirmSharedSecretModel = saw.getPMManager().getPresentationModelOf(dev)
                    .getModel("confirmedSharedSecret");
            
            // The separator shows the device's navigation name and product name in bold.
            subBuilder.appendSeparator("<html><b>" + dev.getNavObject().getName() + " - "
                    + dev.getDevice().getProductName() + "</b></html>");

            JPasswordField passField = BasicComponentFactory.createPasswordField(
                    sharedSecretModel, false);
            passField.addFocusListener(scroller);
            passField.addFocusListener(focusListener);
            // A null checkbox means the first build, when the global checkbox does not exist yet.
            // The fields start disabled, and initComponents enables them if needed.
            if (chkUseSharedForAll == null || chkUseSharedForAll.isSelected()) {
                passField.setEnabled(false);
            }
            passFields.add(passField);
            subBuilder.append(res.getString("stepSharedSecretLabel"), passField);

            JPasswordField confirmpassField = BasicComponentFactory.createPasswordField(
                    confirmSharedSecretModel, false);
            confirmpassField.addFocusListener(scroller);
            confirmpassField.addFocusListener(focusListener);
            if (chkUseSharedForAll == null || chkUseSharedForAll.isSelected()) {
                confirmpassField.setEnabled(false);
            }
            confirmPassFields.add(confirmpassField);
            subBuilder.append(res.getString("stepConfirmSharedSecretLabel"), confirmpassField);

            JLabel messages = new JLabel();

            // The same Validator instance goes on both fields, which enableAllFields and
            // disableAllFields rely on through getKeyListeners()[0].
            Validator validator = new Validator(dev, passField, confirmpassField, messages);
            passField.addKeyListener(validator);
            confirmpassField.addKeyListener(validator);

            /* Add field to validation using the default mandatory icon. */
            ValidationComponentUtils.setMandatory(passField, true);
            // Matches the role and property of the Validator's PropertyValidationSupport, so its
            // results colour these fields.
            ValidationComponentUtils.setMessageKey(passField, "Device.Fields");

            ValidationComponentUtils.setMandatory(confirmpassField, true);
            ValidationComponentUtils.setMessageKey(confirmpassField, "Device.Fields");

            subBuilder.appendRow("D");
            subBuilder.nextRow();
            // Columns are 1-based, so column 0 plus 3 lands on column 3, the field column. The
            // span of 2 lets the message run from under the fields to the end of the grow column.
            subBuilder.setColumn(0);
            subBuilder.nextColumn(3);
            subBuilder.setColumnSpan(2);
            subBuilder.add(messages);

            builder.append(subBuilder.getPanel());
        }
        return builder.getPanel();
    }

    /**
     * Scrolls the secrets list so the whole sub-panel of the focused device is visible. Only
     * password fields register it, which makes the JTextField cast valid.
     */
    private class Scroller extends FocusAdapter {

        /**
         * Adjust the scroll if the fields will be out of the view.
         * 
         * @param fe Focus event.
         */
        public void focusGained(FocusEvent fe) {
            JTextField txt = (JTextField) fe.getSource();
            int value = spSharedSecrets.getVerticalScrollBar().getValue();
            int visibleAmount = spSharedSecrets.getVerticalScrollBar().getVisibleAmount();
            // The parent's position is used, not the field's own, so both fields and the message
            // of that device come into view.
            int position = txt.getParent().getLocation().y;
            int height = txt.getParent().getSize().height;
            // Default case: the panel lies below the view, so its bottom is aligned with the
            // view's bottom. For example, with value 100, visible 200, height 60 and position 400,
            // the new value is 400 - 140 = 260.
            int newValue = position - (visibleAmount - height);

            // If the panel already fits, the scroll is unchanged. With value 100, visible 200 and
            // height 60, positions from 100 to 240 fit. A panel above the view, such as position
            // 50, is aligned to the top.
            if (position <= value + (visibleAmount - height) && position >= value) {
                newValue = value;
            } else if (position <= value) {
                newValue = position;
            }

            spSharedSecrets.getVerticalScrollBar().setValue(newValue);
        }
    }
}
