package com.hp.nis.idm.common;

import java.io.Serializable;

/**
 * A summary message from an IDM agent, sent on the IDMDeployerEventMap category.
 */
public class IDMAgentSummarizedMessage implements Serializable {
	private String m_ip;
	private String m_message;

	public IDMAgentSummarizedMessage(String ip, String message) {
		m_ip = ip;
		m_message = message;
	}

	/**
	 * @return the address of the agent that sent the message
	 */
	public String getIp() {
		return m_ip;
	}

	public String getMessage() {
		return m_message;
	}
}
