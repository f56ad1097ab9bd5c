// Stand-in for the host's core server component ("CoreServerComponent"). It serves CoreServerIF
// (device log entries go to the server's log) and deletes the stored objects whose Dbids a client
// posts as the server event "CoreServer" 2 (a list of Dbids).
package com.hp.nis.coreserver;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import com.hp.clay.Dbid;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;

public class CoreServerComponent extends ServerComponent implements CoreServerIF {
    public static final String CATEGORY = "CoreServer";
    public static final long DELETE_OBJECTS = 2L;

    public String getName() {
        return "CoreServerComponent";
    }

    public void initialize(ComponentInfo info, ComponentMgr manager) {
        super.initialize(info, manager);
        ((LocalEventServer) manager.getInterface("EVENT_SERVER")).addServerListener(CATEGORY, new LocalEventListener(DELETE_OBJECTS) {
            public void processEvent(SEvent e) {
                for (Object d : (List) e.getPayload()) {
                    StorableObject o = StorableObject.load((Dbid) d);
                    if (o != null)
                        o.delete();
                }
            }
        });
    }

    public java.rmi.Remote getServerInterface() {
        try {
            return UnicastRemoteObject.exportObject(this, 0);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public void logDeviceEntry(Dbid device, String text, int level) {
        System.out.println("Device " + device + " [" + level + "]: " + text);
    }
}
