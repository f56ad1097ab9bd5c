/*
 * Builds a Swing form for editing a RADIUS client's IP address, shared secret and description.
 * Each field is bound to a buffered value from RadiusClientModel, so typing updates that value
 * directly. The constructor stores the model and runs init(). It then marks the address and secret
 * fields as mandatory, with message keys, and subscribes to the model's validation result. When
 * that result changes, ValidationChangeHandler recolors field backgrounds by severity. A report
 * list built from the same validation model shows the messages below the inputs.
 */
package com.hp.nis.idm.idmconfigurator.views;

import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.idm.idmconfigurator.databinding.RadiusClientModel;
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
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This is the Swing GUI component that accepts input from the user and binds it to the
 * underlying RadiusClientModel.
 */
public class RadiusClientView extends AbstractJPanel {

    /**
     * Supplies the buffered values and the validation result model; set once in the constructor
     * and shared by every binding in this panel.
     */
    private RadiusClientModel model;
    private JTextField addrField;
    private JTextField secretField;
    private JTextArea descPane;
    private JComponent errorField;

    public RadiusClientView(RadiusClientModel model) {
        this.model = model;
        init();
        // initAnnotations dereferences addrField and secretField, which are assigned only in
        // initComponents, so it has to run after init().
        initAnnotations();
        initEventHandling();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        addrField.addFocusListener(new TextFieldFocusListener());
        secretField.addFocusListener(new TextFieldFocusListener());
        descPane.addFocusListener(new TextFieldFocusListener());
    }

    private void initAnnotations() {
        ValidationComponentUtils.setMandatory(addrField, true);
        ValidationComponentUtils.setMandatory(secretField, true);
        // These message keys tie validation messages to the fields, so the severity background
        // update can find which component a message belongs to.
        ValidationComponentUtils.setMessageKey(addrField,"RadiusClient.IP address");
        ValidationComponentUtils.setMessageKey(secretField,"RadiusClient.Shared secret");
    }

    protected void initComponents() {
        errorField = ValidationResultViewFactory.createReportList(model.getPropertyValidationResultModel());
        final ResourceBundle bundle = java.util.ResourceBundle.getBundle("com.hp.nis.idm.idmconfigurator.views.resources.RadiusClientView");
        final JLabel addrLabel = new JLabel();
        // The false argument makes the binding commit on each edit rather than waiting for focus
        // loss; the secret and description bindings below do the same.
        addrField = BasicComponentFactory.createTextField(model.getBufferedModel("ipAddress"), false);
        final JLabel secretlabel = new JLabel();
        secretField = BasicComponentFactory.createPasswordField(model.getBufferedModel("sharedSecret"), false);
        final JLabel descLabel = new JLabel();
        descPane = BasicComponentFactory.createTextArea(model.getBufferedModel("description"), false);
        // Gives the text area the same font as the text field, since a JTextArea otherwise keeps
        // its own default font.
        descPane.setFont(addrField.getFont());

        final CellConstraints cc = new CellConstraints();
        // Three columns: right-aligned labels that never grow, a standard gap, and a fill column
        // that takes all extra width. The thirteen rows alternate between content rows and line
        // gaps.
        setLayout(new FormLayout(
                new ColumnSpec[]{
                    new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 0),
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)
                },
                new RowSpec[]{
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec("max(default;13dlu)"),
                    FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec("max(default;13dlu)"),
                    FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec("max(default;13dlu)"),
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC
                }));

        addrLabel.setText(bundle.getString("addrLabel.text"));
        add(addrLabel, cc.xy(1, 1));
        add(addrField, cc.xy(3, 1));

        secretlabel.setText(bundle.getString("secretlabel.text"));
        add(secretlabel, cc.xy(1, 3));
        add(secretField, cc.xy(3, 3));

        descLabel.setText(bundle.getString("descLabel.text"));
        add(descLabel, cc.xy(1, 5));
        // Height 7 spans rows 5 through 11, so the scrolled description covers three rows with a
        // 13dlu minimum each, plus the gaps between them.
        add(NetMgmtWidgets.scrollPane(descPane), cc.xywh(3, 5, 1, 7));
        // Row 13 is the last row, which places the validation report below all the inputs.
        add(errorField, cc.xy(3, 13));
    }

    private void initEventHandling() {
        // register for validation events
        model.getPropertyValidationResultModel().addPropertyChangeListener("result", new ValidationChangeHandler());
    }


    private final class ValidationChangeHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // The cast holds because this listener is registered only for the "result" property,
            // whose value is a ValidationResult.
            updateComponentTreeMandatoryAndSeverity((ValidationResult) evt.getNewValue());
        }
    }

    /**
     * Colors each component in this panel's tree by the severity found for its message key in the
     * result, then calls updateUI on the panel.
     */
    private void updateComponentTreeMandatoryAndSeverity(ValidationResult result) {
        ValidationComponentUtils.updateComponentTreeSeverityBackground(this, result);
        updateUI();
    }

}
