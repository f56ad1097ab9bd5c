// Stand-in for the host's device-manager server component. Devices are not reached: a port's
// enabled state is kept with the device in the store, as the attribute "port.<number>.enabled".
package com.hp.nis.devmgr.server;

import com.hp.clay.Dbid;
import com.hp.clay.StorableAttribute;
import com.hp.clay.StorableObject;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;
import com.hp.nis.model.InterconnectDevice;

import java.net.UnknownHostException;

public class DeviceManager extends ServerComponent implements DM_Interface
{
    public String getName()
    {
        return "DeviceManager";
    }

    public void initialize(ComponentInfo info, ComponentMgr manager)
    {
        manager.addInterface(getName(), this);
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
