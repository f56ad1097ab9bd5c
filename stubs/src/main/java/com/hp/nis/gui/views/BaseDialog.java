// Stand-in for the host's com.hp.nis.gui.views.BaseDialog.
package com.hp.nis.gui.views;

public class BaseDialog extends javax.swing.JDialog {
}
