/*
 * Drives the secure-access wizard (Saw), hosted in a non-modal BaseWizard, on the event thread and
 * checks what it writes. The checks cover the device's security info, the agent's client file and
 * the saved configurations. withConfiguredWizard is the common path: it starts an agent with no
 * client file, opens the wizard, configures it up to the secrets step, runs the test's steps, and
 * closes the wizard before stopping the agent in finally. next() calls Saw.next and fails if the
 * step does not change, so the "until step X" loops either arrive or fail instead of spinning.
 * find and text are recursive component searches that RadiusClientWizardTest also uses. showing
 * locates dialogs that were opened through invokeLater.
 */
package com.hp.nis.idm.idmtreecomponent;

import static com.hp.nis.idm.idmtreecomponent.WizardFixture.await;
import static com.hp.nis.idm.idmtreecomponent.WizardFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.wizard.BaseWizard;
import com.hp.nis.idm.common.radius.config.RadiusXMLProxy;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.idmtreecomponent.saw.AdvancedWiredWebAuthSettings;
import com.hp.nis.idm.idmtreecomponent.saw.AuthMethodSelection;
import com.hp.nis.idm.idmtreecomponent.saw.OpenConfigDialog;
import com.hp.nis.idm.idmtreecomponent.saw.Saw;
import com.hp.nis.idm.idmtreecomponent.saw.SaveConfigDialog;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredWebAuth;
import com.hp.nis.model.DeviceSecurityInfo;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.SecureAccessConfig;
import com.hp.nis.tree.TreeComponent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The secure-access wizard, as a device's toolbar button opens it, against the stand-ins. */
class SecureAccessWizardTest {

    /** Applying sets 802.1X and the RADIUS server on the device and adds it as a client on the agent. */
    @Test
    void applyConfiguresDeviceAndAgent() throws Exception {
        // Both flags false selects 802.1X, with the agent's server and the common secret already
        // set.
        withConfiguredWizard(false, false, (saw, agentIp, clients) -> {
            InterconnectDevice device = WizardFixture.sawSwitch;
            apply(saw);
            device.load();
            DeviceSecurityInfo info = device.getDeviceSecurityInfo();
            info.load();
            assertEquals(agentIp, info.getRadiusServerIp1());
            assertEquals("s3cret", info.getRadiusKey1());
            // The attribute is an object, so its text is compared.
            assertEquals("true", info.getAttribute("activateAuthenticator").toString());
            List<RadiusClientElement> added = RadiusXMLProxy.getClientConfigFromXml(Files.readString(clients.toPath()));
            // The switch must be the first client in the agent's file.
            assertEquals(device.getIpAddress(), added.get(0).getClient());
        });
    }

    /** With MAC authentication chosen instead, applying sets the MAC address format and MAC auth on the ports. */
    @Test
    void macAuthenticationIsApplied() throws Exception {
        // true, false selects MAC authentication only, which the configuration must report before
        // applying.
        withConfiguredWizard(true, false, (saw, agentIp, clients) -> {
            assertEquals(true, onEdt(() -> saw.getSawConfig().hasWiredMacAuth()));
            apply(saw);
            DeviceSecurityInfo info = WizardFixture.sawSwitch.getDeviceSecurityInfo();
            info.load();
            assertTrue(info.getAttribute("addrFormat") != null);
        });
    }

    /** With Web authentication chosen, applying activates it on the included ports. */
    @Test
    void webAuthenticationIsApplied() throws Exception {
        withConfiguredWizard(false, true, (saw, agentIp, clients) -> {
            assertEquals(true, onEdt(() -> saw.getSawConfig().hasWiredWebAuth()));
            apply(saw);
            DeviceSecurityInfo info = WizardFixture.sawSwitch.getDeviceSecurityInfo();
            info.load();
            assertTrue(info.getAttribute("portSsidInfo").toString().contains("activateWebAuthPort=true"), info.getAttribute("portSsidInfo").toString());
        });
    }

    /** The preview shows the RADIUS server and 802.1X; after applying, the finish step sums up the device's result. */
    @Test
    void previewAndSummaryDescribeTheConfiguration() throws Exception {
        withConfiguredWizard(false, false, (saw, agentIp, clients) -> {
            // From the secrets step, next() steps forward to the preview and fails if any step
            // refuses to move.
            while (saw.getStep() != Saw.PREVIEW_STEP)
                next(saw);
            String preview = onEdt(() -> text(saw.getWizardScreens()[Saw.PREVIEW_STEP].getScreenView()));
            assertTrue(preview.contains(agentIp), preview);
            assertTrue(preview.contains(WizardFixture.sawSwitch.getFriendlyName()), preview);
            apply(saw);
            next(saw);
            String summary = onEdt(() -> text(saw.getWizardScreens()[Saw.FINISH_STEP].getScreenView()));
            // The finish step lists each device as "<friendly name>: Completed".
            assertTrue(summary.contains(WizardFixture.sawSwitch.getFriendlyName() + ": Completed"), summary);
        });
    }

    /** A DHCP address typed in the Web authentication settings and then cancelled is not kept. */
    @Test
    void cancelledWebAuthSettingsAreNotKept() throws Exception {
        // With no agent address, open() skips the wait for the agent; no RADIUS step is reached in
        // this test.
        Saw saw = open(null, WizardFixture.sawSwitch);
        while (saw.getStep() != Saw.AUTHENTICATION_METHOD_SELECTION)
            next(saw);
        onEdt(() -> {
            for (SawDevice d : saw.getSawConfig().getSelectedSawDevices()) {
                // The flags are set the way configure() sets them for Web authentication, but the
                // ports and the server are left alone.
                d.set_8021xAuth(false);
                d.setWebAuth(true);
            }
            ((AuthMethodSelection) saw.getWizardScreens()[Saw.AUTHENTICATION_METHOD_SELECTION]).checkDevices(true);
            return null;
        });
        while (saw.getStep() != Saw.WEB_AUTH_CONFIGURATION)
            next(saw);
        WiredWebAuth webAuth = onEdt(() -> saw.getSawConfig().getWiredConfig().getWiredWebAuth());
        // The address before the dialog opens is the one that must survive the cancel.
        String address = onEdt(webAuth::getDhcpAddress);
        DynamicHyperLinkLabel advanced = onEdt(() -> find(saw.getWizardScreens()[Saw.WEB_AUTH_CONFIGURATION].getScreenView(), DynamicHyperLinkLabel.class).get(0));
        // The link is triggered through invokeLater, not onEdt, so the test thread does not wait
        // on the action. await then polls until the dialog is showing.
        SwingUtilities.invokeLater(() -> advanced.performAction(null));
        await("the settings dialog", () -> showing(AdvancedWiredWebAuthSettings.class) != null);
        onEdt(() -> {
            AdvancedWiredWebAuthSettings dialog = showing(AdvancedWiredWebAuthSettings.class);
            JTextField dhcp = find(dialog.getContentPane(), JTextField.class).get(0);
            dhcp.setText("10.9.8.7");
            // setText fires no key events, so a key release is sent to the field's own listeners,
            // as if the user had typed the last character.
            for (KeyListener l : dhcp.getKeyListeners())
                l.keyReleased(new KeyEvent(dhcp, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_7, '7'));
            dialog.getCancelBtn().doClick();
            return null;
        });
        await("the cancelled dialog", () -> showing(AdvancedWiredWebAuthSettings.class) == null);
        // The model's DHCP address must still be the earlier value after Cancel.
        assertEquals(address, onEdt(webAuth::getDhcpAddress));
        close(saw);
    }

    /** The configuration is saved under its name with its RADIUS server. */
    @Test
    void configurationIsSaved() throws Exception {
        withConfiguredWizard(false, false, (saw, agentIp, clients) -> {
            while (saw.getStep() != Saw.SAVE_CONFIGURATION)
                next(saw);
            List<DynamicHyperLinkLabel> links = onEdt(() -> find(saw.getWizardScreens()[Saw.SAVE_CONFIGURATION].getScreenView(), DynamicHyperLinkLabel.class));
            // The link is matched by its text from the resource bundle, the same string the screen
            // shows.
            DynamicHyperLinkLabel saveConfig = links.stream().filter(l -> l.getText().contains(new com.hp.phluid.Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.SaveConfig").getString("saveConfig"))).findFirst().get();
            SwingUtilities.invokeLater(() -> saveConfig.performAction(null));
            await("the save dialog", () -> dialog() != null);
            // The agent's address goes into the name, so it differs between runs with different
            // agent addresses.
            String name = "config-" + agentIp;
            onEdt(() -> {
                SaveConfigDialog dialog = dialog();
                find(dialog.getContentPane(), JTextField.class).get(0).setText(name);
                dialog.getOkBtn().doClick();
                return null;
            });
            // Saving may finish after the dialog's OK, so the stored list is polled until the name
            // appears.
            await("the saved configuration", () -> saved(name) != null);
            SecureAccessConfig config = saved(name);
            assertEquals(2, config.getType());
            // The info is a PropertyDB text, and its radiusServer1 key must hold the agent's
            // address.
            assertEquals(agentIp, new PropertyDB(new StringReader(config.getInfo())).getString(null, "radiusServer1", null));
        });
    }

    /** A saved template opened from the welcome step restores its RADIUS server. */
    @Test
    void savedTemplateIsOpened() throws Exception {
        WizardFixture.client();
        String radiusIp = WizardFixture.ip();
        // The template is built by hand with the same radiusServer1 key that the save writes, and
        // stored before the wizard opens so that the open dialog lists it.
        PropertyDB info = new PropertyDB("SecureAccessWizard");
        info.setString(null, "radiusServer1", radiusIp);
        info.setBoolean(null, "usingRadiusServer1", true);
        SecureAccessConfig template = new SecureAccessConfig();
        template.setType(1);
        template.setName("template-" + radiusIp);
        template.setInfo(info.toString());
        template.store();
        Saw saw = open(null, WizardFixture.sawSwitch);
        JButton openTemplate = onEdt(() -> find(saw.getWizardScreens()[Saw.WELCOME].getScreenView(), JButton.class).stream()
                .filter(b -> "Open template...".equals(b.getText())).findFirst().get());
        SwingUtilities.invokeLater(openTemplate::doClick);
        await("the open dialog", () -> showing(OpenConfigDialog.class) != null);
        onEdt(() -> {
            OpenConfigDialog dialog = showing(OpenConfigDialog.class);
            JTable table = find(dialog.getContentPane(), JTable.class).get(0);
            // The row with any cell equal to the template's name is selected before Open is
            // clicked.
            for (int row = 0; row < table.getRowCount(); row++)
                for (int col = 0; col < table.getColumnCount(); col++)
                    if (template.getName().equals(String.valueOf(table.getValueAt(row, col))))
                        table.setRowSelectionInterval(row, row);
            find(dialog.getContentPane(), JButton.class).stream().filter(b -> "Open".equals(b.getText())).findFirst().get().doClick();
            return null;
        });
        // The configuration's first RADIUS server changes once the template has been loaded.
        await("the opened template", () -> radiusIp.equals(saw.getSawConfig().getRadiusServer1()));
        close(saw);
    }

    /** A selected device without 802.1X is excluded and the excluded-devices step is shown. */
    @Test
    void deviceWithout8021xIsExcluded() throws Exception {
        WizardFixture.client();
        // With the plain switch among the devices, a single Next from the welcome step must land
        // on the excluded-devices step, listing only that switch.
        Saw saw = open(null, WizardFixture.plainSwitch, WizardFixture.sawSwitch);
        next(saw);
        assertEquals(Saw.EXCLUDED_DEVICES, (int) onEdt(saw::getStep));
        assertEquals(List.of(WizardFixture.plainSwitch), onEdt(() -> saw.getSawConfig().getExcludedDevices()));
        close(saw);
    }

    /** A test's steps on the configured wizard, given the agent's address and the file of its RADIUS clients. */
    private interface WizardSteps {
        /**
         * Throws so that tests can use the wizard helpers, which declare Exception, without
         * wrapping.
         */
        void run(Saw saw, String agentIp, File clients) throws Exception;
    }

    /**
     * Runs the steps on the wizard opened on the 802.1X switch and configured with MAC, Web or
     * (neither) 802.1X authentication, while the agent stand-in runs; then closes both.
     */
    private static void withConfiguredWizard(boolean macAuth, boolean webAuth, WizardSteps steps) throws Exception {
        WizardFixture.client();
        String agentIp = WizardFixture.sawServer.getIpAddress();
        File clients = File.createTempFile("clients", ".xml");
        // Only the name is used; the agent starts without a client file and writes one when
        // clients are added.
        clients.delete();
        Process agent = WizardFixture.agent(agentIp, clients);
        try {
            Saw saw = open(agentIp, WizardFixture.sawSwitch);
            configure(saw, agentIp, macAuth, webAuth);
            // The steps run with the wizard left on the shared-secret step by configure().
            steps.run(saw, agentIp, clients);
            close(saw);
        } finally {
            agent.destroy();
            agent.waitFor();
        }
    }

    /** Steps on to the application and waits until it is done. */
    private static void apply(Saw saw) throws Exception {
        while (saw.getStep() != Saw.APPLICATION_STEP)
            next(saw);
        // The same bit of the enabled-buttons mask that open() waits on is polled until it is set
        // again.
        await("the application", () -> (saw.getEnabledButtons() & 4) != 0);
    }

    /** Opens the wizard on the devices, once the agent (if any) has joined, and waits for the stored objects. */
    private static Saw open(String agentIp, InterconnectDevice... devices) throws Exception {
        WizardFixture.client();
        // The wait applies only when an agent address is given.
        if (agentIp != null)
            await("the agent", () -> RadiusServer.getRadiusServerByIpAddress(agentIp).getIsActive());
        // The Saw is built on the event thread over the current devices, with a Vector of the
        // given devices in their order.
        Saw saw = onEdt(() -> new Saw(TreeComponent.getClientDevMap(), IDMTreeComponent.getCompInfo(),
                IDMTreeComponent.getBaseUI(), new Vector<InterconnectDevice>(List.of(devices))));
        onEdt(() -> {
            BaseWizard wizard = new BaseWizard(saw, IDMTreeComponent.getBaseUI().getAppWin());
            wizard.setModal(false);
            // The Saw is told its hosting window before the window is shown.
            saw.setParentWindow(wizard);
            wizard.setVisible(true);
            return null;
        });
        // Returns once the stored objects are loaded, as shown by the mask bit.
        await("the stored objects", () -> (saw.getEnabledButtons() & 4) != 0);
        return saw;
    }

    /** 802.1X (or MAC or Web authentication) on ports 1-2 of the selected switch, the agent's server, a common secret: up to the secrets step. */
    private static void configure(Saw saw, String agentIp, boolean macAuth, boolean webAuth) throws Exception {
        while (saw.getStep() != Saw.AUTHENTICATION_METHOD_SELECTION)
            next(saw);
        SawConfig config = saw.getSawConfig();
        onEdt(() -> {
            // as the auth-method table does when its 802.1X box is ticked
            for (SawDevice d : config.getSelectedSawDevices()) {
                // Exactly one method ends up true: MAC if macAuth, else Web if webAuth, else
                // 802.1X. Passing both true leaves 802.1X off with MAC and Web both on.
                d.set_8021xAuth(!macAuth && !webAuth);
                d.setMacAuth(macAuth);
                d.setWebAuth(webAuth);
            }
            ((AuthMethodSelection) saw.getWizardScreens()[Saw.AUTHENTICATION_METHOD_SELECTION]).checkDevices(true);
            return null;
        });
        next(saw);
        // The step right after authentication selection must be port selection for these devices.
        assertEquals(Saw.PORT_SELECTION, (int) onEdt(saw::getStep));
        onEdt(() -> {
            for (SawDevice d : config.getSelectedSawDevices())
                ((WiredDevice) d).setIncludedPorts("1-2");
            return null;
        });
        while (saw.getStep() != Saw.RADIUS_SERVER_ENTRY)
            next(saw);
        onEdt(() -> {
            // The agent's address becomes the first RADIUS server, used for the retrieval on the
            // next step.
            config.setUsingRadiusServer1(true);
            config.setRadiusServer1(agentIp);
            return null;
        });
        next(saw);
        assertEquals(Saw.RADIUS_CLIENTS_RETRIEVER, (int) onEdt(saw::getStep));
        // The retrieval runs in the background, and the mask bit turns on once it has finished.
        await("the RADIUS clients", () -> (saw.getEnabledButtons() & 4) != 0);
        next(saw);
        onEdt(() -> {
            // One shared secret, confirmed, is set for all devices; the wizard stays on this step
            // for the caller.
            config.setCommonSharedSecret(true);
            config.setSharedSecret("s3cret");
            config.setConfirmedSharedSecret("s3cret");
            return null;
        });
    }

    private static SaveConfigDialog dialog() {
        return showing(SaveConfigDialog.class);
    }

    /**
     * Returns the first showing window of the type, or null. await polls it both for a dialog to
     * appear and for it to go away.
     */
    private static <T> T showing(Class<T> type) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return type.cast(w);
        return null;
    }

    /**
     * All stored configurations are loaded on each call and searched by name, returning null until
     * one matches.
     */
    private static SecureAccessConfig saved(String name) {
        for (SecureAccessConfig c : SecureAccessConfig.loadAll(SecureAccessConfig.class))
            if (name.equals(c.getName()))
                return c;
        return null;
    }

    /** The text of the component's text fields and areas. */
    static String text(Component c) {
        // Each text component's content is followed by a newline, in the depth-first order that
        // find() returns them.
        StringBuilder text = new StringBuilder();
        for (javax.swing.text.JTextComponent t : find(c, javax.swing.text.JTextComponent.class))
            text.append(t.getText()).append('\n');
        return text.toString();
    }

    /**
     * Returns matches depth-first, the component itself before its children, so get(0) is the
     * first match in that order.
     */
    static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c))
            found.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                found.addAll(find(child, type));
        return found;
    }

    private static void close(Saw saw) throws Exception {
        onEdt(() -> {
            // cancel runs on the event thread and closes the wizard without applying.
            saw.cancel();
            return null;
        });
    }

    private static void next(Saw saw) throws Exception {
        // The step is read before and after Saw.next, and an unchanged step fails at once with the
        // step number.
        int step = onEdt(saw::getStep);
        onEdt(() -> {
            saw.next();
            return null;
        });
        if ((int) onEdt(saw::getStep) == step)
            throw new AssertionError("stayed on step " + step);
    }
}
