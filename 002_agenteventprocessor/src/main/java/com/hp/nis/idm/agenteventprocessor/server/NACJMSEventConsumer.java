package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.clay.StorableIterator;
import com.hp.jcore.logger.Tracer;
import com.hp.nis.model.SessionHistory;

import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * This class will be the receiver of the JMS event from NAC and will be 
 * responsible for putting the JMS information from NAC into the IDM database
 *
 */
public class NACJMSEventConsumer {

	Tracer m_tracer = null;
	
	/**
	 * This method receives a NACEvent and writes the information to the
	 * IDM Session History table.
	 * 
	 * @param event	NACEvent to be written to the DB
	 */
	public void writeNACEventToDB(NACEvent event) {
		// get parsed device list
		Vector<NACEventDevice> devList = event.getDeviceList();
		long eventTimeStamp = 0;
		
		// Events received with an invalid timestamp are logged and ignored
		try {
			// A timestamp that cannot be read as a number stops the whole event, and no device is
			// written.
			eventTimeStamp = event.getOriginalTimeStamp();
		}
		catch (NumberFormatException nfe) {
			NacEventLogger.safeTrace("ERROR: event received with invalid timestamp ignoring");
			nfe.printStackTrace();
			return;
		}
		
		// in case more than one XML device section in the NAC JSM, iterate over them
		for (Iterator<NACEventDevice> it = devList.iterator(); it.hasNext(); ) {
			
			NACEventDevice currParsedDev = it.next();
			String currParsedDevMAC = currParsedDev.getMac();
			
			// An active session that started at or before the event is preferred. An ended session
			// covering the event time is tried only when no active session matches.
			SessionHistory sessionToUpdate = this.getSessionIfActive(currParsedDevMAC, eventTimeStamp);

			if (sessionToUpdate == null) sessionToUpdate = this.getSessionIfNotActive(currParsedDevMAC, eventTimeStamp);
	
			// A null session is passed on and ignored there.
			this.updateSession(sessionToUpdate, currParsedDev);
		}		
	}

	/**
	 * getSessionIfActive tries to get the active SessionHistory row in the database that the NACEvent
	 * aligns with.  If there is no active row, then null is returned. If there *is* an active one, we
	 * check to see if the the session's start time is less than or equal to the NAC event timestamp.  If so, 
	 * we found a match.
	 * 
	 * @param currParsedDevMAC  This is the MAC that we are evaluating
	 * @param eventTimeStamp		the timestamp of the NACDevice to be checked against the session's start time
	 */
	public SessionHistory getSessionIfActive( String currParsedDevMAC,  long eventTimeStamp) {
		
		SessionHistory returnSession = null;
		StorableIterator<SessionHistory> sessionIter = null;
		
		try {
			sessionIter = SessionHistory.getActiveSessionHistoriesByUserMACIterator(currParsedDevMAC);
			
			// Stops at the first match in iterator order. With several active sessions for one
			// MAC, the first one that started at or before the event is chosen.
			while (sessionIter.hasNext() && returnSession == null) {
				
				SessionHistory currSession = sessionIter.next();				
				long idmSessionStartTime = currSession.getAccessRequestTime();

				// Compare the timestamps of the event and active session and if they match set (good) for session Update
				if (idmSessionStartTime <= eventTimeStamp) returnSession = currSession;

			}
		}
		finally {
			// Closed even when reading a session throws.
			sessionIter.close();
		}
		
		return returnSession;
	}
	
	/**
	 * getSessionIfNotActive tries to get the an inactive SessionHistory row in the database that the NACEvent
	 * aligns with.  This is where we take a look at the inactive but current row and update it with the NACEvent
	 * info if they match.
	 * 
	 * Criteria for returning the session to be updated:
	 * - currentSession.StartTime <= currentNACEvent.TimeStamp
	 * - currentSession.EndTime >= currentNACEvent.EventTimeStamp
	 * - session is Inactive
	 * 
	 * @param currParsedDevMAC		the mac of the parsedDevice within the NACEvent
	 * @param eventTimeStamp		the timestamp of the NACDevice to be checked against the session.start/endTime
	 */
	public SessionHistory getSessionIfNotActive(String currParsedDevMAC,  long eventTimeStamp) {
		
		SessionHistory returnSession = null;
		StorableIterator<SessionHistory> sessionIter = null;
		
		try {
			sessionIter = SessionHistory.getSessionHistoriesByUserMACIterator(currParsedDevMAC);
			SessionHistory currSession = null;
			
			while (sessionIter.hasNext() && returnSession == null) {
				
				currSession = sessionIter.next();			
				long idmSessionStartTime = currSession.getAccessRequestTime();
				long idmSessionEndTime = currSession.getSessionEndTime();
				boolean idmSessionActive = currSession.getIsActive();
				// The window is inclusive at both ends. A session from 1000 to 2000 matches events
				// at 1000 and at 2000.
				if(    (idmSessionStartTime <= eventTimeStamp) 
					&& (!idmSessionActive)
					&& (idmSessionEndTime >= eventTimeStamp)) {
					returnSession = currSession;
				}
			}
		}
		finally {
			sessionIter.close();
		}
			
		return returnSession;
	}

	/**
	 * Updates the session's IP, domain and NetBIOS name from the parsed device
	 * and stores it if anything changed.
	 * 
	 * @param currSession	session to update, may be null
	 * @param currParsedDev	device parsed from the NACEvent
	 */
	private void updateSession(SessionHistory currSession, NACEventDevice currParsedDev) {
	
		// devices without a matching session are ignored
		 if (currSession != null) {			
			String newIP 				= currParsedDev.getIp();
			String newDN				= currParsedDev.getDomainFromNMB();
			String newNBN				= currParsedDev.getNetbiosName();
			String existingIP 		= currSession.getUserIPAddress();
			String existingDN		= currSession.getUserDomainName();
			String existingNBN	= currSession.getUserNetBiosName();
			boolean updated = false;
	
			// if needed, update the existing session with above info.
			updated = updateIP(currSession, newIP, existingIP)
			 												| updateDN(currSession, newDN, existingDN)
			 												| updateNBN(currSession, newNBN, existingNBN);	
	
			// The session is stored once, and only if at least one field changed.
			if (updated)	currSession.store();
		}
	}
	
	
	private boolean updateIP( SessionHistory currSession, String newIP, String existingIP) {
		if (needsUpdate(newIP, existingIP)) {
			currSession.setUserIPAddress(newIP);
			return true;}
		return false;
	}

	private boolean updateDN( SessionHistory currSession, String newDN, String existingDN) {
		if (needsUpdate(newDN, existingDN)) {
			currSession.setUserDomainName(newDN);
			return true;}
		return false;
	}

	private boolean updateNBN( SessionHistory currSession, String newNBN, String existingNBN) {
		if (needsUpdate(newNBN, existingNBN)) {
			currSession.setUserNetBiosName(newNBN);
			return true;}
		return false;
	}
	
	
	private boolean needsUpdate(String newIP, String existingIP) {
		
		if (		(newIP != null) && (existingIP == null))
			{return true;}
		if ( 	(newIP != null) && !(existingIP.equals(newIP)))
			{return true;}	
		return false;
	}
}
