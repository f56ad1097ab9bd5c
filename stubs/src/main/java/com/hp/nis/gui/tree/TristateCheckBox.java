// Stand-in for the host's com.hp.nis.gui.tree.TristateCheckBox: a check box showing a node's check
// state; a partly selected node shows checked and dimmed.
package com.hp.nis.gui.tree;

public class TristateCheckBox extends javax.swing.JCheckBox {
    private int m_state = CheckableTreeNode.NOT_SELECTED;

    public int getState() {
        return m_state;
    }

    public void setState(int state) {
        m_state = state;
        setSelected(state != CheckableTreeNode.NOT_SELECTED);
        getModel().setArmed(state == CheckableTreeNode.PARTIAL);
    }
}
