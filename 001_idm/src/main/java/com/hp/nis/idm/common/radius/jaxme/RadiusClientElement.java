package com.hp.nis.idm.common.radius.jaxme;

/**
 * Rad config radiusClient
 */
public abstract interface RadiusClientElement {
    
	/**
	 * gen get
	 * @return
	 */
    public abstract String getClient();
    
    /**
     * gen set
     * @param pClient
     */
    public abstract void setClient(String pClient);

    /**
     * gen get
     * @return
     */
    public abstract String getSecret();

    /**
     * gen set
     * @param pSecret
     */
    public abstract void setSecret(String pSecret);

    /**
     * gen get
     * @return
     */
    public abstract String getShortName();

    /**
     * gen set
     * @param pShortName
     */
    public abstract void setShortName(String pShortName);

    /**
     * gen get
     * @return
     */
    public abstract String getDescription();

    /**
     * gen set
     * @param pDescription
     */
    public abstract void setDescription(String pDescription);

    /**
     * getter
     * @return
     */
    public abstract String getSubnetMask();

    /**
     * setter
     * @param pSubnetMask
     */
    public abstract void setSubnetMask(String pSubnetMask);
}
