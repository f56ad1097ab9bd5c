// Stand-in for the host's LocalEventServer: category publish/subscribe in this process, payloads copied on post.
package com.hp.jcore.eventserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * postEvent reaches the listeners added with addListener; postServerEvent reaches those and the
 * server listeners, and goes to forward, which the process's event runtime overrides to carry it
 * to the other processes (they hand it in through deliver).
 */
public class LocalEventServer
{
    private final Map<String, List<LocalEventListener>> listeners = new HashMap<String, List<LocalEventListener>>();
    private final Map<String, List<LocalEventListener>> serverListeners = new HashMap<String, List<LocalEventListener>>();

    public void addListener(String category, LocalEventListener listener)
    {
        add(listeners, category, listener);
    }

    public void removeListener(String category, LocalEventListener listener)
    {
        remove(listeners, category, listener);
    }

    public void addServerListener(String category, LocalEventListener listener)
    {
        add(serverListeners, category, listener);
    }

    public void removeServerListener(String category, LocalEventListener listener)
    {
        remove(serverListeners, category, listener);
    }

    public void postEvent(SEvent event)
    {
        deliver(event, false);
    }

    public void postServerEvent(SEvent event)
    {
        deliver(event, true);
        forward(event);
    }

    protected void forward(SEvent event)
    {
    }

    /** Each listener gets its own copy of a serializable event. */
    public void deliver(SEvent event, boolean server)
    {
        List<LocalEventListener> targets = new ArrayList<LocalEventListener>();
        synchronized (this)
        {
            targets.addAll(listeners.getOrDefault(event.getCategory(), List.of()));
            if (server)
                targets.addAll(serverListeners.getOrDefault(event.getCategory(), List.of()));
        }
        for (LocalEventListener l : targets)
            if ((l.getIdMask() & event.getID()) != 0)
                l.processEvent(copy(event));
    }

    private static SEvent copy(SEvent event)
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(event);
            return (SEvent) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        }
        catch (Exception e)
        {
            return event;
        }
    }

    private synchronized void add(Map<String, List<LocalEventListener>> map, String category, LocalEventListener listener)
    {
        List<LocalEventListener> list = map.computeIfAbsent(category, c -> new ArrayList<LocalEventListener>());
        if (!list.contains(listener))
            list.add(listener);
    }

    private synchronized void remove(Map<String, List<LocalEventListener>> map, String category, LocalEventListener listener)
    {
        List<LocalEventListener> list = map.get(category);
        if (list != null)
            list.remove(listener);
    }
}
