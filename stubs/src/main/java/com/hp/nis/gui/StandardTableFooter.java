// Stand-in for the host's com.hp.nis.gui.StandardTableFooter.
package com.hp.nis.gui;

public class StandardTableFooter extends javax.swing.JPanel {
}
