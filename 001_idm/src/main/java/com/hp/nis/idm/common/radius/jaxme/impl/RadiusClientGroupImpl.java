/*
 * The root radiusClientGroup element. It inherits the mutable client list from the group type and
 * adds a fixed qualified name in the radius namespace.
 */
package com.hp.nis.idm.common.radius.jaxme.impl;

import com.hp.nis.idm.common.radius.jaxme.RadiusClientGroup;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;

/**
 * Wrapper Impl
 */
public class RadiusClientGroupImpl extends RadiusClientGroupTypeImpl implements RadiusClientGroup, JMElement {
	
    /** param: qname */
    private static final QName __qName = new QName("http://jaxme.radius.common.idm.nis.hp.com", "radiusClientGroup");

    /**
     * Standard
     * @see {@link javax.xml.bind.Element#getQName()}
     */
    public QName getQName() {
        // Every instance returns the same static QName.
        return __qName;
    }
}
