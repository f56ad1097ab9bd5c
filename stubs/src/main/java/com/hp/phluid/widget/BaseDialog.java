// Stand-in for the host's com.hp.phluid.widget.BaseDialog: a dialog that makes its OK, Cancel,
// Help and Apply buttons and hands their clicks to actionPerformed; the subclass lays them out.
package com.hp.phluid.widget;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public abstract class BaseDialog extends JDialog implements ActionListener {
    private final JButton m_ok = button("OK");
    private final JButton m_cancel = button("Cancel");
    private final JButton m_help = button("Help");
    private final JButton m_apply = button("Apply");
    protected final int m_buttons;

    public BaseDialog(Frame parent, String title, int buttons, boolean modal) {
        super(parent, title, modal);
        m_buttons = buttons;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                close();
            }
        });
    }

    private JButton button(String text) {
        JButton b = new JButton(text);
        b.addActionListener(this);
        return b;
    }

    public JButton getOkBtn() {
        return m_ok;
    }

    public JButton getCancelBtn() {
        return m_cancel;
    }

    public JButton getHelpBtn() {
        return m_help;
    }

    public JButton getApplyBtn() {
        return m_apply;
    }

    public abstract void actionPerformed(ActionEvent e);

    public void close() {
        dispose();
    }
}
