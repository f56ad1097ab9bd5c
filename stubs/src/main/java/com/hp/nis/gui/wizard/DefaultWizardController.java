// Stand-in for the host's com.hp.nis.gui.wizard.DefaultWizardController.
package com.hp.nis.gui.wizard;

public class DefaultWizardController {
}
