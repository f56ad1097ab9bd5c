/*
 * Wizard step offering two hyperlinks that open one shared SaveConfigDialog, either to save the
 * current configuration or to save it as a template. The dialog and labels are built on the first
 * start() call and then reused. getPreviousStep picks the RADIUS step to return to from the
 * current SawConfig, and next() does nothing before moving on to the preview step.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard step that lets the user save the configuration either as a configuration or as a template.
 */
public class SaveConfig extends AbstractJPanel implements WizardStepIF {

    static Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.SaveConfig"); //$NON-NLS-1$
    private Saw saw;
    private boolean initiated;
    private SaveConfigDialog saveDialog;
    private String title;
    private String desc;
    private DynamicHyperLinkLabel lblSaveConfig;
    private DynamicHyperLinkLabel lblSaveTemplate;
    private JPanel panel1;
    private JLabel lblConfigDescription;
    private JLabel lblTemplateDescription;

    public SaveConfig (Saw saw) {
        this.saw = saw;
        title = res.getString("title"); //$NON-NLS-1$
        desc = res.getString("description"); //$NON-NLS-1$
    }

    @Override
    protected void initComponents () {
        // One dialog serves both links; the second argument to setVisible chooses the save mode.
        saveDialog = new SaveConfigDialog(saw);
        lblSaveTemplate = new DynamicHyperLinkLabel(res.getString("saveTemplate")) { //$NON-NLS-1$
            public void performAction (MouseEvent e) {
                // 1 = save as template
                saveDialog.setVisible(true, 1);
            }
        };
        lblSaveConfig = new DynamicHyperLinkLabel(res.getString("saveConfig")) { //$NON-NLS-1$
            public void performAction (MouseEvent e) {
                // 2 = save as configuration
                saveDialog.setVisible(true, 2);
            }
        };
        lblConfigDescription = new JLabel(res.getString("configDescription")); //$NON-NLS-1$
        lblTemplateDescription = new JLabel(res.getString("templateDescription")); //$NON-NLS-1$
        panel1 = new JPanel();

        // create some stuff to use while setting up the GUI
        CellConstraints cc = new CellConstraints();

        // layout this JPanel
        setBorder(Borders.DIALOG_BORDER);
        // The whole step is one growing cell holding panel1.
        setLayout(new FormLayout("247dlu:grow", "default:grow")); //$NON-NLS-1$ //$NON-NLS-2$
        // Rows 1 and 3 hold the configuration link and its text, and row 5 is a fixed 20 dlu
        // spacer. Rows 7 and 9 hold the template link and its text; the even rows are line gaps.
        panel1.setLayout(new FormLayout(ColumnSpec.decodeSpecs("247dlu:grow"), new RowSpec[] {//$NON-NLS-1$
                                FormFactory.DEFAULT_ROWSPEC,
                                FormFactory.LINE_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC,
                                FormFactory.LINE_GAP_ROWSPEC,
                                new RowSpec(Sizes.dluY(20)),
                                FormFactory.LINE_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC,
                                FormFactory.LINE_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC }));

        // Add stuff to this JPanel
        panel1.add(lblSaveConfig, cc.xy(1, 1));
        panel1.add(lblConfigDescription, cc.xywh(1, 3, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
        panel1.add(lblSaveTemplate, cc.xy(1, 7));
        panel1.add(lblTemplateDescription, cc.xywh(1, 9, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
        add(panel1, cc.xy(1, 1));
    }

    /**
     * Building the UI only once means repeat visits keep the same labels and dialog.
     */
    public void start () {
        if (!initiated) {
            init();
            initiated = true;
        }
    }

    public String validateStep () {
        return null;
    }

    @Override
    public String getHelpID() {
        return res.getString("helpId"); //$NON-NLS-1$
    }

    public void back () {
        // No functionality at moment.
    }

    public String getTitle () {
        return title;
    }

    public void dispose (int exitType) {
        // No functionality at moment
    }

    public String getDescription () {
        return desc;
    }

    public int getExitType () {
        return 1;
    }

    public int getNextStep () {
        return Saw.PREVIEW_STEP;
    }

    public int getPreviousStep () {
        // Back goes to RADIUS_CLIENTS when any RADIUS server wrappers exist. Otherwise it goes to
        // RADIUS_SERVER_ENTRY when none of the three servers is in use, and in every other case to
        // RADIUS_SHARED_SECRET.
        SawConfig sawConfig = saw.getSawConfig();
        if (!sawConfig.getRadiusServersWrappers().isEmpty()) return Saw.RADIUS_CLIENTS;
        else if (!sawConfig.isUsingRadiusServer1() && !sawConfig.isUsingRadiusServer2() && !sawConfig.isUsingRadiusServer3())
            return Saw.RADIUS_SERVER_ENTRY;
        else return Saw.RADIUS_SHARED_SECRET;
    }

    public JComponent getScreenView () {
        return this;
    }

    public int getStepNumber () {
        return Saw.SAVE_CONFIGURATION;
    }

    public void next () {

    }

    public int getEnabledButtons () {
        // The button set does not depend on any state of this step.
        return 14;
    }

    public void returned () {
    }
}
