// Stand-in for the host's com.hp.nis.gui.wizard.WizardStepIF.
package com.hp.nis.gui.wizard;

public interface WizardStepIF {
}
