// Stand-in for the host's com.hp.nis.gui.wizard.BaseWizard.
package com.hp.nis.gui.wizard;

public class BaseWizard extends Wizard {
}
