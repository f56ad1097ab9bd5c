package com.hp.nis.idm.idmconfigurator;

import static com.hp.nis.idm.idmconfigurator.ClientFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.ToolCache;
import com.hp.nis.idm.idmconfigurator.actions.DelRealmAction;
import com.hp.nis.idm.idmconfigurator.actions.NewRealmAction;
import com.hp.nis.idm.idmtreecomponent.RealmNavObject;
import com.hp.nis.model.Realm;
import com.hp.nis.idm.idmconfigurator.dialogs.CredentialsDialog;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.NoLicenseHomeNavObject;
import com.hp.nis.idm.idmtreecomponent.RealmGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.chart.TopValuesChart;
import com.hp.nis.idm.idmtreecomponent.chart.UserDashboard;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;
import com.hp.nis.tree.IcDeviceNavObject;
import com.hp.nis.tree.TreeComponent;
import com.hp.nis.util.TextEncoder;
import com.hp.phluid.BaseUI;
import com.hp.phluid.NavContainer;
import com.hp.phluid.PopupContributor;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import ilog.views.chart.IlvChart;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The configurator's jobs in the client program of config/client.ccp, behind the licence check, which refuses. */
class ConfiguratorJobsTest
{
    /**
     * Jobs 1-9 and 12-24 hang on the IDM tree. The configurator decorates its nodes when they are
     * added (tools, popups), and the refused licence then takes the tree out and keeps the licensed
     * tools and the find-user item off.
     */
    @Test
    void idmTreeIsDecoratedAndWaitsBehindTheLicence() throws Exception
    {
        NavContainer nav = start().getBaseUI().getNavContainer();
        String ctx = IDMTreeComponent.getIDMTreeCompContext();
        await("the no-licence node", () -> nav.getChildren(ctx, null).stream().anyMatch(o -> o instanceof NoLicenseHomeNavObject)
                && nav.findNode(ctx, IDMTreeComponent.getIDMHomeNavObject()) == null);

        RealmGroupNavObject group = IDMTreeComponent.getRealmGroupNavObject();
        List tools = (List) group.getToolBarMap().get(RealmToolbarFactory.GROUP_NAME);
        assertTrue(((ToolCache) tools.get(0)).getAction(0, group, 0).isEnabled(), "new realm needs the permission only");
        ToolCache realmTools = (ToolCache) tools.get(1);
        assertFalse(realmTools.getAction(RealmToolbarFactory.MOD_REALM_IDX, group, 0).isEnabled());
        assertFalse(realmTools.getAction(RealmToolbarFactory.DEL_REALM_IDX, group, 0).isEnabled());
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
        PropertyDB config = IDMConfigComponent.getCPR().getSubTree("Global.IDMConfig");
        config.removeName(TextEncoder.encryptString("PRONAC_USERNAME"));
        config.removeName(TextEncoder.encryptString("PRONAC_PASSWORD"));
        config.setBoolean(null, "FORGET_CREDENTIALS_INPUT", false);
        IDMConfigComponent.getCPR().storeSubTree("Global.IDMConfig", config);
        select(TreeComponent.getTreeComponent().findDeviceNavObject(NAC_IP));
        return window(CredentialsDialog.class);
    }

    /** Job 11's other way out: "Do not ask again" and Cancel store nothing but the flag, and the prompt stays away. */
    @Test
    void forgottenCredentialsPromptIsNotAskedAgain() throws Exception
    {
        CredentialsDialog prompt = promptOnNacAppliance();
        onEdt(() -> {
            find(prompt, JCheckBox.class, b -> true).doClick();
            return null;
        });
        click(prompt, "Cancel");
        await("the forget flag", () -> IDMConfigComponent.getCPR().getBoolean("Global.IDMConfig", "FORGET_CREDENTIALS_INPUT", false));
        assertNull(IDMConfigComponent.getCPR().getString("Global.IDMConfig", TextEncoder.encryptString("PRONAC_USERNAME"), null));
        await("the prompt to close", () -> !prompt.isShowing());

        select(TreeComponent.getTreeComponent().findDeviceNavObject(NAC_IP));
        assertFalse(onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof CredentialsDialog && w.isShowing())));
    }

    /**
     * Jobs 10 and 11: a NAC appliance of the device tree gets the NAC web tab, and selecting it
     * with no web credentials stored asks for them and stores them encrypted, for the tab to use.
     */
    @Test
    void nacApplianceGetsItsWebTabAndTheCredentialsPrompt() throws Exception
    {
        CredentialsDialog prompt = promptOnNacAppliance();
        onEdt(() -> {
            find(prompt, JTextField.class, f -> !(f instanceof JPasswordField)).setText("admin");
            find(prompt, JPasswordField.class, f -> true).setText("secret");
            return null;
        });
        click(prompt, "OK");
        await("the stored user name", () -> TextEncoder.encryptString("admin").equals(
                IDMConfigComponent.getCPR().getString("Global.IDMConfig", TextEncoder.encryptString("PRONAC_USERNAME"), null)));
        assertEquals(TextEncoder.encryptString("secret"),
                IDMConfigComponent.getCPR().getString("Global.IDMConfig", TextEncoder.encryptString("PRONAC_PASSWORD"), null));

        ProNACWebView tab = await("the NAC web tab", () -> find(start().getBaseUI().getAppWin(), ProNACWebView.class, t -> true));
        assertEquals("https://" + NAC_IP + "/home", tab.getURL());
    }

    /** Jobs 2-4: a realm is created with its default group, modified, and deleted through 002's delete-realms handler. */
    @Test
    void realmsAreCreatedModifiedAndDeleted() throws Exception
    {
        JFrame app = start().getBaseUI().getAppWin();
        String name = "realm" + System.nanoTime();
        later(() -> new NewRealmAction(app, (Realm) null, false).actionPerformed(null));
        RealmDialog created = window(RealmDialog.class);
        onEdt(() -> {
            find(created, RealmUI.class, u -> true).getNameField().setText(name);
            return null;
        });
        click(created, "OK");
        Realm realm = await("the new realm", () -> Realm.getRealmByNameIgnoreCase(name));
        assertNotNull(realm.getDefaultAccessPolicyGroup());

        later(() -> new NewRealmAction(app, realm, false).actionPerformed(null));
        RealmDialog modified = window(RealmDialog.class);
        onEdt(() -> {
            find(modified, RealmUI.class, u -> true).getDescField().setText("modified");
            return null;
        });
        click(modified, "OK");
        await("the new description", () -> "modified".equals(Realm.getRealmByNameIgnoreCase(name).getDescription()));

        RealmNavObject node = new RealmNavObject(realm, IDMConfigComponent.getBaseUI(), start().getBaseUI().getNavContainer(), null);
        later(() -> new DelRealmAction(app, node, 0, false).actionPerformed(null));
        answer("Yes");
        await("the realm to go", () -> Realm.getRealmByNameIgnoreCase(name) == null);
    }

    /** Clicks that button of the option pane that opens. */
    static void answer(String button) throws Exception
    {
        click(await("the question", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class, p -> true) != null)
                    return (JDialog) w;
            return null;
        }), button);
    }

    /** The per-user dashboard opens from a user's right-click menu in the users tab, with that user's charts. */
    @Test
    void userMenuOpensTheUsersDashboard() throws Exception
    {
        BaseUI base = start().getBaseUI();
        Realm realm = new Realm();
        realm.setName("dashboard-" + System.nanoTime());
        realm.store();
        User user = new User();
        user.setName("dashboard-user-" + System.nanoTime());
        user.setRealm(realm);
        user.store();
        SessionHistory session = new SessionHistory();
        session.setUser(user);
        session.setRealm(realm);
        session.setSuccess(true);
        session.setAccessRequestTime(System.currentTimeMillis());
        session.setAccessProfileUsed("gold");
        session.store();
        RealmUserTableModel model = new RealmUserTableModel(realm);
        JFrame frame = onEdt(() -> {
            RealmNavObject no = new RealmNavObject(realm, base, base.getNavContainer(), IDMTreeComponent.RESOURCE);
            JFrame f = new JFrame();
            f.add(new RealmUserTabView(f, no, base.getNavSelector(), model, 0));
            f.setSize(600, 400);
            f.setVisible(true);
            new FillUserModelRunnable(model).execute();
            return f;
        });
        try
        {
            JTable table = await("the user's row", () -> onEdt(() -> find(frame, JTable.class, t -> t.getRowCount() == 1)));
            JPopupMenu menu = await("the user menu", () -> onEdt(() -> {
                table.setRowSelectionInterval(0, 0);
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
                MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
                return path.length > 0 ? (JPopupMenu) path[0] : null;
            }));
            click(menu, "Show User's Dashboard...");
            UserDashboard dashboard = window(UserDashboard.class);
            assertTrue(dashboard.getTitle().contains(user.getName()));
            IlvChart profiles = onEdt(() -> find(find(dashboard, TopValuesChart.class, c -> true), IlvChart.class, c -> true));
            await("the user's profile bar", () -> onEdt(() -> profiles.getDataSource().getDataSet(0) != null
                    && profiles.getDataSource().getDataSet(0).getYData(0) == 1.0));
            onEdt(() -> {
                dashboard.dispose();
                return null;
            });
        }
        finally
        {
            onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }
}
