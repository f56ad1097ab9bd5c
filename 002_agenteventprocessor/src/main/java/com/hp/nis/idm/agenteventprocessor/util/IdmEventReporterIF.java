package com.hp.nis.idm.agenteventprocessor.util;

import com.hp.clay.Dbid;
import com.hp.nis.model.RadiusServer;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IdmEventReporterIF extends Remote {

    /**
     * Event Type for auto discovered realm event
     */
    public static final String REALM_AUTODISCOVERED = "REALM_AUTODISCOVERED";

    /**
     * Event Type for auto discovered radius server event
     */
    public static final String RADIUSSERVER_AUTODISCOVERED = "RADIUSSERVER_AUTODISCOVERED";

    /**
     * Event Type for auto discovered realm_radius server connection
     */
    public static final String REALM_RADIUSSERVER_CONNECTION_AUTODISCOVERED = "REALM_RADIUSSERVER_CONNECTION_AUTODISCOVERED";

    /**
     * Event Type for auto discovered realm - Radius server user
     */
    public static final String USER_AUTODISCOVERED = "USER_AUTODISCOVERED";

    /**
     * Event Type for unknown RADIUS server death event
     */
    public static final String UNKNOWN_RADIUSSERVER_DIED = "UNKNOWN_RADIUSSERVER_DIED";

    /**
     * Event Type for RADIUS server deployed event
     */
    public static final String RADIUS_SERVER_DEPLOYED = "RADIUS_SERVER_DEPLOYED";

    /**
     * Event Type for RADIUS server started event
     */
    public static final String RADIUS_SERVER_STARTED = "RADIUS_SERVER_STARTED";

    /**
     * Event Type for RADIUS server stopped event
     */
    public static final String RADIUS_SERVER_STOPPED = "RADIUS_SERVER_STOPPED";

    /**
     * Event Type for user logged in event
     */
    public static final String USER_LOGGED_IN = "USER_LOGGED_IN";

    /**
     * Event Type for user unsuccessful log in event
     */
    public static final String USER_FAILED_LOGIN = "USER_FAILED_LOGIN";

    /**
     * Event Type for user failed to log in because of bad realm
     */
    public static final String USER_FAILED_LOGIN_BAD_REALM = "USER_FAILED_LOGIN_BAD_REALM";

    /**
     * Event Type for user failed to log in because of bad username
     */
    public static final String USER_FAILED_LOGIN_BAD_USERNAME = "USER_FAILED_LOGIN_BAD_USERNAME";

    /**
     * Event Type for user failed to log in because of bad RADIUS server
     */
    public static final String USER_FAILED_LOGIN_BAD_RADIUS_SERVER = "USER_FAILED_LOGIN_BAD_RADIUS_SERVER";

    /**
     * Event Type for user session expired at termination
     */
    public static final String SESSION_END_AFTER_EXPIRATION = "SESSION_END_AFTER_EXPIRATION";

    /**
     * Event Type for user session terminated without access request
     */
    public static final String SESSION_END_WITHOUT_ACCESS_REQUEST = "SESSION_END_WITHOUT_ACCESS_REQUEST";

    /**
     * Event Type for user session end
     */
    public static final String SESSION_END = "SESSION_END";

    /**
     * Event Type for user session expiration
     */
    public static final String SESSION_EXPIRED = "SESSION_EXPIRED";

    /**
     * Event Type for user session start without access request
     */
    public static final String SESSION_START_WITHOUT_ACCESS_REQUEST = "SESSION_START_WITHOUT_ACCESS_REQUEST";

    /**
     * Event Type for user session start
     */
    public static final String SESSION_START = "SESSION_START";

    /**
     * Event Type for IDM Agent Event Processor component start event
     */
    public static final String COMPONENT_START = "COMPONENT_START";

    /**
     * Event Type for user session expiration for unknown user
     */
    public static final String SESSION_EXPIRED_UNKNOWN_USER = "SESSION_EXPIRED_UNKNOWN_USER";

    /**
     * Event Type for system events (daily cleanup, statistics to file, etc) source
     */
    public static final String SYSTEM_EVENT_SOURCE_NAME = "SYSTEM_EVENT_SOURCE_NAME";

    /**
     * Event Type for daily cleanup execution events
     */
    public static final String DAILY_CLEANUP = "DAILY_CLEANUP";

    /**
     * Event Type for statistics to file generation events
     */
    public static final String STATISTICS_CLEANUP = "STATISTICS_CLEANUP";

    /**
     * Event Type for statistics file generation turned off
     */
    public static final String TURNING_ACCOUNTING_OFF = "TURNING_ACCOUNTING_OFF";

    /**
     * Event Type for statistics file generation turned on
     */
    public static final String TURNING_ACCOUNTING_ON = "TURNING_ACCOUNTING_ON";

    /**
     * Event Type for unknown realm deployed event
     */
    public static final String UNKNOWN_REALM_DEPLOYED = "UNKNOWN_REALM_DEPLOYED";

    /**
     * Event Type for unknown radius server deployed event
     */
    public static final String UNKNOWN_RADIUS_SERVER_DEPLOYED = "UNKNOWN_RADIUS_SERVER_DEPLOYED";

    /**
     * Event Type for session end for unknown realm
     */
    public static final String SESSION_END_UNKNOWN_REALM = "SESSION_END_UNKNOWN_REALM";

    /**
     * Event Type for session end for unknown user
     */
    public static final String SESSION_END_UNKNOWN_USER = "SESSION_END_UNKNOWN_USER";

    /**
     * Event Type for session end for unknown RADIUS server
     */
    public static final String SESSION_END_UNKNOWN_RADIUS_SERVER = "SESSION_END_UNKNOWN_RADIUS_SERVER";

    /**
     * Event Type for session termination because of user deletion
     */
    public static final String SESSION_TERMINATED_USER_DELETED = "SESSION_TERMINATED_USER_DELETED";

    /**
     * Event Type for realm deletion
     */
    public static final String REALM_DELETED = "REALM_DELETED";

    /**
     * Event Type for user deletion
     */
    public static final String USERS_DELETED = "USERS_DELETED";

    /**
     * Event Type for no user deletion
     */
    public static final String NO_USERS_DELETED = "NO_USERS_DELETED";

    /**
     * Event Type for accounting data reset
     */
    public static final String ACCOUNTING_RESET = "ACCOUNTING_RESET";

    /**
     * Event Type for interim accounting update received before the initial access request packet
     */
    public static final String SESSION_INTERIM_UPDATE_WITHOUT_ACCESS_REQUEST = "SESSION_INTERIM_UPDATE_WITHOUT_ACCESS_REQUEST";

    /**
     * The name of the service instance this client will talk to.
     */
    public final static String NAME = "IdmEventReporter";

    /**
     * General event report delivery method.
     *
     * @param realmId Identifies which realm the RADIUS server belongs to
     * @param message The event message.
     * @param code The event code.
     * @param severity The severity of the event.
     */
    public void generalEvent(String realmId,
                             String message,
                             int    code,
                             int    severity)
                      throws RemoteException;

    /**
     * General event report delivery method.  This form of the method allows specification
     * of the source of its report.
     *
     * @param realmId Identifies which realm the RADIUS server belongs to
     * @param message The event message.
     * @param code The event code.
     * @param severity The severity of the event.
     * @param source The Dbid of the object generating the event.
     */
    public void generalEvent(String  realmId,
                             String  message,
                             int     code,
                             int     severity,
                             Dbid    source)
                      throws RemoteException;

    /**
     * Radius Server General event report delivery method.  This form of the method allows specification
     * of the source of its report.
     *
     * @param radiusServer Identifies which radius server where the event is taking place
     * @param message The event message.
     * @param severity The severity of the event.
     * @param source The Dbid of the object generating the event.
     */
    public void radiusServerGeneralEvent(RadiusServer radiusServer,
                                  String       message,
                                  int          severity,
                                  Dbid source)
                           throws RemoteException;

    /**
     * Convenience wrapper for Radius Server INFO level messages.
     *
     * @param radiusServer Identifies which radius server where the event is taking place
     * @param message The event message.
     * @param source The Dbid of the object generating the event.
     */
    public void radiusServerInfoEvent(RadiusServer radiusServer, String message, Dbid source) throws RemoteException;

    /**
     * Convenience wrapper for Radius Server WARNING level messages.
     *
     * @param radiusServer Identifies which radius server where the event is taking place
     * @param message The event message.
     * @param source The Dbid of the object generating the event.
     */
    public void radiusServerWarningEvent(RadiusServer radiusServer, String message, Dbid source) throws RemoteException;

    /**
     * Convenience wrapper for Radius Server MINOR level messages.
     *
     * @param radiusServer Identifies which radius server where the event is taking place
     * @param message The event message.
     * @param source The Dbid of the object generating the event.
     */
    public void radiusServerMinorEvent(RadiusServer radiusServer, String message, Dbid source) throws RemoteException;

    /**
     * Convenience wrapper for Radius Server MAJOR level messages.
     *
     * @param radiusServer Identifies which radius server where the event is taking place
     * @param message The event message.
     * @param source The Dbid of the object generating the event.
     */
    public void radiusServerMajorEvent(RadiusServer radiusServer, String message, Dbid source) throws RemoteException;

    /**
     * Convenience wrapper for Radius Server CRITICAL level messages.
     *
     * @param radiusServer Identifies which radius server where the event is taking place
     * @param message The event message.
     * @param source The Dbid of the object generating the event.
     */
    public void radiusServerCriticalEvent(RadiusServer radiusServer, String message, Dbid source) throws RemoteException;

    /**
     * Convenience wrapper for INFO level messages.
     *
     * @param message The event message.
     * @param source The Dbid of the object generating the event.
     */
    public void infoEvent(String message, Dbid source) throws RemoteException;

    /**
     * Convenience wrapper for WARNING level messages.
     *
     * @param message The event message.
     * @param source The Dbid of the object generating the event.
     */
    public void warningEvent(String message, Dbid source) throws RemoteException;

    /**
     * Convenience wrapper for Minor level messages.
     *
     * @param message The event message.
     * @param source The Dbid of the object generating the event.
     */
    public void minorEvent(String message, Dbid source) throws RemoteException;

    /**
     * Convenience wrapper for MAJOR level messages.
     *
     * @param message The event message.
     * @param source The Dbid of the object generating the event.
     */
    public void majorEvent(String message, Dbid source) throws RemoteException;

    /**
     * Convenience wrapper for CRITICAL level messages.
     *
     * @param message The event message.
     * @param source The Dbid of the object generating the event.
     */
    public void criticalEvent(String message, Dbid source) throws RemoteException;

    /**
     * Convenience wrapper for MAJOR level messages.
     *
     * @param buf The throwable whose stack trace is formatted as the message.
     * @param source The Dbid of the object generating the event.
     */
    public void majorEvent(Throwable buf, Dbid source) throws RemoteException;

    /**
     * Convenience wrapper for Minor level messages.
     *
     * @param buf The throwable whose stack trace is formatted as the message.
     * @param source The Dbid of the object generating the event.
     */
    public void minorEvent(Throwable buf, Dbid source) throws RemoteException;

    /**
     * Convenience wrapper for CRITICAL level messages.
     *
     * @param buf The throwable whose stack trace is formatted as the message.
     * @param source The Dbid of the object generating the event.
     */
    public void criticalEvent(Throwable buf, Dbid source) throws RemoteException;

    /**
     * General event report delivery method.  This form of the method allows specification
     * of the source of its report.
     */
    public void generalEvent(String eventSource, int severity, Dbid realmId) throws RemoteException;
}
