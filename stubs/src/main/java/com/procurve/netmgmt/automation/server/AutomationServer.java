// Stand-in for the host's automation server: keeps the action capabilities by type uid and the automation
// policies in the store, and runs each enabled policy's actions on its schedule.
package com.procurve.netmgmt.automation.server;

import com.hp.clay.Dbid;
import com.hp.clay.StorableObject;
import com.hp.nis.model.ActionConfiguration;
import com.hp.nis.model.ActionExecutionDescriptor;
import com.hp.nis.model.Automation;
import com.hp.nis.util.SchedulerSpec;
import com.hp.nis.util.SchedulerSpecException;
import com.procurve.netmgmt.automation.server.contrib.action.ActionExecutionException;
import com.procurve.netmgmt.automation.server.contrib.action.BaseActionServerCapability;
import com.procurve.netmgmt.automation.util.AutomationDescriptor;
import com.procurve.netmgmt.automation.util.InvalidAutomationException;
import com.procurve.netmgmt.automation.util.InvalidContributionException;
import com.procurve.netmgmt.automation.util.Log;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class AutomationServer {
  private static final Map<Integer, BaseActionServerCapability> capabilities = new ConcurrentHashMap<>();
  private Timer timer = new Timer("AutomationScheduler", true);

  public static void addCapability(BaseActionServerCapability capability) throws InvalidContributionException {
    if (capabilities.putIfAbsent(capability.getTypeUid(), capability) != null)
      throw new InvalidContributionException("action type " + capability.getTypeUid() + " is already registered");
  }

  /** The policy of the descriptor's name, stored first when there is none. */
  public synchronized Dbid findOrCreateAutomation(AutomationDescriptor ad) throws RemoteException, InvalidAutomationException {
    for (Automation a : StorableObject.loadAll(Automation.class))
      if (a.getName().equals(ad.getName())) return a.getDbid();
    try {
      SchedulerSpec.parse(ad.getScheduleSpec());
    } catch (RuntimeException | SchedulerSpecException e) {
      throw new InvalidAutomationException("bad schedule of " + ad.getName() + ": " + ad.getScheduleSpec());
    }
    Automation a = new Automation();
    a.setName(ad.getName());
    a.setDescription(ad.getDescription());
    a.setCreator(ad.getCreator());
    a.setTriggerName(ad.getTriggerName());
    a.setScheduleSpec(ad.getScheduleSpec());
    for (ActionConfiguration action : ad.getActions()) {
      action.store();
      a.getActions().add(action);
    }
    a.store();
    return a.getDbid();
  }

  public synchronized void enableAutomation(Dbid id) throws RemoteException, InvalidAutomationException {
    Automation a = (Automation) StorableObject.load(id);
    if (a == null) throw new InvalidAutomationException("no automation " + id);
    a.setEnabled(true);
    a.store();
    schedule(a);
  }

  void schedule(Automation a) {
    try {
      long next = SchedulerSpec.parse(a.getScheduleSpec()).nextRun(System.currentTimeMillis());
      timer.schedule(new TimerTask() {
        public void run() {
          executeAutomation(a.getDbid());
          Automation now = (Automation) StorableObject.load(a.getDbid());
          if (now != null && now.getEnabled()) schedule(now);
        }
      }, new Date(next));
    } catch (SchedulerSpecException | IllegalStateException e) {
      Log.outMajor("cannot schedule " + a.getName() + ": " + e.getMessage());
    }
  }

  /** Runs each action of the policy through the capability of its type, with a stored execution descriptor. */
  public void executeAutomation(Dbid id) {
    Automation a = (Automation) StorableObject.load(id);
    for (ActionConfiguration action : a.getActions()) {
      BaseActionServerCapability capability = capabilities.get(action.getActionTypeUid());
      if (capability == null) {
        Log.outMajor("no capability for action type " + action.getActionTypeUid());
        continue;
      }
      ActionExecutionDescriptor aed = new ActionExecutionDescriptor();
      aed.setAutomation(a);
      aed.setActionName(action.getActionName());
      aed.setActionTypeId(capability.getTypeUid());
      aed.setActionTypeName(capability.getTypeName());
      aed.store();
      try {
        capability.executeAction(aed);
      } catch (ActionExecutionException e) {
        Log.outMajor(e.getMessage());
      }
    }
  }

  void stop() {
    timer.cancel();
    timer = new Timer("AutomationScheduler", true);
    capabilities.clear();
  }
}
