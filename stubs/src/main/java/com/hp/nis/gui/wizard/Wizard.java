// Stand-in for the host's com.hp.nis.gui.wizard.Wizard: the wizard window. It shows the
// controller's current step under its title and description, with the buttons the controller
// makes visible and enabled; the buttons call the controller, Next and Finish once it has
// validated the step.
package com.hp.nis.gui.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import com.hp.nis.help.HelpFileLoaderComponent;

public class Wizard extends JDialog {
    private final WizardController m_controller;
    private final JLabel m_title = new JLabel();
    private final JTextArea m_description = new JTextArea();
    private final JPanel m_body = new JPanel(new BorderLayout());
    private final JButton[] m_buttons = {new JButton("Help"), new JButton("< Back"), new JButton("Next >"),
            new JButton("Finish"), new JButton("Cancel")};

    public Wizard(WizardController controller, Frame owner) {
        this(controller, owner, true);
    }

    public Wizard(WizardController controller, Frame owner, boolean modal) {
        super(owner, controller.getTitle(), modal);
        m_controller = controller;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                m_controller.windowClosingEvent(Wizard.this);
            }
        });
        m_title.setFont(m_title.getFont().deriveFont(Font.BOLD, 14f));
        m_title.setIcon(controller.getIcon());
        m_title.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        m_description.setEditable(false);
        m_description.setOpaque(false);
        m_description.setFocusable(false);
        m_description.setLineWrap(true);
        m_description.setWrapStyleWord(true);
        m_description.setBorder(BorderFactory.createEmptyBorder(0, 8, 6, 8));
        JPanel header = new JPanel(new BorderLayout());
        header.add(m_title, BorderLayout.NORTH);
        header.add(m_description, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        m_buttons[1].addActionListener(e -> m_controller.back());
        // the wizard is done once its controller has finished (controllers that close it themselves aside)
        m_buttons[3].addActionListener(e -> {
            if (!validateStep())
                return;
            m_controller.finish();
            dispose();
        });
        m_buttons[2].addActionListener(e -> {
            if (validateStep())
                m_controller.next();
        });
        m_buttons[0].addActionListener(e -> {
            HelpFileLoaderComponent.getInstance().setActivationWindow(this);
            HelpFileLoaderComponent.getInstance().showContext(m_controller.getHelpID());
        });
        m_buttons[4].addActionListener(e -> m_controller.cancel());
        for (JButton b : new JButton[] {m_buttons[1], m_buttons[2], m_buttons[3], m_buttons[4], m_buttons[0]})
            buttons.add(b);
        getContentPane().add(header, BorderLayout.NORTH);
        getContentPane().add(m_body, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        controller.setWizardWindow(this, e -> {
            if (SwingUtilities.isEventDispatchThread())
                refresh();
            else
                SwingUtilities.invokeLater(this::refresh);
        });
        refresh();
        setSize(controller.getDimensions());
    }

    public WizardController getWizardController() {
        return m_controller;
    }

    public JButton getButton(int bit) {
        return m_buttons[Integer.numberOfTrailingZeros(bit)];
    }

    /** Asks the controller to validate the step; shows its message, if any, and returns whether the step may be left. */
    private boolean validateStep() {
        String err = m_controller.validateStep();
        if (err != null)
            JOptionPane.showMessageDialog(this, err, m_controller.getTitle(), JOptionPane.WARNING_MESSAGE);
        return err == null;
    }

    /** Shows the current step and sets the buttons. */
    public void refresh() {
        m_title.setText(m_controller.getStepTitle());
        String description = m_controller.getStepDescription();
        m_description.setText(description);
        m_description.setVisible(description != null && !description.isEmpty());
        JComponent panel = m_controller.getStepPanel();
        if (m_body.getComponentCount() == 0 || m_body.getComponent(0) != panel) {
            m_body.removeAll();
            if (panel != null)
                m_body.add(panel, BorderLayout.CENTER);
        }
        m_buttons[3].setText(m_controller.useClose() ? "Close" : "Finish");
        int visible = m_controller.getVisibleButtons();
        int enabled = m_controller.getEnabledButtons();
        for (int i = 0; i < m_buttons.length; i++) {
            m_buttons[i].setVisible((visible & (1 << i)) != 0);
            m_buttons[i].setEnabled((enabled & (1 << i)) != 0);
        }
        m_body.revalidate();
        m_body.repaint();
    }
}
