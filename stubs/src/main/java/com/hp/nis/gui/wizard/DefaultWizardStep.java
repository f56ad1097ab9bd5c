// Stand-in for the host's com.hp.nis.gui.wizard.DefaultWizardStep.
package com.hp.nis.gui.wizard;

public class DefaultWizardStep extends javax.swing.JPanel {
}
