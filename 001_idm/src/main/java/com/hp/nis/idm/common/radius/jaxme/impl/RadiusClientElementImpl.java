package com.hp.nis.idm.common.radius.jaxme.impl;

import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;

/**
 * Impl
 */
public class RadiusClientElementImpl implements RadiusClientElement {
	
    /** param: string */
    private String _client;
    
    /** param: string */
    private String _secret;
    
    /** param: string */
    private String _shortName;
    
    /** param: string */
    private String _description;
    
    /** param: string */
    private String _subnetMask;

    /**
     * gen get
     * @see com.hp.nis.idm.common.radius.jaxme.RadiusClientElement#getClient()
     */
    public String getClient() {
        // Plain value holder with no checks on any field. A null field means the attribute is left
        // out when marshalled. Every non-null field, secret included, is written as a plain
        // attribute.
        return this._client;
    }
    
    /**
     * gen set
     * @param pClient
     * @see {@link RadiusClientElement#setClient(String)}
     */
    public void setClient(String pClient) {
        // Stored as given; no format check is made on the client value.
        _client = pClient;
    }

    /**
     * gen get
     * @see {@link RadiusClientElement#getSecret()}
     */
    public String getSecret() {
        return this._secret;
    }

    /**
     * gen set
     * @param pSecret
     * @see {@link RadiusClientElement#setSecret(String)}
     */
    public void setSecret(String pSecret) {
        // Whatever string is stored here is written out unchanged as the secret attribute.
        _secret = pSecret;
    }

    /**
     * gen get
     * @see {@link RadiusClientElement#getShortName()}
     */
    public String getShortName() {
        return this._shortName;
    }

    /**
     * gen set
     * @param pShortName
     * @see {@link RadiusClientElement#setShortName(String)}
     */
    public void setShortName(String pShortName) {
        _shortName = pShortName;
    }

    /**
     * gen get
     * @see {@link RadiusClientElement#getDescription()}
     */
    public String getDescription() {
        return this._description;
    }

    /**
     * gen set
     * @param pDescription
     * @see {@link RadiusClientElement#setDescription(String)}
     */
    public void setDescription(String pDescription) {
        _description = pDescription;
    }

    /**
     * getter
     * @see {@link RadiusClientElement#getSubnetMask()}
     */
    public String getSubnetMask() {
        return this._subnetMask;
    }

    /**
     * setter
     * @param pSubnetMask
     * @see {@link RadiusClientElement#setSubnetMask(String)}
     */
    public void setSubnetMask(String pSubnetMask) {
        // Stored as given; any string is accepted as the mask.
        _subnetMask = pSubnetMask;
    }
}
