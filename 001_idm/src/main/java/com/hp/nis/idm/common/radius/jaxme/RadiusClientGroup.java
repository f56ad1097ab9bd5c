package com.hp.nis.idm.common.radius.jaxme;

import javax.xml.bind.Element;

/**
 * Wrapper interface
 */
public abstract interface RadiusClientGroup extends Element, RadiusClientGroupType{
    
}
