// Stand-in for the host's com.hp.nis.policymgr.util.DuplicateCapabilityNameException.
package com.hp.nis.policymgr.util;

public class DuplicateCapabilityNameException extends Exception {
}
