// Stand-in for the host's com.hp.nis.gui.views.ProCurveHeaderPanel.
package com.hp.nis.gui.views;

public class ProCurveHeaderPanel extends javax.swing.JPanel {
}
