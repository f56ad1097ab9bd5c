/*
 * Shows a dialog that names and describes the current secure access wizard setup and stores it as
 * a SecureAccessConfig record, either as a configuration (type 2) or as a template (any other
 * type). setVisible(boolean, int) opens it and records the type, which later picks the titles, the
 * duplicate check and what is written. On OK, isNameCorrect checks the name and may delete an
 * older record with the same name and type. save then builds a PropertyDB tree from the wizard's
 * SawConfig and its stored info and writes it as text. Cancelling or saving clears the name,
 * description and checkbox so the dialog can be reused.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.model.SecureAccessConfig;
import com.hp.nis.usermgr.UserLookupClass;
import com.hp.nis.util.TextEncoder;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class SaveConfigDialog extends BaseDialog {
    /**
     * Wizard that owns this dialog; it supplies the parent window, the SawConfig being saved, the
     * presentation model behind the checkbox and the stored wizard info.
     */
    private Saw saw;

    /**
     * Kind of record to save, set by setVisible(boolean, int); 2 means a configuration and every
     * other value a template. It is written into both the PropertyDB text and the
     * SecureAccessConfig record, and duplicates are only matched within the same type.
     */
    private int type;

    private JPanel contentPanel;

    private JLabel nameLabel;

    private JTextField txtConfigName;

    private JLabel descriptionLabel;

    private JScrollPane spDescription;

    private JTextPane txtConfigDescription;

    /**
     * Bound to the presentation model's saveSharedSecret property, so save never reads the box
     * itself; it asks sawConfig.isSaveSharedSecret instead.
     */
    private JCheckBox saveSharedSecretCheckBox;

    /**
     * 
     * @param saw
     */
    public SaveConfigDialog(Saw saw) {
        // The dialog's owner is the wizard's parent window, so setParentWindow must have been
        // called before this dialog is built. The title starts empty and is filled in by
        // setVisible(boolean, int). contentPanel must exist before initComponents, which lays
        // every widget into it.
        super(saw.getParentWindow(), "", 4, true,
                false);
        this.saw = saw;
        contentPanel = new JPanel();
        init();
        initComponents();
    }

    protected void initComponents() {
        spDescription = NetMgmtWidgets.scrollPane(txtConfigDescription);

        // Components
        this.nameLabel = new JLabel(SaveConfig.res.getString("dialogName"));
        descriptionLabel = new JLabel(SaveConfig.res
                .getString("dialogDescription"));
        // Needs the wizard's PresentationModelManager, which Saw only creates once its loader
        // reports that loading is done.
        saveSharedSecretCheckBox = BasicComponentFactory
                .createCheckBox(saw.getPMManager().getSawConfigPresentationModel().getModel(
                        "saveSharedSecret"), SaveConfig.res
                        .getString("saveSharedSecret"));       
        
        txtConfigName = new JTextField();
        txtConfigName.addFocusListener(new TextFieldFocusListener());
        
        spDescription = new JScrollPane();
        txtConfigDescription = new JTextPane();

        // Layout
        CellConstraints cc = new CellConstraints();
        // Three columns (label, gap, and a field at least 211 dialog units wide that takes all
        // extra width) and five rows: name, gap, a description row at least 90 dialog units tall
        // that takes all extra height, gap, checkbox. Widgets go only into columns 1 and 3 and the
        // odd rows.
        contentPanel
                .setLayout(new FormLayout(new ColumnSpec[] {
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.dluX(211), 1.0) }, new RowSpec[] {
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC, 
                        new RowSpec(RowSpec.FILL, Sizes.dluY(90), 1.0),
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC, }));

        contentPanel.add(nameLabel, cc.xywh(1, 1, 1, 1,
                CellConstraints.RIGHT, CellConstraints.DEFAULT));
        contentPanel.add(txtConfigName, cc.xywh(3, 1, 1, 1,
                CellConstraints.FILL, CellConstraints.FILL));
        // TOP keeps the description label level with the first line of the tall text area instead
        // of centred beside it.
        contentPanel.add(descriptionLabel, cc.xywh(1, 3, 1, 1,
                CellConstraints.RIGHT, CellConstraints.TOP));
        
        spDescription.setViewportView(txtConfigDescription);
        contentPanel.add(spDescription, cc.xy(3,3));
        
        contentPanel.add(saveSharedSecretCheckBox, cc.xy(3,5));
    }

    protected JComponent getDialogContentPanel() {
        return contentPanel;
    }

    /**
     * save either stores the record and closes, or returns early with the dialog still open when
     * the name is rejected.
     */
    protected void okBtnWorkCompleted(Object obj) {
        save();
    }

    protected void cancelBtnWorkCompleted(Object obj) {
        close();
    }

    /**
     * The help page ID comes from the SaveConfig resources, not from the wizard's current step.
     */
    protected void helpBtnWorkCompleted(Object obj) {
        IDMTreeComponent.showHelpContext(this, SaveConfig.res
                .getString("dialogHelpId"));
    }

    @Override
    public void close() {
        // Fields are cleared before the base class closes, so the next opening starts blank.
        resetComponents();
        super.close();
    }

    /**
     * Sets the title of this dialog according to the type and shows it.
     */
    public void setVisible(boolean isVisible, int type) {
        // Type 2 gets the configuration title; any other type gets the template title.
        String title = (type == 2) ? SaveConfig.res
                .getString("configTitle") : SaveConfig.res
                .getString("templateTitle");
        setTitle(title);
        // Kept for save and isNameCorrect, which run later from the OK button.
        this.type = type;

        // The shared-secret option is shown only for configurations whose first RADIUS server is
        // in use. save itself checks only isSaveSharedSecret, not the type.
        if (type == 2
                && saw.getSawConfig().isUsingRadiusServer1()) {
            saveSharedSecretCheckBox.setVisible(true);
        } else {
            saveSharedSecretCheckBox.setVisible(false);
        }

        setVisible(true);
    }

    /**
     * Saves the configuration in the database as a project for future uses.
     */
    private void save() {
        // Stops with the dialog open if the name is blank or the user declines to overwrite; when
        // the user accepts, the old record has already been deleted by this point.
        if (!isNameCorrect())
            return;

        // The stored SAW_NAME subtree of the wizard info is the source of the wireless settings
        // below, while the wired settings come from the live SawConfig objects.
        PropertyDB info = saw.info.getSubkeyDB(Saw.SAW_NAME);
        // New tree that becomes the record's info text; nothing is persisted until sac.store.
        PropertyDB config = new PropertyDB(Saw.SAW_NAME);
        SawConfig sawConfig = saw.getSawConfig();

        // A WiredConfig branch is added whenever wired devices are present, holding one subkey per
        // enabled wired method. Wired devices with no method enabled still produce an empty
        // branch.
        if (sawConfig.hasWiredDevices()) {
            config.addSubkey("WiredConfig");
            PropertyDB wiredConfig = config.getSubkeyDB("WiredConfig");

            if (sawConfig.hasWired8021x()) {
                wiredConfig.addSubkey(saw.getSawConfig().getWiredConfig()
                        .getWired8021xAuth().getConfig());
            }
            if (sawConfig.hasWiredWebAuth()) {
                wiredConfig.addSubkey(saw.getSawConfig().getWiredConfig()
                        .getWiredWebAuth().getConfig());
            }
            if (sawConfig.hasWiredMacAuth()) {
                wiredConfig.addSubkey(saw.getSawConfig().getWiredConfig()
                        .getWiredMacAuth().getConfig());
            }
        }

        // The wireless branch follows the same pattern but copies the 8021xAuth, MacAuth and
        // WebAuth subtrees from the stored info by dotted path.
        if (sawConfig.hasWirelessDevices()) {
            config.addSubkey("WirelessConfig");
            PropertyDB wirelessConfig = config.getSubkeyDB("WirelessConfig");

            if (sawConfig.hasWireless8021x()) {
                wirelessConfig.addSubkey(info
                        .getSubkeyDB("WirelessConfig.8021xAuth"));
            }
            if (sawConfig.hasWirelessMacAuth()) {
                wirelessConfig.addSubkey(info
                        .getSubkeyDB("WirelessConfig.MacAuth"));
            }
            if (sawConfig.hasWirelessWebAuth()) {
                wirelessConfig.addSubkey(info
                        .getSubkeyDB("WirelessConfig.WebAuth"));
            }
        }

        // RADIUS Servers
        config.setInteger(null, "type", type);
        config.setString(null, "radiusServer1", saw.getSawConfig()
                .getRadiusServer1());
        config.setString(null, "radiusServer2", saw.getSawConfig()
                .getRadiusServer2());
        config.setString(null, "radiusServer3", saw.getSawConfig()
                .getRadiusServer3());
        config.setBoolean(null, "usingRadiusServer1", saw.getSawConfig()
                .isUsingRadiusServer1());
        config.setBoolean(null, "usingRadiusServer2", saw.getSawConfig()
                .isUsingRadiusServer2());
        config.setBoolean(null, "usingRadiusServer3", saw.getSawConfig()
                .isUsingRadiusServer3());

        // Secrets are kept only when the user asked for it. The commonSharedSecret flag is saved
        // in that case, and the secret pair only when one secret is shared, each passed through
        // TextEncoder.encryptString before being written.
        if (sawConfig.isSaveSharedSecret()) {
            config.setBoolean(null, "commonSharedSecret", sawConfig
                    .isCommonSharedSecret());

            if (sawConfig.isCommonSharedSecret()) {
                config.setString(null, "sharedSecret", TextEncoder
                        .encryptString(sawConfig.getSharedSecret()));
                config.setString(null, "confirmedSharedSecret", TextEncoder
                        .encryptString(sawConfig.getConfirmedSharedSecret()));
            }
        }

        // Configurations also keep the PRP devices
        if (type == 2)
            config.addSubkey(saw.getSawConfig().getPrpDevices());

        // Setting the common parameters independent of the type
        // of authentication.
        SecureAccessConfig sac = new SecureAccessConfig();
        sac.setType(type);
        // The name is trimmed to match the value isNameCorrect checked; the description is stored
        // exactly as typed.
        sac.setName(txtConfigName.getText().trim());
        sac.setDescription(txtConfigDescription.getText());
        // Records the user who saved the entry.
        sac.setUserName(UserLookupClass.getCurrentUser());
        // The whole PropertyDB tree is turned into its text form and kept as one info value.
        sac.setInfo(config.toString());
        sac.store();

        // Also clears the fields, through close().
        close();
    }

    /**
     * Verifies if the specified name is correct.
     * 
     * @return true if the name is correct.
     */
    private boolean isNameCorrect() {
        // Trimming here, as in save, makes names that differ only by surrounding spaces count as
        // equal, and a name made only of spaces counts as blank.
        String name = txtConfigName.getText().trim();
        // checking if it is empty
        if (name.equals("")) {
            JOptionPane.showMessageDialog(this, SaveConfig.res
                    .getString("blankMessage"), SaveConfig.res
                    .getString("blankTitle"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // checking in the database if the name has been already used
        // and asking the user if he wants to overwrite the configuration
        // with the same name.
        Vector configs = SecureAccessConfig.loadAll(SecureAccessConfig.class);
        SecureAccessConfig config = null;

        for (Object object : configs) {
            config = (SecureAccessConfig) object;
            if (config.getName().equals(name) && config.getType() == type) {
                String message = (type == 2) ? SaveConfig.res
                        .getString("configExistingMessage")
                        : SaveConfig.res.getString("templateExistingMessage");
                String title = (type == 2) ? SaveConfig.res
                        .getString("configExistingTitle")
                        : SaveConfig.res.getString("templateExistingTitle");

                int option = JOptionPane.showConfirmDialog(this, message,
                        title, JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE);
                // Yes deletes the old record at once, before save writes the new one, and ends the
                // scan at the first match. No, or closing the prompt, cancels the save.
                if (option == JOptionPane.YES_OPTION) {
                    config.delete();
                    return true;
                } else {
                    return false;
                }
            }
        }

        // No record with the same name and type means the name is free.
        return true;
    }

    /**
     * Resets the main components of this page.
     */
    private void resetComponents() {
        // Run by close(), which both cancel and a finished save go through.
        txtConfigName.setText("");
        txtConfigDescription.setText("");
        saveSharedSecretCheckBox.setSelected(false);
    }

}
