// Stand-in for the host's com.hp.phluid.widget.RolloverButton.
package com.hp.phluid.widget;

public class RolloverButton extends javax.swing.JButton {
}
