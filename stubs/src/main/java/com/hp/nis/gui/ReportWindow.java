// Stand-in for the host's com.hp.nis.gui.ReportWindow.
package com.hp.nis.gui;

public class ReportWindow extends javax.swing.JFrame {
}
