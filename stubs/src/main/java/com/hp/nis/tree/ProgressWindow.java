// Stand-in for the host's com.hp.nis.tree.ProgressWindow: shows the progress of each start-up
// populator (one bar each) and closes when all are complete.
package com.hp.nis.tree;

import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressWindow extends JDialog {
    private final JProgressBar[] m_bars;
    private int m_open;

    public ProgressWindow(Window owner, String[] names) {
        super(owner, "Loading");
        JPanel p = new JPanel(new GridLayout(0, 2, 6, 6));
        m_bars = new JProgressBar[names.length];
        for (int i = 0; i < names.length; i++) {
            m_bars[i] = new JProgressBar(0, 100);
            p.add(new JLabel(names[i]));
            p.add(m_bars[i]);
        }
        m_open = names.length;
        getContentPane().add(p);
        pack();
        setLocationRelativeTo(owner);
    }

    public int getValue(int id) {
        return m_bars[id].getValue();
    }

    public void setValueInSwing(final int id, final int value) {
        SwingUtilities.invokeLater(() -> m_bars[id].setValue(value));
    }

    public void setCompleteInSwing(final int id) {
        SwingUtilities.invokeLater(() -> {
            if (m_bars[id].getValue() < 100) {
                m_bars[id].setValue(100);
                if (--m_open == 0)
                    dispose();
            }
        });
    }
}
