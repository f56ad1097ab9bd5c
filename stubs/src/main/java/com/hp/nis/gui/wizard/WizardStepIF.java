// Stand-in for the host's com.hp.nis.gui.wizard.WizardStepIF: one screen of a BaseWizardController.
package com.hp.nis.gui.wizard;

import javax.swing.JComponent;

public interface WizardStepIF {
    /** Exit types handed to dispose. */
    int FINISHED = 0;
    int CANCELED = 1;

    String getTitle();

    String getDescription();

    JComponent getScreenView();

    int getStepNumber();

    /** Null when the step may be left forward, else the message to show. */
    String validateStep();

    String getHelpID();

    int getEnabledButtons();

    int getNextStep();

    int getPreviousStep();

    int getExitType();

    void start();

    void next();

    void back();

    void returned();

    void dispose(int exitType);
}
