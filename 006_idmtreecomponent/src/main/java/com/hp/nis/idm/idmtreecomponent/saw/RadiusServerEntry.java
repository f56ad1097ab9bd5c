package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.jcore.logger.Tracer;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.common.AgentValidator;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusClientWrapper;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusServerWrapper;
import com.hp.nis.idm.idmtreecomponent.saw.util.ValidateIP;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.Resource;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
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

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Wizard step 11, where up to three RADIUS server IP addresses are entered. Each checkbox enables
 * the next one, so servers are chosen in the order 1, 2, 3. The entry is validated on every change
 * rather than in validateStep.
 */
public class RadiusServerEntry
    extends AbstractJPanel
    implements WizardStepIF {
    final static Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.RadiusServerEntry");

    public final String iasOperatingSystem = "Windowss";
    public final String linuxOperatingSystem = "Linux";

    //A valid ip address will be Num.Num.Num.Num where num is a decimal 0 - 255
    private Pattern pattern = Pattern.compile(
        "^((0|(1\\d?|[3-9])\\d?|2([0-4]\\d?|[5][0-5]?|[6-9])?)\\.){3}(0|(1\\d?|[3-9])\\d?|2([0-4]\\d?|[5][0-5]?|[6-9])?)$");

    private Saw saw;
    private boolean initiated;
    private boolean canContinue;
    ValidationResultModel resultModel;
    private String title;
    private String desc;
    private Tracer m_tracer;

    private JScrollPane scrollPane1;
    private JPanel panel1;
    private JCheckBox chkRADIUS1;
    private JTextField txtRADIUS1;
    private JLabel lblError1;
    private JCheckBox chkRADIUS2;
    private JTextField txtRADIUS2;
    private JLabel lblError2;
    private JCheckBox chkRADIUS3;
    private JTextField txtRADIUS3;
    private JLabel lblError3;

    /**
     * Radius server entry step constructor
     * @param saw
     */
    public RadiusServerEntry(Saw saw) {
        super();
        this.saw = saw;
        title = res.getString("stepTitle");
        desc = res.getString("stepDescription");
        // The result of getInstance is discarded; the call is kept ahead of getTracer.
        IDMTreeComponent.getInstance();
        m_tracer = IDMTreeComponent.getTracer();
    }

    /**
     * Reacts when the user clicks or unclicks the Radius server 1 checkbox
     * @param e
     */
    private void checkBox1ActionPerformed(ActionEvent e) {
        // Server 2 can be chosen only while server 1 is selected.
        if (chkRADIUS1.isSelected()) {
            txtRADIUS1.setEnabled(true);
            //Enable radius server 2
            chkRADIUS2.setEnabled(true);

        }
        else {
            // Unchecking server 1 also clears and disables servers 2 and 3, so no later server
            // stays selected without an earlier one.
            txtRADIUS1.setEnabled(false);
            //Unselect and disable radius server 2
            chkRADIUS2.setSelected(false);
            chkRADIUS2.setEnabled(false);
            txtRADIUS2.setEnabled(false);
            //Unselect and disable radius server 3
            chkRADIUS3.setSelected(false);
            chkRADIUS3.setEnabled(false);
            txtRADIUS3.setEnabled(false);
        }
        // Revalidate after every toggle, so errors for servers just disabled disappear and the
        // buttons follow.
        validateRadiusEntry();
    }

    /**
     * Reacts when the user clicks or unclicks the Radius server 2 checkbox
     * @param e
     */
    private void checkBox2ActionPerformed(ActionEvent e) {
        // Same chain rule one level down: server 3 can be chosen only while server 2 is selected.
        if (chkRADIUS2.isSelected()) {
            txtRADIUS2.setEnabled(true);
            chkRADIUS3.setEnabled(true);
        }
        else {
            txtRADIUS2.setEnabled(false);
            //Unselect and disable radius server 3
            chkRADIUS3.setSelected(false);
            chkRADIUS3.setEnabled(false);
            txtRADIUS3.setEnabled(false);
        }
        validateRadiusEntry();
    }

    /**
     * Reacts when the user clicks or unclicks the Radius server 3 checkbox
     * @param e
     */
    private void checkBox3ActionPerformed(ActionEvent e) {
        if (chkRADIUS3.isSelected()) {
            txtRADIUS3.setEnabled(true);
        }
        else {
            txtRADIUS3.setEnabled(false);
        }
        // Revalidate after every toggle so the error labels and buttons stay in step with the
        // checkboxes.
        validateRadiusEntry();
    }

    protected void initComponents() {
        /* set display charateristics */
        resultModel = new DefaultValidationResultModel();
        // Revalidates on any config property change and when the config bean itself is replaced in
        // the bean channel.
        PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                validateRadiusEntry();
            }
        };
        TextFieldFocusListener focusListener = new TextFieldFocusListener();
        PresentationModel scpm = saw.getPMManager().getSawConfigPresentationModel();
        scpm.addBeanPropertyChangeListener(listener);
        scpm.getBeanChannel().addValueChangeListener(listener);

        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents

        panel1 = new JPanel();
        scrollPane1 = NetMgmtWidgets.scrollPane(panel1);

        //---- chkRADIUS1 ----
        chkRADIUS1 = BasicComponentFactory.createCheckBox(scpm.getModel("usingRadiusServer1"), res.getString("stepRadiusServerLabel"));

        //---- chkRADIUS2 ----
        chkRADIUS2 = BasicComponentFactory.createCheckBox(scpm.getModel("usingRadiusServer2"), res.getString("stepRadiusServerLabel"));

        //---- chkRADIUS3 ----
        chkRADIUS3 = BasicComponentFactory.createCheckBox(scpm.getModel("usingRadiusServer3"), res.getString("stepRadiusServerLabel"));

        //---- txtRADIUS1 ----
        txtRADIUS1 = BasicComponentFactory.createTextField(scpm.getModel("radiusServer1"), false);
        // The bound fields are created with commitOnFocusLost false, so each keystroke reaches the
        // model and fires the listener above.
        txtRADIUS1.addFocusListener(focusListener);

        //---- txtRADIUS2 ----
        txtRADIUS2 = BasicComponentFactory.createTextField(scpm.getModel("radiusServer2"), false);
        txtRADIUS2.addFocusListener(focusListener);

        //---- txtRADIUS3 ----
        txtRADIUS3 = BasicComponentFactory.createTextField(scpm.getModel("radiusServer3"), false);
        txtRADIUS3.addFocusListener(focusListener);

        //---- lblError1 ----
        lblError1 = new JLabel();

        //---- lblError2 ----
        lblError2 = new JLabel();

        //---- lblError3 ----
        lblError3 = new JLabel();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBorder(Borders.DIALOG_BORDER);
        setLayout(new FormLayout(
            "center:235dlu:grow",
            "fill:default:grow, fill:default:grow, fill:default:grow"));

        //======== scrollPane1 ========
        {

            //======== panel1 ========
            {
                scrollPane1.setViewportBorder(new EmptyBorder(5, 5, 5, 5));
                // Rows 1, 5 and 9 hold the checkbox and field of servers 1 to 3. Rows 3, 7 and 11
                // hold their error labels, spanning columns 3 to 5. Even rows are line gaps.
                panel1.setLayout(new FormLayout(
                    new ColumnSpec[] {
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(Sizes.dluX(100)),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)
                    },
                    new RowSpec[] {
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
                        FormFactory.DEFAULT_ROWSPEC
                    }));

                //---- chkRADIUS1 ----
                chkRADIUS1.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        checkBox1ActionPerformed(e);
                    }
                });
                panel1.add(chkRADIUS1, cc.xywh(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
                panel1.add(txtRADIUS1, cc.xywh(3, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
                panel1.add(lblError1, cc.xywh(3, 3, 3, 1));

                //---- chkRADIUS2 ----
                chkRADIUS2.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        checkBox2ActionPerformed(e);
                    }
                });
                panel1.add(chkRADIUS2, cc.xywh(1, 5, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
                panel1.add(txtRADIUS2, cc.xywh(3, 5, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
                panel1.add(lblError2, cc.xywh(3, 7, 3, 1));

                //---- chkRADIUS3 ----
                chkRADIUS3.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        checkBox3ActionPerformed(e);
                    }
                });
                panel1.add(chkRADIUS3, cc.xywh(1, 9, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
                panel1.add(txtRADIUS3, cc.xywh(3, 9, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
                panel1.add(lblError3, cc.xywh(3, 11, 3, 1));

            }
            scrollPane1.setViewportView(panel1);
        }
        // The scroll pane spans rows 2 and 3 of the outer layout, so row 1 stays empty above it.
        add(scrollPane1, cc.xywh(1, 2, 1, 2, CellConstraints.FILL, CellConstraints.FILL));
// JFormDesigner - End of component initialization  //GEN-END:initComponents

        //Enable each radius server textField according to its checkbox
        txtRADIUS1.setEnabled(chkRADIUS1.isSelected());
        // The checkboxes are bound to the config, so the fields start enabled to match whatever
        // the config already holds.
        txtRADIUS2.setEnabled(chkRADIUS2.isSelected());
        txtRADIUS3.setEnabled(chkRADIUS3.isSelected());

        //Important for validation! Don't delete
        ValidationComponentUtils.setMessageKey(txtRADIUS1, "Config.RADIUSServer1");
        // Keys must be "Config." plus the property names used in validateRadiusEntry. Otherwise
        // the severity background is not applied to these fields.
        ValidationComponentUtils.setMessageKey(txtRADIUS2, "Config.RADIUSServer2");
        ValidationComponentUtils.setMessageKey(txtRADIUS3, "Config.RADIUSServer3");

        // Applies the checkbox chain rule to the starting state.
        chkRADIUS2.setEnabled(chkRADIUS1.isSelected());
        chkRADIUS3.setEnabled(chkRADIUS2.isSelected());

        //Validates the input and checks input errors
        validateRadiusEntry();
    }

    /**
     * Contains all validation logic for this forms entry errors. Allows the user to
     * continue and show the corresponding warnings when warnings exists and shows
     * all errors
     */
    private void validateRadiusEntry() {
        // Starts true. Any format error, rejected address or blank selected field sets it false.
        // Duplicate warnings alone never block.
        canContinue = true;
        SawConfig configuration = saw.getSawConfig();
        // The "Config" root gives message keys such as "Config.RADIUSServer1". These match the
        // keys on the text fields and the subResult lookups below.
        PropertyValidationSupport validation = new PropertyValidationSupport(configuration,
            "Config");
        Matcher matcher = pattern.matcher(txtRADIUS1.getText());

        // Checks for RADIUS Server 1 errors
        if (chkRADIUS1.isSelected()) {
            matcher = pattern.matcher(txtRADIUS1.getText());
            // A non-blank field that fails the pattern is an error. A blank one is only a warning,
            // but both stop the user from continuing.
            if (!matcher.matches()) {
                if (ValidationUtils.isNotBlank(txtRADIUS1.getText())) {
                    validation.addError("RADIUSServer1", res.getString("IPBadFormat"));
                }
                else {
                    validation.addWarning("RADIUSServer1", res.getString("IpInBlankWarning"));
                }
                canContinue = false;
            }
            else {
                // Runs only on text that passed the pattern. A non-blank message means the address
                // is rejected.
                String msg = ValidateIP.validIP(txtRADIUS1.getText());
                if (ValidationUtils.isNotBlank(msg)) {
                    validation.addError("RADIUSServer1", msg);
                    canContinue = false;
                }
                else {
                    // check for RADIUS server 1 == RADIUS server 2 == RADIUS server 3 == same warning
                    if (txtRADIUS1.getText().equals(txtRADIUS2.getText()) &&
                        chkRADIUS2.isSelected()) {
                        validation.addWarning("RADIUSServer1",
                                              res.getString("RADIUSServerDuplicated"));
                    } //if - duplicate checks
                    else if (txtRADIUS1.getText().equals(txtRADIUS3.getText()) &&
                        chkRADIUS3.isSelected()) {
                        validation.addWarning("RADIUSServer1",
                                              res.getString("RADIUSServerDuplicated"));
                    } //more duplicate checks
                } //else - last validness check in RADIUS server

            } //else - RADIUS server matches first check
        } //if - RADIUS server 1 validation

        // checks for RADIUS server 2 errors beginning with first check
        if (chkRADIUS2.isSelected()) {
            matcher = pattern.matcher(txtRADIUS2.getText());
            if (!matcher.matches()) {
                if (ValidationUtils.isNotBlank(txtRADIUS2.getText())) {
                    validation.addError("RADIUSServer2", res.getString("IPBadFormat"));
                }
                else {
                    validation.addWarning("RADIUSServer2", res.getString("IpInBlankWarning"));
                }
                canContinue = false;
            }
            else {
                String msg = ValidateIP.validIP(txtRADIUS2.getText());
                if (ValidationUtils.isNotBlank(msg)) {
                    validation.addError("RADIUSServer2", msg);
                    canContinue = false;
                }
                else {
                    // check for RADIUS server 1 == RADIUS server 2 == same warning
                    if (txtRADIUS2.getText().equals(txtRADIUS1.getText())) {
                        validation.addWarning("RADIUSServer2",
                                              res.getString("RADIUSServerDuplicated"));
                    }
                    else if (txtRADIUS2.getText().equals(txtRADIUS3.getText()) &&
                        chkRADIUS3.isSelected()) {
                        validation.addWarning("RADIUSServer2",
                                              res.getString("RADIUSServerDuplicated"));
                    } //if - duplicate check

                } //else - last validness check in RADIUS server
            } //first check in validness else clause
        } //if - validate RADIUS server 2

        // checks for RADIUS server 3 error
        if (chkRADIUS3.isSelected()) {
            matcher = pattern.matcher(txtRADIUS3.getText());
            if (!matcher.matches()) {
                if (ValidationUtils.isNotBlank(txtRADIUS3.getText())) {
                    validation.addError("RADIUSServer3", res.getString("IPBadFormat"));
                }
                else {
                    validation.addWarning("RADIUSServer3", res.getString("IpInBlankWarning"));
                }
                canContinue = false;
            }
            else {
                String msg = ValidateIP.validIP(txtRADIUS3.getText());
                if (ValidationUtils.isNotBlank(msg)) {
                    validation.addError("RADIUSServer3", msg);
                    canContinue = false;
                }
                else {
                    //check for RADIUS server 3 duplicating RADIUS server 1 or 2
                    if (txtRADIUS3.getText().equals(txtRADIUS1.getText())) {
                        validation.addWarning("RADIUSServer3",
                                              res.getString("RADIUSServerDuplicated"));
                    }
                    else if (txtRADIUS3.getText().equals(txtRADIUS2.getText())) {
                        validation.addWarning("RADIUSServer3",
                                              res.getString("RADIUSServerDuplicated"));
                    }

                } //else-second duplicate error check
            } //else-first validness check
        } //if-RADIUS server 3

        // Complete the validation process
        ValidationComponentUtils.updateComponentTreeSeverityBackground(panel1,
            validation.getResult());
        //Conditional setting of text and icon changes for each one of the radius servers
        resultModel.setResult(validation.getResult().subResult("Config.RADIUSServer1"));
        // A fresh label is built for each server; only its icon and text are copied into the fixed
        // error labels.
        JLabel label = ValidationResultViewFactory.createReportIconAndTextLabel(resultModel);
        lblError1.setIcon(label.getIcon());

        String msg = label.getText();
        // Everything before the first space is dropped and the space is kept, so "ab cd" shows "
        // cd". Text without a space, including empty text, is shown whole.
        int index = msg.indexOf(' ');
        lblError1.setText(index >= 0
                                 ? msg.substring(index): msg);

        resultModel.setResult(validation.getResult().subResult("Config.RADIUSServer2"));
        label = ValidationResultViewFactory.createReportIconAndTextLabel(resultModel);
        lblError2.setIcon(label.getIcon());

        msg = label.getText();
        index = msg.indexOf(' ');
        lblError2.setText(index >= 0
                                 ? msg.substring(index): msg);

        resultModel.setResult(validation.getResult().subResult("Config.RADIUSServer3"));
        label = ValidationResultViewFactory.createReportIconAndTextLabel(resultModel);
        lblError3.setIcon(label.getIcon());

        msg = label.getText();
        index = msg.indexOf(' ');
        lblError3.setText(index >= 0
                                 ? msg.substring(index): msg);

        // Buttons are refreshed last, so getEnabledButtons sees the canContinue just computed.
        saw.changeButtons();
    }

    /**
     * Starting function on this step
     */
    public void start() {
        // init runs only on the first start; later visits reuse the components and listeners built
        // then.
        if (! (initiated)) {
            init();
            initiated = true;
        }
    }

    /**
     * Method for validating the step based on user entry. Always returns null, the
     * entry is validated while the user types
     * @return error message
     */
    public String validateStep() {
        // Errors are caught while typing and reflected in the enabled buttons, so nothing is
        // reported here.
        return null;
    }

    /**
     * Returns help id for this step
     * @return help id for this step
     */
    public String getHelpID() {
        return res.getString("helpId");
    }

    /**
     * Back list for this step
     */
    public void back() {
    }
    /**
     * Returns wizard title
     * @return wizard title
     */
    public String getTitle() {
        return title;
    }

    /**
     * What to do when wizard is disposed
     * @param exitType
     */
    public void dispose(int exitType) {
    }

    /**
     * Returns step description
     * @return step description
     */
    public String getDescription() {
        return desc;
    }

    public int getExitType() {
        return 1;
    }

    /**
     * Returns nextstep target based on existing or non existing radius servers
     * @return nextstep id for this step
     */
    public int getNextStep() {

        // Asking for the next step runs the server lookup. It may show dialogs and rebuilds the
        // wrappers in the config. If the user declines, 11 (this step's own number) keeps the
        // wizard here.
        if (!validateIdmAgentRadiusServers()) {
            return Saw.RADIUS_SERVER_ENTRY;
        }

        SawConfig sawConfig = saw.getSawConfig();
        // Step 12 is the RADIUS clients retrieval step.
        if (!sawConfig.getRadiusServersWrappers().isEmpty()) {
            //There exist radius servers, go to the radius clients retrieval step
            return Saw.RADIUS_CLIENTS_RETRIEVER;
        }
        else {
            //There isn't any radius server, go to END otherwise
            if (!sawConfig.isUsingRadiusServer1() && !sawConfig.isUsingRadiusServer2() &&
                !sawConfig.isUsingRadiusServer3()) {
                // No server selected goes to step 15. Servers that are selected but yielded no
                // wrapper go to step 13, skipping client retrieval.
                return Saw.SAVE_CONFIGURATION;
            }
            else {
                return Saw.RADIUS_SHARED_SECRET;
            }

        }
    }

    /**
     * Identifies previous step based on the authentication types configured
     * @return previousstep id for this step
     */
    public int getPreviousStep() {
        SawConfig sawConfig = saw.getSawConfig();
        // The most specific authentication type wins: MAC, then web, then 802.1x. Without any of
        // these, it falls back to the wireless or wired location step.
        if (sawConfig.hasWiredMacAuth() || sawConfig.hasWirelessMacAuth()) {
            return Saw.MAC_AUTH_CONFIGURATION;
        }
        else if (sawConfig.hasWiredWebAuth() || sawConfig.hasWirelessWebAuth()) {
            return Saw.WEB_AUTH_CONFIGURATION;
        }
        else if (sawConfig.hasWired8021x() || sawConfig.hasWireless8021x()) {
            return Saw.X_AUTH_CONFIGURATION;
        }
        else {
            if (saw.getSawConfig().hasWirelessDevices()) {
                //Return wireless location step
                return Saw.SSID_SELECTION;
            }
            else {
                //Return wired location step
                return Saw.PORT_SELECTION;
            }
        }
    }

    /**
     * Returns display screen
     * @return display screen
     */
    public JComponent getScreenView() {
        return this;
    }

    /**
     * Returns the store step ID
     * @return the step number of this step
     */
    public int getStepNumber() {
        return Saw.RADIUS_SERVER_ENTRY;
    }

    /**
     * Defines what to do when next button is pressed
     */
    public void next() {

        saw.getSawConfig().saveLastValues();
        saw.storeLastValues();
    }

    /**
     * Return what kind of buttons this screen will have enabled
     * @return an int corresponding to which buttons to enable
     */
    public int getEnabledButtons() {
        // The button set depends only on canContinue from the last validation.
        return (canContinue
                       ? 22:
                       10);
    }

    /**
     * Called when the wizard returns to this step
     */
    public void returned() {
    }

    /**
     * Asks the user whether to continue when no IDM agent is found for the entered
     * ip address
     * @param radiusServerIpAddr
     * @return false if the user chooses not to continue
     */
    private boolean okToContinue(String radiusServerIpAddr) {
        // The address is argument 0 of the resource pattern. Single quotes in that pattern are
        // treated as MessageFormat escapes.
        String msg = MessageFormat.format(res.getString("idmAgentNotFound"),
                                          radiusServerIpAddr);

        int opt = JOptionPane.showConfirmDialog(saw.getParentWindow(), msg.toString(),
                                                res.getString("invalidRadiusServerIpAddr"),
                                                JOptionPane.YES_NO_OPTION);

        // Only an explicit No stops. Closing the dialog gives CLOSED_OPTION, which counts as
        // continuing.
        if (opt == JOptionPane.NO_OPTION) {
            return false;
        }

        return true;
    }

    /**
     * Looks up the entered radius servers. If one isn't found, the user is asked
     * whether to continue.
     * Also, adds the radiusServerWrappers of the ProNac and Windows agents to the
     * SawConfig object.
     * @return true if there are no errors
     */
    private boolean validateIdmAgentRadiusServers() {

        // The list is rebuilt from scratch on every call.
        ArrayList<RadiusServerWrapper> radiusServers = new ArrayList<RadiusServerWrapper>();

        if (saw.getSawConfig().isUsingRadiusServer1()) {
             RadiusServer radiusServer = RadiusServer.getRadiusServerByIpAddress(saw.getSawConfig()
                 .getRadiusServer1());
            // An address with no known server is only confirmed with the user and never wrapped. A
            // known server that is neither a ProNac nor a Windows agent is left out without a
            // prompt.
            if (radiusServer == null) {
                if (!okToContinue(saw.getSawConfig().getRadiusServer1())) {
                    // Returning here leaves the config's wrappers as they were before this call.
                    return false;
                }
            }
            else {
                if (AgentValidator.isProNacAgent(radiusServer) || AgentValidator.isWindowsAgent(radiusServer)) {
                    radiusServers.add(new RadiusServerWrapper(radiusServer, saw));
                }
            }
        }
        if (saw.getSawConfig().isUsingRadiusServer2()) {
            RadiusServer radiusServer = RadiusServer.getRadiusServerByIpAddress(saw.getSawConfig().
                getRadiusServer2());
            if (radiusServer == null) {
                if (!okToContinue(saw.getSawConfig().getRadiusServer2())) {
                    return false;
                }
            }
            else {
                if (AgentValidator.isProNacAgent(radiusServer) || AgentValidator.isWindowsAgent(radiusServer)) {
                    radiusServers.add(new RadiusServerWrapper(radiusServer, saw));
                }
            }
        }
        if (saw.getSawConfig().isUsingRadiusServer3()) {
            RadiusServer radiusServer = RadiusServer.getRadiusServerByIpAddress(saw.getSawConfig().
                getRadiusServer3());
            if (radiusServer == null) {
                if (!okToContinue(saw.getSawConfig().getRadiusServer3())) {
                    return false;
                }
            }
            else {
                if (AgentValidator.isProNacAgent(radiusServer) || AgentValidator.isWindowsAgent(radiusServer)) {
                    radiusServers.add(new RadiusServerWrapper(radiusServer, saw));
                }
            }
        }

        // Always replaces the server wrappers, even with an empty list. Client wrappers are
        // replaced only when at least one server wrapper exists.
        saw.getSawConfig().setRadiusServersWrappers(radiusServers);
        if (!radiusServers.isEmpty()) {
            createRadiusClientsWrappers(radiusServers);
        }
        return true;
    }

    /**
     * Creates the associated radius clients wrappers and binds them to the radius
     * servers wrappers one by one.
     *
     * Also adds the radiusClients wrappers to sawConfig.
     *
     * @param radiusServersWrappers
     */
    private void createRadiusClientsWrappers(ArrayList<RadiusServerWrapper> radiusServersWrappers) {
        ArrayList<RadiusClientWrapper> radiusClientsWrappers = new ArrayList<RadiusClientWrapper>();
        // Each server gets one wrapper per selected device plus one per configured IP of that
        // device. For example, 2 servers and 3 devices with 2 IPs each give 2 × 3 × (1 + 2) = 18
        // wrappers.
        for (RadiusServerWrapper serverWrapper :radiusServersWrappers) {
            for (SawDevice device: saw.getSawConfig().getSelectedSawDevices()) {
                bindRadiusClientWrapper(radiusClientsWrappers, serverWrapper,
                                        new RadiusClientWrapper(device, serverWrapper, saw));
                for (String ip: device.getConfiguredIps()) {
                    bindRadiusClientWrapper(radiusClientsWrappers, serverWrapper,
                                            new RadiusClientWrapper(device, ip,
                        serverWrapper, saw));
                }
            }
        }

        saw.getSawConfig().setRadiusClientsWrappers(radiusClientsWrappers);
    }

    /**
     * Each client wrapper goes both into the flat list and into its server's own list, so both
     * hold the same objects.
     */
    private void bindRadiusClientWrapper(List<RadiusClientWrapper> clientWrappers,
                                         RadiusServerWrapper serverWrapper,
                                         RadiusClientWrapper clientWrapper) {
        clientWrappers.add(clientWrapper);
        serverWrapper.addRadiusClient(clientWrapper);
    }
}
