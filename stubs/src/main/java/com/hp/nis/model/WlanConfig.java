// Stand-in for the host model class WlanConfig, kept in the store as table wlanconfigtable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class WlanConfig extends StorableObject
{
    private int idx;
    private String ssidName;
    /** 1 = enabled. */
    private int state;

    public int getIdx() { return idx; }
    public void setIdx(int idx) { this.idx = idx; }
    public String getSsidName() { return ssidName; }
    public void setSsidName(String ssidName) { this.ssidName = ssidName; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
