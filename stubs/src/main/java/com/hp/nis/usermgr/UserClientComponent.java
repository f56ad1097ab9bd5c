// Stand-in for the host's com.hp.nis.usermgr.UserClientComponent: the operator's permissions. They
// come from the setting idm.permissions (a comma-separated list of permission names); without the
// setting the default operator holds them all.
package com.hp.nis.usermgr;

import java.util.ArrayList;
import java.util.List;

public class UserClientComponent {
    private static final List s_names = new ArrayList();

    /** The bit of the named permission. */
    public static synchronized long getPermission(String name) {
        int i = s_names.indexOf(name);
        if (i < 0) {
            s_names.add(name);
            i = s_names.size() - 1;
        }
        return 1L << (i % 63);
    }

    public static synchronized boolean checkPermission(long perm) {
        String held = System.getProperty("idm.permissions");
        if (held == null)
            return true;
        for (String name : held.split(","))
            if (!name.trim().isEmpty() && (getPermission(name.trim()) & perm) != 0)
                return true;
        return false;
    }
}
