package com.hp.nis.idm.common.radius.jaxme;

import java.util.List;

/**
 * Rad config interface
 */
public abstract interface RadiusClientGroupType {
    
	/**
	 * XML list thing
	 * @return
	 */
    public abstract List getRadiusClient();
}
