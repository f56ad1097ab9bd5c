// Stand-in for the host's com.hp.nis.gui.wizard.BaseWizardController: drives the WizardStepIF steps
// that createWizardScreens makes, moving by their next and previous step numbers.
package com.hp.nis.gui.wizard;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseWizardController extends DefaultWizardController {
    private final String m_name;
    private final WizardStepIF[] m_screens;
    private final List<Runnable> m_buttonListeners = new ArrayList<Runnable>();
    private int m_step = -1;

    /** Makes the steps at once, so subclasses find them made when their own constructor runs. */
    public BaseWizardController(String name) {
        m_name = name;
        m_screens = createWizardScreens();
    }

    protected abstract WizardStepIF[] createWizardScreens();

    public String getName() {
        return m_name;
    }

    public WizardStepIF[] getWizardScreens() {
        return m_screens;
    }

    public int getStep() {
        return m_step;
    }

    /** Shows the step: starts it, then tells the wizard window. */
    public void setStep(int step) {
        m_step = step;
        m_screens[step].start();
        fireButtonChangedEvent();
    }

    public WizardStepIF getCurrentScreen() {
        return m_step < 0 ? null : m_screens[m_step];
    }

    /** Leaves the current step forward; the wizard window validates it first. */
    public void next() {
        WizardStepIF current = getCurrentScreen();
        current.next();
        setStep(current.getNextStep());
    }

    public void back() {
        WizardStepIF current = getCurrentScreen();
        current.back();
        setStep(current.getPreviousStep());
        getCurrentScreen().returned();
    }

    public void finish() {
        close(2);
    }

    public void cancel() {
        close(1);
    }

    private void close(int exitType) {
        for (WizardStepIF screen : m_screens)
            screen.dispose(exitType);
        for (Runnable l : new ArrayList<Runnable>(m_buttonListeners))
            l.run();
    }

    /** Called when the user closes the wizard window. */
    protected void windowClosingEvent(Wizard w) {
        cancel();
    }

    public Dimension getDimensions() {
        return new Dimension(560, 420);
    }

    public String getHelpID() {
        return null;
    }

    public int getEnabledButtons() {
        WizardStepIF current = getCurrentScreen();
        return current == null ? 0 : current.getEnabledButtons();
    }

    /** The listener hears button changes, step changes and the end of the wizard. */
    public void addButtonChangedListener(Runnable l) {
        m_buttonListeners.add(l);
    }

    public void fireButtonChangedEvent() {
        for (Runnable l : new ArrayList<Runnable>(m_buttonListeners))
            l.run();
    }
}
