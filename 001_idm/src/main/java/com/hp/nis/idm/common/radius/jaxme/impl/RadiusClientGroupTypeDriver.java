package com.hp.nis.idm.common.radius.jaxme.impl;

import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientGroupType;

import java.util.List;

import org.apache.ws.jaxme.impl.JMSAXDriver;
import org.apache.ws.jaxme.impl.JMSAXDriverController;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Standard cruft
 * This class provides driving for even simple lists of radius clients
 */
public class RadiusClientGroupTypeDriver implements JMSAXDriver {
    
    /**
     * Standard
     * @param pController
     * @param pObject
     * @return
     * @throws SAXException
     */
    public AttributesImpl getAttributes(JMSAXDriverController pController, Object pObject) throws SAXException {
        AttributesImpl attributes = new AttributesImpl();
        // The group element has no attributes; everything it holds is in its radiusClient
        // children.
        return attributes;
    }

    /**
     * standard
     * @param pURI
     * @return
     */
    public String getPreferredPrefix(String pURI) {
        return null;
    }

    /**
     * standard
     * @param pController
     * @param pHandler
     * @param pObject
     * @throws SAXException
     */
    public void marshalChilds(JMSAXDriverController pController, ContentHandler pHandler, Object pObject) throws SAXException {

        RadiusClientGroupType groupType = (RadiusClientGroupType)pObject;
        List clients = groupType.getRadiusClient();
        // Children are written in list order, and an empty list gives a group with no children.
        for (int i = 0; i < clients.size();  i++ ) {
            // Every item must be a RadiusClientElement, because that driver casts each object it
            // is given.
            JMSAXDriver driver = pController.getJMMarshaller().getJAXBContextImpl().
                getManagerS(RadiusClientElement.class).getDriver();

            // The namespace and name must match the ones RadiusClientGroupTypeHandler checks when
            // parsing.
            pController.marshal(driver, "http://jaxme.radius.common.idm.nis.hp.com", "radiusClient", clients.get(i));
        }
    }
}
