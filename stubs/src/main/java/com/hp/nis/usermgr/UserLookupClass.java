// Stand-in for the host's com.hp.nis.usermgr.UserLookupClass.
package com.hp.nis.usermgr;

public class UserLookupClass {
}
