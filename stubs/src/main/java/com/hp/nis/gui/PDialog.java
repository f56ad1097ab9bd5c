// Stand-in for the host's com.hp.nis.gui.PDialog: a progress dialog with a status line, a bar and
// a Cancel button that runs the given action.
package com.hp.nis.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class PDialog extends JDialog {
    private final JLabel m_status = new JLabel(" ");
    private final JProgressBar m_bar = new JProgressBar();
    private final JButton m_cancel = new JButton("Cancel");

    public PDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        JPanel p = new JPanel(new BorderLayout(0, 6));
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.add(m_status, BorderLayout.NORTH);
        p.add(m_bar, BorderLayout.CENTER);
        JPanel b = new JPanel();
        b.add(m_cancel);
        p.add(b, BorderLayout.SOUTH);
        getContentPane().add(p);
        setSize(360, 140);
    }

    public void setCancelAction(Action a) {
        String text = m_cancel.getText();
        m_cancel.setAction(a);
        m_cancel.setText(text);
    }

    public void setStatusText(String s) {
        m_status.setText(s);
    }

    public void setProgressMax(int max) {
        m_bar.setMaximum(max);
    }

    public void setProgress(int value) {
        m_bar.setValue(value);
    }

    public void addToProgress(int delta) {
        m_bar.setValue(m_bar.getValue() + delta);
    }

    // ---- members of the configurator (part 003)

    public int getProgressValue() {
        return m_bar.getValue();
    }
}
