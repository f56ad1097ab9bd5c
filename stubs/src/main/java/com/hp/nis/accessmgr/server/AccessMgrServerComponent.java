// Stand-in for the host's access-manager server component. Devices are not reached: what is set on a
// device is kept with its DeviceSecurityInfo in the store, and reads are answered from there.
package com.hp.nis.accessmgr.server;

import com.hp.clay.Dbid;
import com.hp.clay.StorableAttribute;
import com.hp.clay.StorableObject;
import com.hp.jcore.framework.ServerComponent;
import com.hp.nis.accessmgr.common.DevSecInfo;
import com.hp.nis.accessmgr.common.GroupConfigInfo;
import com.hp.nis.accessmgr.common.RadiusInfo;
import com.hp.nis.accessmgr.common.SecureAccessResult;
import com.hp.nis.model.DeviceSecurityInfo;
import com.hp.nis.model.InterconnectDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AccessMgrServerComponent extends ServerComponent implements AccessMgrServerIF
{
    /** A wireless device's "no server" address. */
    private static final String NO_HOST = "0.0.0.0";

    public String getName()
    {
        return "AccessMgrServerComponent";
    }

    /** Served to the other processes under the component's name. */
    public java.rmi.Remote getServerInterface()
    {
        return this;
    }

    public synchronized SecureAccessResult setAccessParametersForDevice(Dbid device, Map settings)
    {
        DeviceSecurityInfo info = getDeviceSecurityInfo(device);
        if (info == null)
            return new SecureAccessResult(0, "Device " + device + " not found", null);
        List<String> errors = new ArrayList<String>();
        List<String[]> servers = getServers(info);
        for (Object key : settings.keySet())
        {
            Object value = settings.get(key);
            if ("radiusInfo".equals(key))
            {
                for (Object entry : (List<?>) value)
                    setWiredServer(servers, (Map<?, ?>) entry, errors);
            }
            else if ("portSsidInfo".equals(key))
            {
                for (Object entry : (List<?>) value)
                {
                    setWirelessServer(servers, 0, (Map<?, ?>) ((Map<?, ?>) entry).get("primaryRadiusInfo"));
                    setWirelessServer(servers, 1, (Map<?, ?>) ((Map<?, ?>) entry).get("secondaryRadiusInfo"));
                }
            }
            info.addAttribute(new StorableAttribute(String.valueOf(key), String.valueOf(value)));
        }
        info.setRadiusServerIp1(servers.get(0)[0]);
        info.setRadiusKey1(servers.get(0)[1]);
        info.setRadiusServerIp2(servers.get(1)[0]);
        info.setRadiusKey2(servers.get(1)[1]);
        info.setRadiusServerIp3(servers.get(2)[0]);
        info.setRadiusKey3(servers.get(2)[1]);
        info.store();
        return errors.isEmpty() ? new SecureAccessResult(1, "Settings applied", null)
                : new SecureAccessResult(2, String.join("\n", errors), null);
    }

    /** Removes the server named by noHostIP, or sets the one named by hostIP in the first free slot. */
    private static void setWiredServer(List<String[]> servers, Map<?, ?> entry, List<String> errors)
    {
        String removed = (String) entry.get("noHostIP");
        String added = (String) entry.get("hostIP");
        String key = entry.containsKey("secretKey") ? (String) entry.get("secretKey") : "";
        for (String[] server : servers)
            if (server[0] != null && server[0].equals(removed != null ? removed : added))
                server[0] = server[1] = null;
        if (added == null)
            return;
        for (String[] server : servers)
            if (server[0] == null)
            {
                server[0] = added;
                server[1] = key;
                return;
            }
        errors.add("No free RADIUS server entry for " + added);
    }

    private static void setWirelessServer(List<String[]> servers, int slot, Map<?, ?> entry)
    {
        if (entry == null)
            return;
        String host = (String) entry.get("hostIP");
        boolean none = host == null || NO_HOST.equals(host);
        servers.set(slot, new String[] { none ? null : host, none ? null : (String) entry.get("secretKey") });
    }

    private static List<String[]> getServers(DeviceSecurityInfo info)
    {
        return new ArrayList<String[]>(Arrays.asList(
                new String[] { info.getRadiusServerIp1(), info.getRadiusKey1() },
                new String[] { info.getRadiusServerIp2(), info.getRadiusKey2() },
                new String[] { info.getRadiusServerIp3(), info.getRadiusKey3() }));
    }

    public synchronized SecureAccessResult getRadiusConfigInfo(Dbid device)
    {
        DeviceSecurityInfo info = getDeviceSecurityInfo(device);
        if (info == null)
            return new SecureAccessResult(0, "Device " + device + " not found", null);
        List<RadiusInfo> radiusInfos = new ArrayList<RadiusInfo>();
        List<String[]> servers = getServers(info);
        for (int i = 0; i < servers.size(); i++)
            if (servers.get(i)[0] != null)
                radiusInfos.add(new RadiusInfo(servers.get(i)[0], servers.get(i)[1], i + 1));
        return new SecureAccessResult(1, "", new DevSecInfo(radiusInfos.toArray(new RadiusInfo[0]), info.getRadiusKey1()));
    }

    /** A device shares its configuration in a group when its stored attribute groupConfigName is set. */
    public boolean isGroupConfigEnabled(Dbid device)
    {
        return getGroupConfigInfo(device) != null;
    }

    public GroupConfigInfo getGroupConfigInfo(Dbid device)
    {
        DeviceSecurityInfo info = getDeviceSecurityInfo(device);
        StorableAttribute name = info == null ? null : info.getAttribute("groupConfigName");
        if (name == null)
            return null;
        StorableAttribute members = info.getAttribute("groupConfigMembers");
        return new GroupConfigInfo(name.toString(), new Vector<String>(
                members == null ? List.<String>of() : Arrays.asList(members.toString().split(","))));
    }

    /** The stored settings are the device's: storing them again tells the listeners to read them. */
    public void getDeviceAccessData(Vector<Dbid> devices, int frameworkId)
    {
        for (Dbid device : devices)
        {
            DeviceSecurityInfo info = getDeviceSecurityInfo(device);
            if (info != null)
                info.store();
        }
    }

    private static DeviceSecurityInfo getDeviceSecurityInfo(Dbid dbid)
    {
        StorableObject object = StorableObject.load(dbid);
        if (!(object instanceof InterconnectDevice))
            return null;
        InterconnectDevice device = (InterconnectDevice) object;
        if (device.getDeviceSecurityInfo() == null)
        {
            DeviceSecurityInfo info = new DeviceSecurityInfo();
            info.store();
            device.setDeviceSecurityInfo(info);
            device.store();
        }
        return device.getDeviceSecurityInfo();
    }
}
