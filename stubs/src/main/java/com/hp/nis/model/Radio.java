// Stand-in for the host model class Radio, kept in the store as table radiotable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Radio extends StorableObject
{


    private String baseBss;
    private InterconnectDevice parentInterconnectDevice;
    public String getBaseBss() { return baseBss; }
    public void setBaseBss(String baseBss) { this.baseBss = baseBss; }
    public InterconnectDevice getParentInterconnectDevice() { return parentInterconnectDevice; }
    public void setParentInterconnectDevice(InterconnectDevice parentInterconnectDevice) { this.parentInterconnectDevice = parentInterconnectDevice; }
}
