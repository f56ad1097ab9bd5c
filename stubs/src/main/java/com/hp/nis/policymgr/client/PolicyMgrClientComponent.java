// Stand-in for the host's com.hp.nis.policymgr.client.PolicyMgrClientComponent.
package com.hp.nis.policymgr.client;

public class PolicyMgrClientComponent {
}
