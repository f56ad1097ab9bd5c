/*
 * Final wizard page that shows the ARC configuration's summary text in a read-only, scrollable
 * text pane. The start method calls the inherited init only once, guarded by initiated. It reloads
 * the text from the controller's configuration on every call, so changes made in earlier steps
 * appear. Navigation is fixed: next and previous are this step's number plus or minus one, the
 * exit type and button mask are constants, and validateStep returns null.
 */
package com.hp.nis.idm.idmtreecomponent.arc.step;

import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class SummaryStep extends AbstractJPanel implements WizardStepIF {

    /**
     * Resolved once from the controller's shared bundle when the class loads; the constructor
     * copies it into title, which getTitle returns.
     */
    private static final String TITLE_TEXT = ArcWizardController.RESOURCE.getString("summary.titleText");

    private ArcWizardController arcwc;
    /**
     * Stays false until the first start call, so a return to this page does not run init again.
     */
    private boolean initiated;
    private String title;

    public SummaryStep(ArcWizardController arcwc) {
        this.arcwc = arcwc;
        this.title = TITLE_TEXT;
    }

    protected void initComponents() {
        scrollPane1 = new JScrollPane();
        textPane1 = new JTextPane();
        //---- textPane1 ----
        textPane1.setEditable(false);
        textPane1.setBorder(new EmptyBorder(5, 5, 5, 5));

        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DIALOG_BORDER);
        // A single cell, at least 243 dialog units wide, that grows in both directions, so the
        // scroll pane fills the panel.
        setLayout(new FormLayout(
                "243dlu:grow",
                "default:grow"));

        scrollPane1.setViewportView(textPane1);
        add(scrollPane1, cc.xywh(1, 1, 1, 1, CellConstraints.FILL, CellConstraints.FILL));
    }

    public void start() {
        if (!this.initiated) {
            init();
            this.initiated = true;
        }

        // Read on every start, not only the first, so the text matches the configuration as it
        // stands when the page is shown.
        textPane1.setText(arcwc.getArcConfig().getSummary());
    }

    public String validateStep() {
        return null;
    }

    @Override
    public String getHelpID() {
        return ArcWizardController.RESOURCE.getString("summary.helpId");
    }

    public void back() {
    }

    public String getTitle() {
        return title;
    }

    public void dispose(int exitType) {
    }

    public String getDescription() {
        return "";
    }

    public int getExitType() {
        return 2;
    }

    public int getNextStep() {
        return getStepNumber() + 1;
    }

    public int getPreviousStep() {
        return getStepNumber() - 1;
    }

    public JComponent getScreenView() {
        return this;
    }

    public int getStepNumber() {
        return ArcWizardController.SUMMARY_STEP;
    }

    public void next() {
    }

    public int getEnabledButtons() {
        return 8;
    }

    public void returned() {
    }

    private JScrollPane scrollPane1;
    private JTextPane textPane1;
}
