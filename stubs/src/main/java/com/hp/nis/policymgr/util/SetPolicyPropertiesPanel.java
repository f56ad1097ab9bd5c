// Stand-in for the host's com.hp.nis.policymgr.util.SetPolicyPropertiesPanel.
package com.hp.nis.policymgr.util;

public class SetPolicyPropertiesPanel extends javax.swing.JPanel {
}
