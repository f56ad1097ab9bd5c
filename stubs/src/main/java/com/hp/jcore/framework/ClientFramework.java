// Stand-in for the host's com.hp.jcore.framework.ClientFramework: the client program. waitForLogon
// joins the running server (its RMI registry at the setting idm.server, default the service's
// SERVER_HOST or localhost, port idm.rmi.port, default 1099): the client event server
// (CLIENT_EVENT_SERVER) carries server events both ways and the store's model events arrive from
// the other processes. It then starts the components of the component list (COMPONENT_DB, a .ccp
// file: one section per component with its CLASS) in order with the client services (properties
// client, settings dialog registry); when the components have a UI and the display allows it, the
// console window is opened, their UI registered, the start-up work run and the licences checked.
package com.hp.jcore.framework;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.hp.jcore.eventserver.ClientEventServer;
import com.hp.jcore.util.ProfileDictionary;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cfgui.ConfigUIRegistry;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.le.LicEnforcer;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.BaseUI;
import com.hp.phluid.StandardUIComponent;

public class ClientFramework {
    public static final String CLIENT_EVENT_SERVER = "CLIENT_EVENT_SERVER";
    public static final int LOGON_OK = 0;
    public static final int LOGON_NO_SERVER = 1;
    public static final int LOGON_NO_COMPONENTS = 2;

    private final ProfileDictionary m_profile;
    private final ServiceDescriptor m_service;
    private final ClientComponentMgr m_mgr = new ClientComponentMgr();
    private final List<ClientComponent> m_components = new ArrayList<ClientComponent>();
    private EventLink m_link;
    private BaseUI m_base;

    public ClientFramework(ProfileDictionary profile, ServiceDescriptor service) {
        m_profile = profile;
        m_service = service;
    }

    /** Starts the client of the given .ccp file (default config/client.ccp). */
    public static void main(String[] args) throws Exception {
        ProfileDictionary profile = new ProfileDictionary();
        profile.setStringValue("COMPONENT_DB", args.length > 0 ? args[0] : "config/client.ccp");
        ClientFramework f = new ClientFramework(profile, new ServiceDescriptor());
        int rc = f.waitForLogon();
        if (rc != LOGON_OK) {
            System.err.println("Error logging in: " + getLoginResultMsg(rc));
            System.exit(1);
        }
        System.out.println("Client started");
    }

    public static String getLoginResultMsg(int rc) {
        switch (rc) {
        case LOGON_OK:
            return "logged on";
        case LOGON_NO_SERVER:
            return "the server cannot be reached";
        case LOGON_NO_COMPONENTS:
            return "the component list cannot be read";
        default:
            return "error " + rc;
        }
    }

    public ClientComponentMgr getComponentMgr() {
        return m_mgr;
    }

    public BaseUI getBaseUI() {
        return m_base;
    }

    /** Logs on and starts the components; 0 when all went well (see getLoginResultMsg). */
    public int waitForLogon() {
        ClientEventServer events = new ClientEventServer();
        String host = System.getProperty("idm.server",
                m_service.getStringValue("SERVER_HOST") == null ? "localhost" : m_service.getStringValue("SERVER_HOST"));
        try {
            m_link = new EventLink(host + ":" + Integer.getInteger("idm.rmi.port", 1099), events);
            events.setLink(m_link);
            m_link.join("Client", JCoreFramework.getLocalHost().getHostAddress());
        } catch (Exception e) {
            e.printStackTrace();
            return LOGON_NO_SERVER;
        }
        m_mgr.remoteLookup = m_link::lookup;
        m_mgr.addInterface(CLIENT_EVENT_SERVER, events);
        m_mgr.addInterface("PropertiesClientComponent", PropertiesClient.start(events));
        m_mgr.addInterface("ConfigUIComponent", new ConfigUIRegistry());

        PropertyDB ccp;
        File file = new File(m_profile.getStringValue("COMPONENT_DB", "config/client.ccp"));
        if (!file.isAbsolute())
            file = new File(JCoreFramework.getWorkingFolder(), file.getPath());
        try (Reader in = new FileReader(file)) {
            ccp = new PropertyDB(in);
        } catch (Exception e) {
            e.printStackTrace();
            return LOGON_NO_COMPONENTS;
        }
        for (String name : ccp.getSubkeys(null)) {
            PropertyDB entry = ccp.getSubkeyDB(name);
            try {
                ClientComponent c = (ClientComponent) Class.forName(entry.getString(null, "CLASS", null))
                        .getDeclaredConstructor().newInstance();
                m_mgr.addInterface(name, c);
                m_mgr.addInterface(c.getName(), c);
                c.initialize(new ComponentInfo(entry), m_mgr);
                m_components.add(c);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        if (!GraphicsEnvironment.isHeadless() && hasUI()) {
            try {
                SwingUtilities.invokeAndWait(this::openWindow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TreeComponent.getTreeComponent() != null)
                TreeComponent.getTreeComponent().runStartupWork();
            LicEnforcer.checkAll();
        }
        return LOGON_OK;
    }

    private boolean hasUI() {
        for (ClientComponent c : m_components)
            if (c instanceof StandardUIComponent)
                return true;
        return false;
    }

    /** The console window: every UI component first listens to the nav container, then adds its UI; its close ends the client. */
    private void openWindow() {
        m_base = new BaseUI("Network Management Console");
        m_base.getAppWin().addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                shutdown();
            }
        });
        for (ClientComponent c : m_components)
            if (c instanceof StandardUIComponent)
                ((StandardUIComponent) c).registerNavContainerListeners(m_base.getNavContainer());
        for (ClientComponent c : m_components)
            if (c instanceof StandardUIComponent)
                ((StandardUIComponent) c).registerUI(m_base);
        final ConfigUIRegistry cfg = (ConfigUIRegistry) m_mgr.getInterface("ConfigUIComponent");
        JMenuItem settings = new JMenuItem("Settings...");
        settings.addActionListener(e -> cfg.createConfigDialog(m_base.getAppWin()).setVisible(true));
        m_base.getMenuContainer().getMenu("toolsMenu").add(settings);
        m_base.getAppWin().setVisible(true);
    }

    /** Stops the components in reverse order and leaves the server. */
    public void shutdown() {
        for (int i = m_components.size() - 1; i >= 0; i--)
            m_components.get(i).shutdown();
        if (m_link != null)
            m_link.leave();
        if (m_base != null)
            m_base.getAppWin().dispose();
    }
}
