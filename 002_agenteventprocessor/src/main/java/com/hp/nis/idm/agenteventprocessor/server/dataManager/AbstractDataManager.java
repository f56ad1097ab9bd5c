package com.hp.nis.idm.agenteventprocessor.server.dataManager;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.IdmDataManagerCommon;
import com.hp.nis.idm.common.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Tracks listener categories of the form "type!context", grouped by context in an active map and a
 * stopped map. A category is in at most one of them. start() runs when the first category is
 * added; stop() runs after the last is removed.
 */
public abstract class AbstractDataManager {
    protected static Log log = new Log(new SessionManagerTracerContributor());

    protected LocalEventServer eventServer;

    private Map<String, Set<String>> activeListeners;

    private Map<String, Set<String>> stoppedListeners;

    private ResetAccountingListener resetAccountingListener;

    /**
     * Abstract Data Manager
     * 
     * @param eventServer
     */
    public AbstractDataManager(LocalEventServer eventServer) {
	this.eventServer = eventServer;

	activeListeners = new HashMap<String, Set<String>>();
	stoppedListeners = new HashMap<String, Set<String>>();

	resetAccountingListener = new ResetAccountingListener();
    }

    /**
     * Start
     */
    protected abstract void start();

    /**
     * Stop
     */
    protected abstract void stop();

    /**
     * Get context data
     * 
     * @param context
     *            context name
     * @return configuration data
     */
    protected abstract Object getContextData(String context);

    /**
     * Delete context data
     * 
     * @param context
     *            context name
     */
    protected abstract void deleteContextData(String context);

    /**
     * Add data listener
     * 
     * @param category
     *            category name (type!context)
     */
    public synchronized void addDataListener(String category) {
	log.info("AbstractDataManager.addDataListener() - category: " + category);

	// Both maps empty means this is the first listener, so start() runs before the reset listener
	// is registered.
	if (!containsDataListeners()) {
	    // first data listener
	    start();
	    eventServer.addServerListener("COMMON_IDM_EVENTS_CATEGORY", resetAccountingListener);
	}

	// get context name (portion after '!')
	String context = category.substring(category.indexOf('!') + 1);

	// Without a '!', indexOf returns -1 and the whole category becomes the context. Example:
	// "type!ctx" gives "ctx". Adding a known category again changes nothing.
	if (!existsCategoryInStructure(category, context, activeListeners)
	    && !existsCategoryInStructure(category, context, stoppedListeners)) {
	    // New categories begin stopped and receive no notifications until resumeDataListener.
	    addCategoryIntoStructure(category, context, stoppedListeners); // start
									   // in
									   // stopped
									   // state
	}
    }

    /**
     * Resume a stopped data listener
     * 
     * @param category
     *            category name (type!context)
     */
    public synchronized void resumeDataListener(String category) {
	log.info("AbstractDataManager.resumeDataListener() - category: " + category);

	// get context name (portion after '!')
	String context = category.substring(category.indexOf('!') + 1);

	if (existsCategoryInStructure(category, context, stoppedListeners)) {
	    // leave stopped state
	    removeCategoryFromStructure(category, context, stoppedListeners, false);

	    // After the category becomes active, context data is fetched and posted on a new thread,
	    // so getContextData runs without this lock. That first event may arrive after other
	    // notifications.
	    addCategoryIntoStructure(category, context, activeListeners); // active
									  // state

	    // do not hold synchronization lock during listener notification
	    new DataInitializer(category, context).start();
	}
    }

    /**
     * Stop data listener
     * 
     * @param category
     *            category name (type!context)
     */
    public synchronized void stopDataListener(String category) {
	log.info("AbstractDataManager.stopDataListener() - category: " + category);

	// get context name (portion after '!')
	String context = category.substring(category.indexOf('!') + 1);

	if (existsCategoryInStructure(category, context, activeListeners)) {
	    // When the last active category of a context moves to stopped, the context's data is
	    // deleted even though the category stays registered.
	    removeCategoryFromStructure(category, context, activeListeners, true); // cleanup
										   // of
										   // configurations
	    addCategoryIntoStructure(category, context, stoppedListeners); // stop
									   // state
	}
    }

    /**
     * Remove data listener
     * 
     * @param category
     *            category name (type!context)
     */
    public synchronized void removeDataListener(String category) {
	log.info("AbstractDataManager.removeDataListener() - category: " + category);

	// get context name (portion after '!')
	String context = category.substring(category.indexOf('!') + 1);

	removeCategoryFromStructure(category, context, activeListeners, true);
	// A stopped category's data was already deleted when it left the active map, so no delete is
	// needed here.
	removeCategoryFromStructure(category, context, stoppedListeners, false); // cleanup
										 // of
										 // configurations
										 // already
										 // done

	if (!containsDataListeners()) {
	    // cleanup all data listeners
	    eventServer.removeServerListener("COMMON_IDM_EVENTS_CATEGORY", resetAccountingListener);
	    // The reset listener is removed before stop(), the reverse of the order used on the first
	    // add.
	    stop();
	}
    }

    /**
     * Check if contains data listener (stopped or active)
     * 
     * @param category
     *            category name (type!context)
     * @return true if contains, false otherwise
     */
    public synchronized boolean containsDataListener(String category) {
	// get context name (portion after '!')
	String context = category.substring(category.indexOf('!') + 1);

	if (existsCategoryInStructure(category, context, activeListeners)
	    || existsCategoryInStructure(category, context, stoppedListeners)) {
	    return true;
	}

	return false;
    }

    /**
     * Check if contains active data listener
     * 
     * @param category
     *            category name (type!context)
     * @return true if contains, false otherwise
     */
    public synchronized boolean isDataListenerActive(String category) {
	// get context name (portion after '!')
	String context = category.substring(category.indexOf('!') + 1);

	return existsCategoryInStructure(category, context, activeListeners);
    }

    /**
     * Check if contains stopped data listener
     * 
     * @param category
     *            category name (type!context)
     * @return true if contains, false otherwise
     */
    public synchronized boolean isDataListenerStopped(String category) {
	// get context name (portion after '!')
	String context = category.substring(category.indexOf('!') + 1);

	return existsCategoryInStructure(category, context, stoppedListeners);
    }

    private void checkContextInStructure(String context, Map<String, Set<String>> listeners) {
	if (!listeners.containsKey(context)) {
	    listeners.put(context, new HashSet<String>());
	}
    }

    private void addCategoryIntoStructure(String category, String context, Map<String, Set<String>> listeners) {
	checkContextInStructure(context, listeners);
	listeners.get(context).add(category);
    }

    private void removeCategoryFromStructure(String category, String context, Map<String, Set<String>> listeners,
	boolean deleteContextData) {
	// Removing an unknown category does nothing.
	if (existsCategoryInStructure(category, context, listeners)) {

	    Set<String> categories = listeners.get(context);

	    categories.remove(category);

	    if (categories.isEmpty()) {
		// cleanup context
		listeners.remove(context);

		// Data is deleted only when the context has no categories left in this map.
		if (deleteContextData) {
		    deleteContextData(context);
		}
	    }
	}
    }

    private boolean existsCategoryInStructure(String category, String context, Map<String, Set<String>> listeners) {
	if (listeners.containsKey(context) && listeners.get(context).contains(category)) {
	    return true;
	}
	return false;
    }

    protected void notifyDataListener(String category, long eventId, Object payload) {
	SEvent event = new SEvent(category, eventId, payload);
	eventServer.postEvent(event);
    }

    protected void notifyDataListener(String category, Object payload) {
	// Event id 1 is the default for the overloads without an id.
	notifyDataListener(category, IdmDataManagerCommon.DEFAULT_EVENT_ID, payload);
    }

    /**
     * Only active categories are notified; stopped ones get nothing. The loop iterates the live
     * set.
     */
    protected void notifyDataListeners(String context, long eventId, Object payload) {
	// send to all active listeners of the context
	Set<String> categories = activeListeners.get(context);

	if (categories != null) {
	    for (String category : categories) {
		notifyDataListener(category, eventId, payload);
	    }
	}
    }

    protected void notifyDataListeners(String context, Object payload) {
	notifyDataListeners(context, IdmDataManagerCommon.DEFAULT_EVENT_ID, payload);
    }

    protected boolean containsDataListeners() {
	return !activeListeners.isEmpty()
	    || !stoppedListeners.isEmpty();
    }

    protected boolean containsActiveDataListeners(String context) {
	return activeListeners.containsKey(context);
    }

    protected Set<String> getContextsWithActiveListeners() {
	// Returns the map's live key view, which changes as listeners are added and removed.
	return activeListeners.keySet();
    }

    /**
     * Hook that does nothing by default. It is called on the event server's thread for each
     * COMMON_IDM_EVENTS_CATEGORY event, not under this object's lock.
     */
    protected void resetAccountingPerformed() {
	
    }
    
    private class ResetAccountingListener extends LocalEventListener {
	public ResetAccountingListener() {
	    super(4096L);
	}

	public void processEvent(SEvent event) {
	    resetAccountingPerformed();
	}
    }

    private class DataInitializer implements Runnable {
	private String category;
	private String context;

	public DataInitializer(String category, String context) {
	    this.category = category;
	    this.context = context;
	}

	public void start() {
	    Thread thread = new Thread(this);
	    thread.start();
	}

	/**
	 * Runs on its own thread, outside the manager's lock.
	 */
	public void run() {
	    // do not hold synchronization lock during listener notification
	    notifyDataListener(category, getContextData(context));
	}
    }
}
