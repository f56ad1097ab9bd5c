// Stand-in for the host's com.hp.nis.gui.TimeSpanPanel.
package com.hp.nis.gui;

public class TimeSpanPanel extends javax.swing.JPanel {
}
