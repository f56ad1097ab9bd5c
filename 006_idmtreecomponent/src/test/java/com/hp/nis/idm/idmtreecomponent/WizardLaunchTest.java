/*
 * Opens the RADIUS-client and secure-access wizards the way a user does: from a group's toolbar
 * tool, from a device's popup item, from the Tools menu and through ArcWizard's own main. Each
 * test checks which server or devices the wizard has preselected. WizardFixture supplies the
 * stored realm, servers and switches and starts the agent process, and opened finds the wizard
 * window by its controller class once it shows. Before reading the configuration, each test waits
 * for Next or the button mask to show that stored objects have loaded, then cancels the wizard so
 * it no longer shows for later lookups. ArcWizardRun runs the main path in a separate JVM and
 * reports the result through its exit code.
 */
package com.hp.nis.idm.idmtreecomponent;

import static com.hp.nis.idm.idmtreecomponent.WizardFixture.await;
import static com.hp.nis.idm.idmtreecomponent.WizardFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.wizard.Wizard;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizard;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.saw.Saw;
import com.hp.nis.idm.idmtreecomponent.saw.SawPopupAction;
import com.hp.phluid.PopupContributor;
import com.hp.nis.tree.TreeComponent;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.ToolCache;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import org.junit.jupiter.api.Test;

/** The wizards started from the navigation tree's tools (behind the licence check). */
class WizardLaunchTest {

    /** The RADIUS group's tool opens the RADIUS-client wizard with the server selected in the group's list. */
    @Test
    void radiusGroupToolOpensWizardWithItsServer() throws Exception {
        WizardFixture.client();
        RadiusServer server = WizardFixture.arcServer;
        // Starts the agent for the arc server with an empty, new clients file; agent returns only
        // once the agent has printed its join line.
        Process agent = WizardFixture.agent(server.getIpAddress(), File.createTempFile("clients", ".xml"));
        try {
            // Reloads the server by address on each poll until the stored copy reads active.
            await("the agent", () -> RadiusServer.getRadiusServerByIpAddress(server.getIpAddress()).getIsActive());
            // The realm node comes from the first of the server's realms, the one the fixture
            // added, and the "RADIUS Servers" child is taken under it.
            NetMgmtNavObject group = (NetMgmtNavObject) ClientFixture.find(
                    IDMTreeComponent.findRealmNavObject(((Realm) server.getRealms().iterator().next()).getDbid()), "RADIUS Servers");
            JTabbedPane tabs = ClientFixture.select(group);
            onEdt(() -> {
                JTable list = NavigationTreeTest.find(tabs, JTable.class);
                // The model row is converted to a view row because the table may be sorted.
                int row = list.convertRowIndexToView(((ObjectTableModel) list.getModel()).findRowIndex(server.getDbid()));
                // The server has to be selected before the tool runs, because the wizard takes its
                // preselection from this list.
                list.setRowSelectionInterval(row, row);
                ((List<ToolCache>) group.getToolbarGroups().get(ArcWizardController.getArcwGroup())).get(0).getAction(0, group, 0).actionPerformed(null);
                return null;
            });
            Wizard window = opened(ArcWizardController.class);
            ArcWizardController c = (ArcWizardController) window.getWizardController();
            JButton next = NavigationTreeTest.findText(window.getContentPane(), JButton.class, "Next >");
            // Next stays disabled until the wizard has loaded the stored objects.
            await("the stored objects", next::isEnabled);
            onEdt(() -> {
                // Two clicks reach the server selection step, where the configuration must hold
                // exactly the selected server.
                next.doClick();
                next.doClick();
                return null;
            });
            assertEquals(Set.of(server), onEdt(() -> c.getArcConfig().getSelectedRadiusServers()));
            onEdt(() -> {
                // Cancelling closes the window, so a later opened call does not match this wizard.
                c.cancel();
                return null;
            });
        } finally {
            // waitFor after destroy makes sure the agent process has ended before the next test
            // starts another.
            agent.destroy();
            agent.waitFor();
        }
    }

    /** A device's popup item opens the secure-access wizard with that device selected, the Tools menu's item with none; the device has the wizard's tool group. */
    @Test
    void devicePopupOpensWizardWithItsDevice() throws Exception {
        WizardFixture.client();
        // The device node is found by the switch's address.
        NetMgmtNavObject no = TreeComponent.getTreeComponent().findDeviceNavObject(WizardFixture.sawSwitch.getIpAddress());
        onEdt(() -> {
            // the device, stored after the tree was built, shown in the tree
            ClientFixture.nav().addToNav(IDMTreeComponent.getIDMTreeCompContext(), null, no, false);
            return null;
        });
        // The device's toolbar groups must include the wizard's group, keyed by its resource
        // string.
        assertTrue(no.getToolbarGroups().containsKey(Saw.res.getString("sawGroupName")));
        JMenuItem popup = null;
        for (Object contributor : no.getPopupContributors())
            for (Object item : ((PopupContributor) contributor).getPopupContribution(no))
                if (((JMenuItem) item).getAction() instanceof SawPopupAction)
                    popup = (JMenuItem) item;
        // Index 2 of the Tools menu is taken as the wizard's item, so reordering that menu breaks
        // the test.
        JMenuItem menu = IDMTreeComponent.getBaseUI().getMenuContainer().getMenu("toolsMenu").getItem(2);
        // Both launch paths go through the same steps; only the expected preselection differs.
        for (JMenuItem item : List.of(popup, menu)) {
            onEdt(() -> {
                item.getAction().actionPerformed(null);
                return null;
            });
            Saw saw = (Saw) opened(Saw.class).getWizardController();
            // Waits for the bit with value 4 in the enabled-button mask, which the wait's label
            // treats as the stored objects having loaded.
            await("the stored objects", () -> (saw.getEnabledButtons() & 4) != 0);
            // The popup, opened from the device, must preselect exactly sawSwitch; the menu item
            // must preselect no device.
            assertEquals(item != menu ? List.of(WizardFixture.sawSwitch) : List.of(), onEdt(() -> saw.getSawConfig().getSelectedDevices()));
            onEdt(() -> {
                saw.cancel();
                return null;
            });
        }
    }

    /** ArcWizard's main, run by the test in its own process: exits 0 once Next has shown the wizard's next step. */
    static class ArcWizardRun {
        /**
         * Runs in the child process: ArcWizard.main opens the wizard, and the step reached after
         * one Next decides the exit code.
         */
        public static void main(String[] args) {
            try {
                ArcWizard.main(args);
                Wizard window = opened(ArcWizardController.class);
                JButton next = NavigationTreeTest.findText(window.getContentPane(), JButton.class, "Next >");
                await("the stored objects", next::isEnabled);
                onEdt(() -> {
                    next.doClick();
                    return null;
                });
                System.exit(onEdt(((ArcWizardController) window.getWizardController())::getStep) == 1 ? 0 : 2);
            } catch (Throwable t) {
                t.printStackTrace();
                System.exit(1);
            }
        }
    }

    /** ArcWizard's main, in its own process, opens the wizard over the client program it starts; Next shows the server selection. */
    @Test
    void arcWizardMainShowsItsNextStep() throws Exception {
        ClientFixture.client();
        // ClientFixture.program starts ArcWizardRun's main in a separate process, next to the
        // client started above.
        Process run = ClientFixture.program(ArcWizardRun.class);
        try {
            // waitFor returns false if the process is still running after 90 seconds, which fails
            // the test before the exit value is read.
            assertTrue(run.waitFor(90, TimeUnit.SECONDS));
            assertEquals(0, run.exitValue());
        } finally {
            // Forcibly ends the process if the wait timed out.
            run.destroyForcibly();
        }
    }

    /** The showing wizard window of that kind of controller. */
    private static Wizard opened(Class<?> controller) throws Exception {
        // A one-element array lets the polling lambda hand the window back.
        Wizard[] found = new Wizard[1];
        await("the wizard", () -> {
            // Every window is checked on each poll; if several match, the last one in getWindows
            // order is kept.
            for (Window w : Window.getWindows())
                if (w instanceof Wizard && w.isShowing() && controller.isInstance(((Wizard) w).getWizardController()))
                    found[0] = (Wizard) w;
            return found[0] != null;
        });
        return found[0];
    }
}
