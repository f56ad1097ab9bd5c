// Stand-in for the host's com.hp.nis.policymgr.client.PolicyClientCapability.
package com.hp.nis.policymgr.client;

public interface PolicyClientCapability {
}
