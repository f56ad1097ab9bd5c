package com.hp.nis.idm.idmtreecomponent;

import static com.hp.nis.idm.idmtreecomponent.WizardFixture.await;
import static com.hp.nis.idm.idmtreecomponent.WizardFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.nis.gui.wizard.BaseWizard;
import com.hp.nis.idm.common.radius.config.RadiusXMLProxy;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.idmtreecomponent.saw.AuthMethodSelection;
import com.hp.nis.idm.idmtreecomponent.saw.Saw;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredDevice;
import com.hp.nis.model.DeviceSecurityInfo;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.tree.TreeComponent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** The secure-access wizard, as a device's toolbar button opens it, against the stand-ins. */
class SecureAccessWizardTest {

    /** S19: applying sets 802.1X and the RADIUS server on the device and adds it as a client on the agent. */
    @Test
    void applyConfiguresDeviceAndAgent() throws Exception {
        WizardFixture.client();
        RadiusServer server = WizardFixture.sawServer;
        InterconnectDevice device = WizardFixture.sawSwitch;
        String agentIp = server.getIpAddress();
        File clients = File.createTempFile("clients", ".xml");
        clients.delete();
        Process agent = WizardFixture.agent(agentIp, clients);
        try {
            await("the agent", () -> RadiusServer.getRadiusServerByIpAddress(agentIp).getIsActive());
            Saw saw = onEdt(() -> new Saw(TreeComponent.getClientDevMap(), IDMTreeComponent.getCompInfo(),
                    IDMTreeComponent.getBaseUI(), new Vector<InterconnectDevice>(List.of(device))));
            onEdt(() -> {
                BaseWizard wizard = new BaseWizard(saw, IDMTreeComponent.getBaseUI().getAppWin());
                wizard.setModal(false);
                saw.setParentWindow(wizard);
                wizard.setVisible(true);
                return null;
            });
            await("the stored objects", () -> (saw.getEnabledButtons() & 4) != 0);
            while (saw.getStep() != 4)
                next(saw);
            SawConfig config = saw.getSawConfig();
            onEdt(() -> {
                // as the auth-method table does when its 802.1X box is ticked
                for (SawDevice d : config.getSelectedSawDevices()) {
                    d.set_8021xAuth(true);
                    d.setMacAuth(false);
                    d.setWebAuth(false);
                }
                ((AuthMethodSelection) saw.getWizardScreens()[4]).checkDevices(true);
                return null;
            });
            next(saw);
            assertEquals(6, (int) onEdt(saw::getStep));
            onEdt(() -> {
                for (SawDevice d : config.getSelectedSawDevices())
                    ((WiredDevice) d).setIncludedPorts("1-2");
                return null;
            });
            while (saw.getStep() != 11)
                next(saw);
            onEdt(() -> {
                config.setUsingRadiusServer1(true);
                config.setRadiusServer1(agentIp);
                return null;
            });
            next(saw);
            assertEquals(12, (int) onEdt(saw::getStep));
            await("the RADIUS clients", () -> (saw.getEnabledButtons() & 4) != 0);
            next(saw);
            onEdt(() -> {
                config.setCommonSharedSecret(true);
                config.setSharedSecret("s3cret");
                config.setConfirmedSharedSecret("s3cret");
                return null;
            });
            while (saw.getStep() != 18)
                next(saw);
            await("the application", () -> (saw.getEnabledButtons() & 4) != 0);

            device.load();
            DeviceSecurityInfo info = device.getDeviceSecurityInfo();
            info.load();
            assertEquals(agentIp, info.getRadiusServerIp1());
            assertEquals("s3cret", info.getRadiusKey1());
            assertEquals("true", info.getAttribute("activateAuthenticator").toString());
            List<RadiusClientElement> added = RadiusXMLProxy.getClientConfigFromXml(Files.readString(clients.toPath()));
            assertEquals(device.getIpAddress(), added.get(0).getClient());
            onEdt(() -> {
                saw.cancel();
                return null;
            });
        } finally {
            agent.destroy();
        }
    }

    private static void next(Saw saw) throws Exception {
        int step = onEdt(saw::getStep);
        onEdt(() -> {
            saw.next();
            return null;
        });
        if ((int) onEdt(saw::getStep) == step)
            throw new AssertionError("stayed on step " + step);
    }
}
