package com.hp.nis.idm.common.deployer;

import java.io.Serializable;

/**
 * The agent's answer to an AgentAliveRequest, carrying the agent's address.
 */
public class AgentAliveResponse implements Serializable {
	private String m_address;

	public AgentAliveResponse(String address) {
		m_address = address;
	}

	public String getAddress() {
		return m_address;
	}
}
