// Stand-in for the host model class RadioPort, kept in the store as table radioporttable.
package com.hp.nis.model;

import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

public class RadioPort extends StorableObject
{
    private StorableList<Radio> radios = new StorableList<Radio>();

    public StorableList<Radio> getRadios() { return radios; }

    /** Reads the radio port again and returns its radios. */
    public StorableList<Radio> loadRadios()
    {
        load(getDbid());
        return radios;
    }
}
