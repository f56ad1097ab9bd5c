package com.hp.nis.idm.idmimport.client;

import static com.hp.nis.idm.idmimport.client.ImportPrograms.await;
import static com.hp.nis.idm.idmimport.client.ImportPrograms.click;
import static com.hp.nis.idm.idmimport.client.ImportPrograms.find;
import static com.hp.nis.idm.idmimport.client.ImportPrograms.onEdt;
import static com.hp.nis.idm.idmimport.client.ImportPrograms.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.framework.ClientFramework;
import com.hp.nis.gui.wizard.Wizard;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.User;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The import wizard walked as a user does, from an XML file, against the server program (a blank file name kept on its step; Previous in the several-groups dialog; the last page's Close; the error shown when the server is gone). */
class ImportWizardTest
{
    private static boolean enabled(Container window, String text)
    {
        AbstractButton b = find(window, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing());
        return b != null && b.isEnabled();
    }

    /** The shown dialog of the option pane with that message. */
    private static Container message(String text)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog && find((JDialog) w, JOptionPane.class, p -> text.equals(p.getMessage())) != null)
                return (JDialog) w;
        return null;
    }

    /** Opens the wizard on the client's window, as the menu item's action does behind its licence check (which refuses here). */
    private static Container openWizard(ClientFramework client) throws Exception
    {
        IDMImportWizardController controller = new IDMImportWizardController(
                (IDMImportIF) client.getComponentMgr().getServerInterface("IDMImportServerComponent"),
                (LocalEventServer) client.getComponentMgr().getInterface("CLIENT_EVENT_SERVER"));
        SwingUtilities.invokeLater(() -> {
            Wizard w = new Wizard(controller, client.getBaseUI().getAppWin());
            controller.setWizard(w);
            w.show();
        });
        await("the wizard", () -> window(IDMImportResourceLoader.WIZARD_TITLE) != null);
        return (Container) window(IDMImportResourceLoader.WIZARD_TITLE);
    }

    /** Chooses the data source and goes on to its step. */
    private static void chooseSource(Container wizard, String source) throws Exception
    {
        click(wizard, "Next >");
        onEdt(() -> {
            find(wizard, JRadioButton.class, b -> source.equals(b.getActionCommand())).doClick();
            return null;
        });
        click(wizard, "Next >");
    }

    /** Names the file on the XML step and goes on to the groups it holds. */
    private static void fileToItsGroups(Container wizard, Path xml) throws Exception
    {
        onEdt(() -> {
            find(wizard, JTextField.class, f -> f.isShowing()).setText(xml.toString());
            return null;
        });
        click(wizard, "Next >");
        await("the parsed file", () -> enabled(wizard, "Next >"));
        click(wizard, "Next >");
        await("the groups", () -> enabled(wizard, "Select All"));
    }

    /** Next fails on the gone server: the error is shown; then the wizard is cancelled. */
    private static void nextShowsTheError(Container wizard) throws Exception
    {
        SwingUtilities.invokeLater(() -> find(wizard, AbstractButton.class, b -> "Next >".equals(b.getText())).doClick());
        await("the error", () -> window(IDMImportResourceLoader.IDM_IMPORT_ERROR_DIALOG_TITLE) != null);
        click(window(IDMImportResourceLoader.IDM_IMPORT_ERROR_DIALOG_TITLE), "OK");
        click(wizard, "Cancel");
        await("the wizard closed", () -> window(IDMImportResourceLoader.WIZARD_TITLE) == null);
    }

    @Test
    void wizardImportsTheChosenGroupsAndUsers() throws Exception
    {
        Process server = ImportPrograms.server();
        try
        {
            ClientFramework client = ImportPrograms.client();
            String realm = "wiz" + System.nanoTime() + ".example";
            Path xml = Files.writeString(Files.createTempFile("users", ".xml"), "<DirData><Domain name=\"" + realm + "\">"
                    + "<User name=\"ann\" password=\"pw\"/><User name=\"bob\"/><User name=\"cid\"/><User name=\"dan\"/>"
                    + "<Group name=\"Staff\"><Member name=\"ann\"/><Member name=\"bob\"/><Member name=\"cid\"/><Member name=\"dan\"/></Group>"
                    + "<Group name=\"Ops\"><Member name=\"bob\"/><Member name=\"cid\"/><Member name=\"dan\"/></Group></Domain></DirData>");

            Container wizard = openWizard(client);
            chooseSource(wizard, "XMLFILE");
            // A blank file name: Next shows the message and stays on the step (whose field is filled below).
            onEdt(() -> {
                find(wizard, JTextField.class, f -> f.isShowing()).setText(" ");
                return null;
            });
            SwingUtilities.invokeLater(() -> find(wizard, AbstractButton.class, b -> "Next >".equals(b.getText())).doClick());
            await("the blank name's message", () -> message(IDMImportResourceLoader.XML_ENTER_ERROR) != null);
            click(message(IDMImportResourceLoader.XML_ENTER_ERROR), "OK");
            fileToItsGroups(wizard, xml);

            // The groups: Select All ticks both new ones.
            click(wizard, "Select All");
            click(wizard, "Next >");

            // bob, cid and dan are in both groups: the dialog asks for each, Ops, once back with Previous to the second.
            await("the several-groups dialog", () -> window(IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_TITLE) != null);
            Container dialog = (Container) window(IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_TITLE);
            String next = IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_NEXT_LABEL;
            String[] buttons = {next, next, IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_PREV_LABEL, next, IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_FINISH_LABEL};
            int[] shown = {1, 2, 3, 2, 3};
            for (int i = 0; i < buttons.length; i++)
            {
                String status = MessageFormat.format(IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_USER_STATUS_LABEL, Integer.toString(shown[i]), "3");
                await(status, () -> find(dialog, JLabel.class, l -> status.equals(l.getText())) != null);
                onEdt(() -> {
                    find(dialog, JComboBox.class, c -> true).setSelectedItem("Ops");
                    return null;
                });
                click(dialog, buttons[i]);
            }
            // The users, each once: ann's and bob's boxes ticked, cid's and dan's not.
            await("the users", () -> enabled(wizard, "Next >"));
            assertEquals(4, (int) onEdt(() -> find(wizard, JTable.class, t -> t.isShowing()).getRowCount()));
            for (String user : new String[] {"ann", "bob"})
                onEdt(() -> {
                    JTable table = find(wizard, JTable.class, t -> t.isShowing());
                    for (int row = 0; row < table.getRowCount(); row++)
                        if (user.equals(table.getValueAt(row, 1)))
                        {
                            table.editCellAt(row, 0);
                            ((JCheckBox) table.getEditorComponent()).doClick();
                        }
                    return null;
                });
            click(wizard, "Next >");

            // Nothing to remove; then Go commits, and Next shows the statistics.
            await("the users to remove", () -> enabled(wizard, "Next >"));
            click(wizard, "Next >");
            click(wizard, IDMImportResourceLoader.DATA_COMMIT_GO_BUTTON_LABEL);
            await("the commit", () -> enabled(wizard, "Next >"));
            click(wizard, "Next >");
            await("the statistics", () -> find(wizard, JTextPane.class, p -> p.isShowing()).getText().contains("2 "));
            click(wizard, "Close");
            await("the wizard closed", () -> window(IDMImportResourceLoader.WIZARD_TITLE) == null);

            assertNotNull(AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm("Staff", realm));
            assertNotNull(AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm("Ops", realm));
            assertEquals("Staff", User.getUserByNameAndRealmNameIgnoreCase("ann", realm).getAccessPolicyGroup().getName());
            assertEquals("Ops", User.getUserByNameAndRealmNameIgnoreCase("bob", realm).getAccessPolicyGroup().getName());
            assertNull(User.getUserByNameAndRealmNameIgnoreCase("cid", realm));

            // With the server gone, the groups' selection, the file's import and the directory's each show the error.
            Container groupsWizard = openWizard(client);
            chooseSource(groupsWizard, "XMLFILE");
            fileToItsGroups(groupsWizard, xml);
            server.destroy();
            server.waitFor();
            nextShowsTheError(groupsWizard);
            Container xmlWizard = openWizard(client);
            chooseSource(xmlWizard, "XMLFILE");
            nextShowsTheError(xmlWizard);
            Container adWizard = openWizard(client);
            chooseSource(adWizard, "ActiveDirectory");
            onEdt(() -> {
                JCheckBox all = find(adWizard, JCheckBox.class, b -> IDMImportResourceLoader.AD_GROUPS_ALL_GROUPS_LABEL.equals(b.getText()));
                if (!all.isSelected())
                    all.doClick();
                return null;
            });
            nextShowsTheError(adWizard);
            client.shutdown();
        }
        finally
        {
            server.destroy();
            server.waitFor();
        }
    }
}
