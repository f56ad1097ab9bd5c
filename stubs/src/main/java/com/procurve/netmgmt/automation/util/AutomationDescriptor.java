// Stand-in for the host automation server's AutomationDescriptor: what a new automation policy holds (name,
// description, creator, its schedule trigger and its actions). The other flags of the host are kept as given.
package com.procurve.netmgmt.automation.util;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.model.ActionConfiguration;
import java.util.ArrayList;
import java.util.List;

public class AutomationDescriptor {
  final String name;
  final String description;
  final String creator;
  String triggerName;
  String scheduleSpec;
  final List<ActionConfiguration> actions = new ArrayList<>();

  public AutomationDescriptor(String name, String description, String creator, boolean daily, boolean monthly,
      boolean flag3, boolean flag4, boolean flag5, long expiry, int count, boolean flag6, boolean flag7,
      Object targets, Object extra) {
    this.name = name;
    this.description = description;
    this.creator = creator;
  }

  public void addTriggerScheduleDriven(String name, String description, String spec) {
    triggerName = name;
    scheduleSpec = spec;
  }

  public void addAction(String name, String description, int typeUid, PropertyDB properties, boolean flag) {
    ActionConfiguration a = new ActionConfiguration();
    a.setActionName(name);
    a.setDescription(description);
    a.setActionTypeUid(typeUid);
    a.setProperties(properties == null ? null : properties.toString());
    actions.add(a);
  }

  public String getName() { return name; }

  public String getDescription() { return description; }

  public String getCreator() { return creator; }

  public String getTriggerName() { return triggerName; }

  public String getScheduleSpec() { return scheduleSpec; }

  public List<ActionConfiguration> getActions() { return actions; }
}
