package com.hp.nis.idm.common.deployer;

import java.io.Serializable;

/**
 * Sent by the deployer to ask the agent at the given address whether it is alive.
 */
public class AgentAliveRequest implements Serializable {
	private String m_address;

	public AgentAliveRequest(String serverAddress) {
		m_address = serverAddress;
	}

	public String getAddress() {
		return m_address;
	}
}
