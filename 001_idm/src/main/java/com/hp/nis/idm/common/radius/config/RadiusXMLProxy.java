package com.hp.nis.idm.common.radius.config;

import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientGroup;
import com.hp.nis.idm.common.radius.jaxme.impl.RadiusClientGroupImpl;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This proxies the generated radius* classes from jaxme to 
 * a simple API
 */
public class RadiusXMLProxy {
    
    /**
     * given a XML buffer of radius command
     * get back a radiusgroup object
     * @param cmdXML
     * @return
     */
    public static RadiusClientGroup getRadConfigCmds(String cmdXML) throws JAXBException{
        InputSource isource = new InputSource(new StringReader(cmdXML));
        // The context path must name the package that holds the jaxme interfaces and
        // ObjectFactory. A new context is built on every call.
        JAXBContext context = JAXBContext.newInstance("com.hp.nis.idm.common.radius.jaxme");
        Unmarshaller unmarshaller = context.createUnmarshaller();
        // parse without resolving external entities
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        // Needed because the handlers match elements by namespace URI. Without it radiusClient
        // elements would not match and would not be added to the group.
        parserFactory.setNamespaceAware(true);
        XMLReader reader;
        try {
            // Turning these features off stops external entities from being resolved, so input
            // cannot pull in outside files or URLs.
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader = parserFactory.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException | SAXException e) {
            // Parser setup errors are rethrown as JAXBException, so callers only have to handle
            // one exception type.
            throw new JAXBException(e);
        }
        // A ClassCastException is thrown if the root element does not unmarshal to a
        // RadiusClientGroup.
        RadiusClientGroup radGroup = (RadiusClientGroup)unmarshaller.unmarshal(new SAXSource(reader, isource));
        return radGroup;    
    }
    
    /**
     * Create an XML representation of the radius clients in the radius config
     * @param clients the list of clients to use
     * @return
     */
    public static String createRadiusClientXML(Collection<RadiusClientElement> clients) throws JAXBException {
    	RadiusClientGroup clientGrp = new RadiusClientGroupImpl();
    	// A null collection throws here. Clients are written to the XML in the order the
    	// collection iterates them.
    	clientGrp.getRadiusClient().addAll(clients);
    	return (createRadiusClientXMLHelper(clientGrp));
    }

    
    /**
     * Create an XML representation of a single radius client in the radius config
     * @param client the client to use
     * @return
     */
    public static String createRadiusClientXML(RadiusClientElement client) throws JAXBException {
    	RadiusClientGroup clientGrp = new RadiusClientGroupImpl();
    	clientGrp.getRadiusClient().add(client);
    	return (createRadiusClientXMLHelper(clientGrp));
    }
    
    /**
     * helper method used ultimately all the createRadiusClientXML* methods
     * @param radClientGrp
     * @return
     * @throws JAXBException
     */
    private static String createRadiusClientXMLHelper(RadiusClientGroup radClientGrp) throws JAXBException {
    	JAXBContext context = JAXBContext.newInstance("com.hp.nis.idm.common.radius.jaxme");
    	Marshaller marshaller = context.createMarshaller();
    	ByteArrayOutputStream xmlStream = new ByteArrayOutputStream();
    	marshaller.marshal(radClientGrp,xmlStream);
    	// The bytes are turned into a String with UTF-8, the marshaller's default encoding.
    	return new String(xmlStream.toByteArray(), StandardCharsets.UTF_8);
    }
    
    /**
     * reads the radius clients from the given XML; an empty list if it can't be parsed
     * @param cmdXml
     * @return
     */
    public static List<RadiusClientElement> getClientConfigFromXml(String cmdXml){
        RadiusClientGroup radGroup = null;
        try {
            // Any failure, including null or malformed input, ends in the catch and gives an empty
            // list.
            radGroup = getRadConfigCmds(cmdXml);
            if(radGroup.getRadiusClient() == null)
                System.err.println("Loaded a radiusGroup without a radiusClient... this should never pass xsd validation");
            else
                System.out.println("Loaded radGroup " + radGroup.getRadiusClient());
        } catch (Exception e) {
            radGroup = null;
        }
        // On success the list returned is the group's own list, not a copy.
        return radGroup != null ? radGroup.getRadiusClient() : new ArrayList<RadiusClientElement>(0); 
    }
}
