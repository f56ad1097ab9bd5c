/*
 * Modal dialog that collects one MAC address and hands it back to its caller through two fields.
 * Pressing Enter in the field and clicking the OK button run the same action. That action strips
 * the delimiters, checks the remaining digits and, only when they pass, stores them and clears the
 * canceled flag before closing. The caller shows the dialog, then reads canceled() and, if that is
 * false, getSystem(); any other way out leaves the flag true and the system null.
 */
package com.hp.nis.idm.idmconfigurator;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that enters or edits one system (MAC address) of a user. The address may be typed
 * with ':', '-' or '.' delimiters; getSystem returns its 12 hex digits without them.
 */
public class NewSystemDialog extends JDialog
{
    /**
     * String.matches tests the whole string, so 11 or 13 digits, or any non-hex character left
     * after the delimiters are removed, fails. Letters keep the case the user typed.
     */
    private static final String MAC_REGEX = "[0-9a-fA-F]{12}";

    private JTextField m_macField = new JTextField(17);
    /**
     * Starts true so that Cancel, the window's close box and every refused OK still report a
     * cancel.
     */
    private boolean m_canceled = true;
    private String m_system;

    public NewSystemDialog(Dialog owner, String system)
    {
        // A null system means a new entry and gives the New title. The last argument makes the
        // dialog modal.
        super(owner, (system == null) ? "New System" : "Modify System", true);
        if (system != null)
        {
            m_macField.setText(system);
        }

        AbstractAction ok = new AbstractAction("OK")
        {
            public void actionPerformed(ActionEvent e)
            {
                doOk();
            }
        };
        m_macField.addActionListener(ok);

        JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fields.add(new JLabel("MAC address:"));
        fields.add(m_macField);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(ok));
        buttons.add(new JButton(new AbstractAction("Cancel")
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        }));

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    protected void doOk()
    {
        // Trim first, then drop every delimiter: " 00:1A-2b.3c:4d:5e " becomes "001A2b3c4d5e",
        // which has twelve digits and passes.
        String mac = m_macField.getText().trim().replaceAll("[-:.]", "");
        if (!mac.matches(MAC_REGEX))
        {
            JOptionPane.showMessageDialog(this, "Please enter a MAC address of 12 hexadecimal digits.",
                getTitle(), JOptionPane.ERROR_MESSAGE);
            // On a refused entry the dialog stays open and the user's text is left as typed, so it
            // can be corrected.
            return;
        }
        m_system = mac;
        m_canceled = false;
        dispose();
    }

    public boolean canceled()
    {
        return m_canceled;
    }

    public String getSystem()
    {
        return m_system;
    }
}
