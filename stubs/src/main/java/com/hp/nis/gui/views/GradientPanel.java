// Stand-in for the host's com.hp.nis.gui.views.GradientPanel.
package com.hp.nis.gui.views;

public class GradientPanel extends javax.swing.JPanel {
}
