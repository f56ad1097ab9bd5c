/*
 * Sends a batch of RADIUS client definitions to an agent for one RADIUS server, then turns the
 * agent's replies into progress, log entries and status. The constructor captures the server, its
 * client wrappers, the matching tree node, the event server and the local host address.
 * applySettings builds client XML from the eligible wrappers, posts it as an event, and blocks on
 * a latch until the inner listener sees progress 100 or the timeout passes. The listener and
 * getStatus share the added-client and total-client counters.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util;

import com.hp.clay.Dbid;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.EventMap;
import com.hp.nis.idm.common.radius.config.RadiusClientMessage;
import com.hp.nis.idm.common.radius.config.RadiusProgressMessage;
import com.hp.nis.idm.common.radius.config.RadiusXMLProxy;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.common.radius.jaxme.impl.RadiusClientElementImpl;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.saw.Saw;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.NavObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBException;

/**
 *
 * Abstract representation of a RADIUS Server.  This object is used
 * by the applicator to operate on the RADIUS server, including add RADIUS clients.
 * 
 */
public class RadiusServerConfigurator extends AbstractSettingsApplicator {

	/**
	 * Base wait in seconds before any per-client time is added; five eligible clients make the
	 * wait 10 + 5 × 2 = 20 seconds.
	 */
	private static final long STATIC_TIMEOUT = 10;
	/**
	 * Seconds added to the wait for each client sent to the agent; three clients add 6 seconds to
	 * the wait.
	 */
	private static final long CLIENT_TIMEOUT = 2;

	/**
	 * Starts at STATIC_TIMEOUT and only grows, by CLIENT_TIMEOUT per client built. With no eligible
	 * clients the wait after posting is STATIC_TIMEOUT seconds.
	 */
	private long globalTimeout = STATIC_TIMEOUT;

	private RadiusServer radiusServer;
	private RadiusServerWrapper radiusServerWrapper;
	private ArrayList<RadiusClientWrapper> radiusClients;
	private Saw saw;
	private NavObject navObj;
	private LocalEventServer m_evtServer;
	private RadiusClientMessage rcm;
	private String xmlInfo;
	private String hostIpAddress;

	/**
	 * Number of clients that passed the filter in createRadiusClientsElements; it is the
	 * denominator in the applying status text.
	 */
	private int totalRadiusClients;
	/**
	 * Incremented by the listener on each operation-type-0 progress message, so it counts replies
	 * rather than only successful additions.
	 */
	private int radiusClientAdded;
	/**
	 * Count of one; the listener releases it when a progress message reports 100, which ends the
	 * wait in applySettings early.
	 */
	private CountDownLatch doneSignal;
	private AgentEventListener m_agentListener;

	/**
	 * Constructor (Radius Server Wrapper, Saw)
	 * 
	 * @param radiusServerWrapper
	 * @param saw
	 */
	public RadiusServerConfigurator(RadiusServerWrapper radiusServerWrapper, Saw saw) {
		this.radiusServerWrapper = radiusServerWrapper;
		this.radiusServer = radiusServerWrapper.getRadiusServer();
		this.radiusClients = radiusServerWrapper.getRadiusClients();

		// Radius Server Nav Object
		this.saw = saw;
		// The tree node is looked up by the server's IP address; its name labels the log summary
		// in applySettings.
		this.navObj = IDMTreeComponent.getInstance().findRadiusServerNavObject(radiusServer.getIpAddress());

		// Agent event listener
		this.doneSignal = new CountDownLatch(1);
		this.m_agentListener = new AgentEventListener(doneSignal);
		this.m_evtServer = IDMTreeComponent.getInstance().getEventServer();

		// Local Host Address
		try {
			// If the local host cannot be resolved, the stack trace is printed, hostIpAddress
			// stays null and construction continues; the address later goes into the reply
			// category.
			InetAddress iAddress = InetAddress.getLocalHost();
			hostIpAddress = iAddress.getHostAddress();
		}
		catch (UnknownHostException uhe) {
			uhe.printStackTrace();
		}		
		
		this.init();
		Saw.trace("Successfully created a RadiusServerConfigurator object !!");

	}

	private void init(){

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hp.nis.idm.idmtreecomponent.saw.util.AbstractSettingsApplicator#applySettings()
	 */
	@Override
	public Boolean applySettings() {
		Saw.trace("RadiusServerConfigurator.applySettings() method called!!");
		boolean result = false;
		String radiusServerName = getNavObject().getName();
		// The reply category is built from the local host address, the server address and the
		// clone id; the listener is registered on it, and it travels in the message as the return
		// category.
		String clientCategory = EventMap.getRadiusConfigCategory(hostIpAddress, radiusServer.getIpAddress(), saw.getCloneId());
			        
        // If application process was aborted (by the user), return a fail result
        if (abort) {
            // An abort before the start logs and reports ABORTED without contacting the agent.
            addLogEntry(res.getString("statusAborted"));
            setSummary(radiusServerName + ": " + res.getString("statusAborted"));
            Saw.trace("Application process for " + radiusServerName + " RADIUS server was aborted !");
            setStatus(ABORTED);
            return false;
        }
        
        // If we have reached this point, it means that the process has started,
        // add beginning log entry
        addLogEntry(res.getString("beginning"));
        setStatus(APPLYING);
		
		try {
			// xmlInfo and totalRadiusClients must be filled before the message is built, because
			// the message carries xmlInfo.
			Saw.trace("Attempting to call the createRadiusClientsElements() method");

			// Build the xmlInfo to send to Agent
			createRadiusClientsElements();
			Saw.trace("Successfully finished method call createRadiusClientsElements() ");

			// Build a RadiusClientMessage object to be sent to Agent
			rcm = new RadiusClientMessage(clientCategory, xmlInfo, 0);
			Saw.trace("created the RadiusClientMessage: \n\tOptype=" + rcm.getOperationType() + "\n\tReturnCategory="
					+ rcm.getReturnCategory());
			
			// Build SEvent object
			SEvent evt = new SEvent(EventMap.getRadiusConfigCategory(radiusServer.getIpAddress()), 1024, rcm);

            // The listener is registered before posting so that a quick reply is not lost, and the
            // finally block removes it whether or not an exception occurs. The request goes out on
            // a category built from the server address alone, while replies come back on
            // clientCategory.
            m_evtServer.addServerListener(clientCategory, m_agentListener);
            Saw.trace("ServerListener added");
			
			// Deliver event
			m_evtServer.postServerEvent(evt);
			Saw.trace("Posted the event");

			// The boolean from await is not used; success depends only on the progress the
			// listener has set, so a timeout with progress below 100 ends as FAILED.
			Saw.trace("Preparing to wait for a \"done\" signal or a " + globalTimeout + " timeout");
			doneSignal.await(globalTimeout, TimeUnit.SECONDS);

			Saw.trace("DONE signal called or TIMEOUT");
			if (getProgress() == 100) {
				Saw.trace("Progress is 100% "
						+ "Calling addRadiusClientsRecentlyAddedToClientsFromAgentList(), this will refresh the list of RADIUS clients from the server without having to contact the RADIUS server.");
			
				result = true;
            } else {
                setStatus(FAILED);
            }
		}
		catch (JAXBException jaxEx) {
			// Any failure while building, posting or waiting logs a failed configuration, sets
			// FAILED and leaves result false.
			Saw.trace("JAXBException encontered. JAXBException= " + jaxEx);
			addLogEntry(res.getString("failedconfiguration"));
            setStatus(FAILED);
		}
		catch (InterruptedException intEx) {
			Saw.trace("InterruptedException encontered. InterruptedException= " + intEx);
			addLogEntry(res.getString("failedconfiguration"));
            setStatus(FAILED);
		}
		catch (Exception ex) {
            Saw.trace("Exception encountered. Exception= " + ex);
            addLogEntry(res.getString("failedconfiguration"));
            setStatus(FAILED);
        }
		finally {		
			m_evtServer.removeServerListener(clientCategory, m_agentListener);
		}
		
		Saw.trace("returning result of the operation. result = " + result);
		return result;
	}

	@Override
	public Dbid getDeviceDbid() {
		return radiusServer.getDbid();
	}

	@Override
	public String getDeviceModel() {
		return radiusServer.getHostName();
	}

	@Override
	public NavObject getNavObject() {
		return navObj;
	}

	/**
	 * Keeps only wrappers that are both able to be added and marked as RADIUS clients, extends the
	 * wait for each kept client, and turns the kept ones into XML. With none kept, an empty vector
	 * is converted and totalRadiusClients becomes 0.
	 */
	private void createRadiusClientsElements() throws JAXBException {
		Vector<RadiusClientElement> clients = new Vector<RadiusClientElement>();
		String sharedSecret = null;

		Saw.trace("RadiusServerConfigurator.createRadiusClientsElements() method called with ("
				+ radiusClients.size()
				+ ") clients. About to check if those clients are able to be added to the RADIUS Server.");

		for (RadiusClientWrapper clientWrapper : radiusClients) {

			if (clientWrapper.isAbleToBeAdded() && clientWrapper.isRadiusClient()) {
				Saw.trace("SAW - Client: " + clientWrapper.getRadiusClientFriendlyName() + " with IP Address: "
						+ clientWrapper.getRadiusClientAddress()
						+ " is able to be added as RADIUS Client to RADIUS Server name: "
						+ clientWrapper.getRadiusServerWrapper().getRadiusServer().getName() + "("
						+ clientWrapper.getRadiusServerWrapper().getRadiusServer().getIpAddress() + ")");
				globalTimeout += CLIENT_TIMEOUT;

				RadiusClientElementImpl newClient = new RadiusClientElementImpl();

				newClient.setClient(clientWrapper.getRadiusClientAddress());
				newClient.setShortName(clientWrapper.getRadiusClientFriendlyName());
				// When that option is set, a common shared secret from the SAW configuration
				// overrides each device's own secret.
				sharedSecret = saw.getSawConfig().isCommonSharedSecret() ? saw.getSawConfig().getSharedSecret()
						: clientWrapper.getSawDevice().getSharedSecret();
				newClient.setSecret(sharedSecret);

				clients.add(newClient);
			}
		}

		totalRadiusClients = clients.size();
		xmlInfo = RadiusXMLProxy.createRadiusClientXML(clients);
	}

	@Override
	public String getStatus() {

		// Only the APPLYING text is dynamic: with 2 replies processed out of 5 clients, the
		// placeholders become 2 and 5. A status outside these cases yields an empty string.
		switch (status) {
		case PENDING:
			return res.getString("statusPending");
		case ABORTED:
			return res.getString("statusAborted");
		case APPLYING:
			return res.getString("agentAddingRadiusClient").replaceFirst("<radiusClientNumber>",
					String.valueOf(radiusClientAdded)).replaceFirst("<totalRadiusClients>",
					String.valueOf(totalRadiusClients));
		case SUCCESSFULL_WITHOUT_ERRORS:
			return res.getString("statusSwoe");
		case SUCCESSFULL_WITH_ERRORS:
			return res.getString("statusSwe");
		case FAILED:
			return res.getString("statusFailed");
		}

		return "";

	}

	public synchronized void wakeUpThread() {
		notifyAll();
	}

	private class AgentEventListener extends LocalEventListener {

		private CountDownLatch doneSignal;

		public AgentEventListener(CountDownLatch doneSignal) {
			super(2048);
			this.doneSignal = doneSignal;
		}

		public void processEvent(SEvent evt) {

			// The payload is cast to RadiusProgressMessage, so any other payload type throws
			// ClassCastException.
			RadiusProgressMessage radiusMessage = (RadiusProgressMessage) evt.getPayload();

			System.out.println("RADIUS_MESSAGE_PROGRESS=" + radiusMessage.getProgress());

			RadiusClientElement radiusClient = null;
			String logEntry = "";
			List clients = null;

			// Only operation type 0, the type the request was sent with, is handled; other
			// messages are ignored and do not count.
			if (radiusMessage.getOperationType() == 0)							
			{
				clients = RadiusXMLProxy.getClientConfigFromXml(radiusMessage.getMessage());

				if (clients != null && !clients.isEmpty()) {
					// Only the first client in the reply is reported. Message type 0 means the
					// agent added it; anything else is logged as a failure.
					radiusClient = RadiusXMLProxy.getClientConfigFromXml(radiusMessage.getMessage()).get(0);

					if (radiusMessage.getMessageType() == 0) {
						logEntry = res.getString("agentSuccessAddRadiusClient").replace(
								"<radiusClientShortName>", radiusClient.getShortName()).replaceFirst(
								"<radiusClientIpAddress>", radiusClient.getClient());
					}
					else {
						logEntry = res.getString("agentFailedAddRadiusClient").replace(
								"<radiusClientShortName>", radiusClient.getShortName()).replaceFirst(
								"<radiusClientIpAddress>", radiusClient.getClient());
					}
                    addLogEntry(logEntry);
                    // Only a successful addition is recorded in the client manager, so only
                    // confirmed clients join the local client list.
                    if (radiusMessage.getMessageType() == 0) {
                        saw.getSawConfig().getRadiusClientManager().addRadiusClient(radiusServer, radiusClient);
                    }
                }
				// Progress is set even when the reply carries no client. Reaching 100 both
				// releases the latch and lets applySettings return true.
				setProgress(radiusMessage.getProgress());

				if (radiusMessage.getProgress() == 100)
					doneSignal.countDown();

				radiusClientAdded++;

            }
		}
	}

}
