/*
 * End-to-end tests that drive the configurator's dialogs, tabs and actions in the live client
 * started by ClientFixture. The server runs in its own process. Most tests store their model
 * objects directly, usually in a fresh realm whose name carries System.nanoTime(). Actions that
 * open modal dialogs are fired with later(), so the test thread stays free. window, find, click
 * and answer then reach the windows that open. Results are checked by polling the store or the
 * Swing components with await, because stores and table updates arrive asynchronously from the
 * server.
 */
package com.hp.nis.idm.idmconfigurator;

import static com.hp.nis.idm.idmconfigurator.ClientFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.ToolCache;
import com.hp.nis.gui.wizard.Wizard;
import com.hp.clay.Dbid;
import com.hp.clay.StorableObject;
import com.hp.nis.idm.common.RealmDeletionDialog;
import com.hp.nis.idm.common.UserModelObfuscator;
import com.hp.nis.idm.idmconfigurator.actions.DelAPolicyGrpAction;
import com.hp.nis.idm.idmconfigurator.actions.DelRadiusAction;
import com.hp.nis.idm.idmconfigurator.actions.DelRealmAction;
import com.hp.nis.idm.idmconfigurator.actions.FindUserAction;
import com.hp.nis.idm.idmconfigurator.actions.ModAPolicyGrpAction;
import com.hp.nis.idm.idmconfigurator.actions.NewAPolicyGrpAction;
import com.hp.nis.idm.idmconfigurator.actions.NewRealmAction;
import com.hp.nis.idm.idmtreecomponent.APolicyNavObject;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;
import com.hp.nis.idm.idmtreecomponent.RealmNavObject;
import com.hp.nis.idm.idmtreecomponent.navobject.ProNACNavObject;
import com.hp.nis.idm.idmtreecomponent.VLANCheckDialog;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.GlobalRule;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;
import com.hp.nis.model.UserMitigationRule;
import com.hp.nis.idm.idmconfigurator.dialogs.CredentialsDialog;
import com.hp.nis.idm.idmconfigurator.dialogs.FindUserDialog;
import com.hp.nis.idm.idmconfigurator.dialogs.LocalAuthUserPasswordDialog;
import com.hp.nis.idm.idmconfigurator.dialogs.NewUserDialog;
import com.hp.nis.idm.idmconfigurator.dialogs.PnacConfigurationDialog;
import com.hp.nis.idm.idmconfigurator.dialogs.RadiusClientDialog;
import com.hp.nis.idm.idmconfigurator.databinding.PnacDevice;
import com.hp.nis.idm.idmconfigurator.databinding.PnacDeviceModel;
import com.hp.nis.idm.idmconfigurator.dialogs.UserMitigationDialog;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.NoLicenseHomeNavObject;
import com.hp.nis.idm.idmtreecomponent.RealmGroupNavObject;
import com.hp.nis.tree.TreeComponent;
import com.hp.nis.util.TextEncoder;
import com.hp.phluid.NavContainer;
import com.hp.phluid.PopupContributor;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

import org.junit.jupiter.api.Test;

/** The configurator's jobs in the client program of config/client.ccp, behind the licence check, which refuses. */
class ConfiguratorTest
{
    /**
     * All but the NAC web tab's jobs hang on the IDM tree. The configurator decorates its nodes when they are
     * added (tools, popups), and the refused licence then takes the tree out and keeps the licensed
     * tools and the find-user item off.
     */
    @Test
    void idmTreeIsDecoratedAndWaitsBehindTheLicence() throws Exception
    {
        // start() returns the client shared by every test in the JVM, so the tree may already have
        // been decorated by an earlier test.
        NavContainer nav = start().getBaseUI().getNavContainer();
        String ctx = IDMTreeComponent.getIDMTreeCompContext();
        // Both conditions must hold in the same poll: the no-licence node is among the tree's
        // children, and the IDM home node is no longer found.
        await("the no-licence node", () -> nav.getChildren(ctx, null).stream().anyMatch(o -> o instanceof NoLicenseHomeNavObject)
                && nav.findNode(ctx, IDMTreeComponent.getIDMHomeNavObject()) == null);

        RealmGroupNavObject group = IDMTreeComponent.getRealmGroupNavObject();
        // The list under the realm toolbar group name holds two caches. The first's action 0 is
        // expected to be enabled on permission alone. The second is RealmToolbarFactory's, whose
        // actions also need compliance.
        List tools = (List) group.getToolBarMap().get(RealmToolbarFactory.GROUP_NAME);
        assertTrue(((ToolCache) tools.get(0)).getAction(0, group, 0).isEnabled(), "new realm needs the permission only");
        ToolCache realmTools = (ToolCache) tools.get(1);
        // Modify and delete stay off because RealmToolbarFactory ANDs compliance into the default
        // state, and the refused licence is expected to leave the component non-compliant.
        assertFalse(realmTools.getAction(RealmToolbarFactory.MOD_REALM_IDX, group, 0).isEnabled());
        assertFalse(realmTools.getAction(RealmToolbarFactory.DEL_REALM_IDX, group, 0).isEnabled());
        // Popup contributions are built on the event thread. The search returns the first item
        // titled Find User..., or null, in which case the next assertion throws a
        // NullPointerException.
        JMenuItem find = onEdt(() -> {
            for (Object c : group.getPopupContributors())
                for (Object item : ((PopupContributor) c).getPopupContribution(group))
                    if ("Find User...".equals(((JMenuItem) item).getText()))
                        return (JMenuItem) item;
            return null;
        });
        assertFalse(find.isEnabled(), "finding users needs licence version 2");
    }

    /** Selects the NAC appliance with no web credentials stored and not forgotten: the prompt opens. */
    private static CredentialsDialog promptOnNacAppliance() throws Exception
    {
        start();
        // Both credential entries are removed under their encrypted names, the same keys
        // ProNACWebView.getCredential reads. The forget flag is then cleared and the subtree
        // stored back, so selecting the appliance meets the prompt's conditions.
        PropertyDB config = IDMConfigComponent.getCPR().getSubTree("Global.IDMConfig");
        config.removeName(TextEncoder.encryptString("PRONAC_USERNAME"));
        config.removeName(TextEncoder.encryptString("PRONAC_PASSWORD"));
        config.setBoolean(null, "FORGET_CREDENTIALS_INPUT", false);
        IDMConfigComponent.getCPR().storeSubTree("Global.IDMConfig", config);
        // select queues the selection without waiting, because handling it opens the modal prompt.
        select(TreeComponent.getTreeComponent().findDeviceNavObject(NAC_IP));
        return window(CredentialsDialog.class);
    }

    /** The credentials prompt's other way out: "Do not ask again" and Cancel store nothing but the flag, and the prompt stays away. */
    @Test
    void forgottenCredentialsPromptIsNotAskedAgain() throws Exception
    {
        CredentialsDialog prompt = promptOnNacAppliance();
        onEdt(() -> {
            // find returns the first JCheckBox in the prompt, which the test takes as the
            // do-not-ask-again box.
            find(prompt, JCheckBox.class, b -> true).doClick();
            return null;
        });
        click(prompt, "Cancel");
        // The flag is written after Cancel is handled, so it is polled rather than read once.
        await("the forget flag", () -> IDMConfigComponent.getCPR().getBoolean("Global.IDMConfig", "FORGET_CREDENTIALS_INPUT", false));
        assertNull(IDMConfigComponent.getCPR().getString("Global.IDMConfig", TextEncoder.encryptString("PRONAC_USERNAME"), null));
        await("the prompt to close", () -> !prompt.isShowing());

        // select and onEdt both queue work on the event thread, so the check that follows runs
        // only after this second selection has been handled.
        select(TreeComponent.getTreeComponent().findDeviceNavObject(NAC_IP));
        assertFalse(onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof CredentialsDialog && w.isShowing())));
    }

    /**
     * A NAC appliance of the device tree gets the NAC web tab, and selecting it
     * with no web credentials stored asks for them and stores them encrypted, for the tab to use.
     */
    @Test
    void nacApplianceGetsItsWebTabAndTheCredentialsPrompt() throws Exception
    {
        CredentialsDialog prompt = promptOnNacAppliance();
        onEdt(() -> {
            // JPasswordField extends JTextField, so the user name field is the first text field
            // that is not a password field.
            find(prompt, JTextField.class, f -> !(f instanceof JPasswordField)).setText("admin");
            find(prompt, JPasswordField.class, f -> true).setText("secret");
            return null;
        });
        click(prompt, "OK");
        // Stored values are compared in encrypted form: the value under the encrypted key must
        // equal encryptString("admin").
        await("the stored user name", () -> TextEncoder.encryptString("admin").equals(
                IDMConfigComponent.getCPR().getString("Global.IDMConfig", TextEncoder.encryptString("PRONAC_USERNAME"), null)));
        assertEquals(TextEncoder.encryptString("secret"),
                IDMConfigComponent.getCPR().getString("Global.IDMConfig", TextEncoder.encryptString("PRONAC_PASSWORD"), null));

        // The tab is searched for anywhere under the application window, since it appears only
        // after the credentials are stored.
        ProNACWebView tab = await("the NAC web tab", () -> find(start().getBaseUI().getAppWin(), ProNACWebView.class, t -> true));
        assertEquals("https://" + NAC_IP + "/home", tab.getURL());
    }

    /**
     * A realm is created through its dialog and gets one default group, the server's; it
     * is modified, and deleted through 002's delete-realms handler with what it holds: its groups
     * with their rules, its users, and its RADIUS server (one shared with another realm only
     * leaves it). The progress dialog closes. While a server of the realm is not active, the
     * deletion is refused with its address.
     */
    @Test
    void realmsAreCreatedModifiedAndDeleted() throws Exception
    {
        JFrame app = start().getBaseUI().getAppWin();
        // A nanoTime suffix gives each run a realm name that is not yet in the shared store.
        String name = "realm" + System.nanoTime();
        // A null realm opens the dialog in create mode. later() keeps the test thread free while
        // the modal dialog holds the event thread's call.
        later(() -> new NewRealmAction(app, (Realm) null, false).actionPerformed(null));
        RealmDialog created = window(RealmDialog.class);
        onEdt(() -> {
            find(created, RealmUI.class, u -> true).getNameField().setText(name);
            return null;
        });
        click(created, "OK");
        // The realm counts as created only once the server has given it a default group. Until
        // then the poll returns null and retries.
        Realm realm = await("the new realm's default group", () -> {
            Realm r = Realm.getRealmByNameIgnoreCase(name);
            return r != null && r.getDefaultAccessPolicyGroup() != null ? r : null;
        });
        // The fixed pause lets any extra group arrive before the check that the realm holds
        // exactly its default group.
        Thread.sleep(2000); // time for a second group to come
        assertEquals(List.of(realm.getDefaultAccessPolicyGroup()), realm.getAccessPolicyGroups());

        later(() -> new NewRealmAction(app, realm, false).actionPerformed(null));
        RealmDialog modified = window(RealmDialog.class);
        onEdt(() -> {
            find(modified, RealmUI.class, u -> true).getDescField().setText("modified");
            return null;
        });
        click(modified, "OK");
        await("the new description", () -> "modified".equals(Realm.getRealmByNameIgnoreCase(name).getDescription()));

        // The user, the default group's first rule and two RADIUS servers are what the deletion
        // must take along with the realm.
        User user = newUser("held" + realm.getDbid(), realm);
        Dbid rule = realm.getDefaultAccessPolicyGroup().getAccessPolicyRules().get(0).getDbid();
        Realm other = newRealm();
        RadiusServer shared = new RadiusServer();
        // The address includes the dbid mod 250, so realms in the same store get different
        // addresses: a dbid of 1003 gives 10.1.3.3.
        shared.setIpAddress("10.1.3." + realm.getDbid().longValue() % 250);
        shared.setIsActive(true);
        shared.addRealm(realm);
        shared.addRealm(other);
        shared.store();
        // This server is never set active, which makes the first deletion attempt fail.
        RadiusServer alone = new RadiusServer();
        alone.setIpAddress("10.1.4." + realm.getDbid().longValue() % 250);
        alone.addRealm(realm);
        alone.store();
        RealmNavObject node = new RealmNavObject(realm, IDMConfigComponent.getBaseUI(), start().getBaseUI().getNavContainer(), null);
        later(() -> new DelRealmAction(app, node, 0, false).actionPerformed(null));
        answer("Delete selected Realm(s)?", "Yes");
        // The refusal lists the inactive server's address on the line after the text matched here.
        answer("cannot be deleted now:\n" + alone.getIpAddress(), "OK");
        // Once the server is active, the second attempt goes ahead and shows the progress dialog.
        alone.setIsActive(true);
        alone.store();
        later(() -> new DelRealmAction(app, node, 0, false).actionPerformed(null));
        answer("Delete selected Realm(s)?", "Yes");
        RealmDeletionDialog progress = window(RealmDeletionDialog.class);
        await("the realm to go", () -> Realm.getRealmByNameIgnoreCase(name) == null);
        await("the progress dialog to close", () -> !progress.isShowing());
        // After the deletion the realm has no groups left, the rule and the user are gone, the
        // unshared server is deleted, and the shared server keeps only the other realm.
        assertEquals(0, StorableObject.getCount(AccessPolicyGroup.class, "realmId = ?", realm.getDbid().longValue()));
        assertNull(StorableObject.load(rule));
        assertNull(StorableObject.load(user.getDbid()));
        assertNull(RadiusServer.getRadiusServerByIpAddress(alone.getIpAddress()));
        assertEquals(List.of(other), RadiusServer.getRadiusServerByIpAddress(shared.getIpAddress()).getRealms());
    }

    /** Clicks that button of the option pane that asks the question. */
    static void answer(String question, String button) throws Exception
    {
        // Polls every showing dialog that holds a JOptionPane and returns the first whose message
        // contains the question. Wrapping the message in an array lets deepToString print nested
        // message arrays as well as plain strings.
        click(await(question, () -> {
            for (Window w : Window.getWindows())
            {
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JOptionPane.class, p -> true) : null;
                if (pane != null && Arrays.deepToString(new Object[] {pane.getMessage()}).contains(question))
                    return (JDialog) w;
            }
            return null;
        }), button);
    }

    /** A stored realm with its default group, which the server gives it. */
    static Realm newRealm() throws Exception
    {
        start();
        Realm r = new Realm();
        r.setName("realm" + System.nanoTime());
        r.store();
        // The realm is reloaded from the store on each poll, because the server adds the default
        // group after the first store.
        return await("the realm's default group", () -> {
            Realm stored = (Realm) StorableObject.load(r.getDbid());
            return stored.getDefaultAccessPolicyGroup() != null ? stored : null;
        });
    }

    /** Fills the name of the open group dialog, adds one rule if asked, and closes it and the VLAN check after it. */
    private static void fillGroupDialog(String name, boolean addRule) throws Exception
    {
        APGDialog d = window(APGDialog.class);
        onEdt(() -> {
            // The group's name field is taken as the first text field in the dialog.
            find(d, JTextField.class, f -> true).setText(name);
            return null;
        });
        if (addRule)
        {
            // New... opens a modal rule dialog, so it is clicked through later(). The rule
            // dialog's OK then accepts the rule's default values.
            later(() -> find(d, JButton.class, b -> "New...".equals(b.getText())).doClick());
            click(window(AccessRuleDialog.class), "OK");
        }
        // OK is clicked through later() because a modal VLAN check dialog follows. Its Close
        // button is enabled only when the check has ended.
        later(() -> find(d, JButton.class, b -> "OK".equals(b.getText())).doClick());
        VLANCheckDialog check = window(VLANCheckDialog.class);
        await("the end of the VLAN check", () -> find(check, JButton.class, b -> "Close".equals(b.getText())).isEnabled());
        click(check, "Close");
    }

    /** A group is created with a rule, renamed, and deleted with its rule by the core server on the client's "CoreServer" 2 event. */
    @Test
    void accessPolicyGroupsAreCreatedModifiedAndDeleted() throws Exception
    {
        Realm realm = newRealm();
        NavContainer nav = start().getBaseUI().getNavContainer();
        later(() -> new NewAPolicyGrpAction(new RealmNavObject(realm, IDMConfigComponent.getBaseUI(), nav, null), false).actionPerformed(null));
        fillGroupDialog("staff", true);
        // The lookup uses both the group name and the realm name, so the unique realm keeps this
        // group apart from other groups called staff.
        AccessPolicyGroup group = await("the new group", () -> AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm("staff", realm.getName()));
        assertEquals(1, group.getAccessPolicyRules().size());

        APolicyNavObject node = new APolicyNavObject(group, IDMConfigComponent.getBaseUI(), nav);
        later(() -> new ModAPolicyGrpAction(node, 0, false).actionPerformed(null));
        fillGroupDialog("guests", false);
        // The rename shows once the group is found under the name guests. Its rule's dbid is kept
        // to check the cascade on deletion.
        Dbid rule = await("the new name", () -> AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm("guests", realm.getName())).getAccessPolicyRules().get(0).getDbid();

        // The node still holds the group object it was built with, which the deletion removes
        // under its new name.
        later(() -> new DelAPolicyGrpAction(node, 0, false).actionPerformed(null));
        answer("access policy group(s)?", "Yes");
        await("the group to go", () -> AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm("guests", realm.getName()) == null);
        assertNull(StorableObject.load(rule));
    }

    /**
     * The group wizard's Next asks its step: a blank name shows the message and stays on the step,
     * short of storing a group. The summary shows the name once, however often it is reached.
     */
    @Test
    void groupWizardKeepsABlankNameOnItsStep() throws Exception
    {
        Realm realm = newRealm();
        JFrame app = start().getBaseUI().getAppWin();
        APolicyWizController controller = onEdt(() -> new APolicyWizController(null, realm, app));
        later(() -> new Wizard(controller, app).setVisible(true));
        Wizard wizard = window(Wizard.class);
        // The first Next leaves the opening step. The second Next, on the name step with the name
        // still blank, shows a modal message, so it is clicked through later().
        click(wizard, "Next >");
        later(() -> find(wizard, JButton.class, b -> "Next >".equals(b.getText())).doClick());
        answer("Please enter a unique name.", "OK");
        // Step 1 is the name step, still current after the refusal, and no group has been stored.
        assertEquals(1, (int) onEdt(controller::getStep));
        onEdt(() -> {
            find(wizard, JTextField.class, f -> true).setText("staff");
            return null;
        });
        click(wizard, "Next >");
        // Add Rule, then Next, Back and Next again, reaches the summary twice. The summary must
        // still show the name only once.
        click(wizard, "Add Rule");
        click(wizard, "Next >");
        click(wizard, "< Back");
        click(wizard, "Next >");
        assertEquals("Name:staff\nDescription:", onEdt(() -> find(wizard, JTextArea.class, a -> a.getText().startsWith("Name:")).getText()));
        click(wizard, "Cancel");
    }

    /** A RADIUS server of two realms only leaves the realm it is deleted from; a NAC appliance of one realm is deleted. */
    @Test
    void radiusServersAndNacAppliancesAreDeleted() throws Exception
    {
        Realm first = newRealm();
        Realm second = newRealm();
        RadiusServer shared = new RadiusServer();
        shared.setIpAddress("10.1.1." + first.getDbid().longValue() % 250);
        shared.addRealm(first);
        shared.addRealm(second);
        shared.store();
        NavContainer nav = start().getBaseUI().getNavContainer();
        // Deleting through the first realm's node only detaches the shared server from that realm.
        later(() -> new DelRadiusAction(new RadiusNavObject(first, shared, IDMConfigComponent.getBaseUI(), nav), 0, false).actionPerformed(null));
        answer("RADIUS server(s)?", "Yes");
        await("the server to leave the realm", () -> first.getRadiusServers().isEmpty());
        assertEquals(List.of(shared), second.getRadiusServers());

        RadiusServer nac = new RadiusServer();
        nac.setIpAddress("10.1.2." + first.getDbid().longValue() % 250);
        nac.addRealm(first);
        nac.store();
        // This server belongs to one realm only, so deleting it through a NAC node removes the
        // server itself, which is checked by looking up its address.
        later(() -> new DelRadiusAction(new ProNACNavObject(first, nac, IDMConfigComponent.getBaseUI()), 0, false).actionPerformed(null));
        answer("ProNAC Appliances?", "Yes");
        await("the appliance to go", () -> RadiusServer.getRadiusServerByIpAddress(nac.getIpAddress()) == null);
    }

    /**
     * The realm's Users tab, as its tab contributor builds it, lists the users
     * and follows the new one, stored with the password that local authentication asks for; the
     * user is modified, and the users are deleted through 002's delete-users handler.
     */
    @Test
    void realmUsersTabCreatesModifiesAndDeletesUsers() throws Exception
    {
        Realm realm = newRealm();
        // Local authentication is turned on for the realm, which makes the new-user dialog ask for
        // a password.
        realm.setIsLad(true);
        realm.store();
        newUser("alice", realm);
        RealmUserTableModel model = new RealmUserTableModel(realm);
        // the fill and the delete change the table model on the event thread only
        List<Boolean> onEventThread = new Vector<Boolean>();
        // Each model event records whether it arrived on the event thread. A Vector keeps the
        // appends correct if events come from several threads.
        TableModelListener watch = e -> onEventThread.add(SwingUtilities.isEventDispatchThread());
        model.addTableModelListener(watch);
        // The fill starts before the tab exists. The tab is handed the model that is already being
        // filled.
        new FillUserModelRunnable(model).execute();
        RealmNavObject node = new RealmNavObject(realm, IDMConfigComponent.getBaseUI(), start().getBaseUI().getNavContainer(), null);
        RealmUserTabView tab = onEdt(() -> new RealmUserTabView(start().getBaseUI().getAppWin(), node, IDMConfigComponent.getNavSelector(), model, 0));
        // Row counts are read on the event thread, where the model changes.
        await("alice in the tab", () -> onEdt(() -> tab.userTable.getRowCount() == 1));
        // The listener is detached between the two checked phases, so only the fill and, later,
        // the delete are recorded.
        model.removeTableModelListener(watch);
        assertFalse(onEventThread.contains(Boolean.FALSE));

        later(() -> tab.newUserAction.actionPerformed(null));
        NewUserDialog created = window(NewUserDialog.class);
        onEdt(() -> {
            find(created, JTextField.class, f -> true).setText("bob");
            return null;
        });
        // Set password... is a label with a mouse listener, not a button, so its first listener is
        // called directly with a null event.
        later(() -> find(created, JLabel.class, l -> "Set password...".equals(l.getText())).getMouseListeners()[0].mouseClicked(null));
        LocalAuthUserPasswordDialog password = window(LocalAuthUserPasswordDialog.class);
        onEdt(() -> {
            find(password, JPasswordField.class, f -> true).setText("secret1");
            // The confirmation field is the password field still empty after the first one has
            // been filled.
            find(password.getContentPane(), JPasswordField.class, f -> f.getPassword().length == 0).setText("secret1");
            return null;
        });
        click(password, "OK");
        await("the password dialog to close", () -> !password.isShowing());
        click(created, "OK");
        User bob = await("bob", () -> User.getUserByNameAndRealmNameIgnoreCase("bob", realm.getName()));
        assertEquals("secret1", UserModelObfuscator.getCleartextPassword(bob));
        await("bob in the tab", () -> onEdt(() -> tab.userTable.getRowCount() == 2));

        onEdt(() -> {
            tab.userTable.setRowSelectionInterval(0, 0);
            return null;
        });
        // The view row is converted to a model index, since the table may be sorted.
        User first = (User) model.getObjectForRow(tab.userTable.convertRowIndexToModel(0));
        later(() -> ((Action) tab.editUserAction).actionPerformed(null));
        NewUserDialog modified = window(NewUserDialog.class);
        onEdt(() -> {
            // In the edit dialog the friendly-name field is taken as the first empty text field.
            find(modified, JTextField.class, f -> f.getText().isEmpty()).setText("Friendly");
            return null;
        });
        click(modified, "OK");
        await("the friendly name", () -> "Friendly".equals(User.getUserByNameAndRealmNameIgnoreCase(first.getName(), realm.getName()).getFriendlyName()));

        onEdt(() -> {
            tab.userTable.selectAll();
            return null;
        });
        model.addTableModelListener(watch);
        later(() -> ((Action) tab.removeUserAction).actionPerformed(null));
        answer("Delete the selected user(s)?", "Yes");
        // Both the user count in the store and the table's row count must reach zero.
        await("the users to go", () -> User.getUsersInRealmCount(realm.getDbid().longValue()) == 0 && onEdt(() -> tab.userTable.getRowCount() == 0));
        model.removeTableModelListener(watch);
        assertFalse(onEventThread.contains(Boolean.FALSE));
    }

    /** A stored user of the realm's default group. */
    static User newUser(String name, Realm realm)
    {
        User u = new User();
        u.setName(name);
        u.setRealm(realm);
        u.setAccessPolicyGroup(realm.getDefaultAccessPolicyGroup());
        UserModelObfuscator.setPassword(u, "pw");
        u.store();
        return u;
    }

    /**
     * The group's Users tab lists its user; the user's session status, session
     * history report and mitigations (deleted there) are shown, and the user is assigned to
     * another group.
     */
    @Test
    void groupUsersTabShowsSessionsReportMitigationsAndAssignsUsers() throws Exception
    {
        Realm realm = newRealm();
        // A second group in the realm, to which alice is assigned at the end.
        AccessPolicyGroup staff = new AccessPolicyGroup();
        staff.setName("staff");
        staff.setRealm(realm);
        staff.store();
        String name = "alice" + realm.getDbid();
        User alice = newUser(name, realm);
        // Alice is marked mitigated, and a mitigation rule is stored for her below, so the
        // mitigation dialog has something to list and delete.
        alice.setIsCurrentlyMitigated(true);
        alice.store();

        JFrame app = start().getBaseUI().getAppWin();
        APolicyNavObject node = new APolicyNavObject(realm.getDefaultAccessPolicyGroup(), IDMConfigComponent.getBaseUI(), start().getBaseUI().getNavContainer());
        APolicyUserTabView tab = onEdt(() -> {
            APolicyUserTabView t = new APolicyUserTabView(app, node, IDMConfigComponent.getNavSelector(), 0);
            // initTab is called by hand on the event thread to start filling the table.
            t.initTab();
            return t;
        });
        await("alice in the tab", () -> onEdt(() -> tab.userTable.getRowCount() == 1));
        newSession(alice);
        UserMitigationRule mitigation = new UserMitigationRule();
        mitigation.setUserName(name);
        mitigation.setRealm(realm);
        mitigation.store();

        later(() -> onFirstUser(tab, tab.showSessionDialogAction));
        UserSessionDialog status = window(UserSessionDialog.class);
        await("alice's session", () -> onEdt(() -> find(status, JTable.class, t -> true).getRowCount() == 1));
        onEdt(() -> {
            status.dispose();
            return null;
        });

        // Reports go to a new temporary folder, so the first file there is this report.
        File reports = Files.createTempDirectory("reports").toFile();
        System.setProperty("idm.report.folder", reports.getPath());
        onEdt(() -> {
            // The file is read straight after this call returns, so the test relies on the report
            // being written while the action runs.
            onFirstUser(tab, tab.userReportAction);
            return null;
        });
        assertTrue(new String(Files.readAllBytes(reports.listFiles()[0].toPath()), "UTF-8").contains("<td>" + name + "</td>"));

        later(() -> new UserMitigationDialog(app, alice).setVisible(true));
        UserMitigationDialog mitigations = window(UserMitigationDialog.class);
        onEdt(() -> {
            // The buttons are found by their component name constants, not by their labels.
            find(mitigations, JButton.class, b -> UserMitigationView.SELECT_ALL_BUTTON.equals(b.getName())).doClick();
            return null;
        });
        later(() -> find(mitigations, JButton.class, b -> UserMitigationView.DELETE_SELECTED_BUTTON.equals(b.getName())).doClick());
        answer("Delete the selected mitigations?", "Yes");
        await("the mitigation to go", () -> alice.getMitigationRules().getUserRules().isEmpty());
        onEdt(() -> {
            mitigations.dispose();
            return null;
        });

        // the assignment changes the bar and the selection on the event thread only
        List<Boolean> onEventThread = new Vector<Boolean>();
        tab.getProgressBar().addChangeListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
        tab.userTable.getSelectionModel().addListSelectionListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
        later(() -> onFirstUser(tab, tab.addUserAction));
        // The group choice is taken to be whichever showing dialog contains a combo box.
        JDialog choice = await("the group choice", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JComboBox.class, c -> true) != null)
                    return (JDialog) w;
            return null;
        });
        onEdt(() -> {
            find(choice, JComboBox.class, c -> true).setSelectedItem("staff");
            // The first row is selected again before OK, because store events may have changed the
            // table's selection.
            tab.userTable.setRowSelectionInterval(0, 0);
            find(choice, JButton.class, b -> "OK".equals(b.getText())).doClick();
            return null;
        });
        // Alice already has a group, so the assignment asks for confirmation before it goes ahead.
        answer("already belong", "Yes");
        await("alice stored in staff", () -> staff.getUsers().contains(alice));
        // With one user assigned the bar ends at 1, and new user is enabled again only after the
        // assignment has finished.
        await("the bar at alice and the actions back", () -> onEdt(() -> tab.getProgressBar().getValue() == 1 && tab.newUserAction.isEnabled()));
        assertFalse(onEventThread.contains(Boolean.FALSE));
    }

    /** The assign dialog's table keeps a checked user checked, and selected as the changed object, when the user changes. */
    @Test
    void assignTableKeepsACheckedUserThroughItsUpdate() throws Exception
    {
        Realm realm = newRealm();
        User dave = newUser("dave", realm);
        AssignUserTableModel model = new AssignUserTableModel(Arrays.asList(dave));
        model.addSelectedUser(dave);
        // A freshly loaded copy of dave stands for an update arriving from the store. After
        // updateObject the check stays on and the selected user is the new object.
        User changed = User.getUserByNameAndRealmNameIgnoreCase("dave", realm.getName());
        model.updateObject(changed);
        assertEquals(Boolean.TRUE, model.getValueAt(0, AssignUserTableModel.USERNAME_COL));
        assertSame(changed, model.getSelectedUsers().iterator().next());
    }

    /** A RADIUS client added on the NAC appliance configuration's clients tab is kept by the appliance on OK. */
    @Test
    void nacConfigurationAddsARadiusClient() throws Exception
    {
        JFrame app = start().getBaseUI().getAppWin();
        // PnacDevice1 builds the sample device. Its client count before the dialog opens is the
        // baseline.
        PnacDevice device = PnacDevice.PnacDevice1();
        int clients = device.getRadiusClients().size();
        later(() -> new PnacConfigurationDialog(app, new PnacDeviceModel(device), null).setVisible(true));
        PnacConfigurationDialog configuration = window(PnacConfigurationDialog.class);
        later(() -> find(configuration, JButton.class, b -> "Add...".equals(b.getText())).doClick());
        RadiusClientDialog add = window(RadiusClientDialog.class);
        onEdt(() -> {
            // The client's address field is the first text field that is not a password field.
            find(add, JTextField.class, f -> !(f instanceof JPasswordField)).setText("10.11.12.130");
            find(add, JPasswordField.class, f -> true).setText("secret");
            return null;
        });
        click(add, "OK");
        await("the client dialog to close", () -> !add.isShowing());
        click(configuration, "OK");
        // OK writes the added client back to the device, which then holds one more client than the
        // baseline.
        await("the new client", () -> device.getRadiusClients().size() == clients + 1);
    }

    /** Selects the tab's first user and runs the action on it (store events may have changed the selection). */
    private static void onFirstUser(AbstractUserTabView tab, Object action)
    {
        // Must run on the event thread, so callers wrap it in later() or onEdt().
        tab.userTable.setRowSelectionInterval(0, 0);
        ((Action) action).actionPerformed(null);
    }

    /** Runs the tool of the tab's tool bar with that name, as a click on it does. */
    private static void tool(NetMgmtTabView tab, String name)
    {
        // The tool is found by its action's name, and the action is run directly through later(),
        // since it may open a modal dialog.
        later(() -> find(tab.getToolBar(), JButton.class, b -> b.getAction() != null && name.equals(b.getAction().getValue(Action.NAME)))
                .getAction().actionPerformed(null));
    }

    /**
     * The realm's Global Rules tab creates two rules, moves the second up, edits one to
     * all users (with the deploy warning), and removes them through the core server.
     */
    @Test
    void globalRulesTabCreatesMovesEditsAndRemovesRules() throws Exception
    {
        Realm realm = newRealm();
        RealmNavObject node = new RealmNavObject(realm, IDMConfigComponent.getBaseUI(), start().getBaseUI().getNavContainer(), null);
        GlobalRuleTabView tab = onEdt(() -> {
            GlobalRuleTabView t = new GlobalRuleTabView(node, 0);
            // tabShown is called by hand, as showing the tab would call it.
            t.tabShown();
            return t;
        });
        JTable table = find(tab, JTable.class, t -> true);
        for (int i = 1; i <= 2; i++)
        {
            // The lambda needs an effectively final copy of i: after rule i is created, the table
            // has i rows.
            int rows = i;
            tool(tab, "New Rule...");
            click(window(GlobalRuleDialog.class), "OK");
            await("rule " + i, () -> onEdt(() -> table.getRowCount() == rows));
        }

        // The second rule is held by identity, so the move can be checked with ==.
        GlobalRule second = (GlobalRule) ((ObjectTableModel) table.getModel()).getObjectForRow(1);
        onEdt(() -> {
            table.setRowSelectionInterval(1, 1);
            return null;
        });
        tool(tab, "Move Rule Up");
        await("the second rule on top", () -> onEdt(() -> ((ObjectTableModel) table.getModel()).getObjectForRow(0) == second));

        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            return null;
        });
        tool(tab, "Edit Rule...");
        GlobalRuleDialog edit = window(GlobalRuleDialog.class);
        click(edit, "All Users");
        later(() -> find(edit, JButton.class, b -> "OK".equals(b.getText())).doClick());
        // Switching the rule to all users brings up a warning about manual deployment, which must
        // be acknowledged.
        answer("manually deploy", "OK");
        await("the rule for all users", () -> second.getAllUsers());

        onEdt(() -> {
            table.selectAll();
            return null;
        });
        tool(tab, "Remove Rule(s)");
        answer("Delete selected Rule(s)?", "Yes");
        // Both the realm's rule list and the table must be empty.
        await("the rules to go", () -> realm.getGlobalRules().isEmpty() && onEdt(() -> table.getRowCount() == 0));
    }

    /** A stored session of the user that starts now. */
    static SessionHistory newSession(User user)
    {
        SessionHistory session = new SessionHistory();
        session.setUser(user);
        session.setRealm(user.getRealm());
        session.setAccessPolicyGroup(user.getAccessPolicyGroup());
        // The request time is the current time, so the session counts as starting now.
        session.setAccessRequestTime(System.currentTimeMillis());
        session.store();
        return session;
    }

    /** Finding a user by name lists its sessions and follows a new one. */
    @Test
    void findUserListsAndFollowsTheSessions() throws Exception
    {
        Realm realm = newRealm();
        User carol = newUser("carol" + realm.getDbid(), realm);
        newSession(carol);
        JFrame app = start().getBaseUI().getAppWin();
        later(() -> new FindUserAction(app).actionPerformed(null));
        FindUserDialog find = window(FindUserDialog.class);
        onEdt(() -> {
            find(find, JTextField.class, f -> true).setText(carol.getName());
            return null;
        });
        click(find, "Find");
        JTable sessions = find(find, JTable.class, t -> true);
        await("carol's session", () -> onEdt(() -> sessions.getRowCount() == 1));
        // the dialog follows new sessions once the search has ended, and Find is enabled again
        await("the search to end", () -> onEdt(() -> find.getOkBtn().isEnabled()));
        // This session is stored after the search has ended, so only the dialog's following of new
        // sessions can bring the count to two.
        newSession(carol);
        await("carol's new session", () -> onEdt(() -> sessions.getRowCount() == 2));
        onEdt(() -> {
            find.dispose();
            return null;
        });
    }

    /** The Users tab follows the operator's permission, off and on again, on "UserMgr" events. */
    @Test
    void usersTabFollowsPermissionChanges() throws Exception
    {
        Realm realm = newRealm();
        RealmUserTableModel model = new RealmUserTableModel(realm);
        new FillUserModelRunnable(model).execute();
        RealmNavObject node = new RealmNavObject(realm, IDMConfigComponent.getBaseUI(), start().getBaseUI().getNavContainer(), null);
        RealmUserTabView tab = onEdt(() -> new RealmUserTabView(start().getBaseUI().getAppWin(), node, IDMConfigComponent.getNavSelector(), model, 0));
        assertTrue(tab.newUserAction.isEnabled());
        try
        {
            // The property is set to empty and a UserMgr event is posted. The tab must then turn
            // new user off.
            System.setProperty("idm.permissions", "");
            IDMConfigComponent.getEventServer().postEvent(new SEvent("UserMgr", 1L, null));
            await("new user turned off", () -> onEdt(() -> !tab.newUserAction.isEnabled()));
        }
        finally
        {
            // Cleared in finally, so a failed wait cannot leave the permission property empty for
            // the tests that follow.
            System.clearProperty("idm.permissions");
        }
        // With the property cleared, a second UserMgr event must turn new user back on.
        IDMConfigComponent.getEventServer().postEvent(new SEvent("UserMgr", 1L, null));
        await("new user turned on", () -> onEdt(() -> tab.newUserAction.isEnabled()));
    }
}
