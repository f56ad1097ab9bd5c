/*
 * Builds a modal dialog that lists the realm's synchronization status as label and value pairs,
 * taken from one getDirSyncCurrentStatus call. If that call, or reading its result, throws, only
 * the realm name and the exception's message are shown. Close disposes the dialog.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.nis.idm.idmimport.DirSyncStatus;
import com.hp.nis.idm.idmimport.IDMImportIF;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the directory synchronization status of one realm, as the server reports it.
 */
public class ADSyncDetailedStatusStatisticsView extends JDialog
{
    /**
     * The Constructor. Asks the server for the realm's current status and shows its fields.
     *
     * @param aParent the parent.
     * @param aRemoteIF the remote interface.
     * @param aRealmName the realm of interest.
     */
    public ADSyncDetailedStatusStatisticsView(JDialog aParent, IDMImportIF aRemoteIF, String aRealmName)
    {
        super(aParent, "Directory Synchronization Status", true);
        // Zero rows with two columns: the grid grows one row for each addField call.
        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
        fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        try
        {
            // A null status throws on its first getter and ends up in the catch block like a
            // remote failure.
            DirSyncStatus status = aRemoteIF.getDirSyncCurrentStatus(aRealmName);
            addField(fields, "Realm:", status.getRealmName());
            addField(fields, "Host:", status.getHostName());
            addField(fields, "Status:", status.getStatus());
            addField(fields, "Last message:", status.getMessage());
            addField(fields, "Message time:", status.getDate());
            addField(fields, "Message count:", status.getCount());
        }
        catch (Exception e)
        {
            // Rows already added before the failure stay, so the fallback can follow some of them.
            addField(fields, "Realm:", aRealmName);
            // A null message is shown as an empty label by addField.
            addField(fields, "Status:", e.getMessage());
        }
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The dialog is placed over the parent; sizing and showing it are left to the caller.
        setLocationRelativeTo(aParent);
    }

    private static void addField(JPanel aPanel, String aLabel, Object aValue)
    {
        aPanel.add(new JLabel(aLabel));
        // Null values become empty labels, so the grid always keeps its label and value pairs.
        aPanel.add(new JLabel(aValue == null ? "" : aValue.toString()));
    }
}
