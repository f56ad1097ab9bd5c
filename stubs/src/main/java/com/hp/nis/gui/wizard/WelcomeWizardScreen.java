// Stand-in for the host's com.hp.nis.gui.wizard.WelcomeWizardScreen: the first step of a wizard, a
// FormLayout panel whose three rows hold the title, the description and a note, with plain step
// defaults for its subclasses.
package com.hp.nis.gui.wizard;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

public abstract class WelcomeWizardScreen extends JPanel implements WizardStepIF {
    private final String m_title;
    private final String m_description;

    public WelcomeWizardScreen(String title, String description, String note) {
        m_title = title;
        m_description = description;
        setLayout(new FormLayout("fill:pref:grow", "pref, 6dlu, pref"));
        CellConstraints cc = new CellConstraints();
        add(new JLabel("<html>" + description), cc.xy(1, 1));
        add(new JLabel(note), cc.xy(1, 3));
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

    public String validateStep() {
        return null;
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

    public int getPreviousStep() {
        return 0;
    }

    public int getExitType() {
        return 1;
    }
}
