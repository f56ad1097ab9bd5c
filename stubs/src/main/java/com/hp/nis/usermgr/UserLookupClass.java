// Stand-in for the host's com.hp.nis.usermgr.UserLookupClass: the operator logged on to this client
// (setting idm.user, default the system user).
package com.hp.nis.usermgr;

public class UserLookupClass {
    public static String getCurrentUser() {
        return System.getProperty("idm.user", System.getProperty("user.name"));
    }
}
