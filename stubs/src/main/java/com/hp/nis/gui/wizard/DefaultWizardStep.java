// Stand-in for the host's com.hp.nis.gui.wizard.DefaultWizardStep: a step panel with a note above
// the step's own component and a tip below it.
package com.hp.nis.gui.wizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DefaultWizardStep extends JPanel {
    public DefaultWizardStep(String note, String tip) {
        super(new BorderLayout(0, 8));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        if (note != null)
            add(new JLabel(note), BorderLayout.NORTH);
        JComponent c = getConfigComponent();
        if (c != null)
            add(c, BorderLayout.CENTER);
        if (tip != null)
            add(new JLabel(tip), BorderLayout.SOUTH);
    }

    protected JComponent getConfigComponent() {
        return null;
    }

    public int getNextStep(int curStep) {
        return curStep + 1;
    }

    public int getPreviousStep(int curStep) {
        return curStep - 1;
    }

    public int getEnabledButtons() {
        return WizardController.BACK | WizardController.NEXT | WizardController.HELP | WizardController.CANCEL;
    }

    public void start() {
    }

    public void next() {
    }

    public void back() {
    }

    public void finish() {
    }
}
