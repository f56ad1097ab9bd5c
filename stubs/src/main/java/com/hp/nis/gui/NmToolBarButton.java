// Stand-in for the host's com.hp.nis.gui.NmToolBarButton.
package com.hp.nis.gui;

public class NmToolBarButton extends javax.swing.JButton {
}
