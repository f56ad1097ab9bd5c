/*
 * Builds the attributes written for one radiusClient object during marshalling. Each of the five
 * string properties becomes an unqualified CDATA attribute, but only when it is non-null. The
 * element gets no child content, and no preferred namespace prefix is given for any URI.
 */
package com.hp.nis.idm.common.radius.jaxme.impl;

import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;

import org.apache.ws.jaxme.impl.JMSAXDriver;
import org.apache.ws.jaxme.impl.JMSAXDriverController;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * radiusClient element driver
 */
public class RadiusClientElementDriver implements JMSAXDriver {

    /**
     * Standard
     * @param pController
     * @param pObject
     * @return
     * @throws SAXException
     */
    public AttributesImpl getAttributes(JMSAXDriverController pController, Object pObject) throws SAXException {
        // A new attribute set is made on every call, so nothing carries over between clients.
        AttributesImpl attributes = new AttributesImpl();
        RadiusClientElement element = (RadiusClientElement)pObject;
        String client = element.getClient();
        if (client != null) {
            // The empty namespace URI keeps the attribute unqualified, which matches the "" URI
            // that RadiusClientElementHandler.addAttribute checks for when reading it back. The
            // controller supplies the qualified name.
            attributes.addAttribute("", "client", pController.getAttrQName(this, "", "client"), "CDATA", element.getClient());
        }
        String secret = element.getSecret();
        if (secret != null) {
            attributes.addAttribute("", "secret", pController.getAttrQName(this, "", "secret"), "CDATA", element.getSecret());
        }
        String shortName = element.getShortName();
        if (shortName != null) {
            attributes.addAttribute("", "shortName", pController.getAttrQName(this, "", "shortName"), "CDATA", element.getShortName());
        }
        String description = element.getDescription();
        if (description != null) {
            attributes.addAttribute("", "description", pController.getAttrQName(this, "", "description"), "CDATA", element.getDescription());
        }
        String subnetMask = element.getSubnetMask();
        if (subnetMask != null) {
            attributes.addAttribute("", "subnetMask", pController.getAttrQName(this, "", "subnetMask"), "CDATA", element.getSubnetMask());
        }
        // Attributes appear in a fixed order: client, secret, shortName, description, subnetMask.
        return attributes;
    }

    /**
     * Standard
     * @param pURI
     * @return
     */
    public String getPreferredPrefix(String pURI) {
        // Returns null whatever the URI, so this driver asks for no particular prefix.
        return null;
    }

    /**
     * Standard
     * @param pController
     * @param pHandler
     * @param pObject
     * @throws SAXException
     */
    public void marshalChilds(JMSAXDriverController pController, ContentHandler pHandler, Object pObject) throws SAXException {
    }
}
