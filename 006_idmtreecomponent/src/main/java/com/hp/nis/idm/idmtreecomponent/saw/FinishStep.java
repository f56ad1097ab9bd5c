/*
 * Shows the wizard's final page, a read-only scrolling text pane filled with the summary from the
 * shared Saw object's configuration. The constructor stores the Saw and reads the title from the
 * resource bundle. start runs init only on its first call, guarded by a flag, and refills the
 * summary on every call. The back, next, returned and dispose hooks do nothing.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class FinishStep extends AbstractJPanel implements WizardStepIF
{
    /**
     * Static, so all instances share one bundle for the title and help id strings.
     */
    private static Resource res = new Resource(
		"com.hp.nis.idm.idmtreecomponent.saw.resource.FinishStep");

    private Saw	saw;
    private boolean initiated;
    private String title;
    private String desc;

    public FinishStep(Saw saw)
    {
		super();
        this.saw = saw;
        title = res.getString("title");
        desc = "";
    }

    protected void initComponents()
    {
        scrollPane1 = new JScrollPane();
        textPane1 = new JTextPane();

        textPane1.setEditable(false);
        textPane1.setBorder(new EmptyBorder(5,5,5,5));

        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DIALOG_BORDER);
        // One column of at least 243 dlu and one row, both growing; the scroll pane below is set
        // to fill in both directions, so the text takes the whole cell inside the dialog border.
        setLayout(new FormLayout(
            "243dlu:grow",
            "default:grow"));

        scrollPane1.setViewportView(textPane1);
        add(scrollPane1, cc.xywh(1, 1, 1, 1, CellConstraints.FILL, CellConstraints.FILL));
    }

    public void start()
    {
        if (!initiated) {
            init();
            initiated = true;
        }

        // The summary is reread on every start, so the text matches the configuration at the time
        // the step is shown; saw and its configuration must be non-null by then.
        textPane1.setText( saw.getSawConfig().getSummary() );
    }

    public String validateStep()
    {
        return null;
    }

    @Override
    public String getHelpID()
    {
        return res.getString("helpId");
    }

    // Do nothing for back()/next().
    public void back() { }

    public void next()  { }

    public String getTitle()       { return title; }

    public String getDescription() { return desc; }

    public int getEnabledButtons() { return 8; }

    public int getExitType()
    {
        return 2;
    }

    public int getNextStep()
    {
        // Neighbouring steps come from arithmetic on Saw.FINISH_STEP, so the steps before and
        // after must use the numbers one below and one above it.
        return getStepNumber() + 1;
    }

    public int getPreviousStep()
    {
        return getStepNumber() - 1;
    }

    public JComponent getScreenView()
    {
        return this;
    }

    public int getStepNumber()
    {
        return Saw.FINISH_STEP;
    }
    public void returned()				{ }
    public void dispose(int exitType) 	{ }

    private JScrollPane scrollPane1;
    private JTextPane textPane1;    
}
