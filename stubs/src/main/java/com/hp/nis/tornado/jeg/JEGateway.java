// Stand-in for the host's JEGateway: the agent process's event gateway to the server's event bus.
package com.hp.nis.tornado.jeg;

import com.hp.jcore.eventserver.LocalEventServer;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Server events are carried to the server by the event runtime that overrides forward. */
public class JEGateway extends LocalEventServer
{
    private final Set<String> cachedCategories = ConcurrentHashMap.newKeySet();

    /** Categories whose server events this gateway asks the server for. */
    public void addCachedCategory(String category)
    {
        cachedCategories.add(category);
    }

    public Set<String> getCachedCategories()
    {
        return cachedCategories;
    }
}
