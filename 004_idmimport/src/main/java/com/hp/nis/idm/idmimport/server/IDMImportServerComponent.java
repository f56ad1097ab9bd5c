package com.hp.nis.idm.idmimport.server;

import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;
import com.hp.jcore.logger.LocalLoggerService;

import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;

/**
 * Wires the import server into the framework: sets the tracer and the LDAP settings of the
 * package, builds the IDMImportServer and gives it as this component's server interface.
 */
public class IDMImportServerComponent extends ServerComponent
{
    private IDMImportServer server;

    public String getName()
    {
        return "IDMImportServerComponent";
    }

    public void initialize(ComponentInfo info, ComponentMgr componentMgr)
    {
        super.initialize(info, componentMgr);
        // The server and the extractors trace from their first steps, so the tracer comes first.
        IDMImportUtil.setTracer(LocalLoggerService.getLocalLoggerService(componentMgr).getTracer(
                info.getString(null, "TRACER_CATEGORY"), info.getString(null, "TRACER_PROPERTY"),
                info.getString(null, "TRACER_NAME")));
        IDMImportUtil.parseLDAPConfig(info);
        try
        {
            server = new IDMImportServer(info, componentMgr);
        } catch (Exception e)
        {
            IDMImportUtil.getTracer().stackTrace(1, "IDMImportServerComponent: error in init", e);
        }
    }

    public Remote getServerInterface()
    {
        return server;
    }

    public void shutdown()
    {
        if (server != null)
        {
            try
            {
                server.stopSync();
                UnicastRemoteObject.unexportObject(server, true);
            } catch (Exception e)
            {
                IDMImportUtil.getTracer().trace1("IDMImportServerComponent: error in shutdown " + e.getMessage());
            }
        }
    }
}
