// Stand-in for the host's com.hp.nis.gui.FixedWidthTextField.
package com.hp.nis.gui;

public class FixedWidthTextField extends javax.swing.JTextField {
}
