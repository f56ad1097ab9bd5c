package com.hp.nis.idm.idmtreecomponent.saw.util;

import com.hp.clay.Dbid;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Background worker that applies settings to one device. The result is true on success. Integer is
 * the chunk type for publish().
 */
public abstract class AbstractSettingsApplicator extends SwingWorker<Boolean, Integer> {

  protected static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.ApplicationStep");

  public static final int PENDING = 0;
  public static final int ABORTED = 1;
  public static final int APPLYING = 2;
  public static final int SUCCESSFULL_WITHOUT_ERRORS = 3;
  public static final int SUCCESSFULL_WITH_ERRORS = 4;
  public static final int FAILED = 5;

  /**
   * Percentage used for a finished run.
   */
  protected static final int COMPLETED_PERCENTAGE = 100;

  protected SawConfig sawConfig;
  protected int status = PENDING;
  protected String log;
  protected String summary;
  protected int errors;
  protected boolean abort;

  /**
   * Any exception from applySettings() is printed and turned into a false result, so get() does
   * not throw for it.
   */
  @Override
  protected Boolean doInBackground() throws Exception {
    Boolean b = false;
    try {
      b = applySettings();
    } catch (Exception e) {
      e.printStackTrace();
    }
		return b;
  }

  /**
   * This method provides the logic to apply the settings to the device.
   * @return true if it was successful
   */
  public abstract Boolean applySettings();

  //Abstract getters
  /**
   * Gets the specific device's NavObject that this Applicator is responsible for applying settings to (in the table).
   * @return the NavObject with bound data from the device
   */
  public abstract NavObject getNavObject();

  /**
   * Model Name for the device this is applying the settings to.
   * @return the model name
   */
  public abstract String getDeviceModel();

  /**
   * Dbid of the device this is applying the settings to.
   * @return the dbid
   */
  public abstract Dbid getDeviceDbid();

  /**
   * Gets a human readable message explaining the status
   * @return human readable text memo of the status
   */
  public abstract String getStatus();


  public void setAbort(Boolean abort) {
    this.abort = abort;
  }

  public int getErrors() {
    return errors;
  }

  public void setErrors(int errors) {
    this.errors = errors;
  }

  public String getLog() {
    return log;
  }

  /**
   * Each entry replaces the previous log text rather than appending to it. Listeners receive it as
   * the "log" property.
   */
  public void addLogEntry(String logMessage) {
    String oldLogMessage = getLog();
    this.log = logMessage;
    firePropertyChange("log", oldLogMessage, logMessage);
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summaryMessage) {
    String oldSummaryMessage = getSummary();
    this.summary = summaryMessage;
    firePropertyChange("summary", oldSummaryMessage, summaryMessage);
  }

  /**
   * Gets a human readable message explaining the a status (one of many)
   * @return human readable text memo of the status
   */
  public String getMessage(int message) {
    switch (message) {
      case PENDING:
        return res.getString("statusPending");
      case APPLYING:
        return res.getString("statusApplying");
      case SUCCESSFULL_WITHOUT_ERRORS:
        return res.getString("statusSwoe");
      case SUCCESSFULL_WITH_ERRORS:
        return res.getString("statusSwe");
      case FAILED:
        return res.getString("statusFailed");
      case ABORTED:
        return res.getString("statusAborted");
    }
    return "";
  }

  /**
   * Also drives SwingWorker progress, which must stay within 0..100. PENDING and unknown codes
   * reset it to 0, APPLYING sets 30, and every final state sets 100, whatever the outcome. The
   * status change itself fires no property event.
   */
  public void setStatus(int s) {
    status = s;
    switch (status) {
      case PENDING:
        setProgress(0);
        break;
      case APPLYING:
        setProgress(30);
        break;
      case SUCCESSFULL_WITHOUT_ERRORS:
        setProgress(100);
        break;
      case SUCCESSFULL_WITH_ERRORS:
        setProgress(100);
        break;
      case FAILED:
        setProgress(100);
        break;
      case ABORTED:
        setProgress(100);
        break;
      default:
        setProgress(0);
        break;
    }
  }

  /**
   * Left empty; SwingWorker calls it on the event dispatch thread after doInBackground() ends.
   */
  public void done() {
  }

}
