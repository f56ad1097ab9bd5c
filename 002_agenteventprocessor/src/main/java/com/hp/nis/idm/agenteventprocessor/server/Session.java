/*
 * Holds the in-memory state of one authenticated session and builds the uppercase string keys that
 * match access, start, interim and end events to it. A full key joins user@realm, calling station,
 * NAS address, port and access profile; a short key leaves out the profile. A static map shared by
 * all instances maps each short key to the last full key seen. That map is filled by
 * getKey(AccessRequestInfo) and emptied entry by entry by removeSession, so start and end events,
 * which carry no profile, can find the full key.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.clay.Dbid;
import com.hp.clay.StorableObject;
import com.hp.nis.idm.common.AccessRequestInfo;
import com.hp.nis.idm.common.CallingStationID;
import com.hp.nis.idm.common.SessionEndInfo;
import com.hp.nis.idm.common.SessionInterimUpdateInfo;
import com.hp.nis.idm.common.SessionStartInfo;
import com.hp.nis.model.SessionHistory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Session {
  final private String userName;

  final private CallingStationID callingStationID;

  private String accessProfileUsed;

  private Dbid sessionHistoryDBid;

  /**
   * Expiry is the request time plus expirationTime milliseconds: a request at time T with 3600000
   * expires at T plus one hour. Zero or negative means no expiry, stored as null.
   */
  public Session(AccessRequestInfo info, Dbid dbid) {
    userName = info.userName;
    callingStationID = new CallingStationID(info.callingStationID);
    this.accessProfileUsed = info.accessProfileUsed;
    this.port = info.port;
    this.realm = info.realm;
    this.nasIP = info.nasIP;
    if( info.expirationTime > 0 ) {
      this.expirationAt = new Date(info.when.getTime() + info.expirationTime);
    }
    else {
      this.expirationAt = null;
    }
    sessionHistoryDBid = dbid;
    // For user bob, realm corp, station CS1, NAS N1, port 7 and profile guest the key is
    // "BOB@CORP;CS1;N1;7;GUEST", so matching ignores case.
    this.key = (userName + "@" + realm + ";" + info.callingStationID + ";" + nasIP + ";" + port + ";" + accessProfileUsed).toUpperCase();
  }

  public void update(SessionStartInfo info) {
    assert info.userName.equalsIgnoreCase(userName);
    sessionID = info.sessionID;
  }

  public void updateForReAuth(AccessRequestInfo aInfo) {
      assert getKey().equals(getKey(aInfo));

      if( aInfo.expirationTime > 0 ) {
          this.expirationAt = new Date(aInfo.when.getTime() + aInfo.expirationTime);
      }
      else {
          this.expirationAt = null;
      }
  }

  /**
   * Changes the profile and rebuilds the key from the request's fields rather than the stored
   * ones, so getKey() returns the new key from then on. Expiry is recomputed as in the
   * constructor.
   */
  public void updateForNewProfile(AccessRequestInfo aInfo) {
    accessProfileUsed = aInfo.accessProfileUsed;
    key = (aInfo.userName + "@" + aInfo.realm + ";" + aInfo.callingStationID + ";" + aInfo.nasIP + ";" + aInfo.port + ";" + aInfo.accessProfileUsed).toUpperCase();

      if( aInfo.expirationTime > 0 ) {
          this.expirationAt = new Date(aInfo.when.getTime() + aInfo.expirationTime);
      }
      else {
          this.expirationAt = null;
      }
  }

  private String sessionID = null;

  private Date expirationAt;

  private final String port;
  private final String realm;
  private final String nasIP;

  private String key;

  /**
   * Static and shared by every session and caller that builds keys; a later request for the same
   * user, station, NAS and port overwrites the earlier full key.
   */
  private static Map<String, String> arsessions2acctsessions = new HashMap<String, String>();

  public static Map<String, String> getProfileMap() {
    return arsessions2acctsessions;
  }

  /**
   * Returns only the short key, without the profile, and does not consult the shared map.
   */
  public static String getKey(SessionInterimUpdateInfo info) {
    return (info.userName + "@" + info.realm + ";" + info.callingStationID + ";" + info.nasIP + ";" + info.port).toUpperCase();
  }
  
  /**
   * Besides returning the full key, records short key to full key in the shared map, so every call
   * has this side effect.
   */
  public static String getKey(AccessRequestInfo info) {
    arsessions2acctsessions.put((info.userName + "@" + info.realm + ";" + info.callingStationID + ";" + info.nasIP + ";"
        + info.port).toUpperCase(), (info.userName + "@" + info.realm + ";" + info.callingStationID + ";" + info.nasIP
        + ";" + info.port + ";" + info.accessProfileUsed).toUpperCase());
     return (info.userName + "@" + info.realm + ";" + info.callingStationID + ";" + info.nasIP + ";" + info.port + ";" + info.accessProfileUsed).toUpperCase();
  }
  
  /**
   * Returns null when no access request has been keyed for this short key, or after removeSession
   * has dropped it.
   */
  public static String getKeyForAnyProfile(AccessRequestInfo info) {
     return arsessions2acctsessions.get((info.userName + "@" + info.realm + ";" + info.callingStationID + ";" + info.nasIP + ";" + info.port).toUpperCase());
  }

  public static void removeSession(SessionEndInfo info) {
      arsessions2acctsessions.remove((info.userName + "@" + info.realm + ";" + info.callingStationID + ";" + info.nasIP + ";" + info.port).toUpperCase());
   }

  public static String getKey(SessionStartInfo info) {
    return arsessions2acctsessions.get(
            (info.userName + "@" + info.realm + ";" + info.callingStationID + ";" + info.nasIP + ";" + info.port).toUpperCase());
  }

  public static String getKey(SessionEndInfo info) {
    return arsessions2acctsessions.get((info.userName + "@" + info.realm + ";" + info.callingStationID + ";" + info.nasIP + ";" + info.port).toUpperCase());
  }

  public String getKey() {
    return key;
  }

  public SessionHistory getSessionHistory() {
    return (SessionHistory) StorableObject.load(sessionHistoryDBid);
  }

  public String getAccessProfileUsed() {
    return accessProfileUsed;
  }

  public Date getExpirationAt() {
    return expirationAt;
  }

  public String getMacAddress() {
    return callingStationID.getMacAddress();
  }

  public Dbid getSessionHistoryDBid() {
    return sessionHistoryDBid;
  }

  public String getSessionID() {
    return sessionID;
  }

  public String getUserName() {
    return userName;
  }

  public String toString() {
    return
    "sessionHistoryDBid = " + sessionHistoryDBid + "\n" +
    "userName = " + userName + "\n" +
    "callingStationID = " + callingStationID.getID() + "\n" +
    "accessProfileUsed = " + accessProfileUsed + "\n" +
    "sessionID =" + sessionID;
  }

  public String getRealm() {
    return realm;
  }

}
