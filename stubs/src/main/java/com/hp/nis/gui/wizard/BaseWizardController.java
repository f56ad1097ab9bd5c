// Stand-in for the host's com.hp.nis.gui.wizard.BaseWizardController: a wizard over the screens
// its subclass creates. Next validates the screen and goes to the screen's next step, back to its
// previous one; each screen says which buttons are enabled.
package com.hp.nis.gui.wizard;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public abstract class BaseWizardController extends DefaultWizardController {
    private final WizardStepIF[] m_screens;

    public BaseWizardController(String title) {
        super(title);
        m_screens = createWizardScreens();
    }

    protected abstract WizardStepIF[] createWizardScreens();

    public WizardStepIF[] getWizardScreens() {
        return m_screens;
    }

    protected int getStepCount() {
        return m_screens.length;
    }

    private WizardStepIF current() {
        return m_screens[getStep()];
    }

    public String getStepTitle() {
        return current().getTitle();
    }

    public String getStepDescription() {
        return current().getDescription();
    }

    public JComponent getStepPanel() {
        return current().getScreenView();
    }

    public int getVisibleButtons() {
        return BACK | FINISH | NEXT | HELP | CANCEL;
    }

    public int getEnabledButtons() {
        return current().getEnabledButtons();
    }

    public String getHelpID() {
        return current().getHelpID();
    }

    /** Starts the first screen (the wizard window does this when it opens). */
    public void begin() {
        setStep(0);
        current().start();
        fireButtonChangedEvent();
    }

    public void next() {
        String err = current().validateStep();
        if (err != null) {
            JOptionPane.showMessageDialog(null, err, getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        current().next();
        // The window hears of the new step once the step has started.
        m_starting = true;
        setStep(current().getNextStep());
        m_starting = false;
        current().start();
        fireButtonChangedEvent();
    }

    public void back() {
        current().back();
        setStep(current().getPreviousStep());
        current().returned();
        fireButtonChangedEvent();
    }

    public void finish() {
        for (WizardStepIF s : m_screens)
            s.dispose(WizardStepIF.FINISHED);
        super.finish();
    }

    public void cancel() {
        for (WizardStepIF s : m_screens)
            s.dispose(WizardStepIF.CANCELED);
        super.cancel();
    }

    public void windowClosingEvent(Window w) {
        windowClosingEvent((Wizard) w);
    }

    /** The user closed the wizard's window (subclasses store their state here): the wizard is cancelled. */
    protected void windowClosingEvent(Wizard w) {
        cancel();
    }

    private boolean m_starting;

    protected void fireButtonChangedEvent() {
        if (!m_starting)
            super.fireButtonChangedEvent();
    }
}
