/*
 * Drives the identity management client's views and dialogs through the shared client fixture and
 * checks what they do to stored objects, event traffic and Swing models. Each test starts the
 * fixture with ClientFixture.client or licensed and builds its view or dialog on the event thread
 * with ClientFixture.onEdt. It then clicks or fills the view and either asserts at once or polls
 * with ClientFixture.await where the result arrives later. Listeners added to the event server are
 * removed in finally blocks, and stored names carry System.nanoTime so repeated runs against the
 * same store do not clash.
 */
package com.hp.nis.idm.idmtreecomponent;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.RootTabView;
import com.hp.nis.gui.wizard.Wizard;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.idm.common.EventMap;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.DeviceLocation;
import com.hp.nis.model.Location;
import com.hp.nis.model.Policy;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;
import com.hp.nis.policymgr.client.PolicyMgrClientComponent;
import com.hp.nis.policymgr.util.SetPolicyPropertiesPanel;
import com.hp.phluid.NavObject;
import com.hp.phluid.ViewPanelTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

/** The realm dashboard, the settings page and dialogs, the cleanup policy wizard, the session viewer, the VLAN check and the pickers. */
class ViewsAndDialogsTest {

    /**
     * Calls licensed before the lookup, so the realm group is searched only once the fixture's
     * realm has been set up.
     */
    private static NavObject realmNode() throws Exception {
        ClientFixture.licensed();
        return ClientFixture.find(IDMTreeComponent.getRealmGroupNavObject(), ClientFixture.realm.getName());
    }

    /** A realm node hosts the contributed charts on its dashboard tab. */
    @Test
    void realmDashboardHostsTheCharts() throws Exception {
        NetMgmtNavObject realm = (NetMgmtNavObject) realmNode();
        // Six charts are expected on a realm's dashboard, so adding or removing a contributed
        // chart changes this count.
        assertEquals(6, realm.getContentContributors(NetMgmtNavObject.DASHBOARD).size());
        Vector tabs = ClientFixture.tabs(realm);
        // The first tab must be the dashboard host, a RootTabView, with the title checked on the
        // next line.
        assertInstanceOf(RootTabView.class, ((ViewPanelTab) tabs.get(0)).getComponent());
        assertEquals("Dashboard", ClientFixture.tabName(tabs.get(0)));
    }

    /** The global settings page writes the switch and tells the rule views. */
    @Test
    void settingsPageWritesTheWirelessSwitch() throws Exception {
        ClientFixture.client();
        List<Object> heard = new ArrayList<Object>();
        // Collects each WIRELESS_SUPPORT_CHANGED payload in arrival order, so the final assertion
        // checks both how many notifications came and their values.
        LocalEventListener l = new LocalEventListener(EventMap.WIRELESS_SUPPORT_CHANGED) {
            public void processEvent(SEvent e) {
                heard.add(e.getPayload());
            }
        };
        IDMTreeComponent.getEventServer().addServerListener(EventMap.CATEGORY, l);
        try {
            for (boolean on : new boolean[] {false, true}) {
                IDMRootConfigUI page = new IDMRootConfigUI(IDMTreeComponent.getCPR());
                // The checkbox is found by its exact label in the page's first tab, so renaming
                // the label breaks the lookup.
                javax.swing.JCheckBox wireless = NavigationTreeTest.findText(((ViewPanelTab) ClientFixture.tabs(page).get(0)).getComponent(),
                        javax.swing.JCheckBox.class, "Support wireless access (SSIDs in access policy rules)");
                if (wireless.isSelected() != on)
                    ClientFixture.onEdt(() -> {
                        wireless.doClick();
                        return null;
                    });
                // A null result from validateChanges means nothing was rejected; commitChanges
                // runs only after that check.
                assertNull(page.validateChanges());
                page.commitChanges();
                assertEquals(on, IDMTreeComponent.isWirelessSupportEnabled());
            }
            assertEquals(List.of(false, true), heard);
        } finally {
            // Dropping the listener keeps later tests that share this event server from adding to
            // this list.
            IDMTreeComponent.getEventServer().removeServerListener(EventMap.CATEGORY, l);
        }
    }

    /** The endpoint-integrity dialog's Deploy button asks the server's deployer to deploy. */
    @Test
    void integrityDialogDeployButtonReachesTheServer() throws Exception {
        ClientFixture.client();
        // A copy-on-write list lets the listener add payloads while the test thread reads the
        // size, with no locking.
        List<Object> heard = new java.util.concurrent.CopyOnWriteArrayList<Object>();
        // Counts every payload arriving in the "Deployer" category with the event id given to the
        // listener; each one is taken as one request sent to deploy.
        LocalEventListener l = new LocalEventListener(4096L) {
            public void processEvent(SEvent e) {
                heard.add(e.getPayload());
            }
        };
        IDMTreeComponent.getEventServer().addServerListener("Deployer", l); // hears what goes out to the server
        try {
            HIProgressDialog d = ClientFixture.onEdt(() -> new HIProgressDialog(IDMTreeComponent.getBaseUI().getAppWin(), true));
            d.doWork();
            javax.swing.JButton deploy = NavigationTreeTest.findText(d.getContentPane(), javax.swing.JButton.class, "Deploy");
            ClientFixture.await("the rules updated", deploy::isEnabled);
            ClientFixture.onEdt(() -> {
                deploy.doClick();
                return null;
            });
            // Checked straight after the click with no polling, so the request must already have
            // gone out while the click was being handled. A second request would also fail the
            // check.
            assertEquals(1, heard.size());
        } finally {
            IDMTreeComponent.getEventServer().removeServerListener("Deployer", l);
        }
    }

    /** The cleanup capability's wizard stores the policy for the server capability. */
    @Test
    void cleanupPolicyWizardStoresThePolicy() throws Exception {
        ClientFixture.client();
        // The client capability is looked up by its display name in the policy manager.
        IdmSessionCleanupClientCapability cap = (IdmSessionCleanupClientCapability) PolicyMgrClientComponent.getInstance()
                .getCapability("Identity Management: Session History Cleanup");
        // The capability offers no create, so the test fills a new, empty Policy through
        // getModifyDialog instead.
        assertFalse(cap.isCreateAllowed());
        Policy p = new Policy();
        String name = "cleanup-" + System.nanoTime();
        ClientFixture.onEdt(() -> {
            Wizard w = (Wizard) cap.getModifyDialog(IDMTreeComponent.getBaseUI().getAppWin(), p, false);
            ((SetPolicyPropertiesPanel) w.getWizardController().getStepPanel()).getNameField().setText(name);
            // After next, the controller must be on step 1, the second step when counting from
            // zero; finish then stores the policy.
            w.getWizardController().next();
            assertEquals(1, w.getWizardController().getStep());
            w.getWizardController().finish();
            return null;
        });
        // Reloads by the dbid that storing gave p, so the assertions read the stored copy rather
        // than the object the wizard edited.
        Policy stored = (Policy) StorableObject.load(p.getDbid());
        assertEquals(name, stored.getName());
        assertEquals("Identity Management: Statistics Cleanup", stored.getServerCapabilityName());
        // Finishing the wizard must leave at least one schedule condition on the policy.
        assertFalse(stored.getScheduleConditions().isEmpty());
    }

    /** The user session viewer lists the user's sessions. */
    @Test
    void sessionViewerListsTheSessions() throws Exception {
        ClientFixture.licensed();
        User u = new User();
        u.setName("viewer-" + System.nanoTime());
        u.setRealm(ClientFixture.realm);
        // The user is stored before the session history that refers to it.
        u.store();
        SessionHistory sh = new SessionHistory();
        sh.setUser(u);
        sh.setRealm(ClientFixture.realm);
        sh.setSuccess(true);
        sh.setAccessRequestTime(System.currentTimeMillis());
        sh.setNasIp("10.0.0.9");
        sh.store();
        // The view is built and its model read on the event thread.
        int rows = ClientFixture.onEdt(() -> {
            UserSessionView v = new UserSessionView(u);
            // The histories are handed to the view directly, so one stored session must give one
            // table row.
            v.setSessionHistories(List.of(sh));
            return v.getModel().getRowCount();
        });
        assertEquals(1, rows);
    }

    /** The VLAN check reports a device of a rule's location that the store doesn't know. */
    @Test
    void vlanCheckReportsUnknownDevices() throws Exception {
        ClientFixture.licensed();
        AccessProfile ap = new AccessProfile();
        ap.setName("vlan-profile-" + System.nanoTime());
        // The profile overrides the VLAN (named "guests", id 20), which gives the check a VLAN
        // setting to verify for the rule's location.
        ap.setOverrideVlan(true);
        ap.setVlan("guests");
        ap.setVlanId(20);
        ap.store();
        Location l = new Location();
        l.setName("vlan-location-" + System.nanoTime());
        l.store();
        DeviceLocation dl = new DeviceLocation();
        // No stored device has this address; WizardFixture.ip picks second octets from 100 to 199,
        // so it never makes 10.250.x.x.
        dl.setIpAddress("10.250.0.1");
        l.addDeviceLocation(dl);
        dl.store();
        AccessPolicyRule r = new AccessPolicyRule();
        r.setAccessPolicyGroup(ClientFixture.group);
        // Binds the rule to the location, the value "ANY" and the profile before it is stored in
        // the fixture's group.
        APolicyRuleMapObject.setRuleAttributes(r, l, "ANY", ap);
        r.store();
        // The dialog checks the fixture's group, which now holds the new rule.
        VLANCheckDialog d = ClientFixture.onEdt(() -> new VLANCheckDialog(IDMTreeComponent.getBaseUI().getAppWin(), List.of(ClientFixture.group)));
        try {
            JTextPane text = NavigationTreeTest.find(d.getContentPane(), JTextPane.class);
            // The report fills in later, so the pane's text is polled for the unknown-device
            // message.
            ClientFixture.await("the report", () -> text.getText().contains("Cannot determine VLAN configuration"));
        } finally {
            // Only the rule is deleted, so the fixture's group no longer points at the unknown
            // device; the profile and location stay stored.
            r.delete();
            ClientFixture.onEdt(() -> {
                d.dispose();
                return null;
            });
        }
    }

    /** The pickers list the stored choices. */
    @Test
    void pickersListTheStoredChoices() throws Exception {
        ClientFixture.licensed();
        // The group box is built for the fixture's realm with the fixture's group given as the one
        // to select.
        APGComboBox groups = ClientFixture.onEdt(() -> new APGComboBox(ClientFixture.realm, ClientFixture.group));
        // The items load later; the count of one assumes the fixture's realm holds no other group.
        ClientFixture.await("the realm's groups", () -> groups.getItemCount() == 1);
        // assertSame requires the very object the box was given, not an equal copy.
        assertSame(ClientFixture.group, groups.getSelectedItem());
        // The value given to the constructor must come back as the selection.
        SystemComboBox system = ClientFixture.onEdt(() -> new SystemComboBox("OWN"));
        assertEquals("OWN", system.getSelectedItem());
    }
}
