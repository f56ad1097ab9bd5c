/*
 * Presents a wizard step where the user picks one of four MAC address formats for wired MAC
 * authentication. On leaving the step, the chosen format is copied to the wireless MAC
 * authentication settings and both are saved. All four radio buttons are bound to the single
 * "macFormat" value model of the wired MAC auth presentation model, so the selection lives in that
 * model rather than in the panel. Components are built only on the first start() call. Each later
 * start() only decides whether the advanced-settings hyperlink is shown. The previous step is
 * chosen from which authentication methods the current configuration has.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.phluid.Resource;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MacAuthConfig extends AbstractJPanel implements WizardStepIF {
                                                             
    /**
     * Resource bundle that supplies every title, description and label string for this step.
     */
    final static Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.MacAuthConfig");
                                                             
    private Saw saw;
    /**
     * Set after the first start() so that init() runs only once for the life of this panel.
     */
    private boolean initiated;
    /**
     * Advanced wired MAC auth dialog; it is created in initComponents and reused each time the
     * hyperlink is clicked.
     */
    private AdvWiredMacAuth advancedSettings;
    private String title;
    private String desc;
    private DynamicHyperLinkLabel lblAdvWiredMacAuth;
    
    public MacAuthConfig(Saw saw) {
        this.saw = saw;
        this.title = res.getString("stepTitle");
        this.desc = res.getString("stepDescription");
    }

    protected void initComponents() {
        // The dialog is parented to the wizard's window and gets the same Saw instance, so it
        // edits the same configuration as this step.
        advancedSettings = new AdvWiredMacAuth(saw.getParentWindow(), saw);
        lblAdvWiredMacAuth = new DynamicHyperLinkLabel(
                res.getString("stepAdvSettingsHyperlink")) {
            public void performAction(MouseEvent e) {
                advancedSettings.setVisible(true);
            }
        };
        // Starts hidden; start() decides visibility on every visit, based on whether the
        // configuration has wired MAC authentication.
        lblAdvWiredMacAuth.setVisible(false);

        // One shared value model for all four buttons. A button shows as selected when the model
        // holds its Integer, and clicking it writes that Integer; for example, clicking rbMACType3
        // stores 2 in "macFormat".
        ValueModel intMacAddressChoice = saw.getPMManager().getWiredMacAuthPresentationModel().getModel("macFormat");

        DefaultComponentFactory.getInstance();
        
        rbMACType1 = BasicComponentFactory
                            .createRadioButton(intMacAddressChoice,
                                               Integer.valueOf(0),
                                               res.getString("stepMacFormat0"));
        rbMACType2 = BasicComponentFactory
                            .createRadioButton(intMacAddressChoice,
                                               Integer.valueOf(1),
                                               res.getString("stepMacFormat1"));
        rbMACType3 = BasicComponentFactory
                            .createRadioButton(intMacAddressChoice,
                                               Integer.valueOf(2),
                                               res.getString("stepMacFormat2"));
        rbMACType4 = BasicComponentFactory
                            .createRadioButton(intMacAddressChoice,
                                               Integer.valueOf(3),
                                               res.getString("stepMacFormat3"));
        panel1 = new JPanel();
        CellConstraints cc = new CellConstraints();

        // ======== this ========
        setBorder(Borders.DIALOG_BORDER);
        // A single column with one growing row, which holds panel1.
        setLayout(new FormLayout("default", "default:grow"));

        // ======== panel1 ========
        panel1.setLayout(new FormLayout(ColumnSpec.decodeSpecs("left:default:grow"),
                                        new RowSpec[]{FormFactory.DEFAULT_ROWSPEC,
                                                      FormFactory.LINE_GAP_ROWSPEC,
                                                      FormFactory.DEFAULT_ROWSPEC,
                                                      FormFactory.LINE_GAP_ROWSPEC,
                                                      FormFactory.DEFAULT_ROWSPEC,
                                                      FormFactory.LINE_GAP_ROWSPEC,
                                                      FormFactory.DEFAULT_ROWSPEC,
                                                      FormFactory.LINE_GAP_ROWSPEC,
                                                      FormFactory.DEFAULT_ROWSPEC}));
        // Components sit on odd rows 1, 3, 5, 7 and 9; the even rows are line gaps from the row
        // specs above.
        panel1.add(rbMACType1, cc.xy(1, 1));
        panel1.add(rbMACType2, cc.xy(1, 3));
        panel1.add(rbMACType3, cc.xy(1, 5));
        panel1.add(rbMACType4, cc.xy(1, 7));

        //---- lblAdvWiredMacAuth ----
        lblAdvWiredMacAuth.setForeground(Color.blue);
        // The hyperlink takes the last row (9) and is aligned to the top of its cell.
        panel1.add(lblAdvWiredMacAuth, cc.xywh(1, 9, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
        add(panel1, cc.xy(1, 1));
    } 

    /**
     * Visibility is recomputed on every visit, not only the first, because earlier steps can add
     * or remove wired MAC authentication between visits.
     */
    public void start() {
        if (!initiated) {
            init();
            initiated = true;
        }
        if (saw.getSawConfig().hasWiredMacAuth()) {
            lblAdvWiredMacAuth.setVisible(true);
        } else {
            lblAdvWiredMacAuth.setVisible(false);
        }
    }

    public String validateStep() {
        return null;
    }

    public String getHelpID() {
        return res.getString("helpId");
    } 

    public void back() {
    }

    public String getTitle() {
        return title;
    } 

    public void dispose(int exitType) {
    } 

    public String getDescription() {
        return desc;
    } 

    public int getExitType() {
        return 1;
    } 

    public int getNextStep() {
        return Saw.RADIUS_SERVER_ENTRY;
    } 

    /**
     * Checks run in priority order: web auth wins over 802.1X, which wins over the wireless-device
     * check. For example, a configuration with both wired web auth and wired 802.1X goes back to
     * WEB_AUTH_CONFIGURATION.
     */
    public int getPreviousStep() {
        SawConfig sawConfig = saw.getSawConfig();
        if (sawConfig.hasWiredWebAuth() || sawConfig.hasWirelessWebAuth()) {
            return Saw.WEB_AUTH_CONFIGURATION;
        } else if (sawConfig.hasWired8021x() || sawConfig.hasWireless8021x()) {
            return Saw.X_AUTH_CONFIGURATION;
        }

        // With no web auth and no 802.1X, the step before this one depends only on whether
        // wireless devices are present.
        if (saw.getSawConfig().hasWirelessDevices()) {
            return Saw.SSID_SELECTION;
        }

        return Saw.PORT_SELECTION;
    } 

    public JComponent getScreenView() {
        return this;
    } 

    public int getStepNumber() {
        return Saw.MAC_AUTH_CONFIGURATION;
    } 
    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel panel1;
    /**
     * Bound in initComponents to the macFormat values 0 to 3, in that order.
     */
    private JRadioButton rbMACType1;
    private JRadioButton rbMACType2;
    private JRadioButton rbMACType3;
    private JRadioButton rbMACType4;

    // JFormDesigner - End of variables declaration  //GEN-END:variables


    public void next() {
        // The wired format, which the radio buttons edit, is copied into the wireless MAC auth
        // settings first. The saves that follow then store the same format for both.
        saw.getSawConfig().getWirelessConfig().getWirelessMacAuth().setMacFormat(saw.getSawConfig().getWiredConfig().getWiredMacAuth().getMacFormat());
        saw.getSawConfig().getWiredConfig().getWiredMacAuth().saveConfig();
        saw.getSawConfig().getWirelessConfig().getWirelessMacAuth().saveLastValues();
        saw.storeLastValues();
    } 

    public int getEnabledButtons() {
        return 14;
    } 

    public void returned() {
    } 
}
