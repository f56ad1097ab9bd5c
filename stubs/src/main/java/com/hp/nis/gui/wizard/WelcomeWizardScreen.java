// Stand-in for the host's com.hp.nis.gui.wizard.WelcomeWizardScreen.
package com.hp.nis.gui.wizard;

public class WelcomeWizardScreen extends javax.swing.JPanel {
}
