/*
 * Wizard step where the user picks the 802.1X authentication type for wired ports and for
 * wireless, with the controls bound through JGoodies binding to the wired and wireless 802.1X
 * presentation models. start initializes the panel on its first visit. On every visit it rebuilds
 * the layout so that only the sections for the device kinds in the configuration are shown, then
 * rechecks whether a wireless type is chosen. That check sets canContinue, which picks the button
 * code that getEnabledButtons returns. Going forward, getNextStep commits the wired model's
 * buffered values and routes by the configured web or MAC authentication, and next saves both
 * configurations.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.phluid.Resource;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

public class XAuthConfig extends AbstractJPanel implements WizardStepIF {

    /**
     * Localized strings for titles, labels, separators and the help id.
     */
    static final Resource res =
        new Resource(
            "com.hp.nis.idm.idmtreecomponent.saw.resource.XAuthConfig");

    private Saw saw;
    /**
     * Set after the first start so that later visits skip init.
     */
    private boolean initiated;
    private String title;
    private String desc;
    private AdvancedWired8021xSettings advancedSettings;

    /**
     * Assigned only in _doLayout; initComponents uses a local variable of the same name.
     */
    private CellConstraints cc;

    /**
     * False only while wireless 802.1X is configured and no wireless type is chosen.
     */
    private boolean canContinue;

    private JPanel pnlWiredSettings;
    private JComponent sptWired;
    private JRadioButton rbEAP;
    private JRadioButton rbCHAP;
    private JCheckBox chkClientLimit;
    private JSpinner sprClientLimit;
    // The client mode that enableComponents last set the client limit controls for.
    private boolean clientMode;
    private JLabel lblAdvancedSettings;

    private JPanel pnlWirelessSettings;
    private JComponent sptWireless;
    private JRadioButton rbWPATKIP;
    private JRadioButton rbWPA2TKIP;
    private JRadioButton rbWPA2CCMP;
    private JRadioButton rbWPA2MM;

    public XAuthConfig(final Saw saw) {
	this.saw = saw;
	title = res.getString("title");
	desc = res.getString("description");
    }

    protected void initComponents() {
	PresentationModel w8pm =
	    saw.getPMManager().getWired8021xAuthPresentationModel();

	advancedSettings = new AdvancedWired8021xSettings(saw, w8pm);

	// Both wired radio buttons write into this "type" property: EAP stores 0 and CHAP stores 1.
	ValueModel wiredTypeModel =
	    saw
		.getPMManager()
		.getWired8021xAuthPresentationModel()
		.getModel(
		"type");

	final ValueModel wirelessTypeModel =
	    saw
		.getPMManager()
		.getWireless8021xAuthPresentationModel()
		.getModel(
		"type");

	// Rechecks the wireless choice when a property of the current wireless bean changes, and when
	// the bean channel switches to another bean. This keeps the buttons in step with the wireless
	// selection.
	PropertyChangeListener listener = new PropertyChangeListener() {
	    public void propertyChange(PropertyChangeEvent evt) {
		checkWirelessSettings();
	    }
	};

	saw
	    .getPMManager()
	    .getWireless8021xAuthPresentationModel()
	    .addBeanPropertyChangeListener(listener);
	saw
	    .getPMManager()
	    .getWireless8021xAuthPresentationModel()
	    .getBeanChannel()
	    .addValueChangeListener(listener);

	DefaultComponentFactory compFactory =
	    DefaultComponentFactory.getInstance();
	pnlWiredSettings = new JPanel();

	sptWired = compFactory.createSeparator(res.getString("separatorWired"));

	// A bound radio button shows as selected when the model value equals its choice value, and
	// selecting it writes that value.
	rbEAP =
	    BasicComponentFactory.createRadioButton(wiredTypeModel,
	    0,
	    res.getString("eap"));
	rbCHAP =
	    BasicComponentFactory.createRadioButton(wiredTypeModel,
	    1,
	    res.getString("chap"));

	lblAdvancedSettings =
	    new DynamicHyperLinkLabel(res.getString("wiredSettings")) {
		public void performAction(MouseEvent me) {
		    advancedSettings.setVisible(true);
		}
	    };

	pnlWirelessSettings = new JPanel();
	sptWireless =
	    compFactory.createSeparator(res.getString("separatorWireless"));

	// The four wireless choices store 0 to 3. Any other value, such as the -1 tested in
	// checkWirelessSettings, leaves all four unselected.
	rbWPATKIP =
	    BasicComponentFactory.createRadioButton(wirelessTypeModel,
	    0,
	    res.getString("wpaTkip"));
	rbWPA2TKIP =
	    BasicComponentFactory.createRadioButton(wirelessTypeModel,
	    1,
	    res.getString("wpa2Tkip"));
	rbWPA2CCMP =
	    BasicComponentFactory.createRadioButton(wirelessTypeModel,
	    2,
	    res.getString("wpa2Ccmp"));
	rbWPA2MM =
	    BasicComponentFactory.createRadioButton(wirelessTypeModel,
	    3,
	    res.getString("wpa2Mm"));

	chkClientLimit = new JCheckBox();
	sprClientLimit = new JSpinner();

	sprClientLimit = new JSpinner();
	// The adapter's default is 1, its range is 0 to 10 and its step is 1. It edits the buffered
	// clientLimit, which reaches the bean only on triggerCommit.
	sprClientLimit.setModel(
	    SpinnerAdapterFactory.createNumberAdapter(w8pm.getBufferedModel(
	    "clientLimit"),
	    1,
	    0,
	    10,
	    1));
	chkClientLimit =
	    BasicComponentFactory.createCheckBox(
	    w8pm.getBufferedModel("usingClientLimit"),
	    res.getString("clientLimit"));

	// Each click inverts the spinner's enabled state rather than copying the check box. The two
	// stay matched only because enableComponents sets them to the same value.
	chkClientLimit.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		if (sprClientLimit.isEnabled())
		    sprClientLimit.setEnabled(false);
		else
		    sprClientLimit.setEnabled(true);
	    }
	});

	CellConstraints cc = new CellConstraints();

	setBorder(Borders.DIALOG_BORDER);
	// Initial layout: wired panel in a growing row 1, a paragraph gap, then wireless in row 3.
	// _doLayout replaces this layout on every start.
	setLayout(
	new FormLayout(
	ColumnSpec.decodeSpecs("default:grow"),
	new RowSpec[] {
	new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1),
	FormFactory.PARAGRAPH_GAP_ROWSPEC,
	new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0)}));

	// Columns are the check box, a gap, a 40dlu spinner, a gap and a growing filler. The last row
	// grows so the link sits below the controls.
	pnlWiredSettings.setLayout(
	    new FormLayout(
	    "left:default, 3dlu, 40dlu, 4dlu, default:grow",
	    "default, default, default, default, bottom:15dlu:grow"));
	pnlWiredSettings.add(sptWired, cc.xywh(1, 1, 5, 1));
	pnlWiredSettings.add(rbEAP, cc.xywh(1, 2, 5, 1));
	pnlWiredSettings.add(rbCHAP, cc.xywh(1, 3, 5, 1));
	pnlWiredSettings.add(chkClientLimit, cc.xy(1, 4));
	pnlWiredSettings.add(sprClientLimit, cc.xy(3, 4));

	lblAdvancedSettings.setForeground(Color.blue);
	pnlWiredSettings.add(
	    lblAdvancedSettings,
	    cc.xywh(
	    1,
	    5,
	    5,
	    1,
	    CellConstraints.DEFAULT,
	    CellConstraints.TOP));

	add(pnlWiredSettings, cc.xy(1, 1));

	pnlWirelessSettings.setLayout(
	new FormLayout(
	"default:grow",
	"default, default, default, default, default"));
	pnlWirelessSettings.add(sptWireless, cc.xy(1, 1));
	pnlWirelessSettings.add(rbWPATKIP, cc.xy(1, 2));
	pnlWirelessSettings.add(rbWPA2TKIP, cc.xy(1, 3));
	pnlWirelessSettings.add(rbWPA2CCMP, cc.xy(1, 4));
	pnlWirelessSettings.add(rbWPA2MM, cc.xy(1, 5));
	add(pnlWirelessSettings, cc.xy(1, 3));

	// Gives each separator's first child a bold copy of the separator font and black text.
	Font font = sptWired.getFont();
	font = new Font(font.getFontName(), Font.BOLD, font.getSize());
	sptWired.getComponent(0).setFont(font);
	sptWireless.getComponent(0).setFont(font);

	sptWired.getComponent(0).setForeground(Color.BLACK);
	sptWireless.getComponent(0).setForeground(Color.BLACK);

	// Brings the client limit controls in line with the current client mode.
	enableComponents();
    }

    /**
     * Records the mode so start can detect a change. In client mode the box is ticked and both
     * controls are enabled; otherwise the box is cleared and both are disabled. setSelected fires
     * no action event, so the toggle listener is not triggered here.
     */
    private void enableComponents() {
	clientMode = saw.getSawConfig().isClientMode();
	chkClientLimit.setEnabled(saw.getSawConfig().isClientMode());
	sprClientLimit.setEnabled(saw.getSawConfig().isClientMode());
	chkClientLimit.setSelected(saw.getSawConfig().isClientMode());
    }

    /**
     * Removes both panels, ignoring any failure, then adds back only those the configuration
     * needs. Wired only: the wired panel goes in row 1. Wireless only: the wireless panel goes in
     * row 1. Both: the wireless panel goes in row 3 after the gap. Neither: both panels stay out.
     */
    private void _doLayout() {
	try {
	    remove(pnlWiredSettings);
	} catch (Exception e) {
	}
	;

	try {
	    remove(pnlWirelessSettings);
	} catch (Exception e) {
	}
	;

	boolean hasWiredDevices = saw.getSawConfig().hasWired8021x();
	boolean hasWirelessDevices = saw.getSawConfig().hasWireless8021x();

	// Row 1 grows only when there is no wireless section. With a wireless section, the middle row
	// becomes a paragraph gap instead of a default row.
	setLayout(
	new FormLayout(
	ColumnSpec.decodeSpecs("default:grow"),
	new RowSpec[] {
	new RowSpec(
	RowSpec.FILL,
	Sizes.DEFAULT,
	hasWirelessDevices ? 0 : 1),
	hasWirelessDevices ? FormFactory.PARAGRAPH_GAP_ROWSPEC
	    : FormFactory.DEFAULT_ROWSPEC,
	    new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0)}));

	cc = new CellConstraints();

	if (hasWiredDevices)
	    add(pnlWiredSettings, cc.xy(1, 1));

	if (hasWirelessDevices) {
	    if (hasWiredDevices)
		add(pnlWirelessSettings, cc.xy(1, 3));
	    else
		add(pnlWirelessSettings, cc.xy(1, 1));
	}
    }

    public void back() {

    }

    /**
     * Discards any wired buffered edits that getNextStep has not committed.
     */
    public void dispose(int exitType) {
	saw
	    .getPMManager()
	    .getWired8021xAuthPresentationModel()
	    .triggerFlush();
    }

    public String getDescription() {
	return desc;
    }

    /**
     * Returns one of two fixed button codes, chosen by canContinue.
     */
    public int getEnabledButtons() {
	return canContinue ? 22
	    : 10;
    }

    public String getHelpID() {
	return res.getString("helpId");
    }

    /**
     * Commits the buffered client limit values first. Web authentication wins over MAC
     * authentication, and RADIUS server entry is the fallback. For example, wired MAC with
     * wireless web authentication gives WEB_AUTH_CONFIGURATION.
     */
    public int getNextStep() {
	saw.getPMManager().getWired8021xAuthPresentationModel().triggerCommit();
	SawConfig sawConfig = saw.getSawConfig();

	if (sawConfig.hasWiredWebAuth() || sawConfig.hasWirelessWebAuth())
	    return Saw.WEB_AUTH_CONFIGURATION;
	else if (sawConfig.hasWiredMacAuth() || sawConfig.hasWirelessMacAuth()) {
	    return Saw.MAC_AUTH_CONFIGURATION;
	} else
	    return Saw.RADIUS_SERVER_ENTRY;
    }

    /**
     * Returns to SSID selection when wireless devices exist, otherwise to port selection.
     */
    public int getPreviousStep() {
	if (saw.getSawConfig().hasWirelessDevices())
	    return Saw.SSID_SELECTION;
	else
	    return Saw.PORT_SELECTION;
    }

    public JComponent getScreenView() {
	return this;
    }

    public int getStepNumber() {
	return Saw.X_AUTH_CONFIGURATION;
    }

    public String getTitle() {
	return title;
    }

    /**
     * Saves the wired 802.1X configuration and stores the wireless 802.1X last values.
     */
    public void next() {
	saw
	    .getSawConfig()
	    .getWiredConfig()
	    .getWired8021xAuth()
	    .saveConfig();
	saw
	    .getSawConfig()
	    .getWirelessConfig()
	    .getWireless8021xAuth()
	    .saveLastValues();
    }

    public void start() {
	if (!initiated) {
	    init();
	    initiated = true;
	} else if (clientMode != saw.getSawConfig().isClientMode()) {
	    // Only a changed client mode resets the controls, so a choice made on an earlier visit
	    // stays.
	    enableComponents();
	}
	// Runs on every visit, so the visible sections and button state follow the current
	// configuration.
	_doLayout();
	checkWirelessSettings();
    }

    public int getExitType() {
	return 1;
    }

    public String validateStep() {
	return null;
    }

    public void returned() {

    }

    /**
     * Example: wireless 802.1X configured with type -1 gives false. With no wireless 802.1X the
     * result is true whatever the type. Saw is then asked to refresh the buttons.
     */
    private void checkWirelessSettings() {
	if (saw.getSawConfig().hasWireless8021x()
	    && saw
	    .getSawConfig()
	    .getWirelessConfig()
	    .getWireless8021xAuth()
	    .getType()
	    == -1) {

	    canContinue = false;
	} else {
	    canContinue = true;
	}

	saw.changeButtons();
    }
}
