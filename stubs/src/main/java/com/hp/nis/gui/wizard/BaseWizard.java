// Stand-in for the host's com.hp.nis.gui.wizard.BaseWizard: the window of a BaseWizardController;
// it starts the first screen.
package com.hp.nis.gui.wizard;

import java.awt.Frame;

public class BaseWizard extends Wizard {
    public BaseWizard(BaseWizardController controller, Frame parent) {
        super(controller, parent, true);
        controller.begin();
    }
}
