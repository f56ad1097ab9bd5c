// Stand-in for the host model class WirelessSystem, kept in the store as table wirelesssystemtable.
package com.hp.nis.model;

import com.hp.clay.StorableIterator;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

public class WirelessSystem extends StorableObject
{
    private StorableList<Radio> radios = new StorableList<Radio>();
    private StorableList<RadioPort> radioPorts = new StorableList<RadioPort>();
    private StorableList<WlanConfig> wlanConfigs = new StorableList<WlanConfig>();

    public StorableList<Radio> getRadios() { return radios; }
    public StorableList<RadioPort> getRadioPorts() { return radioPorts; }
    public StorableList<WlanConfig> getWlanConfigs() { return wlanConfigs; }
    public StorableIterator<WlanConfig> getWlanConfigsIterator() { return new StorableIterator<WlanConfig>(wlanConfigs); }

    /** Reads the wireless system again and returns its radios. */
    public StorableList<Radio> loadRadios()
    {
        load(getDbid());
        return radios;
    }

    public StorableList<RadioPort> loadRadioPorts()
    {
        load(getDbid());
        return radioPorts;
    }

    public StorableList<WlanConfig> loadWlanConfigs()
    {
        load(getDbid());
        return wlanConfigs;
    }
}
