/*
 * Builds a NACEvent from one SAX parse of a DeviceChangeEvent or DeviceTestedEvent document.
 * startDocument creates the event and the tag stack. startElement pushes each tag name and
 * advances the device and entry counters, and endElement pops the name and checks it. Text between
 * tags is buffered, then flushed through characters once the next tag boundary is reached. The
 * flushed text goes to a device field, an otherDeviceProperties name/value pair or a root-level
 * field, chosen by the tag on top of the stack and by the stack's shape. getEvent hands back the
 * result after parsing.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import java.util.ListIterator;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NACEventXMLHandler extends DefaultHandler {

	// all possible strings in the xml file that we compare against
	// to be put in here.
	public final String DEVICECHANGEEVENT = "DeviceChangeEvent";
	public final String DEVICETESTEDEVENT = "DeviceTestedEvent";
	public final String DEVICE = "device";
	public final String UNIQUEID = "uniqueId";
	public final String IP = "ip";
	public final String MAC = "mac";
	public final String NETBIOSNAME = "netbiosName";
	public final String DOMAINFROMNMB = "domainFromNMB";
	public final String CREDENTIALSENABLED = "credentialsEnabled";
	public final String OS = "os";
	public final String OSDETAILS = "osDetails";
	public final String POLICYID = "policyId";
	public final String LASTTESTTIME = "lastTestTime";
	public final String LASTTESTSTATUSID = "lastTestStatusId";
	public final String GRACEPERIOD = "gracePeriod";
	public final String GRACEPERIODSTART = "gracePeriodStart";
	public final String CREATETIME = "createTime";
	public final String LASTACTIVITYTIME = "lastActivityTime";
	public final String LASTCONNECTTIME = "lastConnectTime";
	public final String LASTDISCONNECTTIME = "lastDisconnectTime";
	public final String POSTURETOKEN = "postureToken";
	public final String NODEID = "nodeId";
	public final String CLUSTERID = "clusterId";
	public final String ACCESSSTATUSID = "accessStatusId";
	public final String NEXTTESTTIME = "nextTestTime";
	public final String NADPORT = "nadPort";
	public final String NADIP = "nadIP";
	public final String NADUSER = "nadUser";
	public final String SESSIONACCESS = "sessionAccess";
	public final String SESSIONACCESSEND = "sessionAccessEnd";
	public final String LASTUPDATETIME = "lastUpdateTime";
	public final String TESTINGMETHOD = "testingMethod";
	public final String EXPECTINGIPTRANSITIONSTARTTIME = "expectingIpTransitionStartTime";
	public final String EXPECTINGIPTRANSITIONENDTIME = "expectingIpTransitionEndTime";
	public final String EXPECTINGIPTRANSITION = "expectingIpTransition";
	public final String LASTFETCHUNIQUEIDTIME = "lastFetchUniqueIdTime";
	public final String LASTRESOLVETIME = "lastResolveTime";
	public final String REQUIRERETEST = "requireRetest";
	public final String OTHERDEVICEPROPERTIES = "otherDeviceProperties";
	public final String ENTRY = "entry";
	public final String STRING = "string";
	public final String ID = "id";
	public final String ORIGINALTIMESTAMP = "originalTimeStamp";
	
	// used for constructing the NACEvent
	private NACEvent event = null;
	/**
	 * Index of the device being filled: -1 before any device element, then 0 for the first and 1
	 * for the second. getEventDevice uses it to pick the target of every device setter.
	 */
	private int curDevice = -1;
	/**
	 * Index of the current entry element. It is bumped on every entry and never reset, so it
	 * counts entries across the whole document rather than per device: two devices with two
	 * entries each give indexes 0 to 3.
	 */
	private int curEntry = -1;
	
	/**
	 * Names of the open elements, with the root at the bottom; its top is the element that the
	 * buffered text belongs to.
	 */
	private Stack<String> stack = null;
	
	/**
	 * Text gathered since the last tag boundary. It is handed on in one piece when the next tag
	 * starts or ends, so text split over several characters callbacks is kept whole.
	 */
	private StringBuilder text = new StringBuilder();
	/**
	 * True only while flushText replays the buffer through characters, telling characters to route
	 * the text instead of buffering it again.
	 */
	private boolean flushing = false;
	
	/**
	 * Resets event, stack and text buffer; curDevice and curEntry keep their values. Until this
	 * has run, event is null and startElement returns without doing anything.
	 */
	public void startDocument() {
		event = new NACEvent();
		stack = new Stack<String>();
		text.setLength(0);
	}
	
	//****************************************
	// START ELEMEN HANDLER
	//****************************************
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (null == event) return;
		// Flushes before pushing, so text that precedes this tag is routed by the enclosing
		// element, which is still on top of the stack.
		flushText();
		// Only a tag that passes this uri/qName check is pushed; any other tag aborts the parse
		// with a SAXException wrapping UnknownNACEventFormatException.
		if (uri == "" && qName != null && qName != "") {
			stack.push(qName);
			if (qName.equals(DEVICETESTEDEVENT)) {
				event.setEventType(NACEvent.NACEventType.DEVTESTED);
			} else if (qName.equals(DEVICECHANGEEVENT)) {
				event.setEventType(NACEvent.NACEventType.DEVCHANGED);
			} else if (qName.equals(DEVICE)) {
				// Each device element moves to the next device slot; the first one gets index 0.
				curDevice++;
			} else if (qName.equals(ENTRY)) {
				curEntry++;
			}
		} else {
			throw new SAXException("unrecognized startelement format", new UnknownNACEventFormatException());
		}
	}
	
	//****************************************
	// CHARACTER HANDLERS
	//****************************************
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Parser callbacks only accumulate here. A value split over several callbacks, such as
		// "192.16" followed by "8.0.1", therefore reaches the setters as one string.
		if (!flushing) {
			text.append(ch, start, length);
			return;
		}
		String value = new String(ch, start, length);
		// The innermost open element decides which field receives the text.
		String curTag = getCurrentTag();
		// Take care of data between tags that is within a device
		if (isInDev() && event != null) {
			if (curTag.equals(UNIQUEID)) {
				 event.getEventDevice(curDevice).setUniqueId(value);
			} else if (curTag.equals(IP)) {
				event.getEventDevice(curDevice).setIp(value);
			} else if (curTag.equals(MAC)) {
				// MAC values are normalised, so "00:1A:2B:3C:4D:5E" is stored as
				// "00-1a-2b-3c-4d-5e".
				value = value.replace(':', '-');
				value = value.toLowerCase();
				event.getEventDevice(curDevice).setMac(value);
			} else if (curTag.equals(NETBIOSNAME)) {
				event.getEventDevice(curDevice).setNetbiosName(value);
			} else if (curTag.equals(DOMAINFROMNMB)) {
				event.getEventDevice(curDevice).setDomainFromNMB(value);
			} else if (curTag.equals(CREDENTIALSENABLED)) {
				event.getEventDevice(curDevice).setCredentialsEnabled(value);
			} else if (curTag.equals(OS)) {
				event.getEventDevice(curDevice).setOs(value);
			} else if (curTag.equals(OSDETAILS)) {
				event.getEventDevice(curDevice).setOsDetails(value);
			} else if (curTag.equals(POLICYID)) {
				event.getEventDevice(curDevice).setPolicyId(value);
			} else if (curTag.equals(LASTTESTTIME)) {
				event.getEventDevice(curDevice).setLastTestTime(value);
			} else if (curTag.equals(LASTTESTSTATUSID)) {
				event.getEventDevice(curDevice).setLastTestStatusId(value);
			} else if (curTag.equals(GRACEPERIOD)) {
				event.getEventDevice(curDevice).setGracePeriod(value);
			} else if (curTag.equals(GRACEPERIODSTART)) {
				event.getEventDevice(curDevice).setGracePeriodStart(value);
			} else if (curTag.equals(CREATETIME)) {
				event.getEventDevice(curDevice).setCreateTime(value);
			} else if (curTag.equals(LASTACTIVITYTIME)) {
				event.getEventDevice(curDevice).setLastActivityTime(value);
			} else if (curTag.equals(LASTCONNECTTIME)) {
				event.getEventDevice(curDevice).setLastConnectTime(value);
			} else if (curTag.equals(LASTDISCONNECTTIME)) {
				event.getEventDevice(curDevice).setLastDisconnectTime(value);
			} else if (curTag.equals(POSTURETOKEN)) {
				event.getEventDevice(curDevice).setPostureToken(value);
			} else if (curTag.equals(NODEID)) {
				event.getEventDevice(curDevice).setNodeId(value);
			} else if (curTag.equals(CLUSTERID)) {
				event.getEventDevice(curDevice).setClusterId(value);
			} else if (curTag.equals(ACCESSSTATUSID)) {
				event.getEventDevice(curDevice).setAccessStatusId(value);
			} else if (curTag.equals(NEXTTESTTIME)) {
				event.getEventDevice(curDevice).setNextTestTime(value);
			} else if (curTag.equals(NADPORT)) {
				event.getEventDevice(curDevice).setNadPort(value);
			} else if (curTag.equals(NADIP)) {
				event.getEventDevice(curDevice).setNadIP(value);
			} else if (curTag.equals(NADUSER)) {
				event.getEventDevice(curDevice).setNadUser(value);
			} else if (curTag.equals(SESSIONACCESS)) {
				event.getEventDevice(curDevice).setSessionAccess(value);
			} else if (curTag.equals(SESSIONACCESSEND)) {
				event.getEventDevice(curDevice).setSessionAccessEnd(value);
			} else if (curTag.equals(STRING) && isFirstPropVal()) {
				event.getEventDevice(curDevice).getOtherDevProp(curEntry).setPropName(value);
			} else if (curTag.equals(STRING) && isSecondPropVal()) {
				event.getEventDevice(curDevice).getOtherDevProp(curEntry).setPropVal(value);
			} else if (curTag.equals(LASTUPDATETIME)) {
				event.getEventDevice(curDevice).setLastUpdateTime(value);
			} else if (curTag.equals(TESTINGMETHOD)) {
				event.getEventDevice(curDevice).setTestingMethod(value);
			} else if (curTag.equals(EXPECTINGIPTRANSITIONSTARTTIME)) {
				event.getEventDevice(curDevice).setExpectingIpTransitionStartTime(value);
			} else if (curTag.equals(EXPECTINGIPTRANSITIONENDTIME)) {
				event.getEventDevice(curDevice).setExpectingIpTransitionEndTime(value);
			} else if (curTag.equals(EXPECTINGIPTRANSITION)) {
				event.getEventDevice(curDevice).setExpectingIpTransition(value);
			} else if (curTag.equals(LASTFETCHUNIQUEIDTIME)) {
				event.getEventDevice(curDevice).setLastFetchUniqueIdTime(value);
			} else if (curTag.equals(LASTRESOLVETIME)) {
				event.getEventDevice(curDevice).setLastResolveTime(value);
			} else if (curTag.equals(REQUIRERETEST)) {
				event.getEventDevice(curDevice).setRequireRetest(value);
			} else {
				// unrecognized tag within a device: only log it
				NacEventLogger.safeTrace("DEBUG: Unrecognized entry in characters");
			}
		// Take care of data that is directly within
		// <DeviceChangeEvent> or <DeviceTestedEvent>
		} else if (isInEventTopLevel()) {
			// Reached when the stack holds the root plus one non-device child, for example
			// [DeviceTestedEvent, id]; other tag names at this level set nothing.
			if (curTag.equals(IP)) {
				event.setIp(value);
			} else if (curTag.equals(ID)) {
				event.setId(value);
			} else if (curTag.equals(ORIGINALTIMESTAMP)) {
				event.setOriginalTimeStamp(value);
			}

			// Traced for every text flushed at this level, whether or not a field was set.
			NacEventLogger.safeTrace("JAL - Put stuff that is supposed to happen outside device here");
		}
		
	}
	
	//****************************************
	// END ELEMENT HANDLER
	//****************************************
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Flushes before popping, so the closing element's own text is routed while that element
		// is still on top of the stack.
		flushText();
		// Each end tag must match the most recent open start tag. A mismatch, or an end tag
		// arriving while event is null, aborts the parse.
		if (event != null && qName.equals(stack.pop())) {
			return;
		}
		throw new SAXException("problem in endElement", new UnknownNACEventFormatException());
	}
	
	//****************************************
	// END DOCUMENT HANDLER
	//****************************************
	public void endDocument() {
	}
	
	//****************************************
	// IS IN EVENT TOP LEVEL
	//****************************************
	private boolean isInEventTopLevel() {
		// A size of 2 means the root plus exactly one child, for example [DeviceChangeEvent, ip].
		if (stack.size() == 2) {
			return true;
		}
		return false;
	}
	
	//****************************************
	// IS IN DEVICE
	//****************************************
	private boolean isInDev() {
		// Only the element just below the root is compared with "device", so text at any depth
		// inside a device passes.
		String[] expectedStack = {"", "device"};
		return checkStack(expectedStack);
	}
	
	//****************************************
	// IS FIRST PROP VALUE
	// Looking for the name of the property
	//****************************************
	private boolean isFirstPropVal() {
		String[] expectedStack = {"", "device", "otherDeviceProperties", "entry", "string"};
		String firstPropVal = event.getEventDevice(curDevice).getOtherDevProp(curEntry).getPropName();
		// The size test excludes deeper and shallower stacks. The null test means no name has been
		// stored for this entry yet, so the text is taken as the name.
		if ((stack.size() == expectedStack.length) && checkStack(expectedStack) && (firstPropVal == null)) {
			return true;
		}
		return false;
	}
	
	//****************************************
	// IS SECON PROP VALUE
	// Looking for the value of the property
	//****************************************
	private boolean isSecondPropVal() {
		String[] expectedStack = {"", "device", "otherDeviceProperties", "entry", "string"};
		String firstPropVal = event.getEventDevice(curDevice).getOtherDevProp(curEntry).getPropName();
		// Same shape test as for the name; a name that is already present means this text is the
		// entry's value.
		if ((stack.size() == expectedStack.length) && checkStack(expectedStack) && (firstPropVal != null)) {
			return true;
		}
		return false;
	}

	//****************************
	// CHECK STACK
	//****************************
	private boolean checkStack(String[] expectedStack) {
		// Compares stack elements from the second one onward with expectedStack from index 1;
		// index 0 is never compared, which is why callers put "" there. Positions past the end of
		// the stack are not checked, so a stack holding only the root matches any pattern, and a
		// longer stack is judged by its prefix.
		boolean returnVal = true;

		ListIterator<String> it = this.stack.listIterator();

		// skip the header (the first element on the stack)
		if (it.hasNext()) {
			it.next();
		}

		for (int i = 1; i < expectedStack.length; i++) {
			if (it.hasNext()) {
				if (expectedStack[i] != it.next()) {
					returnVal = false;
				}
			}
		}
		return returnVal;
	}
	
	private void flushText() throws SAXException {
		// There is nothing to flush before the first text arrives, or before startDocument has
		// created the event.
		if (text.length() == 0 || event == null) return;
		char[] ch = text.toString().toCharArray();
		// The buffer is cleared before the replay so the same text cannot be delivered twice.
		text.setLength(0);
		flushing = true;
		try {
			characters(ch, 0, ch.length);
		} finally {
			// Reset in finally so that an exception thrown during the replay does not make later
			// callbacks bypass the buffer.
			flushing = false;
		}
	}
	
	private String getCurrentTag() {
		return stack.peek();
	}
	
	private class UnknownNACEventFormatException extends Exception {
		private static final long serialVersionUID = 1L;
	}
	
	/**
	 * Returns the event built by the last parse, or null if startDocument has not run.
	 */
	public NACEvent getEvent() {
		return event;
	}
}
