// Stand-in for the host's automation server component: starts the automation server and schedules the
// enabled policies found in the store.
package com.procurve.netmgmt.automation.server;

import com.hp.clay.StorableObject;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;
import com.hp.nis.model.Automation;

public class AutomationServerComponent extends ServerComponent {
  private static final AutomationServer server = new AutomationServer();

  public static AutomationServer getAutomationServer() { return server; }

  public String getName() { return "AutomationServerComponent"; }

  public void initialize(ComponentInfo ci, ComponentMgr cm) {
    super.initialize(ci, cm);
    for (Automation a : StorableObject.loadAll(Automation.class))
      if (a.getEnabled()) server.schedule(a);
  }

  public void shutdown() {
    server.stop();
  }
}
