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
import com.hp.nis.tree.TreeComponent;
import com.hp.nis.util.TextEncoder;
import com.hp.phluid.NavContainer;
import com.hp.phluid.PopupContributor;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JMenuItem;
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
}
