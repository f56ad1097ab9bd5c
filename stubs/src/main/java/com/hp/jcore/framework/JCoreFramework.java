// Stand-in for the host's JCoreFramework: the framework's working folder (setting idm.working.folder, default the current folder).
package com.hp.jcore.framework;

public class JCoreFramework
{
    public static String getWorkingFolder()
    {
        return System.getProperty("idm.working.folder", System.getProperty("user.dir"));
    }
}
