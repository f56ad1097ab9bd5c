// Stand-in for the host model class Agent: an agent process known to the agent manager (its type and address).
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Agent extends StorableObject
{
    private String type;
    private String agentIp;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAgentIp() { return agentIp; }
    public void setAgentIp(String agentIp) { this.agentIp = agentIp; }
}
