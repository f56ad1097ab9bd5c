package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.nis.tornado.txport.Msg;

import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NacJMSEventBean {
	XMLReader xmlReader = null;
	
	public void processEvent(Msg event) {
		Object eventXML = event.getPayload();
		if (eventXML instanceof String)
			parseEvent((String) eventXML);
		else
			NacEventLogger.safeTrace("Received event with payload other than a String of XML");
	}
	
	public void parseEvent(String eventXML) {
		NACEvent parsedEvent = null;
		try {
			NacEventLogger.safeTrace("Received JMS info from the NAC:");
			// The full XML payload is traced as received.
			NacEventLogger.safeTrace(eventXML);
			// create XML reader
			xmlReader = XMLReaderFactory.createXMLReader();
			
			// do not resolve external entities in the received XML
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// With external entities off, the parser does not fetch files or URLs named in the
			// payload.
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			// create XML handler
			NACEventXMLHandler handler = new NACEventXMLHandler();
			
			// assign error and content handlers to XML reader
			xmlReader.setContentHandler(handler);
			// DefaultHandler ignores errors and warnings and rethrows fatal errors, so only fatal
			// parse errors end the parse.
			xmlReader.setErrorHandler(handler);
			
			// begin parsing XML send in String in JMS message
			xmlReader.parse(new InputSource(new StringReader(eventXML)));
			
			// extract parsed event
			parsedEvent = handler.getEvent();
		} catch (Exception e) {
			// If parsing fails before getEvent, parsedEvent stays null and is still handed to
			// updateSessionInDB.
			System.err.println(e.getMessage());
		}
				
		// put parsed event into DB
		updateSessionInDB(parsedEvent);
	}
	
	// puts the information from NAC into the matching session
	private void updateSessionInDB(NACEvent event) {
		// A new consumer per event, so no state is shared between events.
		NACJMSEventConsumer eventConsumer = new NACJMSEventConsumer();
		eventConsumer.writeNACEventToDB(event);
	}
}
