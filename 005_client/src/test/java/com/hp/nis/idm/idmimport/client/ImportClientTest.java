package com.hp.nis.idm.idmimport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.JCoreFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.util.ProfileDictionary;
import com.hp.nis.cfgui.ConfigUIRegistry;
import com.hp.nis.cpr.PropertiesServer;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.nis.util.TextEncoder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** J1, J8, J12: the import menu item behind the licence check, the AD sync preference page and the status details; J5's remove page on an error. */
class ImportClientTest
{
    private static <T extends Component> T find(Container c, Class<T> type, String text)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child) && (text == null || text.equals(child instanceof AbstractButton ? ((AbstractButton) child).getText() : ((JLabel) child).getText())))
                return type.cast(child);
            T found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** The information message the client shows, if one is open. */
    private static JDialog messageDialog()
    {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isVisible() && "Information".equals(((JDialog) w).getTitle()))
                return (JDialog) w;
        return null;
    }

    private static void await(Callable<Boolean> condition) throws Exception
    {
        for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(200))
            assertTrue(System.currentTimeMillis() < end, "condition not met in 30 s");
    }

    @Test
    void importMenuIsBehindTheLicenceAndThePreferencePageStartsDirSync() throws Exception
    {
        // A store of its own, as in the command-line test.
        System.setProperty("idm.db.url", System.getProperty("idm.db.url", "jdbc:mysql://localhost:3908/netmgmt") + "_import");
        try (ServerSocket s = new ServerSocket(0))
        {
            System.setProperty("idm.rmi.port", String.valueOf(s.getLocalPort()));
        }
        System.setProperty("idm.working.folder", new File("..").getCanonicalPath());
        JCoreFramework server = JCoreFramework.start("config/server.ccp");
        String dc = "pref" + System.nanoTime(), domain = dc + ".example";
        Path ldif = Files.writeString(Files.createTempFile("directory", ".ldif"), ("dn: DC\nobjectClass: domain\n\n"
                + "dn: cn=Staff,DC\nobjectClass: group\nsAMAccountName: Staff\nobjectGUID: " + dc + "1\nmember: cn=Ann,DC\n\n"
                + "dn: cn=Ann,DC\nobjectClass: user\nsAMAccountName: ann\nobjectGUID: " + dc + "2\n\n"
                + "dn: cn=Admin,DC\nobjectClass: user\nsAMAccountName: Admin\nobjectGUID: " + dc + "3\nuserPassword: admin\n").replace("DC", "dc=" + dc + ",dc=example"));
        System.setProperty("idm.adsync.directory", ldif.toString());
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
            Path ccp = Files.writeString(Files.createTempFile("client", ".ccp"), "client\n[IDMImportClientComp]\nCLASS=" + IDMImportClientComp.class.getName() + "\n");
            ProfileDictionary profile = new ProfileDictionary();
            profile.setStringValue("COMPONENT_DB", ccp.toString());
            ServiceDescriptor service = new ServiceDescriptor();
            service.setStringValue("SERVER_HOST", "localhost");
            client = new ClientFramework(profile, service);
            assertEquals(0, client.waitForLogon());

            // J1: the wizard's menu item is there, and the licence, which always refuses here, keeps it disabled.
            JMenuItem item = find(client.getBaseUI().getMenuContainer().getMenu("toolsMenu").getPopupMenu(), JMenuItem.class, "IDM User Import...");
            assertFalse(item.isEnabled());

            // J8: ticking the page's box and committing enables sync for the realm of the stored credentials.
            ConfigUIRegistry settings = (ConfigUIRegistry) client.getComponentMgr().getInterface("ConfigUIComponent");
            settings.createConfigDialog(client.getBaseUI().getAppWin());
            ADSyncPreferenceConfigNavObject page = (ADSyncPreferenceConfigNavObject) settings.getPages().get(0);
            Container view = (Container) page.getBaseViewPanelTabs(null, null, null, null, null).get(0).getComponent();
            find(view, JCheckBox.class, null).doClick();
            assertTrue(settings.commit());
            assertEquals(1, PropertiesServer.getLocalPropertiesServer().getSubTree("Global.ADSynchronization").getInteger(null, "ActiveDirectorySynchronization", 0));
            await(() -> User.getUserByNameAndRealmNameIgnoreCase("ann", domain) != null);
            // The page tells of the finished import in a message that holds the page's updates until it is closed.
            await(() -> messageDialog() != null);
            JDialog message = messageDialog();
            assertTrue(((String) find(message.getContentPane(), JOptionPane.class, null).getMessage()).startsWith("Successfully imported "));
            SwingUtilities.invokeLater(message::dispose);

            // J12: the status details of the realm.
            IDMImportIF remote = (IDMImportIF) client.getComponentMgr().getServerInterface("IDMImportServerComponent");
            await(() -> "Listening for updates".equals(remote.getDirSyncCurrentStatus(domain).getStatus()));
            ADSyncDetailedStatusStatisticsView details = new ADSyncDetailedStatusStatisticsView(null, remote, domain);
            assertTrue(find(details.getContentPane(), JLabel.class, "Listening for updates") != null);
            details.dispose();

            // J5: the wizard's remove page stops waiting when the server reports an error, here a user without a realm.
            Path xml = Files.writeString(Files.createTempFile("users", ".xml"), "<DirData><Domain name=\"" + domain + "\"><User name=\"ann\"/></Domain></DirData>");
            remote.performXMLImport(xml.toString());
            await(() -> remote.getRealmCount() != null);
            orphan = new User();
            orphan.setName("orphan");
            orphan.store();
            IDMImportRemoveUsersPanel removePage = new IDMImportRemoveUsersPanel(new IDMImportWizardController(remote,
                    (LocalEventServer) client.getComponentMgr().getInterface("CLIENT_EVENT_SERVER")));
            removePage.showData();
            await(() -> removePage.m_bError);
        }
        finally
        {
            if (orphan != null)
                orphan.delete();
            // Sync stays off for the next start of the server.
            IDMImportIF remote = (IDMImportIF) server.getComponentMgr().getServerInterface("IDMImportServerComponent");
            remote.disableDirSync(domain, true);
            remote.stopDirSync();
            await(() -> StorableObject.getCount(Realm.class, "name = ? and isDirSynchEnabled = 0", domain) == 1
                    && PropertiesServer.getLocalPropertiesServer().getSubTree("Global.ADSynchronization").getInteger(null, "ActiveDirectorySynchronization", 0) == 2);
            if (client != null)
                client.shutdown();
            server.shutdown();
        }
    }
}
