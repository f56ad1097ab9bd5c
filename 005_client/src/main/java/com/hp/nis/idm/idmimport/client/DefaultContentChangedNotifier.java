package com.hp.nis.idm.idmimport.client;

import com.hp.nis.cfgui.ConfigNavObject;

import java.util.ArrayList;
import java.util.List;

public class DefaultContentChangedNotifier implements ContentChangedNotifier {
    /**
     * Kept in registration order, and duplicates are kept, so a listener added twice is notified
     * twice.
     */
    private List<ConfigNavObject> listeners = new ArrayList<ConfigNavObject>();

    /**
     * Fires a content change event on every registered, non-null listener
     */
    @Override
    public void notifyChangeListeners() {
        // Listeners must not add or remove listeners from inside fireContentChangeEvent, or this
        // loop throws ConcurrentModificationException.
        for (ConfigNavObject l : listeners) {
            if (l != null) {
                l.fireContentChangeEvent();
            }
        }
    }

    /**
     * Registers a ConfigNavObject for content change events; null is ignored
     */
    @Override
    public void addListener(ConfigNavObject listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes all ConfigNavigation objects listening for contentChanged events
     */
    @Override
    public void removeAllListeners() {
        listeners.clear();
    }

    /**
     * Removes a registered ConfigNavObject for contentChanged events
     */
    @Override
    public void removeListener(ConfigNavObject listener) {
        if (listener != null) {
            // Removes only the first matching entry, so a listener added twice needs two removals.
            listeners.remove(listener);
        }
    }
}
