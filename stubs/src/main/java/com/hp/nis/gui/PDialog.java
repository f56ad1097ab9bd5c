// Stand-in for the host's com.hp.nis.gui.PDialog.
package com.hp.nis.gui;

public class PDialog extends javax.swing.JDialog {
}
