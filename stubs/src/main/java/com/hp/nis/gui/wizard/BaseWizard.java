// Stand-in for the host's com.hp.nis.gui.wizard.BaseWizard: the dialog of a BaseWizardController, with
// the current step's title, description and view, and Back, Next, Cancel (Finish) and Help buttons.
package com.hp.nis.gui.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class BaseWizard extends Wizard {
    private final BaseWizardController m_controller;
    private final JLabel m_title = new JLabel();
    private final JLabel m_description = new JLabel();
    private final JPanel m_view = new JPanel(new BorderLayout());
    private final JButton m_back = new JButton("< Back");
    private final JButton m_next = new JButton("Next >");
    private final JButton m_cancel = new JButton("Cancel");
    private final JButton m_help = new JButton("Help");
    private boolean m_closed;

    public BaseWizard(BaseWizardController controller, Frame parent) {
        m_controller = controller;
        setTitle(controller.getName());
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JPanel header = new JPanel(new BorderLayout(0, 4));
        header.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        m_title.setFont(m_title.getFont().deriveFont(java.awt.Font.BOLD));
        header.add(m_title, BorderLayout.NORTH);
        header.add(m_description, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_back);
        buttons.add(m_next);
        buttons.add(m_cancel);
        buttons.add(m_help);
        getContentPane().add(header, BorderLayout.NORTH);
        getContentPane().add(m_view, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        m_back.addActionListener(e -> m_controller.back());
        m_next.addActionListener(e -> {
            String message = m_controller.getCurrentScreen().validateStep();
            if (message != null)
                JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.WARNING_MESSAGE);
            else
                m_controller.next();
        });
        m_cancel.addActionListener(e -> {
            WizardStepIF current = m_controller.getCurrentScreen();
            if (current != null && current.getExitType() == 2)
                m_controller.finish();
            else
                m_controller.cancel();
            m_closed = true;
            dispose();
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                m_controller.windowClosingEvent(BaseWizard.this);
                m_closed = true;
                dispose();
            }
        });
        controller.addButtonChangedListener(() -> {
            if (SwingUtilities.isEventDispatchThread())
                update();
            else
                SwingUtilities.invokeLater(this::update);
        });
        controller.setStep(0);
        setSize(controller.getDimensions());
        setLocationRelativeTo(parent);
    }

    public BaseWizardController getWizardController() {
        return m_controller;
    }

    /** Shows the current step and its buttons. */
    private void update() {
        WizardStepIF current = m_controller.getCurrentScreen();
        if (current == null || m_closed)
            return;
        m_title.setText(current.getTitle());
        m_description.setText(current.getDescription());
        JComponent view = current.getScreenView();
        if (m_view.getComponentCount() == 0 || m_view.getComponent(0) != view) {
            m_view.removeAll();
            m_view.add(view, BorderLayout.CENTER);
        }
        int buttons = current.getEnabledButtons();
        m_back.setEnabled((buttons & WizardStepIF.BACK) != 0);
        m_next.setEnabled((buttons & WizardStepIF.NEXT) != 0);
        m_cancel.setText(current.getExitType() == 2 ? "Finish" : "Cancel");
        m_view.revalidate();
        m_view.repaint();
    }
}
