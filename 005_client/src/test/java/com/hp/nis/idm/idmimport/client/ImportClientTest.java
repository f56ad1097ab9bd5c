package com.hp.nis.idm.idmimport.client;

import static com.hp.nis.idm.idmimport.client.ImportPrograms.await;
import static com.hp.nis.idm.idmimport.client.ImportPrograms.click;
import static com.hp.nis.idm.idmimport.client.ImportPrograms.find;
import static com.hp.nis.idm.idmimport.client.ImportPrograms.onEdt;
import static com.hp.nis.idm.idmimport.client.ImportPrograms.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.framework.ClientFramework;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.idm.idmimport.DirGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.nis.util.TextEncoder;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The import menu item behind the licence check, the AD sync preference page and the status details; the wizard's remove page on an error. */
class ImportClientTest
{
    /** Opens Tools > Settings... as a click on the menu item does. */
    private static Window openSettings(ClientFramework client) throws Exception
    {
        JMenuItem settings = find(client.getBaseUI().getMenuContainer().getMenu("toolsMenu").getPopupMenu(), JMenuItem.class, i -> "Settings...".equals(i.getText()));
        SwingUtilities.invokeLater(settings::doClick);
        await("the settings dialog", () -> window("Settings") != null);
        return window("Settings");
    }

    /** Selects the User Directory Settings page in the dialog's tree, as a click on it does. */
    private static void showPage(Window settings) throws Exception
    {
        onEdt(() -> {
            JTree tree = find(settings, JTree.class, t -> true);
            for (int row = 0; row < tree.getRowCount(); row++)
                tree.expandRow(row);
            for (int row = 0; row < tree.getRowCount(); row++)
                if (ADSyncPreferenceConfigNavObject.NAME.equals(tree.getPathForRow(row).getLastPathComponent().toString()))
                    tree.setSelectionRow(row);
            return null;
        });
    }

    @Test
    void importMenuIsBehindTheLicenceAndThePreferencePageStartsDirSync() throws Exception
    {
        String dc = "pref" + System.nanoTime(), domain = dc + ".example";
        Path ldif = Files.writeString(Files.createTempFile("directory", ".ldif"), ("dn: DC\nobjectClass: domain\n\n"
                + "dn: cn=Staff,DC\nobjectClass: group\nsAMAccountName: Staff\nobjectGUID: " + dc + "1\nmember: cn=Ann,DC\n\n"
                + "dn: cn=Ann,DC\nobjectClass: user\nsAMAccountName: ann\nobjectGUID: " + dc + "2\n\n"
                + "dn: cn=Admin,DC\nobjectClass: user\nsAMAccountName: Admin\nobjectGUID: " + dc + "3\nuserPassword: admin\n").replace("DC", "dc=" + dc + ",dc=example"));
        Process server = ImportPrograms.server("-Didm.adsync.directory=" + ldif);
        // The page shows the first realm with credentials: only this test's realm has them.
        for (Realm other : Realm.getRealms("where adminUser is not null or dirHostList is not null", null))
        {
            other.setAdminUser(null);
            other.setDirHostList(null);
            other.store();
        }
        // The realm as a former sync left it: credentials and the group to synchronize.
        Realm realm = Realm.findOrCreateRealm(domain);
        AccessPolicyGroup staff = new AccessPolicyGroup();
        staff.setName("Staff");
        staff.setId16(dc + "1");
        staff.setRealm(realm);
        staff.store();
        realm.setAdminUser(TextEncoder.encryptString("Admin"));
        realm.setAdminPwd(TextEncoder.encryptString("admin"));
        realm.setDirSyncGroups(new AccessPolicyGroup[] { staff });
        realm.store();
        ClientFramework client = null;
        User orphan = null;
        try
        {
            client = ImportPrograms.client();

            // The wizard's menu item is there, and the licence, which always refuses here, keeps it disabled.
            JMenuItem item = find(client.getBaseUI().getMenuContainer().getMenu("toolsMenu").getPopupMenu(), JMenuItem.class, i -> "IDM User Import...".equals(i.getText()));
            assertFalse(item.isEnabled());

            // Settings OK with the page not shown commits nothing of it, and closes.
            click(openSettings(client), "OK");
            await("the settings closed", () -> window("Settings") == null);

            // On the page, ticking the box and OK enable sync for the realm of the stored credentials.
            Window settings = openSettings(client);
            showPage(settings);
            await("the page", () -> find(settings, JCheckBox.class, b -> b.isShowing()) != null);
            onEdt(() -> {
                find(settings, JCheckBox.class, b -> b.isShowing()).doClick();
                return null;
            });
            click(settings, "OK");
            await("the settings closed", () -> window("Settings") == null);
            assertEquals(1, PropertiesClient.getLocalPropertiesServer().getSubTree("Global.ADSynchronization").getInteger(null, "ActiveDirectorySynchronization", 0));
            await("the synchronized user", () -> User.getUserByNameAndRealmNameIgnoreCase("ann", domain) != null);

            // The page's Details button shows the realm's status.
            IDMImportIF remote = (IDMImportIF) client.getComponentMgr().getServerInterface("IDMImportServerComponent");
            await("the listening sync", () -> "Listening for updates".equals(remote.getDirSyncCurrentStatus(domain).getStatus()));
            Window page = openSettings(client);
            showPage(page);
            await("the Details button", () -> find(page, AbstractButton.class, b -> "Details".equals(b.getText()) && b.isShowing()) != null);
            SwingUtilities.invokeLater(() -> find(page, AbstractButton.class, b -> "Details".equals(b.getText())).doClick());
            await("the status", () -> window("Directory Synchronization Status") != null);
            assertNotNull(find(window("Directory Synchronization Status"), JLabel.class, l -> "Listening for updates".equals(l.getText())));
            SwingUtilities.invokeLater(window("Directory Synchronization Status")::dispose);
            await("the status closed", () -> window("Directory Synchronization Status") == null);

            // A group hidden by the filter of the groups to synchronize stays selected on OK.
            SwingUtilities.invokeLater(() -> find(page, AbstractButton.class, b -> "Add or Remove Groups...".equals(b.getText())).doClick());
            await("the groups dialog", () -> window("Add or Remove Groups") != null);
            Window groups = window("Add or Remove Groups");
            await("the directory's groups", () -> find(groups, AbstractButton.class, b -> "OK".equals(b.getText())).isEnabled());
            onEdt(() -> {
                JTextField source = find(groups, JTextField.class, f -> true);
                find(groups, JTextField.class, f -> f != source).setText("none");
                return null;
            });
            click(groups, "OK");
            await("the groups dialog closed", () -> window("Add or Remove Groups") == null);
            assertEquals("Staff", onEdt(() -> ((DirGroupInfo) find(page, JList.class, l -> l.isShowing()).getModel().getElementAt(0)).getName()));
            click(page, "Cancel");

            // The wizard's remove page stops waiting when the server reports an error, here a user without a realm.
            Path xml = Files.writeString(Files.createTempFile("users", ".xml"), "<DirData><Domain name=\"" + domain + "\"><User name=\"ann\"/></Domain></DirData>");
            remote.performXMLImport(xml.toString());
            await("the parsed file", () -> remote.getRealmCount() != null);
            orphan = new User();
            orphan.setName("orphan");
            orphan.store();
            IDMImportRemoveUsersPanel removePage = new IDMImportRemoveUsersPanel(new IDMImportWizardController(remote,
                    (LocalEventServer) client.getComponentMgr().getInterface("CLIENT_EVENT_SERVER")));
            removePage.showData();
            await("the error", () -> removePage.m_bError);
        }
        finally
        {
            if (orphan != null)
                orphan.delete();
            // Sync stays off for the next start of the server.
            if (client == null)
                server.destroy();
            IDMImportIF remote = (IDMImportIF) client.getComponentMgr().getServerInterface("IDMImportServerComponent");
            remote.disableDirSync(domain, true);
            remote.stopDirSync();
            await("sync off", () -> StorableObject.getCount(Realm.class, "name = ? and isDirSynchEnabled = 0", domain) == 1
                    && PropertiesClient.getLocalPropertiesServer().getSubTree("Global.ADSynchronization").getInteger(null, "ActiveDirectorySynchronization", 0) == 2);
            client.shutdown();
            server.destroy();
            server.waitFor();
        }
    }
}
