/*
 * Immutable Serializable pair of an agent address string and a long status code. Both are fixed at
 * construction and read through getters.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;

public class IdmAgentStatus implements Serializable
{
  private final String  agentIp;
  private final long    status;

  public IdmAgentStatus( String agentIp, long status )
  {
    this.agentIp=agentIp;
    this.status=status;

    return;
  }

  public String getAgentIp()
  {
    return this.agentIp;
  }

  public long getStatus()
  {
    return this.status;
  }
}

// end of class
