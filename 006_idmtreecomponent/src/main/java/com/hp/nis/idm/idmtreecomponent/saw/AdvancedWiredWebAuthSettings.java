/*
 * Edits the wired web-authentication settings of the parent Saw dialog through a buffered JGoodies
 * presentation model: each editing control is bound to a buffered property, and each setting pairs
 * a "using" checkbox with the control that checkbox enables. Edits stay in the buffer until OK
 * calls triggerCommit, while Cancel or close calls triggerFlush to discard them. On each show,
 * setVisible rebuilds both VLAN combo models from the current VLAN list, reconciles the selected
 * VLANs and re-derives enabled states from the committed bean. Key, checkbox and radio listeners
 * run validateDHCP and validateURL, which share the errorDHCP and errorURL flags to gate the OK
 * button, and checkDefaults, which enables the reset link only when some value differs from its
 * default.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.NetworkMaskComp;
import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredWebAuth;
import com.hp.nis.idm.idmtreecomponent.saw.util.ValidateIP;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AdvancedWiredWebAuthSettings extends BaseDialog {
    /**
     * Parent dialog. It supplies the parent window, the SawConfig bean, the VLAN list and the
     * presentation-model manager, and its changeButtons is called after each validation.
     */
    private Saw saw;
    /**
     * True when the last validateDHCP run with its checkbox ticked found an error. It is not reset
     * when the checkbox is cleared, so validateURL always reads it together with
     * chkDHCPAddress.isSelected() before deciding whether OK may be enabled.
     */
    private boolean errorDHCP = false;
    /**
     * True when the last validateURL run found an error. Like errorDHCP it keeps its value while
     * its checkbox is cleared, so validateDHCP always pairs it with chkRedirectURL.isSelected().
     */
    private boolean errorURL = false;
    /**
     * Buffered presentation model from the parent's PM manager. Control edits land in its buffered
     * models and reach the bean only on triggerCommit.
     */
    private PresentationModel wwpm;
    /**
     * Combo model pairing the VLAN list with the buffered unauthVid. updateUnauthComboBox replaces
     * it on every show, so it always reflects the list read at that moment.
     */
    private ComboBoxAdapter vLansAdapter;
    private ComboBoxAdapter authVLansAdapter;
    /**
     * Reset hyperlink. checkDefaults enables it only while at least one compared value differs
     * from its default.
     */
    private DynamicHyperLinkLabel lblDefaultValues;
    /**
     * Whether the VLAN list was non-empty at the last show. resetToDefaults reads it.
     */
    private boolean vlansExists;
    /**
     * Kept from initComponents because enableComponents places the VLAN combos or the placeholder
     * labels in rows 27 and 29 each time it runs.
     */
    private CellConstraints cc;
    /**
     * Placeholders that enableComponents shows in rows 27 and 29 in place of the VLAN combos when
     * the VLAN list is empty.
     */
    private final JLabel lblNoUnauthVlans = new JLabel(XAuthConfig.res.getString("noVlansDiscovered"));
    private final JLabel lblNoAuthVlans = new JLabel(XAuthConfig.res.getString("noVlansDiscovered"));

    private JPanel contentPanel;

    //JComponents Information
    private JCheckBox chkDHCPAddress;
    private JTextField txtDHCPAddress;
    private JLabel lblDHCPerror;
    private JCheckBox chkMask;
    private NetworkMaskComp sprMask;
    private JCheckBox chkRedirectURL;
    private JTextField txtRedirectURL;
    private JLabel lblURLerror;
    private JCheckBox chkDHCPLease;
    private JSpinner sprDHCPLease;
    private JLabel lblDays;
    private JCheckBox chkClientLimit;
    private JSpinner sprClientLimit;
    private JCheckBox chkReauthPeriod;
    private JSpinner sprReauthPeriod;
    private JLabel lblSec;
    private JCheckBox chkLogoffPeriod;
    private JSpinner sprLogoffPeriod;
    private JLabel lblSec2;
    private JCheckBox chkQuietPeriod;
    private JSpinner sprQuietPeriod;
    private JCheckBox chkMaxRetries;
    private JSpinner sprMaxRetries;
    private JCheckBox chkServerTimeout;
    private JSpinner sprServerTimeout;
    private JCheckBox chkMaxRequests;
    private JSpinner sprMaxRequests;
    private JCheckBox chkUnauthVid;
    private JComboBox cmbUnauthVid;
    private JCheckBox chkAuthVid;
    private JComboBox cmbAuthVid;
    private JCheckBox chkSSLLogin;
    private JRadioButton rbSSLYes;
    private JRadioButton rbSSLNo;
    private JCheckBox chkClientMoves;
    private JRadioButton rbAllowClientMovesYes;
    private JRadioButton rbAllowClientMovesNo;

    /**
     * Constructor
     *
     * @param saw The parent saw properties Dialog
     */
    public AdvancedWiredWebAuthSettings(final Saw saw) {
        super(saw.getParentWindow(), WebAuthConfig.res.getString("dialogTitle"), 4, true, false);
        // saw must be assigned before initComponents, because initSawComponents reads the config
        // and the presentation model from it.
        this.saw = saw;
        contentPanel = new JPanel();
        init();
        initComponents();
    }

    /**
     * Builds the form on a grid of 10 columns and 35 rows, with settings on the odd rows 1 to 35
     * and line gaps on the even rows. Rows 3 and 9 hold the DHCP and URL error labels under their
     * fields. Rows 27 and 29 hold the VLAN checkboxes, whose combos are added by enableComponents,
     * and row 35 holds the reset link. It ends with enableComponents, so every control must
     * already exist by then.
     */
    protected void initComponents() {
        //global variables initialization
        chkDHCPAddress = new JCheckBox();
        txtDHCPAddress = new JTextField();
        lblDHCPerror = new JLabel();
        chkMask = new JCheckBox();
        sprMask = new NetworkMaskComp();
        chkRedirectURL = new JCheckBox();
        txtRedirectURL = new JTextField();
        lblURLerror = new JLabel();
        chkDHCPLease = new JCheckBox();
        sprDHCPLease = new JSpinner();
        lblDays = new JLabel();
        chkClientLimit = new JCheckBox();
        sprClientLimit = new JSpinner();
        chkReauthPeriod = new JCheckBox();
        sprReauthPeriod = new JSpinner();
        lblSec = new JLabel();
        chkLogoffPeriod = new JCheckBox();
        sprLogoffPeriod = new JSpinner();
        lblSec2 = new JLabel();
        chkQuietPeriod = new JCheckBox();
        sprQuietPeriod = new JSpinner();
        chkMaxRetries = new JCheckBox();
        sprMaxRetries = new JSpinner();
        chkServerTimeout = new JCheckBox();
        sprServerTimeout = new JSpinner();
        chkMaxRequests = new JCheckBox();
        sprMaxRequests = new JSpinner();
        chkUnauthVid = new JCheckBox();
        cmbUnauthVid = new JComboBox();
        chkAuthVid = new JCheckBox();
        cmbAuthVid = new JComboBox();
        chkSSLLogin = new JCheckBox();
        rbSSLYes = new JRadioButton();
        rbSSLNo = new JRadioButton();
        chkClientMoves = new JCheckBox();
        rbAllowClientMovesYes = new JRadioButton();
        rbAllowClientMovesNo = new JRadioButton();

        initSawComponents();

        CellConstraints cc = new CellConstraints();
        // Column 1 takes the checkboxes at their preferred width, and columns 3, 5, 7 and 10 have
        // fixed dialog-unit widths separated by gap columns. Column 8 is right-aligned with no gap
        // before it. Fields spanning columns 3–8 stop before the last column, while the redirect
        // URL spans columns 3–10.
        contentPanel.setLayout(new FormLayout(
                new ColumnSpec[]{
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(Sizes.dluX(40)),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(Sizes.dluX(25)),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(Sizes.dluX(40)),
                        new ColumnSpec(ColumnSpec.RIGHT, Sizes.dluX(24), 0.0),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(Sizes.dluX(63))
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
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC
                }));

        contentPanel.add(chkDHCPAddress, cc.xy(1, 1));
        contentPanel.add(txtDHCPAddress, cc.xywh(3, 1, 6, 1));
        // Each error label spans columns 1–8 on the row under its field. Its icon and text are set
        // by validateDHCP or validateURL.
        contentPanel.add(lblDHCPerror, cc.xywh(1, 3, 8, 1, CellConstraints.LEFT, CellConstraints.CENTER));
        contentPanel.add(chkMask, cc.xy(1, 5));
        contentPanel.add(sprMask, cc.xywh(3, 5, 6, 1));
        contentPanel.add(chkRedirectURL, cc.xy(1, 7));
        contentPanel.add(txtRedirectURL, cc.xywh(3, 7, 8, 1));
        contentPanel.add(lblURLerror, cc.xywh(1, 9, 8, 1, CellConstraints.LEFT, CellConstraints.CENTER));
        contentPanel.add(chkDHCPLease, cc.xy(1, 11));
        contentPanel.add(sprDHCPLease, cc.xy(3, 11));
        contentPanel.add(lblDays, cc.xy(5, 11));
        contentPanel.add(chkClientLimit, cc.xy(1, 13));
        contentPanel.add(sprClientLimit, cc.xy(3, 13));
        contentPanel.add(chkReauthPeriod, cc.xy(1, 15));
        contentPanel.add(sprReauthPeriod, cc.xy(3, 15));
        contentPanel.add(lblSec, cc.xy(5, 15));
        contentPanel.add(chkLogoffPeriod, cc.xy(1, 17));
        contentPanel.add(sprLogoffPeriod, cc.xy(3, 17));
        contentPanel.add(lblSec2, cc.xy(5, 17));
        contentPanel.add(chkQuietPeriod, cc.xy(1, 19));
        contentPanel.add(sprQuietPeriod, cc.xy(3, 19));
        contentPanel.add(chkMaxRetries, cc.xy(1, 21));
        contentPanel.add(sprMaxRetries, cc.xy(3, 21));
        contentPanel.add(chkServerTimeout, cc.xy(1, 23));
        contentPanel.add(sprServerTimeout, cc.xy(3, 23));
        contentPanel.add(chkMaxRequests, cc.xy(1, 25));
        contentPanel.add(sprMaxRequests, cc.xy(3, 25));

        contentPanel.add(chkSSLLogin, cc.xy(1, 31));
        // Both radio pairs put Yes in column 3 and No in column 7. Each pair shares one buffered
        // boolean property.
        contentPanel.add(rbSSLYes, cc.xy(3, 31));
        contentPanel.add(rbSSLNo, cc.xy(7, 31));
        contentPanel.add(chkClientMoves, cc.xy(1, 33));
        contentPanel.add(rbAllowClientMovesYes, cc.xy(3, 33));
        contentPanel.add(rbAllowClientMovesNo, cc.xy(7, 33));
        contentPanel.add(lblDefaultValues, cc.xywh(1, 35, 3, 1, CellConstraints.LEFT, CellConstraints.CENTER));

        // The message keys use the role.property form that PropertyValidationSupport produces with
        // role Wwpm and properties DHCP and URL. That match lets
        // updateComponentTreeSeverityBackground colour the right field for each error.
        ValidationComponentUtils.setMandatory(txtDHCPAddress, true);
        ValidationComponentUtils.setMessageKey(txtDHCPAddress, "Wwpm.DHCP");
        ValidationComponentUtils.setMandatory(txtRedirectURL, true);
        ValidationComponentUtils.setMessageKey(txtRedirectURL, "Wwpm.URL");
        // This must be stored before the enableComponents call below, which places the VLAN rows
        // through this field.
        this.cc = cc;
        contentPanel.add(chkUnauthVid, cc.xy(1, 27));
        contentPanel.add(chkAuthVid, cc.xy(1, 29));

        // Sets the initial enabled states from the bean's using-flags and fills the VLAN rows with
        // either the combos or the placeholders.
        enableComponents();
    }

    protected JComponent getDialogContentPanel() {
        // The whole form is wrapped in a scroll pane and returned as the dialog's content.
        return NetMgmtWidgets.scrollPane(contentPanel);
    }

    /**
     * ok button functionality
     */
    protected void okBtnWorkCompleted(final Object data) {
        //commit changes to the presentation model
        saw.getPMManager().getWiredWebAuthPresentationModel().triggerCommit();
        // Runs after the commit, so it re-reads the using-flags from the config's WiredWebAuth
        // once the buffered values have been written.
        enableComponents();

        // Calls the base close directly, bypassing this class's close, which would flush the
        // buffer.
        super.close();
        return;
    }

    /**
     * cancel button functionality
     */
    protected void cancelBtnWorkCompleted(Object data) {

        // Cancel goes through the overridden close, so uncommitted edits are discarded before the
        // dialog goes away.
        close();
        return;
    }

    /**
     * Flushing resets every buffered value, and the bound controls then show the bean's values
     * again. enableComponents then re-syncs enablement with the unchanged using-flags. The
     * checkbox handlers flip enablement instead of reading the selection, so enablement must match
     * the checkboxes before the next show.
     */
    public void close() {
        //set saw configuration presentation model buffer to initial value.
        saw.getPMManager().getWiredWebAuthPresentationModel().triggerFlush();
        enableComponents();
        super.close();
    }

    /**
     * help button functionality
     */
    protected void helpBtnWorkCompleted(final Object data) {
        IDMTreeComponent.showHelpContext(this, WebAuthConfig.res.getString("dialogHelpIdHyperlink"));
        return;
    }

    /**
     * On show, the combo boxes are rebuilt first because they may clear usingUnauthVid or
     * usingAuthVid on the bean, which enableComponents then reads. vlansExists is refreshed for
     * resetToDefaults, and the mask spinner is reloaded from the committed mask.
     */
    public void setVisible(boolean bln) {
        if (bln) {
            updateUnauthComboBox();
            updateAuthComboBox();
            vlansExists = saw.getSawConfig().getVLans().size() > 0;
            enableComponents();
            // The committed dotted mask is converted with getCIDRMask before being set on the
            // spinner, which is the mask component's second child.
            String mask = saw.getSawConfig().getWiredConfig().getWiredWebAuth().getMask();
            ((JSpinner) sprMask.getComponent(1)).setValue(NetworkMaskComp.getCIDRMask(mask));
        }
        super.setVisible(bln);
    }

    /**
     * Creates every bound control and wires its listeners. The checkbox handlers flip their
     * partner control's enabled state rather than reading isSelected, so they rely on
     * enableComponents having matched enablement to the using-flags. Value changes on the
     * spinners, combos, radios and the mask label all feed checkDefaults.
     */
    private void initSawComponents() {
        lblSec2 = new JLabel(WebAuthConfig.res.getString("dialogSec"));
        lblSec = new JLabel(WebAuthConfig.res.getString("dialogSec"));
        lblDays = new JLabel(WebAuthConfig.res.getString("dialogDays"));
        lblURLerror = new JLabel();
        lblDHCPerror = new JLabel();

        // This is computed here and again on every show. resetToDefaults uses it to guard
        // setSelectedIndex(0), which throws IllegalArgumentException on an empty combo box.
        vlansExists = saw.getSawConfig().getVLans().size() > 0;

        // One focus listener instance is shared by both text fields.
        final TextFieldFocusListener focusListener = new TextFieldFocusListener();
        wwpm = saw.getPMManager().getWiredWebAuthPresentationModel();

        // Shared by the spinners and most radio buttons, so any value change re-evaluates whether
        // the reset link should be enabled.
        ChangeListener listener = new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                checkDefaults();
            }
        };

        // Same check for the two VLAN combo boxes, which fire action events when their selection
        // changes.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                checkDefaults();
            }
        };

        // With commitOnFocusLost false, the text is written to the buffered dhcpAddress on every
        // edit, not only when focus leaves the field.
        txtDHCPAddress = BasicComponentFactory.createTextField(wwpm.getBufferedModel("dhcpAddress"), false);
        txtDHCPAddress.addFocusListener(focusListener);
        // Validation runs on both key press and key release. On press the typed character is not
        // yet in the text, so the release call is the one that validates the final text.
        txtDHCPAddress.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                validateDHCP();
            }

            public void keyReleased(KeyEvent e) {
                validateDHCP();
            }
        });

        chkDHCPAddress = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingDhcpAddress"), WebAuthConfig.res.getString("dialogDhcpAddress"));
        // Flips the field's enablement and then revalidates. When the box is cleared, validateDHCP
        // re-enables OK unless the URL is in error.
        chkDHCPAddress.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                txtDHCPAddress.setEnabled(!txtDHCPAddress.isEnabled());
                validateDHCP();
            }
        });

        // The mask component writes to the buffered mask. Its label is seeded from the committed
        // model value, which must be non-null here or toString throws NullPointerException.
        sprMask = NetworkMaskComp.createBindedNetworkMaskComponent(wwpm.getBufferedModel("mask"));
        sprMask.getNetworkMaskLabel().setText(wwpm.getModel("mask").getValue().toString());
        // Mask edits reach checkDefaults through changes to this label's text.
        sprMask.getNetworkMaskLabel().addPropertyChangeListener("text", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                checkDefaults();
            }
        });
        chkMask = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingMask"), WebAuthConfig.res.getString("dialogMask"));
        chkMask.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                sprMask.setEnabled(!sprMask.isEnabled());
            }
        });

        // Same per-edit binding and press/release validation as the DHCP field, applied to the
        // redirect URL.
        txtRedirectURL = BasicComponentFactory.createTextField(wwpm.getBufferedModel("redirectURL"), false);
        txtRedirectURL.addFocusListener(focusListener);
        txtRedirectURL.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                validateURL();
            }

            public void keyReleased(KeyEvent e) {
                validateURL();
            }
        });
        chkRedirectURL = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingRedirectURL"), WebAuthConfig.res.getString("dialogRedirectUrl"));
        chkRedirectURL.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                txtRedirectURL.setEnabled(!txtRedirectURL.isEnabled());
                validateURL();
            }
        });

        sprDHCPLease = new JSpinner();
        // createNumberAdapter takes the buffered property, the value shown when the property is
        // null, then the minimum, maximum and step. Here the lease shows 10 when empty and ranges
        // 5 to 25 in steps of 1. These defaults are repeated in resetToDefaults and checkDefaults,
        // so all three must change together.
        sprDHCPLease.setModel(SpinnerAdapterFactory.createNumberAdapter(wwpm.getBufferedModel("dhcpLease"),
                10,
                5,
                25,
                1
        ));
        sprDHCPLease.addChangeListener(listener);
        chkDHCPLease = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingDhcpLease"), WebAuthConfig.res.getString("dialogDhcpLease"));
        chkDHCPLease.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                sprDHCPLease.setEnabled(!sprDHCPLease.isEnabled());
            }
        });

        sprClientLimit = new JSpinner();
        sprClientLimit.addChangeListener(listener);
        // Client limit: 1 when empty, range 1 to 32.
        sprClientLimit.setModel(SpinnerAdapterFactory.createNumberAdapter(wwpm.getBufferedModel("clientLimit"),
                1,
                1,
                32,
                1
        ));
        chkClientLimit = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingClientLimit"), WebAuthConfig.res.getString("dialogClientLimit"));
        chkClientLimit.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                sprClientLimit.setEnabled(!sprClientLimit.isEnabled());
            }
        });

        sprReauthPeriod = new JSpinner();
        // Reauthentication period: 0 when empty, range 0 to 999999999.
        sprReauthPeriod.setModel(SpinnerAdapterFactory.createNumberAdapter(wwpm.getBufferedModel("reauthPeriod"),
                0,
                0,
                999999999,
                1
        ));
        sprReauthPeriod.addChangeListener(listener);
        chkReauthPeriod = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingReauthPeriod"), WebAuthConfig.res.getString("dialogReauthPeriod"));
        chkReauthPeriod.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                sprReauthPeriod.setEnabled(!sprReauthPeriod.isEnabled());
            }
        });

        sprLogoffPeriod = new JSpinner();
        sprLogoffPeriod.addChangeListener(listener);
        // Logoff period: the same 0 default and 0 to 999999999 range as the reauthentication
        // period.
        sprLogoffPeriod.setModel(SpinnerAdapterFactory.createNumberAdapter(wwpm.getBufferedModel("logoffPeriod"),
                0,
                0,
                999999999,
                1
        ));
        chkLogoffPeriod = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingLogoffPeriod"), WebAuthConfig.res.getString("dialogLoggofPeriod"));
        chkLogoffPeriod.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sprLogoffPeriod.setEnabled(!sprLogoffPeriod.isEnabled());
            }
        });

        sprQuietPeriod = new JSpinner();
        sprQuietPeriod.addChangeListener(listener);
        // Quiet period: 60 when empty, range 0 to 65535.
        sprQuietPeriod.setModel(SpinnerAdapterFactory.createNumberAdapter(wwpm.getBufferedModel("quietPeriod"),
                60,
                0,
                65535,
                1
        ));
        chkQuietPeriod = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingQuietPeriod"), WebAuthConfig.res.getString("dialogQuietPeriod"));
        chkQuietPeriod.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                sprQuietPeriod.setEnabled(!sprQuietPeriod.isEnabled());
            }
        });

        sprMaxRetries = new JSpinner();
        // Max retries: 3 when empty, range 1 to 10.
        sprMaxRetries.setModel(SpinnerAdapterFactory.createNumberAdapter(wwpm.getBufferedModel("maxRetries"),
                3,
                1,
                10,
                1
        ));
        sprMaxRetries.addChangeListener(listener);
        chkMaxRetries = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingMaxRetries"), WebAuthConfig.res.getString("dialogMaxRetries"));
        chkMaxRetries.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                sprMaxRetries.setEnabled(!sprMaxRetries.isEnabled());
            }
        });

        sprServerTimeout = new JSpinner();
        sprServerTimeout.addChangeListener(listener);
        // Server timeout: 30 when empty, range 1 to 300.
        sprServerTimeout.setModel(SpinnerAdapterFactory.createNumberAdapter(wwpm.getBufferedModel("serverTimeout"),
                30,
                1,
                300,
                1
        ));
        chkServerTimeout = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingServerTimeout"), WebAuthConfig.res.getString("dialogServerTimeout"));
        chkServerTimeout.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                sprServerTimeout.setEnabled(!sprServerTimeout.isEnabled());
            }
        });

        sprMaxRequests = new JSpinner();
        sprMaxRequests.addChangeListener(listener);
        // Max requests: 2 when empty, range 1 to 10.
        sprMaxRequests.setModel(SpinnerAdapterFactory.createNumberAdapter(wwpm.getBufferedModel("maxRequests"),
                2,
                1,
                10,
                1
        ));
        chkMaxRequests = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingMaxRequests"), WebAuthConfig.res.getString("dialogMaxRequests"));
        chkMaxRequests.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                sprMaxRequests.setEnabled(!sprMaxRequests.isEnabled());
            }
        });

        //SSL control

        chkSSLLogin = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingSslLogin"), WebAuthConfig.res.getString("dialogSsl"));
        // Flips both radio buttons' enablement. This is correct only while both start out matching
        // the usingSslLogin checkbox.
        chkSSLLogin.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                if (rbSSLYes.isEnabled())
                    rbSSLYes.setEnabled(false);
                else
                    rbSSLYes.setEnabled(true);

                if (rbSSLNo.isEnabled())
                    rbSSLNo.setEnabled(false);
                else
                    rbSSLNo.setEnabled(true);
            }
        });

        // Choosing an item writes it to the buffered unauthVid. updateUnauthComboBox swaps in a
        // fresh adapter on every show.
        vLansAdapter = new ComboBoxAdapter(saw.getSawConfig().getVLans(), wwpm.getBufferedModel("unauthVid"));
        cmbUnauthVid = new JComboBox(vLansAdapter);
        cmbUnauthVid.addActionListener(actionListener);
        chkUnauthVid = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingUnauthVid"), WebAuthConfig.res.getString("unauthVid"));
        chkUnauthVid.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                if (cmbUnauthVid.isEnabled()) {
                    cmbUnauthVid.setEnabled(false);

                } else {
                    cmbUnauthVid.setEnabled(true);
                }
            }
        });

        // Same pairing for the authenticated VLAN. The list is shared with the unauthenticated
        // combo, but the selection is bound to the buffered authVid.
        authVLansAdapter = new ComboBoxAdapter(saw.getSawConfig().getVLans(), wwpm.getBufferedModel("authVid"));
        cmbAuthVid = new JComboBox(authVLansAdapter);
        cmbAuthVid.addActionListener(actionListener);
        chkAuthVid = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingAuthVid"), WebAuthConfig.res.getString("authVid"));
        chkAuthVid.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                if (cmbAuthVid.isEnabled()) {
                    cmbAuthVid.setEnabled(false);
                } else {
                    cmbAuthVid.setEnabled(true);
                }
            }
        });

        // Both SSL radio buttons share the buffered sslLogin: No is selected when it holds false
        // and Yes when it holds true. Selecting one therefore deselects the other through the
        // model.
        rbSSLNo = BasicComponentFactory.createRadioButton(wwpm.getBufferedModel("sslLogin"), false, WebAuthConfig.res.getString("dialogNo"));
        rbSSLNo.addChangeListener(listener);

        rbSSLYes = BasicComponentFactory.createRadioButton(wwpm.getBufferedModel("sslLogin"), true, WebAuthConfig.res.getString("dialogYes"));
        // Yes has its own listener because turning SSL on or off changes whether the redirect URL
        // must use https. Both validators rerun so the OK button reflects the new rule, followed
        // by the defaults check.
        rbSSLYes.addChangeListener(new ChangeListener() {
            public void stateChanged(final ChangeEvent ce) {
                validateURL();
                validateDHCP();
                checkDefaults();

            }
        });

        //Allow client moves
        chkClientMoves = BasicComponentFactory.createCheckBox(wwpm.getBufferedModel("usingAllowClientMoves"), WebAuthConfig.res.getString("dialogClientMoves"));
        chkClientMoves.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                if (rbAllowClientMovesYes.isEnabled())
                    rbAllowClientMovesYes.setEnabled(false);
                else
                    rbAllowClientMovesYes.setEnabled(true);

                if (rbAllowClientMovesNo.isEnabled())
                    rbAllowClientMovesNo.setEnabled(false);
                else
                    rbAllowClientMovesNo.setEnabled(true);
            }
        });

        // The client-moves radios follow the same shared-property pattern on the buffered
        // allowClientMoves, with No bound to false and Yes to true.
        rbAllowClientMovesNo = BasicComponentFactory.createRadioButton(wwpm.getBufferedModel("allowClientMoves"), false, WebAuthConfig.res.getString("dialogNo"));
        rbAllowClientMovesNo.addChangeListener(listener);

        rbAllowClientMovesYes = BasicComponentFactory.createRadioButton(wwpm.getBufferedModel("allowClientMoves"), true, WebAuthConfig.res.getString("dialogYes"));
        rbAllowClientMovesYes.addChangeListener(listener);


        lblSec2 = new JLabel(XAuthConfig.res.getString("sec"));
        // Clicking the link restores the default values through resetToDefaults.
        lblDefaultValues = new DynamicHyperLinkLabel(WebAuthConfig.res.getString("dialogResetHyperlink")) {
            public void performAction(final MouseEvent me) {
                resetToDefaults();
            }
        };
    }

    /**
     * Writes the defaults into the bound controls, so they land in the buffered model and stay
     * uncommitted until OK. Each setter that changes a value fires that control's listener, and
     * the resulting checkDefaults calls disable the link once everything matches. The
     * using-checkboxes, DHCP address and redirect URL are not touched.
     */
    private void resetToDefaults() {
        sprMask.setNetworkMask(String.valueOf("255.255.255.0"));
        sprDHCPLease.setValue(10);
        sprQuietPeriod.setValue(60);
        sprClientLimit.setValue(1);
        sprMaxRetries.setValue(3);
        sprReauthPeriod.setValue(0);
        sprServerTimeout.setValue(30);
        sprLogoffPeriod.setValue(0);
        sprMaxRequests.setValue(2);
        rbAllowClientMovesYes.setSelected(false);
        rbAllowClientMovesNo.setSelected(true);
        rbSSLYes.setSelected(false);
        rbSSLNo.setSelected(true);
        // Index 0 is the first VLAN of the list loaded at the last show, which checkDefaults
        // treats as the default.
        if (vlansExists) {
            cmbUnauthVid.setSelectedIndex(0);
            cmbAuthVid.setSelectedIndex(0);
        }
    }

    /**
     * The link is disabled only when all thirteen conditions hold, and a VLAN combo counts as
     * default when it is empty or shows its first item. For example, changing the quiet period
     * from 60 to 120 makes the expression false and enables the link. The spinner values are cast
     * to Integer, so a value of another Number type would throw ClassCastException. The
     * using-checkboxes and the two text fields are not compared.
     */
    private void checkDefaults() {
        if ((sprMask.getNetworkMaskString().equals("255.255.255.0") &&
                (Integer) sprDHCPLease.getValue() == 10 &&
                (Integer) sprQuietPeriod.getValue() == 60 &&
                (Integer) sprClientLimit.getValue() == 1 &&
                (Integer) sprMaxRetries.getValue() == 3 &&
                (Integer) sprReauthPeriod.getValue() == 0 &&
                (Integer) sprServerTimeout.getValue() == 30 &&
                (Integer) sprLogoffPeriod.getValue() == 0 &&
                rbAllowClientMovesNo.isSelected() &&
                rbSSLNo.isSelected() &&
                (Integer) sprMaxRequests.getValue() == 2 &&
                (cmbUnauthVid.getItemCount() == 0 || cmbUnauthVid.getSelectedIndex() == 0) &&
                (cmbAuthVid.getItemCount() == 0 || cmbAuthVid.getSelectedIndex() == 0)
        )) {

            lblDefaultValues.setEnabled(false);
        } else {

            lblDefaultValues.setEnabled(true);
        }
    }

    /**
     * Checks the DHCP address only while its checkbox is ticked. Non-blank text must match the
     * pattern and then pass ValidateIP.validIP, whose non-blank return becomes the error text,
     * while blank text counts as valid. It then updates the OK button, the field backgrounds and
     * the error label, and calls the parent's changeButtons.
     */
    private void validateDHCP() {
        Pattern pattern = Pattern.compile("^((0|(1\\d?|[3-9])\\d?|2([0-4]\\d?|[5][0-5]?|[6-9])?)\\.){3}(0|(1\\d?|[3-9])\\d?|2([0-4]\\d?|[5][0-5]?|[6-9])?)$");
        Matcher matcher;
        // A new result model is made on each call. It only feeds the icon-and-text label built
        // below.
        ValidationResultModel resultModel = new DefaultValidationResultModel();
        PresentationModel wwpm = saw.getPMManager().getWiredWebAuthPresentationModel();

        // Errors are recorded under role Wwpm and property DHCP, which matches the message key set
        // on the text field.
        PropertyValidationSupport validation = new PropertyValidationSupport(wwpm, "Wwpm");
        // The trimmed text is written to the buffered model before any check, so the buffer
        // holds it even when it is invalid.
        matcher = pattern.matcher(txtDHCPAddress.getText().trim());
        String tempDHCP = txtDHCPAddress.getText().trim();
        wwpm.getBufferedModel("dhcpAddress").setValue(tempDHCP);
        if (chkDHCPAddress.isSelected()) {

            if (ValidationUtils.isNotBlank(tempDHCP) && (!matcher.matches())) {
                validation.addError("DHCP",
                        WebAuthConfig.res.getString("dialogInvalidDhcpAddress"));
                errorDHCP = true;
            } else {
                if (ValidationUtils.isNotBlank(tempDHCP)) {
                    String msgDHCP = ValidateIP.validIP(tempDHCP);
                    if (ValidationUtils.isNotBlank(msgDHCP)) {
                        errorDHCP = true;
                        validation.addError("DHCP", msgDHCP);
                    } else
                        errorDHCP = false;
                } else
                    errorDHCP = false;
            }
            // With the box ticked, OK is disabled if this field has an error, or if the URL has
            // one while its own box is ticked. A valid address with errorURL true but the URL box
            // cleared leaves OK enabled.
            if ((errorURL && chkRedirectURL.isSelected()) || errorDHCP) {
                getOkBtn().setEnabled(false);
            } else {
                getOkBtn().setEnabled(true);
            }
        } else {
            // With the box cleared, errorDHCP keeps its last value and is ignored. OK is enabled
            // unless a ticked URL is in error, in which case OK is left as it is.
            if (!errorURL || !chkRedirectURL.isSelected())
                getOkBtn().setEnabled(true);
        }

        // Backgrounds are recomputed for every field in the form panel from this method's result
        // alone.
        ValidationComponentUtils.updateComponentTreeSeverityBackground(txtDHCPAddress.getParent(), validation.getResult());
        resultModel.setResult(validation.getResult());
        JLabel label = ValidationResultViewFactory.createReportIconAndTextLabel(resultModel);
        lblDHCPerror.setIcon(label.getIcon());

        // The report text is cut at its first space, keeping the space and the rest. Text with no
        // space, including empty text, is shown whole; for example "A B C" becomes " B C".
        String message = label.getText();
        int index = message.indexOf(' ');
        lblDHCPerror.setText(index >= 0 ? message.substring(index) : message);

        // The parent's changeButtons is called after every validation, whatever the outcome.
        saw.changeButtons();
    }

    /**
     * Enablement follows the committed WiredWebAuth bean's using-flags, not the buffered checkbox
     * values. It is therefore called after a commit or a flush, when buffer and bean agree.
     */
    private void enableComponents() {
        WiredWebAuth webAuth = saw.getSawConfig().getWiredConfig().getWiredWebAuth();
        rbAllowClientMovesNo.setEnabled(webAuth.isUsingAllowClientMoves());
        rbAllowClientMovesYes.setEnabled(webAuth.isUsingAllowClientMoves());
        sprClientLimit.setEnabled(webAuth.isUsingClientLimit());
        txtDHCPAddress.setEnabled(webAuth.isUsingDhcpAddress());
        sprDHCPLease.setEnabled(webAuth.isUsingDhcpLease());
        sprLogoffPeriod.setEnabled(webAuth.isUsingLogoffPeriod());
        sprMask.setEnabled(webAuth.isUsingMask());
        sprMaxRequests.setEnabled(webAuth.isUsingMaxRequests());
        sprMaxRetries.setEnabled(webAuth.isUsingMaxRetries());
        sprQuietPeriod.setEnabled(webAuth.isUsingQuietPeriod());
        sprReauthPeriod.setEnabled(webAuth.isUsingReauthPeriod());
        txtRedirectURL.setEnabled(webAuth.isUsingRedirectURL());
        sprServerTimeout.setEnabled(webAuth.isUsingServerTimeout());
        rbSSLNo.setEnabled(webAuth.isUsingSslLogin());
        rbSSLYes.setEnabled(webAuth.isUsingSslLogin());

        // Container.add moves a component that is already a child, and remove ignores one that is
        // absent. This lets either branch run on every call, whichever layout was showing before.
        if (!saw.getSawConfig().getVLans().isEmpty()) {
            contentPanel.add(cmbUnauthVid, cc.xywh(3, 27, 6, 1));
            contentPanel.add(cmbAuthVid, cc.xywh(3, 29, 6, 1));
            contentPanel.remove(lblNoUnauthVlans);
            contentPanel.remove(lblNoAuthVlans);
            chkUnauthVid.setEnabled(true);
            chkAuthVid.setEnabled(true);
            cmbUnauthVid.setEnabled(webAuth.isUsingUnauthVid());
            cmbAuthVid.setEnabled(webAuth.isUsingAuthVid());
        } else {
            contentPanel.remove(cmbUnauthVid);
            contentPanel.remove(cmbAuthVid);
            contentPanel.add(lblNoUnauthVlans, cc.xywh(3, 27, 6, 1));
            contentPanel.add(lblNoAuthVlans, cc.xywh(3, 29, 6, 1));
            chkUnauthVid.setEnabled(false);
            chkAuthVid.setEnabled(false);
        }
    }

    private void validateURL() {
        ValidationResultModel resultModel = new DefaultValidationResultModel();
        PresentationModel wwpm = saw.getPMManager().getWiredWebAuthPresentationModel();
        PropertyValidationSupport validation = new PropertyValidationSupport(wwpm, "Wwpm");
        String tempURL = txtRedirectURL.getText().trim();
        wwpm.getBufferedModel("redirectURL").setValue(tempURL);
        try {
            if (chkRedirectURL.isSelected()) {
                if (!ValidationUtils.isBlank(txtRedirectURL.getText())) {
                    URL urlvar = new URL(txtRedirectURL.getText().trim());
                    // The https check and the host check run one after the other, so a URL failing
                    // both records two messages. A missing host keeps errorURL true even when the
                    // https check passed.
                    if (rbSSLYes.isSelected() &&
                            (urlvar.getProtocol().compareToIgnoreCase("https") != 0)) {
                        validation.addError("URL", WebAuthConfig.res.getString("dialogRedirectUrlHttps"));
                        errorURL = true;
                    } else
                        errorURL = false;
                    // A URL such as http:/path parses but has an empty host, so it fails here.
                    if (ValidationUtils.isBlank(urlvar.getHost())) {
                        validation.addError("URL", WebAuthConfig.res.getString("dialogBadHostName"));
                        errorURL = true;
                    } else if (!errorURL) {
                        errorURL = false;
                    }
                    // OK is disabled if this URL has an error, or if the DHCP address has one
                    // while its box is ticked.
                    if ((errorDHCP && chkDHCPAddress.isSelected()) || errorURL) {
                        getOkBtn().setEnabled(false);
                    } else {
                        getOkBtn().setEnabled(true);
                    }
                } else {
                    // Blank text is accepted and clears errorURL.
                    errorURL = false;
                    //only enable OK if DHCP is enabled and correctly set.
                    if (!errorDHCP || !chkDHCPAddress.isSelected()) {
                        getOkBtn().setEnabled(true);
                    }
                }
            } else {
                //only enable OK if DHCP is enabled and correctly set.
                if (!errorDHCP || !chkDHCPAddress.isSelected()) {
                    getOkBtn().setEnabled(true);
                }
            }
        } catch (MalformedURLException urlException) {
            // A parse failure disables OK regardless of the DHCP state. The exception's own
            // message is appended to the resource text.
            validation.addError("URL", WebAuthConfig.res.getString("dialogBadFormatRedirectUrl") + urlException.getMessage());
            getOkBtn().setEnabled(false);
            errorURL = true;
        }

        // As in validateDHCP, backgrounds are recomputed for the whole form panel from this result
        // alone.
        ValidationComponentUtils.updateComponentTreeSeverityBackground(txtRedirectURL.getParent(), validation.getResult());
        resultModel.setResult(validation.getResult());

        JLabel label = ValidationResultViewFactory.createReportIconAndTextLabel(resultModel);
        lblURLerror.setIcon(label.getIcon());
        String message = label.getText();
        int index = message.indexOf(' ');
        lblURLerror.setText(index >= 0 ? message.substring(index) : message);
        saw.changeButtons();
    }

    /**
     * Rebuilds the combo model from the current VLAN list, bound to the buffered unauthVid, then
     * reconciles it with the committed VLAN. If the configured VLAN is in the list it is selected.
     * Otherwise usingUnauthVid is cleared and the checkbox is unticked, then the first VLAN is
     * selected, or both controls are disabled when the list is empty. For example, with list [1,
     * 20] and configured VLAN 30, the box ends unticked with 1 selected.
     */
    private void updateUnauthComboBox() {
        //the priority for triggering vlan select is: 1. vlan from wired config 2. first vlan of vlan selected list
        ArrayList<String> vlans = saw.getSawConfig().getVLans();
        vLansAdapter = new ComboBoxAdapter(vlans, wwpm.getBufferedModel("unauthVid"));
        cmbUnauthVid.setModel(vLansAdapter);
        if (!saw.getSawConfig().getVLans().contains(saw.getSawConfig().getWiredConfig().getWiredWebAuth().getUnauthVid())) {
            // This writes to the bean itself, not the buffer, so a later Cancel flush does not
            // restore the flag.
            saw.getSawConfig().getWiredConfig().getWiredWebAuth().setUsingUnauthVid(false);
            chkUnauthVid.setSelected(false);
            if (vLansAdapter.getSize() > 0) {
                vLansAdapter.setSelectedItem(vLansAdapter.getElementAt(0));
            } else {
                chkUnauthVid.setEnabled(false);
                cmbUnauthVid.setEnabled(false);
            }
        } else {
            vLansAdapter.setSelectedItem(saw.getSawConfig().getWiredConfig().getWiredWebAuth().getUnauthVid());
        }

    }

    /**
     * Same reconciliation as updateUnauthComboBox, applied to the authenticated VLAN and
     * usingAuthVid.
     */
    private void updateAuthComboBox() {
        //the priority for triggering vlan select is: 1. vlan from wired config 2. first vlan of vlan selected list
        ArrayList<String> vlans = saw.getSawConfig().getVLans();
        authVLansAdapter = new ComboBoxAdapter(vlans, wwpm.getBufferedModel("authVid"));
        cmbAuthVid.setModel(authVLansAdapter);
        if (!saw.getSawConfig().getVLans().contains(saw.getSawConfig().getWiredConfig().getWiredWebAuth().getAuthVid())) {
            saw.getSawConfig().getWiredConfig().getWiredWebAuth().setUsingAuthVid(false);
            chkAuthVid.setSelected(false);
            if (authVLansAdapter.getSize() > 0) {
                authVLansAdapter.setSelectedItem(authVLansAdapter.getElementAt(0));
            } else {
                chkAuthVid.setEnabled(false);
                cmbAuthVid.setEnabled(false);
            }
        } else
            authVLansAdapter.setSelectedItem(saw.getSawConfig().getWiredConfig().getWiredWebAuth().getAuthVid());
    }
}
