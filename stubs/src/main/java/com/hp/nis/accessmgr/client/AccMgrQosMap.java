// Stand-in for the host access manager's AccMgrQosMap: the text of a port's QoS priority.
package com.hp.nis.accessmgr.client;

public class AccMgrQosMap
{
    /** Priorities 0 to 7 are shown by number; any other value means the port has no override. */
    public static String mapQosIntToString(int qos)
    {
        return qos >= 0 && qos <= 7 ? "Priority " + qos : "No override";
    }
}
