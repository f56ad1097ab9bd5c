package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal dialog that creates a realm (given null) or modifies the given realm through RealmUI. A
 * new realm gets its default access policy group from the server; a realm made default takes that
 * flag from the previous default realm.
 */
public class RealmDialog extends JDialog
{
    private static Resource m_res = new Resource(
        "com.hp.nis.idm.idmconfigurator.actions.resource.newRealmAction");

    private RealmUI m_ui;

    public RealmDialog(JFrame parent, Object realm)
    {
        super(parent, m_res.getString((realm == null) ? "newRealmDialogTitle" : "modRealmDialogTitle"), true);
        m_ui = new RealmUI(parent, realm);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(new AbstractAction("OK")
        {
            public void actionPerformed(ActionEvent e)
            {
                doOk();
            }
        }));
        buttons.add(new JButton(new AbstractAction("Cancel")
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        }));

        getContentPane().add(m_ui, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Shows the validation message and stays open, or stores the realm and closes.
     */
    protected void doOk()
    {
        String error = m_ui.validateRealm();
        if (error != null)
        {
            JOptionPane.showMessageDialog(this, error, getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }

        Realm oldDefault = Realm.getDefaultRealm();
        Realm r = (Realm) m_ui.getNewObject();
        r.store();
        if (r.getIsDefault() && oldDefault != null && !oldDefault.equals(r))
        {
            oldDefault.setIsDefault(false);
            oldDefault.store();
        }
        dispose();
    }
}
