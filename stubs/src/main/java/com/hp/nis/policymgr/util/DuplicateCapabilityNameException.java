// Stand-in for the host's com.hp.nis.policymgr.util.DuplicateCapabilityNameException: a capability
// of that name is registered already.
package com.hp.nis.policymgr.util;

public class DuplicateCapabilityNameException extends Exception {
    public DuplicateCapabilityNameException(String name) {
        super(name);
    }
}
