package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.eventmgr.common.AppEventInfo;
import com.hp.nis.eventmgr.server.EventMgrServerComp;
import com.hp.nis.util.common.eventmgr.ThrottleEvent;
import com.hp.nis.util.common.eventmgr.ThrottleListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class IdmAppEventProcessor extends LocalEventListener implements ThrottleListener {

    private LocalEventServer eventServer;
    private Map<String, Long> events;
    private Map<String, String> categories;
    private PropertyDB appEventsDB;

    public IdmAppEventProcessor(ComponentMgr cMgr) {
        // Must be set before createJCEventListeners runs, because that method registers categories
        // with this server.
        eventServer = (LocalEventServer) cMgr.getInterface("EVENT_SERVER");
        events = new HashMap<>();
        categories = new HashMap<>();

        //create event listeners from JCE files
        createJCEventListeners();
    }

    /**
     * 
     * @param evt - JC Event received
     */
    public synchronized void processEvent(SEvent evt) {

        // The exact "category-id" key is tried first. If it is absent, the category-wide key
        // (registered with id -1) is used. The key that matched is what gets passed to
        // processJCEvent.
        String eventID = createID(evt.getCategory(), evt.getID());
        Long j = events.get(eventID);
        if (j == null) {
            eventID = evt.getCategory();
            j = events.get(eventID);
        }
        // Events that match no registered key are dropped without any report.
        if (j != null) {
            AppEventInfo appEventInfo =
                    (AppEventInfo) EventMgrServerComp.getInstance().processJCEvent(evt, eventID);

            // Events the ignore manager accepts are never reported.
            if (!EventMgrServerComp.getInstance().getIgnoreEventManager().handle(appEventInfo)) {
                // When the throttle manager takes the event, it is reported once as throttled,
                // with count -1 and the throttle period. The totals come later through
                // eventThrottleComplete.
                if (EventMgrServerComp.getInstance().getThrottleEventManager().handle(appEventInfo, this)) {
                    IdmEventReporter.instance().generalEvent(appEventInfo.getSource(),
                            appEventInfo.getBaseText(), appEventInfo.getSeverity(), 0, null,
                            true, -1, appEventInfo.getThrottlePeriod());
                } else {
                    IdmEventReporter.instance().generalEvent(appEventInfo.getSource(),
                            appEventInfo.getBaseText(), appEventInfo.getSeverity(), 0, null);
                }
            }
        }
    }

    /**
     *
     * @param category - The JC Event category
     * @param id  -  The JC Event id
     *
     * adds events to look for
     *
     */
    private void addEvent(String category, long id) {


        // Registering the same category and id again only overwrites the entry.
        events.put(createID(category, id), id);
        // categories acts as a set, so this listener is added to the server once per category
        // however many ids that category has.
        if (categories.get(category) == null) {
            categories.put(category, category);
            eventServer.addServerListener(category, this);
        }
    }

    /**
     *
     * @param cat the JC Event category
     * @param id the JC Event id, or -1 for the whole category
     * @return the key under which the event is registered
     */
    private String createID(String cat, long id) {
        // For example, ("X", 7) gives "X-7" and ("X", -1) gives "X".
        return (id == -1) ? cat : cat + "-" + id;
    }

    /**
     * Removes this listener from all registered categories
     */
    public void destroy() {

        for (String s : categories.values()) {
            eventServer.removeListener(s, this);
        }
        // Clearing lets a later addEvent register the category again.
        categories.clear();
    }

    /**
     * One of the events has been throttled
     *
     * @param	e	the throttle event that caused this notification
     */
    public void eventThrottleComplete(
            ThrottleEvent e) {
        // The payload must be the AppEventInfo given to the throttle manager in processEvent. Any
        // other type throws ClassCastException.
        AppEventInfo eventInfo =
                (AppEventInfo) e.getPayload();

        // Reports the final throttled count and interval. The long interval is narrowed to int.
        IdmEventReporter.instance().generalEvent(eventInfo.getSource(),
                eventInfo.getBaseText(),
                eventInfo.getSeverity(), 0, null,
                true, e.getEventCount(),
                (int) e.getInterval());
    }

    /**
     * create JC events listeners
     */
    private void createJCEventListeners() {
        {
            appEventsDB = new PropertyDB("idmAppEvents");
            PropertyDB tempDB = new PropertyDB("tempIdmAppEvents");
            // Both directories feed one temporary DB. Only entries whose APPLICATION is "idm", in
            // any letter case, are kept.
            tempDB.scanFilespec("config/JCEventConfig", "jce");
            tempDB.scanFilespec("devConfig/extern", "jce");
            Vector<String> keyNames = tempDB.getSubkeys(null);
            for (String k : keyNames) {
                PropertyDB d = tempDB.getSubkeyDB(k);
                // get idm related events and put 'em in appEventsDB for later processing.
                String val = d.getString(null, "APPLICATION");
                if (val != null && val.equalsIgnoreCase("idm")) {
                    appEventsDB.addSubkey(d);
                    // Kept entries must have EVENT_CATEGORY, which is trimmed. A missing ID yields
                    // -1, which registers the whole category.
                    addEvent(d.getString(null, "EVENT_CATEGORY", null).trim(),
                            d.getLong(null, "ID", -1));
                }
            }
        }
    }
}
