// Stand-in for the host's com.hp.nis.gui.tree.TristateCheckBox: a check box that also shows the
// partial state (as selected and greyed).
package com.hp.nis.gui.tree;

import javax.swing.JCheckBox;

public class TristateCheckBox extends JCheckBox {
    private int m_state = CheckableTreeNode.UNCHECKED;

    public TristateCheckBox() {
    }

    public int getState() {
        return m_state;
    }

    public void setState(int state) {
        m_state = state;
        setSelected(state != CheckableTreeNode.UNCHECKED);
        getModel().setArmed(state == CheckableTreeNode.PARTIAL);
        getModel().setPressed(state == CheckableTreeNode.PARTIAL);
    }
}
