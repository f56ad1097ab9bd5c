// Stand-in for the host's com.hp.nis.gui.views.BlankProCurvePanel.
package com.hp.nis.gui.views;

public class BlankProCurvePanel extends javax.swing.JPanel {
}
