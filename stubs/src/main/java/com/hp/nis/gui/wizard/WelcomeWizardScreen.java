// Stand-in for the host's com.hp.nis.gui.wizard.WelcomeWizardScreen: the first screen of a wizard,
// a form-layout panel whose three rows are kept for a header (the wizard window shows its title and
// description above it; subclasses append their rows below); it only goes forward.
package com.hp.nis.gui.wizard;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.jgoodies.forms.layout.FormLayout;

public abstract class WelcomeWizardScreen extends JPanel implements WizardStepIF {
    private final String m_title;
    private final String m_description;

    public WelcomeWizardScreen(String title, String description, String helpID) {
        super(new FormLayout("fill:default:grow", "pref, 6dlu, pref"));
        m_title = title;
        m_description = description;
    }

    public String getTitle() {
        return m_title;
    }

    public String getDescription() {
        return m_description;
    }

    public JComponent getScreenView() {
        return this;
    }

    public int getStepNumber() {
        return 0;
    }

    public String validateStep() {
        return null;
    }

    public int getEnabledButtons() {
        return WizardController.NEXT | WizardController.HELP | WizardController.CANCEL;
    }

    public int getNextStep() {
        return 1;
    }

    public int getPreviousStep() {
        return 0;
    }

    public int getExitType() {
        return FINISHED;
    }

    public void start() {
    }

    public void next() {
    }

    public void back() {
    }

    public void returned() {
    }

    public void dispose(int exitType) {
    }
}
