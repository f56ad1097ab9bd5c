/*
 * Observable bean for one RADIUS client: its IP address, shared secret and optional description.
 * The constructors assign fields directly, so building a client fires no events. After that, each
 * setter reports its change through the change support, comparing old and new values with equals.
 * Static factories give three sample clients that differ in their description.
 */
package com.hp.nis.idm.idmconfigurator.databinding;

import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;
import com.jgoodies.binding.beans.Observable;

import java.beans.PropertyChangeListener;

/**
 * Model class for individual RadiusClient
 */
public class RadiusClient implements Observable{
    
    public static final String PROPERTY_IPADDRESS="ipAddress";
    public static final String PROPERTY_SHAREDSECRET="sharedSecret";
    public static final String PROPERTY_DESCRIPTION="description";
    
    private String ipAddress;
    private String description;
    private String sharedSecret;
    
    //* Class Operations *//
    
    public static RadiusClient client1(){
        // Uses the two-argument constructor, so the description is null.
        return new RadiusClient("10.11.12.120","idm");
    }
    
    public static RadiusClient client2(){
        // The description is a single space rather than null or empty.
        return new RadiusClient("10.11.12.121","idm"," ");
    }
    
    public static RadiusClient client3(){
        return new RadiusClient("10.11.12.122","idm","This is a description");
    }
    
    private ExtendedPropertyChangeSupport changeSupport;

    public void addPropertyChangeListener(PropertyChangeListener listener){
        this.changeSupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener (PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }
    
    //* Constructors *//

    protected RadiusClient(){
        // Empty IP and secret with a null description. Being protected, it is reachable only from
        // subclasses and this package.
        this("","");
    }
    
    public RadiusClient(String ip, String secret){
        this(ip,secret,null);
    }
    
    public RadiusClient(String ip, String secret, String desc){
        this.ipAddress=ip;
        this.sharedSecret=secret;
        this.description=desc;
        // Created after the fields are assigned. The setters need it, so none may be called
        // earlier in the constructor.
        changeSupport = new ExtendedPropertyChangeSupport(this,true); 
    }
    
    //* Accessors and Mutators *//
    
    public String getIpAddress() {
        return ipAddress;
    }
    
    public void setIpAddress(String ipAddress) {
        String oldValue=this.ipAddress;
        this.ipAddress = ipAddress;
        // With false, values are compared with equals, so setting an equal address again fires no
        // event.
        this.changeSupport.firePropertyChange(PROPERTY_IPADDRESS,oldValue,ipAddress,false);
    }
    
    public String getSharedSecret() {
        return sharedSecret;
    }
    
    public void setSharedSecret(String sharedSecret) {
        String oldValue=this.sharedSecret;
        this.sharedSecret = sharedSecret;
        this.changeSupport.firePropertyChange(PROPERTY_SHAREDSECRET,oldValue,sharedSecret,false); 
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        String oldValue=this.description;
        this.description = description;
        this.changeSupport.firePropertyChange(PROPERTY_DESCRIPTION,oldValue,description,false); 
    }
}
