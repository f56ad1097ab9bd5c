// Stand-in for the host's com.hp.nis.gui.NetworkMaskComp.
package com.hp.nis.gui;

public class NetworkMaskComp extends javax.swing.JPanel {
}
