// Stand-in for the host automation server's BaseActionServerCapability: the base of an action that the
// automation server runs by its type uid.
package com.procurve.netmgmt.automation.server.contrib.action;

import com.hp.nis.model.ActionExecutionDescriptor;
import com.hp.nis.model.AutoBaseConfiguration;
import com.procurve.netmgmt.automation.util.Log;

public abstract class BaseActionServerCapability {
  public abstract void executeAction(ActionExecutionDescriptor aed) throws ActionExecutionException;

  public abstract void rollbackAction(ActionExecutionDescriptor aed) throws ActionExecutionException;

  public abstract Class<? extends AutoBaseConfiguration> getConfigurationModelClass();

  public abstract String getContributorComponentName();

  public abstract int getExecutionPriority();

  public abstract String getTypeName();

  public abstract int getTypeUid();

  public abstract void prepareForDeletion(AutoBaseConfiguration abc);

  public boolean requiresTargets() { return true; }

  /** Levels up to 5 are major, the rest minor. */
  protected void log(int level, String message) {
    if (level <= 5) Log.outMajor(message);
    else Log.outMinor(message);
  }

  protected void logWithStackTrace(String message, Throwable t) {
    Log.outMajor(message);
    t.printStackTrace();
  }

  /** Records the message as the run's result. */
  protected void postActionExecutionEvent(ActionExecutionDescriptor aed, String message) {
    Log.outMajor(message);
    aed.setActionResultText(message);
  }

  /** Stores the finished run. */
  protected void notifyListenersExecutionComplete(ActionExecutionDescriptor aed) {
    aed.store();
  }
}
