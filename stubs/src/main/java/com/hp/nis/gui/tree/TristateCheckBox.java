// Stand-in for the host's com.hp.nis.gui.tree.TristateCheckBox.
package com.hp.nis.gui.tree;

public class TristateCheckBox extends javax.swing.JCheckBox {
}
