// Stand-in for the host's com.hp.nis.gui.wizard.WizardController: what a Wizard window asks of
// the wizard it shows. Button bits: HELP 1, BACK 2, NEXT 4, FINISH 8, CANCEL 16.
package com.hp.nis.gui.wizard;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

public interface WizardController {
    int HELP = 1;
    int BACK = 2;
    int NEXT = 4;
    int FINISH = 8;
    int CANCEL = 16;

    String getTitle();

    Icon getIcon();

    Dimension getDimensions();

    int getStep();

    /** The title, the description (null where there is none) and the panel of the current step. */
    String getStepTitle();

    String getStepDescription();

    JComponent getStepPanel();

    int getVisibleButtons();

    int getEnabledButtons();

    String getHelpID();

    /** Null when the step may be left by Next or Finish, else the message the window shows (it stays on the step). */
    String validateStep();

    /** True where the Finish button reads Close. */
    boolean useClose();

    void next();

    void back();

    void finish();

    void cancel();

    /** The wizard window: told when the step or the buttons change, closed by finish and cancel. */
    void setWizardWindow(Window w, ChangeListener changes);

    void windowClosingEvent(Window w);
}
