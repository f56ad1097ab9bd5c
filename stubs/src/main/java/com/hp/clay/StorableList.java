// Stand-in for the host store's StorableList: a list of stored objects read from the store.
package com.hp.clay;

import java.util.Collection;
import java.util.Vector;

public class StorableList<T> extends Vector<T>
{
    public StorableList()
    {
    }

    public StorableList(Collection<? extends T> items)
    {
        super(items);
    }
}
