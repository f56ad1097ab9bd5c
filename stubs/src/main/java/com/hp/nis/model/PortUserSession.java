// Stand-in for the host model class PortUserSession, kept in the store as table portusersessiontable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class PortUserSession extends StorableObject
{
    private String status;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
