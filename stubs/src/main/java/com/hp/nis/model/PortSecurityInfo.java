// Stand-in for the host model class PortSecurityInfo, kept in the store as table portsecurityinfotable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class PortSecurityInfo extends StorableObject
{
    private int learnMode;

    public int getLearnMode() { return learnMode; }
    public void setLearnMode(int learnMode) { this.learnMode = learnMode; }
}
