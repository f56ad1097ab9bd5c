// Stand-in for the host's com.hp.phluid.widget.BaseDialog.
package com.hp.phluid.widget;

public class BaseDialog extends javax.swing.JDialog {
}
