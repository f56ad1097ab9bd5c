// Stand-in for the host's com.hp.nis.gui.DynamicHyperLinkLabel.
package com.hp.nis.gui;

public class DynamicHyperLinkLabel extends javax.swing.JLabel {
}
