// Stand-in for the host's device-manager server component. Devices are not reached: a port's
// enabled state is kept with the device in the store, as the attribute "port.<number>.enabled".
package com.hp.nis.devmgr.server;

import com.hp.clay.Dbid;
import com.hp.clay.StorableAttribute;
import com.hp.clay.StorableObject;
import com.hp.jcore.framework.ServerComponent;
import com.hp.nis.model.InterconnectDevice;

import java.net.UnknownHostException;

public class DeviceManager extends ServerComponent implements DM_Interface
{
    public String getName()
    {
        return "DeviceManager";
    }

    /** Served to the other processes under the component's name. */
    public java.rmi.Remote getServerInterface()
    {
        return this;
    }

    public synchronized void enablePort(Dbid device, int port, boolean enable) throws UnknownHostException
    {
        StorableObject object = StorableObject.load(device);
        if (!(object instanceof InterconnectDevice))
            throw new UnknownHostException("Device " + device + " not found");
        object.addAttribute(new StorableAttribute("port." + port + ".enabled", String.valueOf(enable)));
        object.store();
    }
}
