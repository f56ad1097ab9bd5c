// Stand-in for the host's com.hp.nis.gui.wizard.WizardController.
package com.hp.nis.gui.wizard;

public class WizardController {
}
