// Stand-in for the host store's StorableIterator: walks stored objects; next() throws at the end.
package com.hp.clay;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class StorableIterator<T> implements Iterator<T>
{
    private final List<T> items;
    private int next;

    public StorableIterator(List<T> items)
    {
        this.items = items;
    }

    public boolean hasNext()
    {
        return next < items.size();
    }

    public T next()
    {
        if (!hasNext())
            throw new NoSuchElementException();
        return items.get(next++);
    }

    public void close()
    {
        next = items.size();
    }

    /** How many objects the iterator walks in all. */
    public int size()
    {
        return items.size();
    }
}
