// Stand-in for the host's com.hp.nis.gui.HyperlinkLabel.
package com.hp.nis.gui;

public class HyperlinkLabel extends javax.swing.JLabel {
}
