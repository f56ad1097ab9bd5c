// Stand-in for the host's com.hp.nis.gui.ProCurveLogo.
package com.hp.nis.gui;

public class ProCurveLogo extends javax.swing.JPanel {
}
