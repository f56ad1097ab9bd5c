// Stand-in for the host's RMISocketAdapter: the port of a well-known RMI service is the setting idm.port.<name>, default 0 (any free port).
package com.hp.jcore.util;

public class RMISocketAdapter
{
    public static int getWellKnownPort(String name)
    {
        return Integer.getInteger("idm.port." + name, 0);
    }
}
