/*
 * Provides the web-authentication step of a wizard, showing a wireless PAP/CHAP choice and a link
 * to the advanced wired settings. The radio buttons write straight into the "type" value of the
 * wireless web-auth presentation model, and next saves the wired and wireless web-auth settings
 * held in the wizard's configuration. init is called only on the first start, and every start then
 * shows the wireless panel and the advanced link only for the kinds of web auth the configuration
 * has. getNextStep and getPreviousStep pick the neighbouring steps from the other authentication
 * types that are configured.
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
import com.jgoodies.forms.layout.Sizes;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class WebAuthConfig extends AbstractJPanel implements WizardStepIF {
    static final Resource       res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.WebAuthConfig");
    private Saw                 saw;
    /**
     * Set after the first start so that init runs only once.
     */
    private boolean             initiated;
    private String              title;
    private String              desc;    
    /**
     * Created in initComponents and opened by the advanced-settings link.
     */
    private AdvancedWiredWebAuthSettings advanceSettings;
    
    private DynamicHyperLinkLabel   lblAdvancedSettings;
    private JPanel                  pnlWirelessSettings;
    private JComponent              sptAuthProtocol;
    private JLabel                  lblAuthProtocolDesc;
    private JRadioButton            rbPapAuth;
    private JRadioButton            rbChapAuth;
    
    
    /** Creates a new instance of WebAuthConfig */
    public WebAuthConfig(Saw saw) {
        this.saw = saw;
        title = res.getString("stepTitle");
        desc = res.getString("stepDescription");
    }
    
    protected void initComponents() {
        advanceSettings = new AdvancedWiredWebAuthSettings(saw);
        
        // Both radio buttons are bound to this model: selecting PAP sets it to 0 and CHAP sets it
        // to 1, and a change to the model selects the matching button.
        ValueModel  wirelessTypeModel = saw.getPMManager().getWirelessWebAuthPresentationModel().getModel("type");
        
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        pnlWirelessSettings = new JPanel();
        sptAuthProtocol = compFactory.createSeparator(res.getString("wirelessSeparator"));
        lblAuthProtocolDesc = new JLabel(res.getString("wirelessDescription"));
        rbPapAuth = BasicComponentFactory.createRadioButton(wirelessTypeModel, 0, res.getString("wirelessPap"));
        rbChapAuth = BasicComponentFactory.createRadioButton(wirelessTypeModel, 1, res.getString("wirelessChap"));
        
        // Clicking the link only makes the advanced wired settings dialog visible, and the same
        // dialog object is reused on every click.
        lblAdvancedSettings = new DynamicHyperLinkLabel(res.getString("stepAdvSettingsHyperlink")) {
            public void performAction(MouseEvent me) {
                advanceSettings.setVisible(true);
            }
        };
        
        CellConstraints cc = new CellConstraints();
        setBorder(Borders.DIALOG_BORDER);
        // Row 1 holds the wireless panel across all columns, and row 3 holds the advanced link
        // aligned to the top of its cell.
        setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC, //Col 1
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC, //Col 2
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0) //Col 3
            }, 
            new RowSpec[] {
                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0), //Row 1
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }
        ));  
        
        // Separator, description, PAP and CHAP go in rows 1, 3, 5 and 7, with line gaps between
        // them.
        pnlWirelessSettings.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC, //Col 1
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC, //Col 2
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0) //Col 3
            }, 
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC, //Row 1
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }
        ));
        pnlWirelessSettings.add(sptAuthProtocol, cc.xywh(1,1,3,1));
        pnlWirelessSettings.add(lblAuthProtocolDesc, cc.xywh(1,3,3,1));
        pnlWirelessSettings.add(rbPapAuth, cc.xy(1,5));
        pnlWirelessSettings.add(rbChapAuth, cc.xy(1,7));
        add(pnlWirelessSettings, cc.xywh(1,1,3,1));
        
        lblAdvancedSettings.setForeground(Color.blue);
        add(lblAdvancedSettings, cc.xywh(1,3,1,1,CellConstraints.DEFAULT,CellConstraints.TOP));
        // Makes the separator's first child bold and black while keeping its font name and size.
        Font font = sptAuthProtocol.getFont();
        font = new Font(font.getFontName(), Font.BOLD, font.getSize());
        sptAuthProtocol.getComponent(0).setFont(font);
        sptAuthProtocol.getComponent(0).setForeground(Color.BLACK);
    }
    
    public void back() {
    }
    
    public void dispose(int exitType) {
    }
    
    public String getDescription() {
        return desc;
    }
    
    public int getEnabledButtons() {
        return 14;
    }
    
    public String getHelpID() {
        return res.getString("helpId");
    }
    
    /**
     * Goes to MAC auth configuration when either wired or wireless MAC auth is set, and otherwise
     * straight to RADIUS server entry.
     */
    public int getNextStep() {
        SawConfig   sawConfig = saw.getSawConfig();
        
        if (!sawConfig.hasWiredMacAuth() && !sawConfig.hasWirelessMacAuth()) return Saw.RADIUS_SERVER_ENTRY;
        else return Saw.MAC_AUTH_CONFIGURATION;
    }
    
    /**
     * Without wired or wireless 802.1X, the previous step is SSID selection when wireless devices
     * exist and port selection when they don't. With either kind of 802.1X it is
     * X_AUTH_CONFIGURATION.
     */
    public int getPreviousStep() {
        SawConfig   sawConfig = saw.getSawConfig();
        
        if (!sawConfig.hasWired8021x() && !sawConfig.hasWireless8021x()) {
            if (saw.getSawConfig().hasWirelessDevices()) return Saw.SSID_SELECTION;
            else return Saw.PORT_SELECTION;
        }
        else return Saw.X_AUTH_CONFIGURATION;
    }
    
    public JComponent getScreenView() {
        return this;
    }
    
    public int getStepNumber() {
        return Saw.WEB_AUTH_CONFIGURATION;
    }
    
    public String getTitle() {
        return title;
    }
    
    /**
     * Saves both sides before the wizard moves on: saveConfig for wired web auth and
     * saveLastValues for wireless web auth.
     */
    public void next() {
        saw.getSawConfig().getWiredConfig().getWiredWebAuth().saveConfig();
        saw.getSawConfig().getWirelessConfig().getWirelessWebAuth().saveLastValues();
    }
    
    /**
     * Visibility is recomputed on every start from the current configuration, while init runs only
     * on the first start.
     */
    public void start() {
        if (!initiated) {
            init();
            initiated = true;
        }
        
        SawConfig sawConfig = saw.getSawConfig();
        
        lblAdvancedSettings.setVisible(sawConfig.hasWiredWebAuth());
        pnlWirelessSettings.setVisible(sawConfig.hasWirelessWebAuth());
    }
    
    public int getExitType() {
        return 1;
    }
    
    public String validateStep() {
        return null;
    }
    
    public void returned() {
    }
}
