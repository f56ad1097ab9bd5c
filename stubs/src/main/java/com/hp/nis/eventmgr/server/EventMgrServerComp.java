// Stand-in for the host's event manager: keeps the events reported to the event log in the store's IdmEvent
// table, and makes event log entries of framework events from the entries of the .jce event-config files
// (config/JCEventConfig/*.jce, devConfig/extern/*.jce: EVENT_CATEGORY, ID, TEXT, SEVERITY, SOURCE). The ignore
// and throttle managers let every event through.
package com.hp.nis.eventmgr.server;

import com.hp.clay.Repository;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.eventmgr.common.AppEventInfo;
import com.hp.nis.eventmgr.common.EventListenerTypeEnum;
import com.hp.nis.util.common.eventmgr.ThrottleListener;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class EventMgrServerComp extends ServerComponent {
  private static EventMgrServerComp instance;
  private PropertyDB jceDB;

  /** Decides whether an event is left out of the log. */
  public static class IgnoreEventManager {
    public boolean handle(AppEventInfo info) { return false; }
  }

  /** Decides whether an event is held back to be reported with the others of its throttle period. */
  public static class ThrottleEventManager {
    public boolean handle(AppEventInfo info, ThrottleListener listener) { return false; }
  }

  public static synchronized EventMgrServerComp getInstance() {
    if (instance == null) instance = new EventMgrServerComp();
    return instance;
  }

  public String getName() { return "EventMgrServerComp"; }

  public void initialize(ComponentInfo ci, ComponentMgr cm) {
    super.initialize(ci, cm);
    synchronized (EventMgrServerComp.class) {
      instance = this;
    }
    addDrivers(ci.getSubkeyDB("DRIVERS"), (com.hp.jcore.eventserver.LocalEventServer) cm.getInterface("EVENT_SERVER"));
  }

  public IgnoreEventManager getIgnoreEventManager() { return new IgnoreEventManager(); }

  public ThrottleEventManager getThrottleEventManager() { return new ThrottleEventManager(); }

  /** Writes the entry to the event log, with the address it comes from (its source, 0 for the server's own). */
  public void addQualifiedEventInfo(EventListenerTypeEnum type, AppEventInfo info, boolean notify) {
    try (PreparedStatement ps = Repository.getCurrentContext().prepareStatement(
        "insert into IdmEvent (severity, eventTime, description, agentaddress) values (?, ?, ?, ?)")) {
      ps.setInt(1, info.getSeverity());
      ps.setLong(2, System.currentTimeMillis());
      ps.setString(3, info.getSource() + ": " + info.getBaseText());
      long address = 0;
      if (info.getSource() != null && info.getSource().matches("\\d{1,3}(\\.\\d{1,3}){3}"))
        for (String b : info.getSource().split("\\."))
          address = address << 8 | Integer.parseInt(b) & 0xff;
      ps.setLong(4, address);
      ps.executeUpdate();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /** The event log entry of a framework event, from the .jce entry of its "category-id" or "category" key. */
  public synchronized Object processJCEvent(SEvent evt, String eventID) {
    if (jceDB == null) {
      jceDB = new PropertyDB("appEvents");
      jceDB.scanFilespec("config/JCEventConfig", "jce");
      jceDB.scanFilespec("devConfig/extern", "jce");
    }
    AppEventInfo info = new AppEventInfo();
    info.setSource(evt.getCategory());
    info.setBaseText(String.valueOf(evt.getPayload()));
    info.setSeverity(1);
    for (String k : jceDB.getSubkeys(null)) {
      PropertyDB d = jceDB.getSubkeyDB(k);
      String cat = d.getString(null, "EVENT_CATEGORY", "").trim();
      long id = d.getLong(null, "ID", -1);
      if (eventID.equals(id == -1 ? cat : cat + "-" + id)) {
        info.setSource(d.getString(null, "SOURCE", info.getSource()));
        info.setBaseText(d.getString(null, "TEXT", info.getBaseText()));
        info.setSeverity(d.getInteger(null, "SEVERITY", 1));
      }
    }
    return info;
  }

  // ---- event drivers (part 007): the section DRIVERS.<event category> of the entry names its driver CLASS

  /** Each server event of a category with a driver becomes the event log entry that the driver makes of it. */
  private void addDrivers(PropertyDB drivers, com.hp.jcore.eventserver.LocalEventServer events) {
    if (drivers == null) return;
    for (String category : drivers.getSubkeys(null)) {
      try {
        GeneralAppEventDriver driver = (GeneralAppEventDriver) Class.forName(drivers.getString(category, "CLASS", null)).getDeclaredConstructor().newInstance();
        events.addServerListener(category, new com.hp.jcore.eventserver.LocalEventListener() {
          public void processEvent(SEvent e) {
            AppEventInfo info = (AppEventInfo) driver.handleMessage(new com.hp.nis.eventmgr.common.JCEMessage(e));
            if (info != null) addQualifiedEventInfo(null, info, true);
          }
        });
      } catch (ReflectiveOperationException e) {
        System.err.println("Event driver of " + category + " left out: " + e);
      }
    }
  }
}
