// Stand-in for the host's ClientFramework: logs a client process on to the server (its RMI registry on SERVER_HOST, port setting idm.rmi.port, default 1099), joins the server's events as CLIENT_EVENT_SERVER, serves the client's properties (PropertiesClientComponent) and settings dialog (ConfigUIComponent), starts the client components of the profile's COMPONENT_DB list (.ccp, PropertyDB text form) in order, and gives the UI components the console window (getBaseUI).
package com.hp.jcore.framework;

import com.hp.jcore.eventserver.ClientEventServer;
import com.hp.jcore.util.ProfileDictionary;
import com.hp.jcore.util.PropertyDB;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class ClientFramework
{
    private final ProfileDictionary profile;
    private final ServiceDescriptor service;
    private final ClientComponentMgr componentMgr = new ClientComponentMgr();
    private final List<ClientComponent> components = new ArrayList<ClientComponent>();
    private EventLink link;
    private com.hp.phluid.BaseUI baseUI;

    public ClientFramework(ProfileDictionary profile, ServiceDescriptor service)
    {
        this.profile = profile;
        this.service = service;
    }

    /** Logs on and starts the components; 0 when logged on, 1 when the server can't be reached. */
    public int waitForLogon() throws Exception
    {
        ClientEventServer events = new ClientEventServer();
        String host = service.getStringValue("SERVER_HOST");
        try
        {
            link = new EventLink(host + ":" + Integer.getInteger("idm.rmi.port", 1099), events);
        }
        catch (Exception e)
        {
            return 1;
        }
        events.setLink(link);
        link.join("client", JCoreFramework.getLocalHost().getHostAddress());
        componentMgr.addInterface("CLIENT_EVENT_SERVER", events);
        componentMgr.remoteLookup = link::lookup;
        componentMgr.setFramework(this);
        componentMgr.addInterface("PropertiesClientComponent", com.hp.nis.cpr.PropertiesServer.getLocalPropertiesServer());
        componentMgr.addInterface("ConfigUIComponent", new com.hp.nis.cfgui.ConfigUIRegistry());
        File file = new File(profile.getStringValue("COMPONENT_DB"));
        if (!file.isAbsolute())
            file = new File(JCoreFramework.getWorkingFolder(), file.getPath());
        PropertyDB ccp;
        try (Reader in = new FileReader(file))
        {
            ccp = new PropertyDB(in);
        }
        for (String name : ccp.getSubkeys(null))
        {
            PropertyDB entry = ccp.getSubkeyDB(name);
            ClientComponent c = (ClientComponent) Class.forName(entry.getString(null, "CLASS", null)).getDeclaredConstructor().newInstance();
            componentMgr.addInterface(c.getName(), c);
            components.add(c);
            c.initialize(new ComponentInfo(entry), componentMgr);
        }
        for (ClientComponent c : components)
        {
            if (c instanceof com.hp.phluid.StandardUIComponent)
            {
                if (baseUI == null)
                    baseUI = new com.hp.phluid.BaseUI(service.getStringValue("SERVICE_NAME"));
                ((com.hp.phluid.StandardUIComponent) c).registerNavContainerListeners(baseUI.getNavContainer());
                ((com.hp.phluid.StandardUIComponent) c).registerUI(baseUI);
            }
        }
        return 0;
    }

    /** The console window of the UI components; null when there are none. */
    public com.hp.phluid.BaseUI getBaseUI()
    {
        return baseUI;
    }

    /** The client program: logs on to the server on this machine and shows the console window of config/client.ccp (or the list given). */
    public static void main(String[] args) throws Exception
    {
        ProfileDictionary profile = new ProfileDictionary();
        profile.setStringValue("COMPONENT_DB", args.length > 0 ? args[0] : "config/client.ccp");
        ServiceDescriptor service = new ServiceDescriptor();
        service.setStringValue("SERVICE_NAME", "Identity Management");
        service.setStringValue("SERVER_HOST", JCoreFramework.getLocalHost().getHostAddress());
        final ClientFramework framework = new ClientFramework(profile, service);
        int rc = framework.waitForLogon();
        if (rc != 0 || framework.getBaseUI() == null)
        {
            System.err.println("Error logging in: " + getLoginResultMsg(rc));
            System.exit(1);
        }
        // The host's settings dialog, where the components' pages are.
        javax.swing.JMenuItem settings = new javax.swing.JMenuItem("Settings...");
        settings.addActionListener(e -> ((com.hp.nis.cfgui.ConfigUIRegistry) framework.componentMgr.getInterface("ConfigUIComponent"))
                .createConfigDialog(framework.baseUI.getAppWin()).setVisible(true));
        framework.baseUI.getMenuContainer().getMenu("toolsMenu").add(settings);
        framework.baseUI.getAppWin().setVisible(true);
    }

    public static String getLoginResultMsg(int rc)
    {
        return rc == 1 ? "the server can't be reached" : "error " + rc;
    }

    public ComponentMgr getComponentMgr()
    {
        return componentMgr;
    }

    /** Leaves the server's events. */
    public void shutdown()
    {
        if (link != null)
            link.leave();
        link = null;
    }
}
