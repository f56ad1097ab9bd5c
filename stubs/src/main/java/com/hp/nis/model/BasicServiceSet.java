// Stand-in for the host model class BasicServiceSet, kept in the store as table basicservicesettable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class BasicServiceSet extends StorableObject
{
    private Radio radio;
    private String bssId;

    public Radio getRadio() { return radio; }
    public void setRadio(Radio radio) { this.radio = radio; }
    public String getBssId() { return bssId; }
    public void setBssId(String bssId) { this.bssId = bssId; }
}
