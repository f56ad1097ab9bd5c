/*
 * Checks the licensed navigation tree against the objects ClientFixture stores: the realm nodes
 * and their RADIUS, NAC and access-policy-group branches, the tree following added and deleted
 * realms, the list tables and properties pages, the rules table and IDMTreeComponent's static
 * lookups. Tests that need the tree set up call ClientFixture.licensed(), directly or through
 * realmNode, and then walk nodes by name with ClientFixture.find, starting from the realm group
 * node. Tab views come from ClientFixture.tabs and are searched with the recursive find and
 * findText helpers kept here, which ConfigurationTemplatesTest also calls.
 */
package com.hp.nis.idm.idmtreecomponent;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.nis.gui.ObjectTableModel;

import com.hp.nis.idm.idmtreecomponent.navobject.NACGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.navobject.ProNACNavObject;
import com.hp.nis.idm.idmtreecomponent.saw.tableformats.NACTableFormat;
import com.hp.nis.model.Realm;
import com.hp.phluid.NavObject;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The licensed tree of ClientFixture: its branches, lists and properties pages, and its static lookups. */
class NavigationTreeTest {

    /**
     * Sets up the licensed tree, then returns the node named like the fixture realm under the
     * realm group.
     */
    private static NavObject realmNode() throws Exception {
        ClientFixture.licensed();
        return ClientFixture.find(IDMTreeComponent.getRealmGroupNavObject(), ClientFixture.realm.getName());
    }

    /**
     * Returns the branch with the given name under the fixture realm's node; it does not call
     * licensed(), so the tree must already be set up.
     */
    private static NavObject group(String name) {
        return ClientFixture.find(ClientFixture.find(IDMTreeComponent.getRealmGroupNavObject(), ClientFixture.realm.getName()), name);
    }

    /** The component of the node's last tab, its properties. */
    private static JComponent lastTab(NavObject nav) throws Exception {
        // The properties tab is taken as the last element of the node's tab vector.
        return ((com.hp.phluid.ViewPanelTab) ClientFixture.tabs(nav).lastElement()).getComponent();
    }

    /** Realms, their RADIUS, NAC and access policy group branches from the store. */
    @Test
    void treeIsBuiltFromTheStore() throws Exception {
        NavObject realm = realmNode();
        assertInstanceOf(RealmNavObject.class, realm);
        // A RADIUS server's node is named host name then the address in parentheses, as
        // "host(address)".
        assertInstanceOf(RadiusNavObject.class, ClientFixture.find(group("RADIUS Servers"), ClientFixture.radius.getHostName() + "(" + ClientFixture.radius.getIpAddress() + ")"));
        assertNull(ClientFixture.find(group("RADIUS Servers"), ClientFixture.nac.getHostName() + "(" + ClientFixture.nac.getIpAddress() + ")"),
                "a NAC server (ProNACEnabled) is only in the NAC group");
        assertInstanceOf(NACGroupNavObject.class, group("NAC Servers"));
        // The NAC group must hold exactly one child, the fixture's NAC server.
        assertEquals(1, ClientFixture.nav().getChildren(IDMTreeComponent.getIDMTreeCompContext(), group("NAC Servers")).size());
        assertInstanceOf(APolicyNavObject.class, ClientFixture.find(group("Access Policy Groups"), ClientFixture.group.getName()));
    }

    /** An added realm gets its node and branches, a deleted one loses them. */
    @Test
    void treeFollowsTheStore() throws Exception {
        ClientFixture.licensed();
        // The new realm is stored with a unique name, and the wait lasts until its node appears.
        Realm r = ClientFixture.realm("added-" + System.nanoTime());
        ClientFixture.await("the new realm", () -> ClientFixture.find(IDMTreeComponent.getRealmGroupNavObject(), r.getName()) != null);
        assertNotNull(ClientFixture.find(ClientFixture.find(IDMTreeComponent.getRealmGroupNavObject(), r.getName()), "RADIUS Servers"));
        // The address's third part is System.nanoTime() % 200, from 0 to 199, and the name is
        // unique; the NAC group under the fixture realm must then grow to two children.
        ClientFixture.radius("10.3." + (System.nanoTime() % 200) + ".1", "nac-" + System.nanoTime(), true);
        ClientFixture.await("the new NAC server", () -> ClientFixture.nav().getChildren(IDMTreeComponent.getIDMTreeCompContext(), group("NAC Servers")).size() == 2);
        r.delete();
        ClientFixture.await("the realm gone", () -> ClientFixture.find(IDMTreeComponent.getRealmGroupNavObject(), r.getName()) == null);
    }

    /** Stores a realm in its own process, joined to the server's events. */
    static class RealmRun {
        public static void main(String[] args) throws Exception {
            // The child joins the server's events at the port given by the idm.rmi.port property,
            // so the realm it stores is announced to the test process.
            new com.hp.jcore.framework.EventLink("localhost:" + System.getProperty("idm.rmi.port"), new com.hp.jcore.eventserver.LocalEventServer()).join("test", "127.0.0.1");
            ClientFixture.realm(args[0]);
            // Exiting with 0 gives the parent the exit code it asserts.
            System.exit(0);
        }
    }

    /** A realm that another process adds: it shows with the default group that the server gives it. */
    @Test
    void realmOfAnotherProcessShowsItsDefaultGroup() throws Exception {
        ClientFixture.licensed();
        String name = "other-" + System.nanoTime();
        Process p = ClientFixture.program(RealmRun.class, name);
        // The child must have exited cleanly before the tree is polled.
        assertEquals(0, p.waitFor());
        ClientFixture.await("the new realm's default group", () -> {
            NavObject realm = ClientFixture.find(IDMTreeComponent.getRealmGroupNavObject(), name);
            // The realm node alone is not enough; the wait lasts until the default group shows
            // under its Access Policy Groups branch.
            return realm != null && ClientFixture.find(ClientFixture.find(realm, "Access Policy Groups"), "Default Access Policy Group") != null;
        });
    }

    /** The realm list shows each realm's users and RADIUS servers. */
    @Test
    void realmListCountsUsersAndServers() throws Exception {
        realmNode();
        Vector tabs = ClientFixture.tabs(IDMTreeComponent.getRealmGroupNavObject());
        // The realm list is the table of the realm group's first tab, and the fixture realm's row
        // is found by dbid.
        JTable table = ((RealmGroupTabView) ((com.hp.phluid.ViewPanelTab) tabs.get(0)).getComponent()).getTable();
        RealmTableModel m = (RealmTableModel) table.getModel();
        int row = m.findRowIndex(ClientFixture.realm.getDbid());
        // The users cell holds a Long; the fixture realm must have at least one user and two
        // RADIUS servers.
        assertTrue((Long) m.getValueAt(row, RealmTableModel.NUM_USERS_COL) >= 1);
        assertEquals(2, m.getValueAt(row, RealmTableModel.NUM_RADIUS_COL));
    }

    /** The realm properties show its name and counts. */
    @Test
    void realmPropertiesShowItsValues() throws Exception {
        JComponent tab = lastTab(realmNode());
        String text = ClientFixture.onEdt(() -> ClientFixture.texts(((PropertiesTabView) tab).getPropertiesPanel()));
        // Wrapping the name in '|' requires it as a whole entry in the joined text, not as part of
        // another.
        assertTrue(text.contains("|" + ClientFixture.realm.getName() + "|"), text);
        // The expected count is read from the store, so the page must show the realm's current
        // number of users.
        assertTrue(text.contains("Users:|" + com.hp.nis.model.User.getUsersInRealmCount(ClientFixture.realm.getDbid().longValue()) + "|"), text);
    }

    /** The RADIUS server list and a server's properties. */
    @Test
    void radiusServerListAndProperties() throws Exception {
        NavObject radiusGroup = group("RADIUS Servers");
        // The RADIUS group's model is a table model with a row for the fixture server's dbid.
        ObjectTableModel m = (ObjectTableModel) radiusGroup.getModel();
        assertTrue(m.findRowIndex(ClientFixture.radius.getDbid()) >= 0);
        // The server's node is found by address through the static lookup.
        NavObject server = IDMTreeComponent.findRadiusServerNavObject(ClientFixture.radius.getIpAddress());
        JComponent tab = lastTab(server);
        String text = ClientFixture.onEdt(() -> ClientFixture.texts(tab));
        assertTrue(text.contains(ClientFixture.radius.getIpAddress()), text);
    }

    /** The NAC server list and a NAC server's properties. */
    @Test
    void nacServerListAndProperties() throws Exception {
        NavObject nacGroup = group("NAC Servers");
        // The first and only child of the NAC group is the fixture NAC server.
        NavObject nac = (NavObject) ClientFixture.nav().getChildren(IDMTreeComponent.getIDMTreeCompContext(), nacGroup).get(0);
        assertInstanceOf(ProNACNavObject.class, nac);
        // The NAC list is the first JTable in the group's first tab; its rows are scanned on the
        // event thread for the server's address.
        JTable list = find(((com.hp.phluid.ViewPanelTab) ClientFixture.tabs(nacGroup).get(0)).getComponent(), JTable.class);
        assertTrue(ClientFixture.onEdt(() -> java.util.stream.IntStream.range(0, list.getRowCount()).anyMatch(row ->
                ClientFixture.nac.getIpAddress().equals(list.getModel().getValueAt(row, NACTableFormat.IP_ADDRESS_COL)))));
        JComponent tab = lastTab(nac);
        String text = ClientFixture.onEdt(() -> ClientFixture.texts(tab));
        assertTrue(text.contains(ClientFixture.nac.getIpAddress()), text);
    }

    /** The group list, and a group's properties over its rules. */
    @Test
    void accessPolicyGroupListAndRules() throws Exception {
        NavObject groups = group("Access Policy Groups");
        assertTrue(((ObjectTableModel) groups.getModel()).findRowIndex(ClientFixture.group.getDbid()) >= 0);
        NavObject apg = ClientFixture.find(groups, ClientFixture.group.getName());
        JComponent tab = lastTab(apg);
        String text = ClientFixture.onEdt(() -> ClientFixture.texts(tab));
        // The group holds one rule, so both the properties text and the rules table show a count
        // of one.
        assertTrue(text.contains("Rules:|1|"), text);
        assertTrue(ClientFixture.onEdt(() -> find(tab, APolicyRulesTable.class).getRowCount()) == 1);
    }

    /** A rule left without a location, and not for any location, still shows its row, its location to be chosen. */
    @Test
    void ruleWithoutLocationShowsItsRow() throws Exception {
        ClientFixture.licensed();
        com.hp.nis.model.AccessPolicyGroup g = new com.hp.nis.model.AccessPolicyGroup();
        g.setName("nolocation-" + System.nanoTime());
        g.setRealm(ClientFixture.realm);
        g.store();
        com.hp.nis.model.AccessPolicyRule rule = new com.hp.nis.model.AccessPolicyRule();
        // The rule is neither for any location nor given a location, and it is for any time.
        rule.setIsAnyLocation(false);
        rule.setIsAnyTime(true);
        rule.setAccessPolicyGroup(g);
        rule.store();
        // The new group's node appears only after the tree hears of it, so the wait comes first.
        ClientFixture.await("the new group", () -> ClientFixture.find(group("Access Policy Groups"), g.getName()) != null);
        NavObject apg = ClientFixture.find(group("Access Policy Groups"), g.getName());
        JComponent tab = lastTab(apg);
        APolicyRulesTable table = ClientFixture.onEdt(() -> find(tab, APolicyRulesTable.class));
        assertEquals(1, table.getRowCount());
        // The location cell is null, left to be chosen, while the time cell shows "ANY".
        assertNull(table.getModel().getValueAt(0, APolicyRulesModel.LOC_COL));
        assertEquals("ANY", table.getModel().getValueAt(0, APolicyRulesModel.TIME_COL));
    }

    /** Saving the rules table keeps a stored rule's location, time and access profile, whose cells hold their names. */
    @Test
    void savedRuleKeepsItsNamedCells() throws Exception {
        ClientFixture.licensed();
        // The base-36 nanoTime keeps the three names short and unique.
        String id = Long.toString(System.nanoTime(), 36);
        com.hp.nis.model.Location l = new com.hp.nis.model.Location();
        l.setName("location-" + id);
        l.store();
        com.hp.nis.model.IdmTime t = new com.hp.nis.model.IdmTime();
        t.setName("time-" + id);
        t.store();
        com.hp.nis.model.AccessProfile ap = new com.hp.nis.model.AccessProfile();
        ap.setName("profile-" + id);
        ap.store();
        com.hp.nis.model.AccessPolicyRule rule = new com.hp.nis.model.AccessPolicyRule();
        com.hp.nis.idm.common.APolicyRuleMapObject.setRuleAttributes(rule, l, t, "ANY", ap);
        APolicyRulesModel m = new APolicyRulesModel(true);
        m.addObject(rule, null);
        ClientFixture.onEdt(() -> {
            // writeChangesToModel runs on the event thread and writes the table's cells back into
            // the rule.
            new APolicyRulesTable(m).writeChangesToModel();
            return null;
        });
        // After saving, the rule is for no specific "any" case and not a reject, and each
        // attribute points back to the stored object by dbid.
        assertFalse(rule.getIsAnyLocation() || rule.getIsAnyTime() || rule.getIsReject());
        assertEquals(l.getDbid(), com.hp.nis.idm.common.APolicyRuleMapObject.getLocationAttribute(rule).getDbid());
        assertEquals(t.getDbid(), com.hp.nis.idm.common.APolicyRuleMapObject.getTimeAttribute(rule).getDbid());
        assertEquals(ap.getDbid(), com.hp.nis.idm.common.APolicyRuleMapObject.getAccessProfileAttribute(rule).getDbid());
    }

    /** The static lookups other classes use. */
    @Test
    void staticLookups() throws Exception {
        NavObject realm = realmNode();
        // assertSame requires the lookup by dbid to return the very node found by name.
        assertSame(realm, IDMTreeComponent.findRealmNavObject(ClientFixture.realm.getDbid()));
        // The lookup by address and the lookup by dbid within the realm must give the same node.
        assertSame(IDMTreeComponent.findRadiusServerNavObject(ClientFixture.radius.getIpAddress()),
                IDMTreeComponent.findRadiusServerNavObject(ClientFixture.radius.getDbid(), ClientFixture.realm));
        assertTrue(IDMTreeComponent.hasAProNAC(ClientFixture.realm));
        assertNotNull(IDMTreeComponent.getAnyNetworkResourceDbid());
    }

    /** The first component of the type whose text is the given one. */
    static <T extends javax.swing.AbstractButton> T findText(java.awt.Component c, Class<T> type, String text) {
        // The type is checked before the cast; a match needs exactly equal text.
        if (type.isInstance(c) && text.equals(((javax.swing.AbstractButton) c).getText()))
            return type.cast(c);
        // Children are searched depth-first in component order, and the first match ends the
        // search; null means none matched.
        if (c instanceof java.awt.Container)
            for (java.awt.Component k : ((java.awt.Container) c).getComponents()) {
                T t = findText(k, type, text);
                if (t != null)
                    return t;
            }
        return null;
    }

    static <T> T find(java.awt.Component c, Class<T> type) {
        // The component itself is checked before its children, so a matching argument is returned
        // as is; the search is depth-first and returns null when nothing matches.
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof java.awt.Container)
            for (java.awt.Component k : ((java.awt.Container) c).getComponents()) {
                T t = find(k, type);
                if (t != null)
                    return t;
            }
        return null;
    }
}
