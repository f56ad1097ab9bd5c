package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.clay.Dbid;
import com.hp.nis.eventmgr.common.AppEventInfo;
import com.hp.nis.eventmgr.common.EventListenerTypeEnum;
import com.hp.nis.eventmgr.server.EventMgrServerComp;
import com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF;
import com.hp.nis.idm.common.AccessRequestFailureMsg;
import com.hp.nis.idm.common.AccessRequestInfo;
import com.hp.nis.idm.common.CallingStationID;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.util.common.eventmgr.EventCategoriesEnum;
import com.hp.nis.util.common.eventmgr.EventEntityEnum;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * IdmEventReporter
 */
public class IdmEventReporter implements IdmEventReporterIF {

    public static int MAX_TEXT_FIELD_LENGTH = 1024;

    protected IdmEventReporter() throws RemoteException {
    }

    /**
     * Created lazily with double-checked locking on the volatile field. If the constructor throws
     * RemoteException, the trace is printed and null is returned, and the next call tries again.
     */
    public static IdmEventReporter instance() {
        if (theInstance == null) {
            synchronized (IdmEventReporter.class) {
                if (theInstance == null) {
                    try {
                        theInstance = new IdmEventReporter();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return theInstance;
    }

    /**
     * System events take their source from the SYSTEM_EVENT_SOURCE_NAME bundle entry and use type
     * 0.
     */
    public void generalEvent(String text, int severity, Dbid sessionID) {
        generalEvent(getText("SYSTEM_EVENT_SOURCE_NAME"), text, severity, 0, sessionID);
    }

    public void generalEvent(String source, String text, int severity, int type) {
        generalEvent(source, text, severity, type, null);
    }

    public void generalEvent(String source, String text, int severity, int type, Dbid sessionID) {
        // Events reported through this overload are never marked throttled: count 0, period 0.
        generalEvent(source, text, severity, type, sessionID, false, 0, 0);
    }

    public void generalEvent(String source, String text, int severity, int type, Dbid sessionID,
            boolean throttled, int num, int period) {

        // The tracer may be absent; the event is posted either way.
        if (AgentEventListenerComponent.getTracer() != null) {
            AgentEventListenerComponent.getTracer().trace(severity, text);
        }
        // With archiving on (ARCHIVE_IDM_EVENTS, or switched remotely), the event goes to the archive too.
        if (SessionManagerComponent.getArchiveEvents() && SessionManagerComponent.getArchiveTracer() != null) {
            SessionManagerComponent.getArchiveTracer().trace(severity, text);
        }

        createIdmEventForPostingToGUI(source, text,
                severity, type, sessionID, throttled, num, period);
    }

    private void createIdmEventForPostingToGUI(String source, String text,
            int severity, int type, Dbid sessionID, boolean throttled, int num, int period) {

        // Every event is filed under ACCESS_CONTROL with IDM as the generating entity, stored as
        // its ordinal narrowed to a byte. The type argument becomes the event id.
        AppEventInfo appEventInfo = new AppEventInfo();
        appEventInfo.setSource(source);
        appEventInfo.setCategories(EventCategoriesEnum.ACCESS_CONTROL);
        appEventInfo.setSeverity(severity);
        appEventInfo.setBaseText(text);
        appEventInfo.setGeneratingEntity((byte) EventEntityEnum.IDM.ordinal());
        appEventInfo.setEventId(type);

        EventMgrServerComp.getInstance().addQualifiedEventInfo(
                EventListenerTypeEnum.IDM_EVENT, appEventInfo, true);

    }

    /**
     * Generate a general event on behalf of the given radiusServer.
     *
     * @param	radiusServer	identifies the radiusServer on whose behalf the event is being
     * generated
     * @param	text				the message text
     * @param	severity		the severity of this message
     */
    public void radiusServerGeneralEvent(RadiusServer radiusServer, String text, int severity,
            Dbid sessionID) {
        // A server with no IP address is reported under the literal source "Session Manager".
        // RADIUS server events use type 1, while system events use type 0.
        generalEvent(radiusServer.getIpAddress() == null
                ? "Session Manager"
                : radiusServer.getIpAddress(), text, severity, 1, sessionID);
    }

    /**
     * Generate an informational event on behalf of the given radiusServer.
     *
     * @param	radiusServer	identifies the radiusServer on whose behalf the event is being
     * generated
     * @param	text				the message text
     */
    public void radiusServerInfoEvent(RadiusServer radiusServer, String text, Dbid sessionID) {
        // Severity scale used throughout this class: 1 info, 2 warning, 3 minor, 4 major, 5
        // critical.
        radiusServerGeneralEvent(radiusServer, text, 1, sessionID);
    }

    /**
     * Generate a warning event on behalf of the given radiusServer.
     *
     * @param	radiusServer	identifies the radiusServer on whose behalf the event is being
     * generated
     * @param	text				the message text
     */
    public void radiusServerWarningEvent(RadiusServer radiusServer, String text, Dbid sessionID) {
        radiusServerGeneralEvent(radiusServer, text, 2, sessionID);
    }

    /**
     * Generate a minor event on behalf of the given radiusServer.
     *
     * @param	radiusServer	identifies the radiusServer on whose behalf the event is being
     * generated
     * @param	text				the message text
     */
    public void radiusServerMinorEvent(RadiusServer radiusServer, String text, Dbid sessionID) {
        radiusServerGeneralEvent(radiusServer, text, 3, sessionID);
    }

    /**
     * Generate a major event on behalf of the given radiusServer.
     *
     * @param	radiusServer	identifies the radiusServer on whose behalf the event is being
     * generated
     * @param	text				the message text
     */
    public void radiusServerMajorEvent(RadiusServer radiusServer, String text, Dbid sessionID) {
        radiusServerGeneralEvent(radiusServer, text, 4, sessionID);
    }

    /**
     * Generate a critical event on behalf of the given radiusServer.
     *
     * @param	radiusServer	identifies the radiusServer on whose behalf the event is being
     * generated
     * @param	text				the message text
     */
    public void radiusServerCriticalEvent(RadiusServer radiusServer, String text, Dbid sessionID) {
        radiusServerGeneralEvent(radiusServer, text, 5, sessionID);
    }

    public void infoEvent(String text, Dbid sessionID) {
        generalEvent(text, 1, sessionID);
    }

    public void warningEvent(String text, Dbid sessionID) {
        generalEvent(text, 2, sessionID);
    }

    public void minorEvent(String text, Dbid sessionID) {
        generalEvent(text, 3, sessionID);
    }

    public void majorEvent(String text, Dbid sessionID) {
        generalEvent(text, 4, sessionID);
    }

    public void criticalEvent(String text, Dbid sessionID) {
        generalEvent(text, 5, sessionID);
    }

    public static String getText(String key) {
        // An unknown key throws MissingResourceException.
        return resourceBundle.getString(key);
    }

    /**
     * This method gets a message from a resource bundle, formats it with the
     * argument passed.
     *
     * @param key resource bundle key of the message
     * @param arg0 argument to be inserted into the message
     * @return the formatted message
     */
    public static String getText(String key, String arg0) {
        // arg0 fills {0} in the pattern. Single quotes in the pattern quote text, so a literal
        // apostrophe must be written twice.
        MessageFormat mf = new MessageFormat(resourceBundle.getString(key));
        Object obj[] = {arg0};
        return mf.format(obj);
    }

    /**
     * This method gets a message from a resource bundle, formats it with the
     * arguments passed.
     *
     * @param key resource bundle key of the message
     * @param arg0 argument 1 to be inserted into the message
     * @param arg1 argument 2 to be inserted into the message
     * @return the formatted message
     */
    public static String getText(String key, String arg0, String arg1) {
        // arg0 fills {0} and arg1 fills {1}.
        MessageFormat mf = new MessageFormat(resourceBundle.getString(key));
        Object obj[] = {arg0, arg1};
        return mf.format(obj);
    }

    /**
     * Static initializers run in textual order, so the bundle is loaded when the class
     * initializes. A missing bundle makes class initialization fail.
     */
    private static ResourceBundle resourceBundle =
            ResourceBundle.getBundle("com.hp.nis.idm.agenteventprocessor.resource.IdmEvents");
    private static volatile IdmEventReporter theInstance = null;

    /**
     * Generate a major event for the given Exception.
     *
     * @param	e		the Exception to log
     */
    public void majorEvent(Throwable e, Dbid sessionID) {
        event(e, getText("SYSTEM_EVENT_SOURCE_NAME"), 4, 0, sessionID);
    }

    /**
     * Generate a minor event for the given Exception.
     *
     * @param	e		the Exception to log
     */
    public void minorEvent(Throwable e, Dbid sessionID) {
        event(e, getText("SYSTEM_EVENT_SOURCE_NAME"), 3, 0, sessionID);
    }

    /**
     * Generate a critical event for the given Exception.
     *
     * @param	e		the Exception to log
     */
    public void criticalEvent(Throwable e, Dbid sessionID) {
        event(e, getText("SYSTEM_EVENT_SOURCE_NAME"), 5, 0, sessionID);
    }

    private void event(Throwable e, String source, int severity, int type, Dbid sessionID) {
        if (AgentEventListenerComponent.getTracer() != null) {
            // Only the tracer receives the stack trace. The posted event text is getMessage(),
            // which may be null.
            AgentEventListenerComponent.getTracer().stackTrace(severity, e.getMessage(), e);
        }
        generalEvent(source, e.getMessage(), severity, type, sessionID);
    }

    public void accessRequest(AccessRequestInfo accessRequestInfo, RadiusServer radiusServer,
            String text) {
        // Successful requests are reported as info (1); failures are raised to warning (2).
        int severity = 1;
        String ei = (accessRequestInfo.clientHiState == null)
                ? "Unknown"
                : accessRequestInfo.clientHiState;
        // "-1" marks a state that could not be read, and is shown as such.
        if (ei.equals("-1")) {
            ei = "Unable to retrieve value";
        }

        // first, instantiate a StringBuilder with the given text
        StringBuilder buff = new StringBuilder(text);

        if (!accessRequestInfo.success) {
            severity = 2;
        }

        CallingStationID csid = new CallingStationID(accessRequestInfo.callingStationID);

        // Most fields go on their own line as "Label : value", preceded by a space that ends the
        // previous line. The first field follows a line holding a single space.
        buff.append("\n ").append("\nRealm : ").append(accessRequestInfo.realm);
        buff.append(" ").append("\nAccess Policy Group : ").append(
                accessRequestInfo.accessPolicyGroup == null
                ? "None"
                : accessRequestInfo.accessPolicyGroup);
        // A negative rule index means no rule was used. Likewise, an expirationTime of 0 below is
        // shown as "None".
        buff.append(" ").append("\nAccess Policy Rule Used : ").append(
                accessRequestInfo.accessPolicyRuleUsed < 0
                ? "None"
                : Integer.toString(accessRequestInfo.accessPolicyRuleUsed));
        buff.append(" ").append("\nAccess Profile Used : ").append(
                accessRequestInfo.accessProfileUsed == null
                ? "None"
                : accessRequestInfo.accessProfileUsed);
        buff.append(" ").append("\nExpiration Time : ").append(accessRequestInfo.expirationTime
                == 0
                ? "None"
                : Long.toString(accessRequestInfo.expirationTime));
        buff.append(" ").append("\nCalling Station ID : ").append(
                accessRequestInfo.callingStationID);
        buff.append(" ").append("\nMAC Address : ").append(
                (csid != null && csid.getMacAddress() != null) ? csid.getMacAddress() : "Unknown");
        buff.append(" ").append("\nIP Address : ").append(
                (csid != null && csid.getIPAddress() != null) ? csid.getIPAddress() : "Unknown");
        buff.append(" ").append("\nMitigated : ").append(Boolean.toString(
                accessRequestInfo.isMitigationRuleApplied));
        buff.append(" ").append("\nMitigator : ").append(accessRequestInfo.mitigatorName == null
                ? "None"
                : accessRequestInfo.mitigatorName);
        buff.append(" ").append("\nMitigation Reason : ").append(
                accessRequestInfo.mitigationReason == null
                ? "None"
                : accessRequestInfo.mitigationReason);
        // The location line is left out entirely when blank, unlike the other fields, which print
        // a placeholder.
        if (accessRequestInfo.location != null && accessRequestInfo.location.trim().length() != 0) {
            buff.append(" ").append("\nLocation : ").append(accessRequestInfo.location);
        }

        buff.append(" ").append("\nNAS IP : ").append(accessRequestInfo.nasIP);
        buff.append(" ").append("\nNAS port : ").append(accessRequestInfo.port);

        buff.append(" ").append("\nEndpoint Integrity state: ").append(ei);

        buff.append(" ").append("\nSSID : ").append(
                accessRequestInfo.ssid == null
                ? "N/A"
                : accessRequestInfo.ssid);
        buff.append(" ").append("\nBSSID : ").append(
                accessRequestInfo.bssid == null
                ? "N/A"
                : accessRequestInfo.bssid);

        // The reason lines appear if either the code or the source is nonzero. For example, code 0
        // with source 2 still shows them.
        if (accessRequestInfo.reasonCode != 0 || accessRequestInfo.reasonCodeSource != 0) {
            String reasonDetail = AccessRequestFailureMsg.getFailureMsg(
                    accessRequestInfo.reasonCodeSource, accessRequestInfo.reasonCode);
            buff.append(" ").append("\nReason Code : ").append(accessRequestInfo.reasonCode);
            buff.append(" ").append("\nReason Code Source : ").append(
                    accessRequestInfo.reasonCodeSource);
            buff.append(" ").append("\nReason Detail : ").append(reasonDetail);
        }

        //Add the VLAN and bandwidth values to the event message
        buff.append("\nUntagged VLAN = ").append(
                accessRequestInfo.vlan == null
                ? "No-override"
                : accessRequestInfo.vlan);
        // A blank tagged VLAN list is treated the same as no override.
        buff.append("\nTagged VLANs = ").append(
                (accessRequestInfo.taggedVlans != null
                && !accessRequestInfo.taggedVlans.trim().equals(""))
                ? accessRequestInfo.taggedVlans
                : "No-override");
        // Bandwidth values are printed as given with " Kbps" appended; for example, 1000 gives
        // "1000 Kbps".
        buff.append(" ").append("\nIngress Bandwidth = ").append(
                accessRequestInfo.bw == null
                ? "No-override"
                : accessRequestInfo.bw + " Kbps");
        buff.append(" ").append("\nEgress Bandwidth = ").append(
                accessRequestInfo.egressRateLimit == null
                ? "No-override"
                : accessRequestInfo.egressRateLimit + " Kbps");
        //Add the other values to the event message
        buff.append(" ").append("\nQOS = ").append(
                accessRequestInfo.qos < 0
                ? "No-override"
                : Integer.toString(accessRequestInfo.qos));
        buff.append("\nACL = ").append(
                accessRequestInfo.acl == null
                ? "No-override"
                : accessRequestInfo.acl);

        // Reported under the RADIUS server's address with no session id.
        radiusServerGeneralEvent(radiusServer, buff.toString(), severity, null);
    }
}
