// Stand-in for the host's com.hp.nis.policymgr.util.SetConditionsPanel.
package com.hp.nis.policymgr.util;

public class SetConditionsPanel extends javax.swing.JPanel {
}
