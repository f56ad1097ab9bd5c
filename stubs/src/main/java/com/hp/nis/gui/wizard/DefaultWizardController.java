// Stand-in for the host's com.hp.nis.gui.wizard.DefaultWizardController: a wizard over a list of
// step panels with their titles; next and back move one step, finish and cancel close the window.
package com.hp.nis.gui.wizard;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DefaultWizardController implements WizardController {
    private final String m_title;
    private ImageIcon m_icon;
    private String[] m_titles = new String[0];
    private JPanel[] m_panels = new JPanel[0];
    private int m_step;
    private Window m_window;
    private ChangeListener m_changes;

    public DefaultWizardController(String title) {
        m_title = title;
    }

    public void setContents(ImageIcon icon, String[] titles, JPanel[] panels) {
        m_icon = icon;
        m_titles = titles;
        m_panels = panels;
    }

    public String getTitle() {
        return m_title;
    }

    public Icon getIcon() {
        return m_icon;
    }

    public Dimension getDimensions() {
        return new Dimension(500, 400);
    }

    protected int getStepCount() {
        return m_panels.length;
    }

    public int getStep() {
        return m_step;
    }

    public void setStep(int step) {
        m_step = step;
        fireButtonChangedEvent();
    }

    public String getStepTitle() {
        return m_step < m_titles.length ? m_titles[m_step] : "";
    }

    public String getStepDescription() {
        return null;
    }

    public JComponent getStepPanel() {
        return m_step < m_panels.length ? m_panels[m_step] : null;
    }

    /** The controllers add FINISH where they show it. */
    public int getVisibleButtons() {
        return HELP | BACK | NEXT | CANCEL;
    }

    /** Next on the first step, finish on the last, back and next between. */
    public int getEnabledButtons() {
        int last = getStepCount() - 1;
        if (m_step >= last)
            return (m_step > 0 ? BACK : 0) | FINISH | HELP | CANCEL;
        return (m_step > 0 ? BACK : 0) | NEXT | HELP | CANCEL;
    }

    public String getHelpID() {
        return null;
    }

    public String validateStep() {
        return null;
    }

    public boolean useClose() {
        return false;
    }

    public void next() {
        setStep(m_step + 1);
    }

    public void back() {
        setStep(m_step - 1);
    }

    public void finish() {
        close();
    }

    public void cancel() {
        close();
    }

    public void windowClosingEvent(Window w) {
        cancel();
    }

    protected void close() {
        if (m_window != null)
            m_window.dispose();
    }

    public void setWizardWindow(Window w, ChangeListener changes) {
        m_window = w;
        m_changes = changes;
    }

    /** Tells the window to show the current step and buttons again. */
    protected void fireButtonChangedEvent() {
        if (m_changes != null)
            m_changes.stateChanged(new ChangeEvent(this));
    }

    /** Back to the first step. */
    public void startOver() {
        setStep(0);
    }

    /** The titles of the steps, the current one in bold. */
    public JComponent getOverviewPane() {
        JPanel pane = new JPanel(new java.awt.GridLayout(0, 1));
        for (int i = 0; i < m_titles.length; i++)
            pane.add(new javax.swing.JLabel(i == m_step ? "<html><b>" + m_titles[i] + "</b></html>" : m_titles[i]));
        return pane;
    }
}
