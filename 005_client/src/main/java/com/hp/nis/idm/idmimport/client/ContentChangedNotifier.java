package com.hp.nis.idm.idmimport.client;

import com.hp.nis.cfgui.ConfigNavObject;

/**
 * Lets ConfigNavObject listeners register for content-change events and be notified together when
 * the content changes.
 */
public interface ContentChangedNotifier {

    /**
     * Add a listener for content change events
     *
     * @param listener ConfigNavObject for receiving content change
     * events.
     */
    void addListener(ConfigNavObject listener);

    /**
     * Removes the listener for any content changes.
     */
    void removeListener(ConfigNavObject listener);

    /**
     * Removes all listeners
     */
    void removeAllListeners();

    /**
     * Notifies the change listeners that the content has changed.
     */
    void notifyChangeListeners();

}
