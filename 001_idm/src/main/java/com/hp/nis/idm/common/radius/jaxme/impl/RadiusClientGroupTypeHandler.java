/*
 * Unmarshals the children of a radius client group. For each radiusClient child in the radius
 * namespace, it creates a fresh element object and parser, passes that parser the child's
 * attributes and registers it with the shared handler. When the child ends, the built result is
 * appended to the group's list. A single state field records whether any client has started yet.
 */
package com.hp.nis.idm.common.radius.jaxme.impl;

import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientGroupType;

import org.apache.ws.jaxme.JMManager;
import org.apache.ws.jaxme.impl.JMSAXElementParser;
import org.apache.ws.jaxme.impl.JMUnmarshallerHandlerImpl;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Standard cruft to get JAXMe going
 */
public class RadiusClientGroupTypeHandler extends JMSAXElementParser
{
	/** param: int */
	private int __state;

	/**
	 * Standard
	 * @param pNamespaceURI
	 * @param pLocalName
	 * @param pQName
	 * @param pAttr
	 * @return
	 * @throws SAXException
	 */
	public boolean startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr)
	throws SAXException
	{
		// This shared handler initialises each child parser at the current nesting level.
		JMUnmarshallerHandlerImpl handler = getHandler();
		switch (__state)
		{
		// State 0 means no client has been seen yet.
		case 0:
			if ("http://jaxme.radius.common.idm.nis.hp.com".equals(pNamespaceURI)
					&& "radiusClient".equals(pLocalName))
			{
				// The first client moves the state to 1, which is what later lets endElement and
				// isFinished succeed.
				__state = 1;
				JMManager manager = getHandler().getJMUnmarshaller().getJAXBContextImpl().
				getManagerS(RadiusClientElement.class);
				// A new object and parser for each child, so two clients never share fields.
				Object element = manager.getElementS();
				JMSAXElementParser elementParser = manager.getHandler();
				elementParser.init(handler, element, "http://jaxme.radius.common.idm.nis.hp.com", "radiusClient", handler
						.getLevel());
				// The element parser maps these attributes onto setters through
				// RadiusClientElementHandler.addAttribute.
				elementParser.setAttributes(pAttr);
				handler.addElementParser(elementParser);
				return true;
			}
			break;
		// State 1 accepts any number of further clients with the same steps, and the state stays
		// at 1.
		case 1:
			if ("http://jaxme.radius.common.idm.nis.hp.com".equals(pNamespaceURI)
					&& "radiusClient".equals(pLocalName))
			{
				__state = 1;
				JMManager manager = getHandler().getJMUnmarshaller().getJAXBContextImpl().
				getManagerS(RadiusClientElement.class);
				Object element = manager.getElementS();
				JMSAXElementParser elementParser = manager.getHandler();
				elementParser.init(handler, element, "http://jaxme.radius.common.idm.nis.hp.com", "radiusClient", handler
						.getLevel());
				elementParser.setAttributes(pAttr);
				handler.addElementParser(elementParser);
				return true;
			}
			break;
		default:
			throw new IllegalStateException("Invalid state: " + __state);
		}
		// Any other element is not claimed here and returns false.
		return false;
	}

	/**
	 * Standard
	 * @param pNamespaceURI
	 * @param pLocalName
	 * @param pQName
	 * @param pResult
	 * @throws SAXException
	 */
	public void endElement(String pNamespaceURI, String pLocalName, String pQName, Object pResult)
	throws SAXException
	{
		// This is the group object the parser was initialised with.
		RadiusClientGroupType groupType = (RadiusClientGroupType) result;
		switch (__state)
		{
		// An end event before any client has started finds state 0 and throws.
		case 1:
			if ("http://jaxme.radius.common.idm.nis.hp.com".equals(pNamespaceURI)
					&& "radiusClient".equals(pLocalName))
			{
				// pResult is the client object the child parser built. For example, three
				// radiusClient children produce a list of three, in document order.
				groupType.getRadiusClient().add(pResult);
			}
			break;
		default:
			throw new IllegalStateException("Illegal state: " + __state);
		}
	}

	/**
	 * Standard
	 * @return
	 */
	public boolean isFinished()
	{
		// A group with no clients stays in state 0, so it is never reported as finished.
		switch (__state)
		{
		case 1:
			return true;
		default:
			return false;
		}
	}
}
