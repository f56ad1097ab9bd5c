package com.hp.nis.idm.common.radius.jaxme;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.impl.JAXBContextImpl;

/**
 * This class is responsable for creating all the parsing
 * objects required to manage XML documents
 */
public class ObjectFactory {
	
    /** pamam: JAXBContextImpl */
    private JAXBContextImpl jaxbContext;
    
    /** param: Map */
    private Map properties;
    
    /**
     * Constructor
     * @throws JAXBException
     */
    public ObjectFactory() throws JAXBException {
    	// The cast needs the JaxMe implementation as the JAXB provider; any other provider throws
    	// ClassCastException here.
    	jaxbContext = (JAXBContextImpl) JAXBContext.newInstance("com.hp.nis.idm.common.radius.jaxme");
    }
    
    /**
     * jxme wrapper
     * @param pElementInterface
     * @return
     * @throws JAXBException
     */
    public Object newInstance(Class pElementInterface) throws JAXBException {
    	// The class must be one of the interfaces registered in this context, such as
    	// RadiusClientGroup or RadiusClientElement.
    	return jaxbContext.getManager(pElementInterface).getElementJ();
    }
    
    /**
     * param
     * @param pName
     * @return
     */
    public Object getProperty(String pName) {
    	// Returns null until the first setProperty call creates the map.
    	return properties == null ? null : properties.get(pName);
    }
    
    /**
     * param
     * @param pName
     * @param pValue
     */
    public void setProperty(String pName, Object pValue) {
    	// The map is created on first use. A repeated name replaces the earlier value.
    	if (properties == null) {
    		properties = new HashMap();
    	}
    	properties.put(pName, pValue);
    }
    
    /**
     * gen
     * @return
     * @throws JAXBException
     */
    public RadiusClientGroup createRadiusClientGroup() throws JAXBException {
        return (RadiusClientGroup) newInstance(RadiusClientGroup.class);
    }

    /**
     * gen
     * @return
     * @throws JAXBException
     */
    public RadiusClientGroupType createRadiusClientGroupType() throws JAXBException {
        return (RadiusClientGroupType) newInstance(RadiusClientGroupType.class);
    }

    /**
     * gen
     * @return
     * @throws JAXBException
     */
    public RadiusClientElement createRadiusClientElement() throws JAXBException {
        return (RadiusClientElement) newInstance(RadiusClientElement.class);
    }
}
