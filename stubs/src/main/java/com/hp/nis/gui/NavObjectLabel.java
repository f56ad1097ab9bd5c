// Stand-in for the host's com.hp.nis.gui.NavObjectLabel.
package com.hp.nis.gui;

public class NavObjectLabel extends javax.swing.JLabel {
}
