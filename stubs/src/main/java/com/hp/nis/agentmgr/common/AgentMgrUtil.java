// Stand-in for the host's com.hp.nis.agentmgr.common.AgentMgrUtil: finds the agent behind a transport address.
package com.hp.nis.agentmgr.common;

import com.hp.jcore.framework.EventHub;
import com.hp.nis.model.Agent;

public class AgentMgrUtil {
  /** The process joined to the server's events under the address, or null. */
  public static Agent getAgentByAgentAddress(long address) {
    EventHub.Joined j = EventHub.getJoined(address);
    if (j == null) return null;
    Agent agent = new Agent();
    agent.setType(j.type);
    agent.setAgentIp(j.ip);
    return agent;
  }
}
