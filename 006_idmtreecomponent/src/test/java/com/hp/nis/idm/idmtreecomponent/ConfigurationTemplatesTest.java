/*
 * Exercises the configuration-template editors: the dialog opened by the menu action and the
 * panels and managers that build access profiles, tagged VLANs, ACL entries, locations, times,
 * holidays and network resources. Each test starts through frame(), which starts the client and
 * returns the main window that the panels take as their parent. Swing objects are built and read
 * inside ClientFixture.onEdt, while model objects are stored and reloaded through StorableObject
 * on the test thread. Background loading is waited out by polling with ClientFixture.await or a
 * retry loop, or by joining the worker threads found by name.
 */
package com.hp.nis.idm.idmtreecomponent;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.clay.StorableObject;
import com.hp.nis.cfgui.ConfigNavContainer;
import com.hp.nis.model.AccessControlEntry;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.Holiday;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.hp.nis.model.NetworkResource;
import com.hp.phluid.NavObject;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The configuration-templates dialog and its access profiles, locations, times and resources. */
class ConfigurationTemplatesTest {

    /**
     * Starts the client and returns its main window, which the panels below take as their parent
     * frame.
     */
    private static Frame frame() throws Exception {
        ClientFixture.client();
        return IDMTreeComponent.getBaseUI().getAppWin();
    }

    /** The menu action opens the dialog with the template roots (resources need licence version 2). */
    @Test
    void configurationDialogShowsTheTemplateRoots() throws Exception {
        frame();
        TemplateWindow w = ClientFixture.onEdt(() -> {
            // actionPerformed(null) opens the dialog; the showing TemplateWindow is then found
            // among all windows, and null is returned when none shows.
            new ShowIDMConfigDialog(false).actionPerformed(null);
            for (Window win : Window.getWindows())
                if (win instanceof TemplateWindow && win.isShowing())
                    return (TemplateWindow) win;
            return null;
        });
        assertNotNull(w);
        List<String> roots = ClientFixture.onEdt(() -> {
            List<String> names = new ArrayList<String>();
            // The navigation container is reached through TemplateWindow's static selector, not
            // through the window found above.
            ConfigNavContainer nc = (ConfigNavContainer) TemplateWindow.getNavSelector().getNavContainer();
            // When the root is a DefaultMutableTreeNode its children are listed; otherwise an
            // empty Vector leaves the names empty and the assertion below fails.
            for (Object o : nc.getContext("IDM_CONFIG").getTreeModel().getRoot() instanceof javax.swing.tree.DefaultMutableTreeNode
                    ? java.util.Collections.list(((javax.swing.tree.DefaultMutableTreeNode) nc.getContext("IDM_CONFIG").getTreeModel().getRoot()).children()) : new Vector())
                names.add(((NavObject) ((javax.swing.tree.DefaultMutableTreeNode) o).getUserObject()).getName());
            // The dialog is closed in the same event-thread call, so it is not still open for
            // later tests.
            w.close();
            return names;
        });
        // The list is compared in order, so an extra root or a change of order fails.
        assertEquals(List.of("Access Profiles", "Locations", "Times"), roots);
    }

    /** A new access profile from its panel, with its rate limit. */
    @Test
    void accessProfileFromItsPanel() throws Exception {
        Frame f = frame();
        AccessProfilePanel p = ClientFixture.onEdt(() -> new AccessProfilePanel(f, null, false));
        String name = "profile-" + System.nanoTime();
        AccessProfile ap = null;
        // Retries every 100 ms for up to 10 seconds, about 100 tries, and stops at the first try
        // that returns a profile.
        for (long end = System.currentTimeMillis() + 10000; ap == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            try {
                ap = ClientFixture.onEdt(() -> {
                    p.getNameTextField().setText(name);
                    p.getDescTextField().setText("for tests");
                    // validateData returns null when the fields are accepted; elsewhere its
                    // refusal comes back as a message string.
                    assertNull(p.validateData());
                    return (AccessProfile) p.getAccessProfileObject();
                });
            } catch (NullPointerException e) {
                // the VLANs are still being loaded
            }
        }
        assertNotNull(ap);
        ap.store();
        // Loading by dbid reads the profile back from the store, so the checks cover what was
        // saved and not the object in memory.
        AccessProfile stored = (AccessProfile) StorableObject.load(ap.getDbid());
        assertEquals(name, stored.getName());
        assertEquals("for tests", stored.getDescription());
        // No VLAN override was chosen, so the stored flag must be false.
        assertFalse(stored.getOverrideVlan());
    }

    /** A VLAN tagged in the selection dialog: its window's close box drops the edit, and two quick
     *  commits of the kept edit store the profile's tagged VLAN once. */
    @Test
    void taggedVlanClosedThenCommittedTwice() throws Exception {
        frame();
        // The region, the VLAN in it and the profile are stored first, so the manager can list the
        // VLAN and the tagged rows have a profile id to point at.
        com.hp.nis.model.Region region = new com.hp.nis.model.Region();
        region.setName("region-" + System.nanoTime());
        region.store();
        com.hp.nis.model.Vlan vlan = new com.hp.nis.model.Vlan();
        vlan.setName("tagged-" + System.nanoTime());
        vlan.setVid("42");
        vlan.setRegion(region);
        vlan.store();
        AccessProfile ap = new AccessProfile();
        ap.setName("tagging-" + System.nanoTime());
        ap.store();
        VlanSelectionManager m = new VlanSelectionManager(ap);
        com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface item = null;
        // The available list is copied before it is walked, and the VLAN is picked out by dbid.
        for (com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface i : new ArrayList<com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface>(m.getAvailableVlans()))
            if (i.getDbid() == vlan.getDbid().longValue())
                item = i;
        // item is reassigned in the loop, so this final copy is what the lambda below may capture.
        com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface tagged = item;
        ClientFixture.onEdt(() -> {
            VLANSelectionDialog d = new VLANSelectionDialog(new VlanSelectionManagerModel(m));
            // The VLAN is tagged while the dialog is open, then the close box is sent to it.
            m.selectTaggedVLAN(tagged);
            d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING));
            d.dispose();
            return null;
        });
        // An empty tagged list shows that closing the window dropped the edit.
        assertTrue(m.getTaggedVLANs().isEmpty());
        m.selectTaggedVLAN(tagged);
        m.commitChanges();
        // The two commits follow each other with no wait between them.
        m.commitChanges();
        // Every thread with the commit worker's name is joined for up to 10 seconds, so the count
        // below is taken after the commits have run.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("VlanSelectionManager.CommitChangesWorker"))
                t.join(10000);
        // The rows are counted in the store by the profile's id; two quick commits must leave
        // exactly one.
        assertEquals(1, StorableObject.loadWhere(com.hp.nis.model.TaggedVlan.class, "accessProfileId = ?", ap.getDbid().longValue()).size());
    }

    /** The ACL wizard takes over the profile's entries and orders them. */
    @Test
    void aclWizardKeepsTheProfilesEntries() throws Exception {
        frame();
        AccessControlEntry ace = allowEntry("web", "10.9.0.0");
        NetworkResource web = ace.getNetworkResource();
        List<AccessControlEntry> acl = new ArrayList<AccessControlEntry>(List.of(ace));
        // The wizard is built over a list holding the single entry.
        ACLWizardController a = ClientFixture.onEdt(() -> new ACLWizardController(acl));
        Vector configured = ClientFixture.onEdt(() -> {
            // Two next() calls move the wizard two steps before its configured entries are copied.
            a.next();
            a.next();
            return new Vector(a.getConfiguredACEs());
        });
        // The match is by identity, so the wizard must keep the very resource object of the
        // profile's entry; the list's text is the failure message.
        assertTrue(configured.stream().anyMatch(o -> ((AccessControlEntry) o).getNetworkResource() == web), configured.toString());
        ClientFixture.onEdt(() -> {
            a.cancel();
            return null;
        });
        // After cancel() the wizard reports itself canceled.
        assertTrue(a.canceled());
    }

    /** A resource the profile holds is not offered again when its page opens before the resources are loaded. */
    @Test
    void aclWizardOffersNoHeldResourceAgain() throws Exception {
        frame();
        AccessControlEntry ace = allowEntry("held", "10.8.0.0");
        NetworkResource held = ace.getNetworkResource();
        // A single next() opens the page at once, while its resources may still be loading.
        ACLWizardController a = ClientFixture.onEdt(() -> {
            ACLWizardController w = new ACLWizardController(new ArrayList<AccessControlEntry>(List.of(ace)));
            w.next();
            return w;
        });
        // Every loader thread with this name is joined for up to 10 seconds, so the list is read
        // after loading.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("PopulateResourcesRunnable"))
                t.join(10000);
        // The first JList in the step panel holds the resources on offer.
        DefaultListModel available = ClientFixture.onEdt(() -> (DefaultListModel) NavigationTreeTest.find(a.getStepPanel(), JList.class).getModel());
        // A non-empty list shows that loading ran; the held resource must still be absent.
        assertTrue(ClientFixture.onEdt(() -> available.getSize() > 0));
        assertFalse(ClientFixture.onEdt(() -> available.contains(held)));
        ClientFixture.onEdt(() -> {
            a.cancel();
            return null;
        });
    }

    /** An entry allowing a new stored resource: TCP port 80 on the /16 network of the address. */
    static AccessControlEntry allowEntry(String name, String ip) {
        // The resource is stored, so it has a dbid; the entry that holds it is returned unstored.
        NetworkResource resource = new NetworkResource();
        // The nanoTime suffix keeps names unique across tests and runs.
        resource.setName(name + "-" + System.nanoTime());
        resource.setIp(ip);
        resource.setIpCidr(16);
        resource.setProtocol("TCP");
        resource.setPortList("80");
        resource.store();
        AccessControlEntry ace = new AccessControlEntry();
        ace.setNetworkResource(resource);
        ace.setIsAllowAccess(true);
        return ace;
    }

    /** A new location from its panel. */
    @Test
    void locationFromItsPanel() throws Exception {
        Frame f = frame();
        String name = "location-" + System.nanoTime();
        Location l = ClientFixture.onEdt(() -> {
            LocationPanel p = new LocationPanel(f, null, false);
            p.getNameTextField().setText(name);
            return p.getLocationObject();
        });
        l.store();
        assertEquals(name, ((Location) StorableObject.load(l.getDbid())).getName());
        // With only a name set, the stored location still reports isEmpty().
        assertTrue(l.isEmpty());
        // the stored name typed again with a trailing space is a duplicate
        LocationPanel other = ClientFixture.onEdt(() -> new LocationPanel(f, null, false));
        // Each try types the name again and validates; String.valueOf turns an accepted null into
        // "null", so an accepted name keeps the wait going instead of throwing.
        ClientFixture.await("the duplicate refused", () -> {
            other.getNameTextField().setText(name + " ");
            return String.valueOf(other.validateData()).startsWith("Duplicate Location name");
        });
    }

    /** A location deleted in the first of two open configuration dialogs: its editor hears no more
     *  of that dialog's selections. */
    @Test
    void deletedLocationHearsNoMoreSelections() throws Exception {
        frame();
        Location l = new Location();
        l.setName("deleted-" + System.nanoTime());
        l.store();
        com.hp.phluid.NavSelector first = ClientFixture.onEdt(() -> {
            new ShowIDMConfigDialog(false).actionPerformed(null);
            // The static selector is taken straight after the first dialog opens, so it belongs to
            // that dialog.
            return TemplateWindow.getNavSelector();
        });
        // An array holds the two nodes because the lambda below may capture only an effectively
        // final variable.
        NavObject[] nodes = new NavObject[2];
        javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) first.getNavContainer().getContext("IDM_CONFIG").getTreeModel().getRoot();
        // A breadth-first walk over every node finds the location root node and the node named
        // like the stored location.
        for (java.util.Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            Object o = ((javax.swing.tree.DefaultMutableTreeNode) e.nextElement()).getUserObject();
            if (o instanceof RootLocationNavObject)
                nodes[0] = (NavObject) o;
            if (o instanceof LocationNavObject && l.getName().equals(((LocationNavObject) o).getName()))
                nodes[1] = (NavObject) o;
        }
        LocationNavObject deleted = (LocationNavObject) nodes[1];
        try {
            ClientFixture.onEdt(() -> {
                // Opening the location's tabs on the first dialog's selector builds its editor; a
                // second dialog is then opened and the location node is shut down.
                deleted.getViewPanelTabs(first, null, "IDM_CONFIG", IDMTreeComponent.getBaseUI().getConfig(), null);
                new ShowIDMConfigDialog(false).actionPerformed(null);
                deleted.shutdown();
                return null;
            });
            // A selection of the location root is fired on the first selector, queued on the event
            // thread.
            javax.swing.SwingUtilities.invokeLater(() -> first.fireNavObjectSelection(new com.hp.phluid.NavObjectSelectionEvent(this, nodes[0], "IDM_CONFIG", false)));
            // Two seconds give the queued selection time to reach any editor still listening.
            Thread.sleep(2000);
            // Any showing error dialog with this title is disposed, and finding one means the
            // shut-down editor still heard the selection.
            boolean heard = ClientFixture.onEdt(() -> {
                boolean shown = false;
                for (Window w : Window.getWindows())
                    if (w instanceof java.awt.Dialog && "Error Editing Location".equals(((java.awt.Dialog) w).getTitle()) && w.isShowing()) {
                        shown = true;
                        w.dispose();
                    }
                return shown;
            });
            assertFalse(heard);
        } finally {
            // Every showing template dialog is closed even when the check fails, so none is left
            // open for later tests.
            ClientFixture.onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof TemplateWindow && w.isShowing())
                        ((TemplateWindow) w).close();
                return null;
            });
        }
    }

    /** A new time from its panel, and the stored holidays in the holiday list. */
    @Test
    void timeAndHolidays() throws Exception {
        Frame f = frame();
        IdmTime t = ClientFixture.onEdt(() -> {
            IDMTimePanel p = new IDMTimePanel(null, f, null, null);
            p.getNameTextField().setText("weekdays-" + System.nanoTime());
            // The day boxes are found by their exact text and ticked.
            for (String day : new String[] {"Mon", "Tue"})
                NavigationTreeTest.findText(p, JCheckBox.class, day).setSelected(true);
            assertNull(p.validateData());
            return p.getTimeObject();
        });
        // The stored pattern must be the one the panel builds from the two ticked days.
        assertEquals("0110000", t.getWeekDayPattern());
        Holiday h = new Holiday();
        h.setDay(25);
        h.setMonth(11);
        h.setYear(2026);
        h.setDescription("Christmas " + System.nanoTime());
        h.store();
        // populateData reads the holidays from the store, so the new holiday should be among its
        // rows.
        HolidaysTableModel m = new HolidaysTableModel();
        m.populateData();
        boolean listed = false;
        for (int i = 0; i < m.getRowCount(); i++)
            listed |= h.getDescription().equals(m.getValueAt(i, HolidaysTableModel.DESC_COL));
        assertTrue(listed);
    }

    /** A new network resource from its panel. */
    @Test
    void networkResourceFromItsPanel() throws Exception {
        Frame f = frame();
        NetworkResourcePanel p = ClientFixture.onEdt(() -> new NetworkResourcePanel(f, null));
        // Each try sets a new unique name and validates; the wait ends once the panel accepts,
        // after the resource names it checks against have loaded.
        ClientFixture.await("the resource names", () -> {
            p.getNameTextField().setText("dns-" + System.nanoTime());
            return p.validateData() == null;
        });
        NetworkResource r = ClientFixture.onEdt(() -> {
            p.getNameTextField().setText("dns-" + System.nanoTime());
            // Unticking both Any boxes makes the panel take the typed address, mask and port.
            NavigationTreeTest.findText(p, JCheckBox.class, "Any address").setSelected(false);
            NavigationTreeTest.findText(p, JCheckBox.class, "Any port").setSelected(false);
            p.m_addrField.setText("10.3.0.0");
            p.m_mask.setNetworkMask("255.255.0.0");
            p.m_portField.setText("53");
            assertNull(p.validateData());
            return p.getNetworkResourceObject();
        });
        assertEquals("10.3.0.0", r.getIp());
        // The two-octet mask is read back as prefix length 16 and as the same dotted mask.
        assertEquals(16, r.getIpCidr());
        assertEquals("255.255.0.0", r.getNetworkMask());
        // a long port list ending in a comma is refused at once
        ClientFixture.onEdt(() -> {
            // Twenty-four ports and a trailing comma.
            p.m_portField.setText("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,");
            return null;
        });
        // assertTimeoutPreemptively runs validateData on another thread and abandons it after five
        // seconds, so a validation that never returns fails without hanging; its message is the
        // expected value.
        assertEquals("Invalid port list, please check your ports",
                assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), p::validateData));
    }

    /** A template's removed parts are deleted by the server (CoreServer 2 through the
     *  client's events), and the server's model event comes back to the client's listeners. */
    @Test
    void removedPartsAreDeletedByTheServer() throws Exception {
        frame();
        Location l = new Location();
        l.setName("gone-" + System.nanoTime());
        l.store();
        // A copy-on-write list, because the listener adds to it on another thread while the test
        // thread reads it.
        List<Object> deleted = new java.util.concurrent.CopyOnWriteArrayList<Object>();
        com.hp.clay.ModelEventAdapter heard = new com.hp.clay.ModelEventAdapter() {
            public void modelObjectDeleted(com.hp.clay.RepositoryEvent e, StorableObject o) {
                deleted.add(e.getDescriptor().getDbid());
            }
        };
        com.hp.clay.ModelEventDispatcher.addListener(true, heard, Location.class);
        try {
            // The event carries the list of dbids to remove, here only the stored location's.
            ArrayList<com.hp.clay.Dbid> ids = new ArrayList<com.hp.clay.Dbid>(List.of(l.getDbid()));
            IDMTreeComponent.getEventServer().postServerEvent(new com.hp.jcore.eventserver.SEvent("CoreServer", 2L, ids));
            // First waits for the row to vanish from the store, then for the listener to hear the
            // deletion.
            ClientFixture.await("the deletion", () -> StorableObject.loadWhere(Location.class, "locationId = ?", l.getDbid().longValue()).isEmpty());
            ClientFixture.await("the server's model event", () -> deleted.contains(l.getDbid()));
        } finally {
            // The listener is removed even on failure, so later tests don't feed this list.
            com.hp.clay.ModelEventDispatcher.removeListener(heard, Location.class);
        }
    }
}
