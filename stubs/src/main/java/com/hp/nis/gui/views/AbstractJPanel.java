// Stand-in for the host's com.hp.nis.gui.views.AbstractJPanel.
package com.hp.nis.gui.views;

public class AbstractJPanel extends javax.swing.JPanel {
}
