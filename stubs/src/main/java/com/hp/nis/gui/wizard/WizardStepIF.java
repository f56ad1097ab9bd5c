// Stand-in for the host's com.hp.nis.gui.wizard.WizardStepIF: one step of a BaseWizardController.
package com.hp.nis.gui.wizard;

import javax.swing.JComponent;

public interface WizardStepIF {
    /** Button bits of getEnabledButtons: BACK 2, NEXT 4, CANCEL 8; other bits are ignored. */
    int BACK = 2;
    int NEXT = 4;
    int CANCEL = 8;

    /** Called each time the step is shown. */
    void start();

    /** Called when the user leaves the step forward. */
    void next();

    /** Called when the user leaves the step backward. */
    void back();

    /** Called when the step is shown again after a step ahead of it went back. */
    void returned();

    /** Called on every step when the wizard closes, with its exit type. */
    void dispose(int exitType);

    /** @return null when the step may be left forward, else the message to show */
    String validateStep();

    String getTitle();

    String getDescription();

    String getHelpID();

    JComponent getScreenView();

    int getStepNumber();

    int getNextStep();

    int getPreviousStep();

    int getEnabledButtons();

    /** @return 1 (cancel) or 2 (finish): what closing the wizard on this step means */
    int getExitType();
}
