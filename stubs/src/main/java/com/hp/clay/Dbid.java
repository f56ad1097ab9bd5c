// Stand-in for the host store's Dbid: the number that names a stored object, unique across all tables.
package com.hp.clay;

import java.io.Serializable;

public final class Dbid implements Serializable
{
    private final long value;

    public Dbid(long value)
    {
        this.value = value;
    }

    public long longValue()
    {
        return value;
    }

    public boolean equals(Object o)
    {
        return o instanceof Dbid && ((Dbid) o).value == value;
    }

    public int hashCode()
    {
        return Long.hashCode(value);
    }

    public String toString()
    {
        return Long.toString(value);
    }
}
