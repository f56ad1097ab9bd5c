// Stand-in for the host model class Radio, kept in the store as table radiotable.
package com.hp.nis.model;

import com.hp.clay.StorableIterator;
import com.hp.clay.StorableObject;

public class Radio extends StorableObject
{

    // ---- fields and finders of the deployer (part 007)

    public StorableIterator<BasicServiceSet> getBsssIterator() { return loadWhereIterator(BasicServiceSet.class, "radioId = ?", getDbid().longValue()); }



    private BasicServiceSet baseBss;
    private InterconnectDevice parentInterconnectDevice;
    public BasicServiceSet getBaseBss() { return baseBss; }
    public void setBaseBss(BasicServiceSet baseBss) { this.baseBss = baseBss; }
    public InterconnectDevice getParentInterconnectDevice() { return parentInterconnectDevice; }
    public void setParentInterconnectDevice(InterconnectDevice parentInterconnectDevice) { this.parentInterconnectDevice = parentInterconnectDevice; }
}
