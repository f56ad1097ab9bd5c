/*
 * Builds a network settings form for a PnacDeviceModel. It holds IP address, gateway and three DNS
 * text fields plus a network mask component, all bound to buffered model properties, and a
 * read-only host name label. Construction stores the model, builds and wires the components, then
 * marks which fields are mandatory and assigns their message keys, and finally subscribes to the
 * model's network validation result. Each new result recolors fields by message severity and fills
 * an error list shown under the form, so the keys set here must match the keys that the model's
 * validation messages carry.
 */
package com.hp.nis.idm.idmconfigurator.views;

import com.hp.nis.gui.NetworkMaskComp;
import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.idm.idmconfigurator.databinding.PnacDeviceModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.forms.factories.Borders;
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
import javax.swing.JTextField;

/**
 * Configuration view for network settings.
 *
 */
public class PnacNetworkConfigurationView extends AbstractJPanel {
    /**
     * Supplies every buffered value model and the network validation result model; initComponents
     * reads it, so it must be set before the components are built.
     */
    private PnacDeviceModel model;

    private JTextField ipAddressField;
    private JLabel hostnameLabel;
    private JComponent errorView;
    /**
     * Edits the buffered networkMask property; setupListeners also binds this component's label to
     * the networkMask value model.
     */
    private NetworkMaskComp networkMaskComp;
    private JTextField gatewayField;
    private JTextField primaryDNSField;
    private JTextField secondaryDNSField;
    private JTextField tertiaryDNSField;

    /**
     * Constructs the view passing in the model that the view will work with.
     *
     * @param model
     */
    public PnacNetworkConfigurationView(PnacDeviceModel model) {
        this.model = model;
        init();
        initAnnotations();
        initEventHandling();
    }

    protected void setupListeners() {
        // The base implementation runs first so its listeners are kept, then focus handling is
        // added to the five text fields.
        super.setupListeners();
        gatewayField.addFocusListener(new TextFieldFocusListener());
        ipAddressField.addFocusListener(new TextFieldFocusListener());
        primaryDNSField.addFocusListener(new TextFieldFocusListener());
        secondaryDNSField.addFocusListener(new TextFieldFocusListener());
        tertiaryDNSField.addFocusListener(new TextFieldFocusListener());
        setBorder(Borders.TABBED_DIALOG_BORDER);
        
        // Uses getModel, unlike the getBufferedModel calls in initComponents, to bind the mask
        // component's label to networkMask.
        Bindings.bind(networkMaskComp.getNetworkMaskLabel(), model.getModel("networkMask"));
        
    }

    /**
     * Initialize the annotations for the bound fields.
     */
    private void initAnnotations() {
        // Only IP address, gateway and primary DNS are mandatory; secondary and tertiary DNS get
        // message keys alone, so they are colored when a message names them but are not marked as
        // required.
        ValidationComponentUtils.setMandatory(ipAddressField, true);
        ValidationComponentUtils.setMandatory(gatewayField, true);
        ValidationComponentUtils.setMandatory(primaryDNSField, true);

        ValidationComponentUtils.setMessageKey(ipAddressField, "PnacDevice.IP address");
        ValidationComponentUtils.setMessageKey(gatewayField, "PnacDevice.Default gateway");
        ValidationComponentUtils.setMessageKey(primaryDNSField, "PnacDevice.Primary DNS");
        ValidationComponentUtils.setMessageKey(secondaryDNSField, "PnacDevice.Secondary DNS");
        ValidationComponentUtils.setMessageKey(tertiaryDNSField, "PnacDevice.Tertiary DNS");
    }

    protected void initComponents() {
        // Lists every message of the network validation result; the layout places it in row 15
        // beneath the fields.
        errorView = ValidationResultViewFactory.createReportList(model.getNetworkValidationResultModel());

        ResourceBundle bundle = ResourceBundle.getBundle(
                "com.hp.nis.idm.idmconfigurator.views.resources.PnacNetworkConfigurationView");
        JLabel label1 = new JLabel();
        // false for commitOnFocusLost means each edit goes straight to the buffered ipAddress
        // model; the gateway and DNS fields follow the same rule.
        ipAddressField = BasicComponentFactory.createTextField(model.getBufferedModel("ipAddress"), false);
        JLabel label2 = new JLabel();
        // Read-only label that tracks the buffered hostname value.
        hostnameLabel = BasicComponentFactory.createLabel(model.getBufferedModel("hostname"));
        JLabel label3 = new JLabel();
        networkMaskComp = NetworkMaskComp.createBindedNetworkMaskComponent(model.getBufferedModel("networkMask"));
        JLabel label4 = new JLabel();
        gatewayField = BasicComponentFactory.createTextField(model.getBufferedModel("defaultGateway"), false);
        JLabel label5 = new JLabel();
        primaryDNSField = BasicComponentFactory.createTextField(model.getBufferedModel("primaryDNS"), false);
        JLabel label6 = new JLabel();
        secondaryDNSField = BasicComponentFactory.createTextField(model.getBufferedModel("secondaryDNS"), false);
        JLabel label7 = new JLabel();
        tertiaryDNSField = BasicComponentFactory.createTextField(model.getBufferedModel("tertiaryDNS"), false);

        //======== this ========
        CellConstraints cc = new CellConstraints();
        // Five columns: right-aligned labels, a gap, a field column at least 125 dlu wide, another
        // gap, and a last column with weight 1.0 that takes all extra width; sixteen rows
        // alternate content and gap, putting content on odd rows 1 to 15.
        setLayout(new FormLayout(
                new ColumnSpec[]{
                        new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 0.0),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec("max(default;125dlu)"),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.DEFAULT, Sizes.DEFAULT, 1.0)
                },
                new RowSpec[]{
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC
                }));

        //---- label1 ----
        label1.setText(bundle.getString("label1.text"));
        add(label1, cc.xy(1, 1));
        add(ipAddressField, cc.xy(3, 1));

        //---- label2 ----
        label2.setText(bundle.getString("label2.text"));
        add(label2, cc.xy(1, 3));

        //---- hostnameLabel ----
        if (hostnameLabel.getText() == null || hostnameLabel.getText().length() == 0) {
            hostnameLabel.setText(bundle.getString("hostnameLabel.text"));
        }
        add(hostnameLabel, cc.xy(3, 3));

        //---- label3 ----
        label3.setText(bundle.getString("label3.text"));
        add(label3, cc.xy(1, 5));
        add(networkMaskComp, cc.xy(3, 5));

        //---- label4 ----
        label4.setText(bundle.getString("label4.text"));
        add(label4, cc.xy(1, 7));
        add(gatewayField, cc.xy(3, 7));

        //---- label5 ----
        label5.setText(bundle.getString("label5.text"));
        add(label5, cc.xy(1, 9));
        add(primaryDNSField, cc.xy(3, 9));

        //---- label6 ----
        label6.setText(bundle.getString("label6.text"));
        add(label6, cc.xy(1, 11));
        add(secondaryDNSField, cc.xy(3, 11));

        //---- label7 ----
        label7.setText(bundle.getString("label7.text"));
        add(label7, cc.xy(1, 13));
        add(tertiaryDNSField, cc.xy(3, 13));
        // Spans columns 3 to 5 so the error list gets the field column plus the stretching column.
        add(errorView, cc.xywh(3, 15, 3, 1));
    }

    /**
     * Initializes change listeners.
     */
    private void initEventHandling() {
        // Registered for the result property only; each new result drives
        // updateComponentTreeMandatoryAndSeverity.
        model.getNetworkValidationResultModel().addPropertyChangeListener("result", new ValidationChangeHandler());
    }

    /**
     * Update the view when the validation result changes.
     *
     * @param result
     */
    private void updateComponentTreeMandatoryAndSeverity(ValidationResult result) {
        // Sets each component's background from the severity of the messages carrying its key, so
        // a field named by an error message gets the error background.
        ValidationComponentUtils.updateComponentTreeSeverityBackground(PnacNetworkConfigurationView.this, result);
        // updateUI resets this panel's look-and-feel delegate after the recoloring.
        updateUI();
    }

    /**
     * Called when the validation result changes.
     */
    private final class ValidationChangeHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // The cast is valid because this handler listens only to the result property of the
            // network validation result model.
            updateComponentTreeMandatoryAndSeverity((ValidationResult) evt.getNewValue());
        }
    }
}
