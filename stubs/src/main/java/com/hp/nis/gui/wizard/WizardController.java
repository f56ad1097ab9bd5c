// Stand-in for the host's com.hp.nis.gui.wizard.WizardController: what a Wizard window asks of
// the wizard it shows. Button bits: BACK 1, FINISH 2, NEXT 4, HELP 8, CANCEL 16.
package com.hp.nis.gui.wizard;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

public interface WizardController {
    int BACK = 1;
    int FINISH = 2;
    int NEXT = 4;
    int HELP = 8;
    int CANCEL = 16;

    String getTitle();

    Icon getIcon();

    Dimension getDimensions();

    int getStep();

    /** The title and the panel of the current step. */
    String getStepTitle();

    JComponent getStepPanel();

    int getVisibleButtons();

    int getEnabledButtons();

    String getHelpID();

    void next();

    void back();

    void finish();

    void cancel();

    /** The wizard window: told when the step or the buttons change, closed by finish and cancel. */
    void setWizardWindow(Window w, ChangeListener changes);

    void windowClosingEvent(Window w);
}
