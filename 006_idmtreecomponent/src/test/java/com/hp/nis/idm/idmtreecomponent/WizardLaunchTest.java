package com.hp.nis.idm.idmtreecomponent;

import static com.hp.nis.idm.idmtreecomponent.WizardFixture.await;
import static com.hp.nis.idm.idmtreecomponent.WizardFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.wizard.Wizard;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.arc.ArcwToolbarAction;
import com.hp.nis.idm.idmtreecomponent.saw.Saw;
import com.hp.nis.idm.idmtreecomponent.saw.SawPopupAction;
import com.hp.nis.tree.TreeComponent;
import com.hp.nis.model.RadiusServer;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** The wizards started from the navigation tree's tools (behind the licence check). */
class WizardLaunchTest {

    /** A1: the RADIUS server's toolbar action opens the RADIUS-client wizard with that server selected. */
    @Test
    void radiusServerToolOpensWizardWithItsServer() throws Exception {
        WizardFixture.client();
        String agentIp = WizardFixture.arcServer.getIpAddress();
        Process agent = WizardFixture.agent(agentIp, File.createTempFile("clients", ".xml"));
        try {
            await("the agent", () -> RadiusServer.getRadiusServerByIpAddress(agentIp).getIsActive());
            launchArcWizard(IDMTreeComponent.findRadiusServerNavObject(agentIp));
        } finally {
            agent.destroy();
            agent.waitFor();
        }
    }

    private static void launchArcWizard(NetMgmtNavObject no) throws Exception {
        onEdt(() -> {
            new ArcwToolbarAction(no, 0).actionPerformed(null);
            return null;
        });
        ArcWizardController c = (ArcWizardController) opened(ArcWizardController.class);
        await("the stored objects", () -> (c.getEnabledButtons() & 4) != 0);
        onEdt(() -> {
            c.next();
            c.next();
            return null;
        });
        assertEquals(Set.of(WizardFixture.arcServer), onEdt(() -> c.getArcConfig().getSelectedRadiusServers()));
        onEdt(() -> {
            c.cancel();
            return null;
        });
    }

    /** S1: a device's popup action opens the secure-access wizard with that device selected. */
    @Test
    void devicePopupOpensWizardWithItsDevice() throws Exception {
        WizardFixture.client();
        NetMgmtNavObject no = TreeComponent.getTreeComponent().findDeviceNavObject(WizardFixture.sawSwitch.getIpAddress());
        onEdt(() -> {
            new SawPopupAction(TreeComponent.getClientDevMap(), IDMTreeComponent.getCompInfo(), no, 0).actionPerformed(null);
            return null;
        });
        Saw saw = (Saw) opened(Saw.class);
        await("the stored objects", () -> (saw.getEnabledButtons() & 4) != 0);
        assertEquals(List.of(WizardFixture.sawSwitch), onEdt(() -> saw.getSawConfig().getSelectedDevices()));
        onEdt(() -> {
            saw.cancel();
            return null;
        });
    }

    /** The controller of the showing wizard window of that kind. */
    private static Object opened(Class<?> controller) throws Exception {
        Object[] found = new Object[1];
        await("the wizard", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof Wizard && w.isShowing() && controller.isInstance(((Wizard) w).getWizardController()))
                    found[0] = ((Wizard) w).getWizardController();
            return found[0] != null;
        });
        return found[0];
    }
}
