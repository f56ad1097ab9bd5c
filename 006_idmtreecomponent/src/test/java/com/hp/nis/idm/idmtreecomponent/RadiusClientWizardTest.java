/*
 * Drives the RADIUS-client wizard (ArcWizard) on the event thread through its numbered steps while
 * an agent process runs, then reads that agent's client file and the device's security info to
 * check the result. run() is the shared path. It starts the agent with a client file that is
 * either absent or prefilled, waits until the server reads as active, and opens the wizard. It
 * then steps through device selection, retrieval, parameters, preview, application and summary,
 * and returns the parsed client list. Tests hook into that path through the static atRetrieval and
 * atParameters consumers, which they reset in finally. run() also stores the preview and summary
 * text in static fields for the caller.
 */
package com.hp.nis.idm.idmtreecomponent;

import static com.hp.nis.idm.idmtreecomponent.WizardFixture.await;
import static com.hp.nis.idm.idmtreecomponent.WizardFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.radius.config.RadiusXMLProxy;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.common.radius.jaxme.impl.RadiusClientElementImpl;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizard;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.arc.model.RadiusParameters;
import com.hp.nis.idm.idmtreecomponent.arc.step.ArcDeviceSelectionStep;
import com.hp.nis.idm.idmtreecomponent.arc.step.TreeRadiusServerSelectionStep;
import com.hp.nis.model.DeviceSecurityInfo;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import com.hp.nis.idm.idmtreecomponent.util.RadiusServerTalker;
import com.hp.nis.idm.idmtreecomponent.util.gui.GuiLoggerDialog;
import java.awt.Window;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import java.awt.event.MouseEvent;
import com.hp.nis.idm.idmtreecomponent.util.DeviceUtil;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The RADIUS-client wizard, as the RADIUS server's toolbar button opens it, against the stand-ins. */
class RadiusClientWizardTest {

    @BeforeEach
    void client() throws Exception {
        // run() calls this again at its start, so every wizard run begins right after the same
        // client setup, not only the first one in a test.
        WizardFixture.client();
    }

    /** Applying adds the device as a client on the agent and sets the server on the device. */
    @Test
    void applyConfiguresAgentAndDevice() throws Exception {
        // A null client list means the agent starts without a file. The retrieval then finds no
        // duplicate, so 4 makes run() go from retrieval straight to the parameters step.
        List<RadiusClientElement> clients = run(WizardFixture.arcSwitch, null, "s3cret", 4);
        assertEquals(1, clients.size());
        assertEquals(WizardFixture.arcSwitch.getIpAddress(), clients.get(0).getClient());
        assertEquals("s3cret", clients.get(0).getSecret());
        InterconnectDevice device = WizardFixture.arcSwitch;
        // The device and then its security info are reloaded, so the assertions see what the
        // application wrote rather than the objects as they were before the run.
        device.load();
        DeviceSecurityInfo info = device.getDeviceSecurityInfo();
        info.load();
        assertEquals(WizardFixture.arcServer.getIpAddress(), info.getRadiusServerIp1());
        assertEquals("s3cret", info.getRadiusKey1());
    }

    /** For an access point the user ticks an SSID; applying sets the server as the primary RADIUS server of that SSID. */
    @Test
    void accessPointSsidIsConfigured() throws Exception {
        // An access point counts as wireless, so run() also passes step 3 and ticks the last row
        // of the SSID tree there.
        run(WizardFixture.accessPoint, null, "s3cret", 4);
        InterconnectDevice device = WizardFixture.accessPoint;
        DeviceSecurityInfo info = device.getDeviceSecurityInfo();
        info.load();
        assertEquals(WizardFixture.arcServer.getIpAddress(), info.getRadiusServerIp1());
        // The attribute's text is passed as the message, so a failure shows the port/SSID data
        // that was actually written.
        assertTrue(info.getAttribute("portSsidInfo").toString().contains("portIndex=1.1"), info.getAttribute("portSsidInfo").toString());
    }

    /** A client the agent already has is found, shown as a duplicate and updated (removed, then added). */
    @Test
    void duplicateClientIsUpdated() throws Exception {
        // This entry has the switch's own address, so the retrieval matches it to the selected
        // device. It is written as XML into the agent's file before the agent starts.
        RadiusClientElementImpl old = new RadiusClientElementImpl();
        old.setClient(WizardFixture.arcSwitch.getIpAddress());
        old.setShortName("old");
        old.setSecret("old");
        // 5 makes run() stop on the extra step 5, which follows retrieval when a duplicate is
        // found, before it reaches the parameters at 6.
        List<RadiusClientElement> clients = run(WizardFixture.arcSwitch, RadiusXMLProxy.createRadiusClientXML(old), "n3w", 5);
        // A single entry carrying the new secret shows that the old entry was replaced, not kept
        // next to the new one.
        assertEquals(1, clients.size());
        assertEquals("n3w", clients.get(0).getSecret());
    }

    /** The preview names the client and its server; the summary, after applying, the configured server. */
    @Test
    void previewAndSummaryDescribeTheConfiguration() throws Exception {
        // run() fills the static preview and summary fields, which are read below.
        run(WizardFixture.arcSwitch, null, "s3cret", 4);
        String ip = WizardFixture.arcServer.getIpAddress();
        assertTrue(preview.contains(ip) && preview.contains(WizardFixture.arcSwitch.getIpAddress()), preview);
        assertTrue(summary.contains(ip), summary);
    }

    /**
     * Written by run() from the text components of screens 7 and 9. Each call overwrites them, so
     * they hold the most recent run only.
     */
    private static String preview, summary;

    /** Progress view and log dialog: the retrieval lists the server and the device as done, and its log opens with their entries. */
    @Test
    void retrievalShowsProgressAndLog() throws Exception {
        // run() calls this on the event thread once Next is enabled on step 4. The first table has
        // one row for the server and one for the device, and column 1 of each must read 100.
        atRetrieval = c -> {
            JTable processes = SecureAccessWizardTest.find(c.getWizardScreens()[4].getScreenView(), JTable.class).get(0);
            assertEquals(2, processes.getRowCount());
            for (int row = 0; row < 2; row++)
                assertEquals(100, processes.getValueAt(row, 1));
            JButton viewLog = SecureAccessWizardTest.find(c.getWizardScreens()[4].getScreenView(), JButton.class).stream()
                    .filter(b -> "View log".equals(b.getText())).findFirst().get();
            // The button opens the log dialog. The loop keeps the last showing GuiLoggerDialog
            // among all windows.
            viewLog.doClick();
            GuiLoggerDialog log = null;
            for (Window w : Window.getWindows())
                if (w instanceof GuiLoggerDialog && w.isShowing())
                    log = (GuiLoggerDialog) w;
            assertTrue(SecureAccessWizardTest.find(log.getContentPane(), JTable.class).get(0).getRowCount() >= 2);
            log.close();
        };
        // The finally block clears the hook, so later tests' runs don't call it.
        try {
            run(WizardFixture.arcSwitch, null, "s3cret", 4);
        } finally {
            atRetrieval = null;
        }
    }

    /** A confirmation that differs from the shared secret blocks Next until it matches. */
    @Test
    void mismatchedSecretBlocksNext() throws Exception {
        // This runs after run() has set matching secrets. The mismatch must disable Next, and
        // restoring the match must enable it again so that run() can go on to step 7.
        atParameters = c -> {
            for (ArcRadiusClient client : c.getArcConfig().getSelectedConfigurableArcRadiusClients())
                client.getRadiusParametersList().get(0).setConfirmedSharedSecret("other");
            assertFalse(nextButton().isEnabled());
            for (ArcRadiusClient client : c.getArcConfig().getSelectedConfigurableArcRadiusClients())
                client.getRadiusParametersList().get(0).setConfirmedSharedSecret("s3cret");
            assertTrue(nextButton().isEnabled());
        };
        try {
            run(WizardFixture.arcSwitch, null, "s3cret", 4);
        } finally {
            atParameters = null;
        }
    }

    /** A listener of this process that fails on the agent's request at its start leaves the process joined: the wizard still hears the agent. */
    @Test
    void failingListenerKeepsTheClientJoined() throws Exception {
        // A one-element array lets the anonymous listener set a flag the test can read afterwards.
        boolean[] failed = {false};
        // processEvent throws an Error, not an Exception, for any event it receives.
        LocalEventListener failing = new LocalEventListener(0x6000L) {
            public void processEvent(SEvent e) {
                failed[0] = true;
                throw new NoClassDefFoundError("a library the listener lacks");
            }
        };
        // The listener is registered under "Deployer" on the shared event server, and the finally
        // block removes it so it does not reach other tests.
        IDMTreeComponent.getEventServer().addServerListener("Deployer", failing);
        try {
            // The run must still finish with exactly one client on the agent, and the flag proves
            // the failing listener was actually called.
            assertEquals(1, run(WizardFixture.arcSwitch, null, "s3cret", 4).size());
            assertTrue(failed[0]);
        } finally {
            IDMTreeComponent.getEventServer().removeServerListener("Deployer", failing);
        }
    }

    /** Adding two clients to each of an active and an inactive server ends once the active one has answered for both. */
    @Test
    void addingEndsOnceTheActiveServersHaveAnswered() throws Exception {
        // Two servers get two clients each, with fresh addresses. Only the active server has an
        // agent; the inactive one is never reachable.
        RadiusServer server = WizardFixture.arcServer;
        RadiusServer inactive = new RadiusServer();
        inactive.setIpAddress(WizardFixture.ip());
        inactive.setIsActive(false);
        java.util.Map<RadiusServer, java.util.Collection<RadiusClientElement>> servers = new java.util.HashMap<>();
        for (RadiusServer r : List.of(server, inactive)) {
            List<RadiusClientElement> clients = new java.util.ArrayList<>();
            for (int i = 0; i < 2; i++) {
                RadiusClientElementImpl client = new RadiusClientElementImpl();
                client.setClient(WizardFixture.ip());
                client.setShortName("c" + i);
                client.setSecret("s3cret");
                clients.add(client);
            }
            servers.put(r, clients);
        }
        // Only the temp file's name is kept; the file is deleted so the agent starts with no
        // client list.
        File file = File.createTempFile("clients", ".xml");
        file.delete();
        Process agent = WizardFixture.agent(server.getIpAddress(), file);
        try {
            await("the agent", () -> RadiusServer.getRadiusServerByIpAddress(server.getIpAddress()).getIsActive());
            RadiusServerTalker talker = RadiusServerTalker.createForClientsAdding(servers, 7);
            List<Object> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
            // The observer records each notification's argument. The list is copy-on-write because
            // notifications may arrive on another thread.
            talker.addObserver((o, arg) -> heard.add(arg));
            long start = System.currentTimeMillis();
            // run() executes on the test thread and must return within 10 seconds, so it cannot
            // have waited for the inactive server's clients.
            talker.run();
            assertTrue(System.currentTimeMillis() - start < 10000, "waited for the inactive server's clients");
            // A no-op round trip through onEdt lets work already queued on the event thread run
            // before the notifications are counted.
            onEdt(() -> null);
            // Three notifications are expected, the third being FINISHED. The agent's file then
            // holds 2 clients, which are the active server's pair only.
            assertEquals(3, heard.size(), heard.toString());
            assertEquals(RadiusServerTalker.FINISHED, heard.get(2));
            assertEquals(2, RadiusXMLProxy.getClientConfigFromXml(Files.readString(file.toPath())).size());
        } finally {
            // waitFor makes sure the agent process has ended before the test returns, including
            // when an assertion fails.
            agent.destroy();
            agent.waitFor();
        }
    }

    /** What a test checks on the parameters step once they are set. */
    private static java.util.function.Consumer<ArcWizardController> atParameters;

    /** What a test checks on the retrieval step once it is done. */
    private static java.util.function.Consumer<ArcWizardController> atRetrieval;

    /** Runs the wizard for the switch on its server against an agent with the given client list; returns the agent's list after applying. */
    private static List<RadiusClientElement> run(InterconnectDevice device, String agentClients, String secret, int afterRetrieval) throws Exception {
        // This is the path all wizard runs share. It returns only after cancel has closed the
        // wizard and the agent's file has been read.
        WizardFixture.client();
        RadiusServer server = WizardFixture.arcServer;
        String agentIp = server.getIpAddress();
        String deviceIp = device.getIpAddress();
        File clients = File.createTempFile("clients", ".xml");
        // createTempFile reserves a name. The file is deleted for an empty agent, or else it is
        // filled with the given XML before the agent reads it.
        if (agentClients == null)
            clients.delete();
        else
            Files.writeString(clients.toPath(), agentClients);
        Process agent = WizardFixture.agent(agentIp, clients);
        try {
            // The wizard is opened only after the server registry shows the agent's server as
            // active.
            await("the agent", () -> RadiusServer.getRadiusServerByIpAddress(agentIp).getIsActive());
            ArcWizardController c = open(server);
            next(c, 1);
            next(c, 2);
            // On step 2 the device is added by its address through the step itself, with no typing
            // in a field.
            onEdt(() -> {
                ((ArcDeviceSelectionStep) c.getWizardScreens()[2]).addFlatDevice(deviceIp);
                return null;
            });
            // Only wireless devices get step 3. For a wired device, Next goes from 2 straight to
            // 4, which next() asserts.
            if (DeviceUtil.isWirelessDevice(device)) {
                next(c, 3);
                onEdt(() -> {
                    // the user ticks the SSID in the tree of the wireless devices
                    JTree tree = SecureAccessWizardTest.find(c.getWizardScreens()[3].getScreenView(), JTree.class).get(0);
                    for (int row = 0; row < tree.getRowCount(); row++)
                        tree.expandRow(row);
                    // The press is sent straight to the tree's mouse listeners at a point 5 pixels
                    // into the last expanded row and half its height down, where the SSID box is
                    // ticked.
                    java.awt.Rectangle r = tree.getRowBounds(tree.getRowCount() - 1);
                    MouseEvent press = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 5, r.y + r.height / 2, 1, false);
                    for (java.awt.event.MouseListener l : tree.getMouseListeners())
                        l.mousePressed(press);
                    return null;
                });
            }
            next(c, 4);
            // Step 4 retrieves the current configuration, and Next turns on only once it is done.
            await("the current configuration", () -> nextButton().isEnabled());
            if (atRetrieval != null)
                onEdt(() -> {
                    atRetrieval.accept(c);
                    return null;
                });
            // afterRetrieval 4 expects Next to land on 6. afterRetrieval 5 expects 5, the
            // duplicate step, and then one more Next to 6.
            next(c, afterRetrieval == 4 ? 6 : 5);
            if (afterRetrieval == 5)
                next(c, 6);
            // The first parameter set of every selected configurable client is enabled and pointed
            // at the agent. The short name is "sw" plus the device address with dots turned into
            // dashes.
            onEdt(() -> {
                for (ArcRadiusClient client : c.getArcConfig().getSelectedConfigurableArcRadiusClients()) {
                    RadiusParameters p = client.getRadiusParametersList().get(0);
                    p.setEnabled(true);
                    p.setRadiusServerIp(agentIp);
                    p.setShortName("sw" + deviceIp.replace('.', '-'));
                    p.setSharedSecret(secret);
                    p.setConfirmedSharedSecret(secret);
                }
                // The hook runs inside the same event-thread task, after every field is set, so it
                // sees matching secrets.
                if (atParameters != null)
                    atParameters.accept(c);
                return null;
            });
            next(c, 7);
            // Step 7 is the preview, and its text is kept for
            // previewAndSummaryDescribeTheConfiguration.
            preview = onEdt(() -> SecureAccessWizardTest.text(c.getWizardScreens()[7].getScreenView()));
            next(c, 8);
            // Step 8 applies the configuration. Next turns on once the application has finished.
            await("the application", () -> nextButton().isEnabled());
            next(c, 9);
            summary = onEdt(() -> SecureAccessWizardTest.text(c.getWizardScreens()[9].getScreenView()));
            onEdt(() -> {
                // Cancelling closes the wizard from the summary step. The agent is still running,
                // and its file is read after this.
                c.cancel();
                return null;
            });
            // The result is the agent's list as written after applying, parsed from its XML file.
            return RadiusXMLProxy.getClientConfigFromXml(Files.readString(clients.toPath()));
        } finally {
            agent.destroy();
            agent.waitFor();
        }
    }

    /** The server selection can be emptied and refilled; a typed address joins the selected clients as a flat client. */
    @Test
    void serversAndClientsAreSelected() throws Exception {
        RadiusServer server = WizardFixture.arcServer;
        // Here the temp file is left in place, empty, so the agent starts with an existing but
        // empty client file.
        Process agent = WizardFixture.agent(server.getIpAddress(), File.createTempFile("clients", ".xml"));
        try {
            await("the agent", () -> RadiusServer.getRadiusServerByIpAddress(server.getIpAddress()).getIsActive());
            ArcWizardController c = open(server);
            next(c, 1);
            // The suffix matches the shortcut button under either label it shows. Clicking it at
            // most twice, and stopping once Next is off, leaves no server selected whichever state
            // it started in.
            JButton shortcut = onEdt(() -> SecureAccessWizardTest.find(c.getWizardScreens()[1].getScreenView(), JButton.class).stream()
                    .filter(b -> b.getText().endsWith("elect all")).findFirst().get());
            for (int i = 0; i < 2 && onEdt(() -> nextButton().isEnabled()); i++)
                onEdt(() -> {
                    shortcut.doClick();
                    return null;
                });
            assertFalse(onEdt(() -> nextButton().isEnabled()));
            // One more click selects the servers again and re-enables Next.
            onEdt(() -> {
                shortcut.doClick();
                return null;
            });
            assertTrue(onEdt(() -> nextButton().isEnabled()));
            next(c, 2);
            String flat = WizardFixture.ip();
            onEdt(() -> {
                ((ArcDeviceSelectionStep) c.getWizardScreens()[2]).addFlatDevice(flat);
                return null;
            });
            // Non-device clients get no " device" suffix, so the list must hold just the typed
            // address, added as a flat client.
            assertEquals(List.of(flat), onEdt(() -> {
                List<String> selected = new java.util.ArrayList<String>();
                for (ArcRadiusClient client : c.getArcConfig().getSelectedArcRadiusClients())
                    selected.add(client.getIpAddress() + (client.holdsAnInterconnectDevice() ? " device" : ""));
                return selected;
            }));
            onEdt(() -> {
                c.cancel();
                return null;
            });
        } finally {
            agent.destroy();
            agent.waitFor();
        }
    }

    /** The tree step lists the wizard's servers under a group; ticking the active server selects it and enables Next. */
    @Test
    void treeStepSelectsTheTickedServer() throws Exception {
        RadiusServer server = WizardFixture.arcServer;
        Process agent = WizardFixture.agent(server.getIpAddress(), File.createTempFile("clients", ".xml"));
        try {
            await("the agent", () -> RadiusServer.getRadiusServerByIpAddress(server.getIpAddress()).getIsActive());
            ArcWizardController c = open(server);
            // The step is built and started directly on the open wizard's controller, outside the
            // wizard's own sequence, so the test disposes of it itself.
            TreeRadiusServerSelectionStep step = onEdt(() -> {
                TreeRadiusServerSelectionStep s = new TreeRadiusServerSelectionStep(c);
                s.start();
                JTree tree = SecureAccessWizardTest.find(s.getScreenView(), JTree.class).get(0);
                for (int row = 0; row < tree.getRowCount(); row++)
                    tree.expandRow(row);
                // Editing the server's row makes the tree install its check-box editor as a direct
                // child, which the next statement finds and clicks.
                for (int row = 0; row < tree.getRowCount(); row++) {
                    Object node = ((javax.swing.tree.DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                    if (node instanceof RadiusNavObject && server.getIpAddress().equals(((RadiusServer) ((RadiusNavObject) node).getModel()).getIpAddress()))
                        tree.startEditingAtPath(tree.getPathForRow(row));
                }
                // the user clicks the server's check box, the editor the tree shows on its row
                SecureAccessWizardTest.find(tree, javax.swing.JCheckBox.class).stream().filter(b -> b.getParent() == tree).findFirst().get().doClick();
                return s;
            });
            // Only the ticked server must be in the configuration's selection.
            assertEquals(List.of(server.getIpAddress()), onEdt(() -> c.getArcConfig().getSelectedRadiusServers().stream().map(RadiusServer::getIpAddress).toList()));
            assertEquals(22, (int) onEdt(step::getEnabledButtons));
            onEdt(() -> {
                // The step was started outside the wizard, so it is disposed before the wizard is
                // cancelled.
                step.dispose(0);
                c.cancel();
                return null;
            });
        } finally {
            agent.destroy();
            agent.waitFor();
        }
    }

    /** The window of the wizard under test. */
    private static ArcWizard wizard;

    /** Opens the wizard on the server, as its toolbar button does; Next is enabled once the stored objects are loaded. */
    private static ArcWizardController open(RadiusServer server) throws Exception {
        // The wizard is stored in the static field that nextButton() searches, so open() must run
        // before any next() call.
        wizard = onEdt(() -> new ArcWizard(new JFrame(), Set.of(server), IDMTreeComponent.getCompInfo()));
        onEdt(() -> {
            // Non-modal, so setVisible returns and the test thread can keep driving the wizard.
            wizard.setModal(false);
            wizard.setVisible(true);
            return null;
        });
        // Next turns on only once the wizard has loaded its stored objects.
        await("the stored objects", () -> nextButton().isEnabled());
        return (ArcWizardController) wizard.getWizardController();
    }

    static JButton nextButton() {
        // The button is found by its label inside the current wizard's content pane.
        return NavigationTreeTest.findText(wizard.getContentPane(), JButton.class, "Next >");
    }

    /**
     * This clicks Next and asserts the step index it reaches, so a skipped, repeated or blocked
     * step fails at that point.
     */
    private static void next(ArcWizardController c, int expected) throws Exception {
        onEdt(() -> {
            nextButton().doClick();
            return null;
        });
        assertEquals(expected, (int) onEdt(c::getStep));
    }
}
