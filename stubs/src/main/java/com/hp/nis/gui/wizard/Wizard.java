// Stand-in for the host's com.hp.nis.gui.wizard.Wizard.
package com.hp.nis.gui.wizard;

public class Wizard extends javax.swing.JDialog {
}
