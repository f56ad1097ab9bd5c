// Stand-in for the host's com.hp.nis.gui.wizard.BaseWizardController.
package com.hp.nis.gui.wizard;

public class BaseWizardController extends DefaultWizardController {
}
