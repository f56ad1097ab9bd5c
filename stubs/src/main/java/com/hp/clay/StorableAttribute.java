// Stand-in for the host store's StorableAttribute: a named text value kept with a stored object.
package com.hp.clay;

import java.io.Serializable;

public class StorableAttribute implements Serializable
{
    private final String name;
    private final String value;

    public StorableAttribute(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return value;
    }
}
