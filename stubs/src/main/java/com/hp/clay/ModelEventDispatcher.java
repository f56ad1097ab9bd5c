// Stand-in for the host store's ModelEventDispatcher: hands store changes to the listeners of each model class.
package com.hp.clay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A listener of a class hears about objects of that class and its subclasses. Changes made in
 * this process go to its listeners and to the forwarder, which the process's event runtime sets
 * to carry them to the other processes; there they come back in through deliverRemote.
 */
public class ModelEventDispatcher
{
    private static final Map<ModelEventListener, List<Class<?>>> listeners = new LinkedHashMap<ModelEventListener, List<Class<?>>>();

    public static volatile Consumer<RepositoryEvent> forwarder;
    /**
     * Set where the forwarder only queues the change for the others (the server's hub): there it
     * goes before this process's listeners act on it, so the changes they make from it follow it.
     */
    public static volatile boolean forwardFirst;

    /** This process; its own changes, which come back from the server when it shares this process, were delivered already. */
    static final java.rmi.server.UID PROCESS = new java.rmi.server.UID();

    public static void addListener(boolean unused, ModelEventListener listener, Class<?> modelClass)
    {
        addListener(listener, modelClass);
    }

    public static synchronized void addListener(ModelEventListener listener, Class<?> modelClass)
    {
        listeners.computeIfAbsent(listener, l -> new ArrayList<Class<?>>()).add(modelClass);
    }

    public static synchronized void removeListener(ModelEventListener listener, Class<?> modelClass)
    {
        List<Class<?>> classes = listeners.get(listener);
        if (classes != null)
        {
            classes.remove(modelClass);
            if (classes.isEmpty())
                listeners.remove(listener);
        }
    }

    static void fire(RepositoryEvent event, StorableObject object)
    {
        Consumer<RepositoryEvent> f = forwarder;
        if (f != null && forwardFirst)
            f.accept(event);
        deliver(event, object);
        if (f != null && !forwardFirst)
            f.accept(event);
    }

    /** A change made by another process: the object is read again from the store, or forgotten when deleted. */
    public static void deliverRemote(RepositoryEvent event)
    {
        if (PROCESS.equals(event.origin))
            return;
        StorableObject object = event.getType() == RepositoryEvent.OBJECT_DELETED
            ? StorableObject.forget(event) : StorableObject.load(event.getDbid());
        if (object != null)
            deliver(event, object);
    }

    private static void deliver(RepositoryEvent event, StorableObject object)
    {
        List<ModelEventListener> targets = new ArrayList<ModelEventListener>();
        synchronized (ModelEventDispatcher.class)
        {
            for (Map.Entry<ModelEventListener, List<Class<?>>> e : listeners.entrySet())
                for (Class<?> c : e.getValue())
                    if (c.isInstance(object) && !targets.contains(e.getKey()))
                        targets.add(e.getKey());
        }
        // A listener that fails is reported and keeps neither the others nor the one who stored from the change.
        for (ModelEventListener l : targets)
        {
            try
            {
                switch (event.getType())
                {
                    case RepositoryEvent.OBJECT_ADDED: l.modelObjectAdded(event, object); break;
                    case RepositoryEvent.OBJECT_DELETED: l.modelObjectDeleted(event, object); break;
                    case RepositoryEvent.OBJECT_UPDATED: l.modelObjectUpdated(event, object); break;
                    case RepositoryEvent.ATTRIBUTE_ADDED: l.modelAttributeAdded(event, object); break;
                    case RepositoryEvent.ATTRIBUTE_DELETED: l.modelAttributeDeleted(event, object); break;
                    default: l.modelAttributeUpdated(event, object);
                }
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
        }
    }
}
