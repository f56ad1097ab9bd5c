package com.hp.nis.idm.common.radius.jaxme.impl;

import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;

import org.apache.ws.jaxme.impl.JMSAXElementParser;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * radiusClient Impl
 */
public class RadiusClientElementHandler extends JMSAXElementParser
{
	/**
	 * Standard
	 * @param pURI
	 * @param pLocalName
	 * @param pValue
	 * @throws SAXException
	 */
	public void addAttribute(String pURI, String pLocalName, String pValue)
	throws SAXException
	{
		// A null namespace is treated as no namespace, so both forms reach the name checks below.
		if (pURI == null)
		{
			pURI = "";
		}
		RadiusClientElement element = (RadiusClientElement) result;
		if ("".equals(pURI))
		{
			// These names must match the ones RadiusClientElementDriver writes, or a value written
			// out would not be read back.
			if ("client".equals(pLocalName))
			{
				element.setClient(pValue);
				return;
			} else
				if ("secret".equals(pLocalName))
				{
					element.setSecret(pValue);
					return;
				} else
					if ("shortName".equals(pLocalName))
					{
						element.setShortName(pValue);
						return;
					} else
						if ("description".equals(pLocalName))
						{
							element.setDescription(pValue);
							return;
						} else
							if ("subnetMask".equals(pLocalName))
							{
								element.setSubnetMask(pValue);
								return;
							}
		}
		// Attributes with a namespace or an unknown name are not stored on the element and are
		// passed to the base parser.
		super.addAttribute(pURI, pLocalName, pValue);
	}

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
		// Returning false rejects any child element inside radiusClient.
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
	throws SAXException {
	}

	/**
	 * Standard
	 * @return
	 */
	public boolean isFinished() {
		// The element has no content, so it is finished as soon as it starts.
		return true;
	}

	/**
	 * Standard
	 * @return
	 */
	public boolean isEmpty() {
		return true;
	}

	/**
	 * Standard
	 * @return
	 */
	public boolean isAtomic() {
		return false;
	}
}
