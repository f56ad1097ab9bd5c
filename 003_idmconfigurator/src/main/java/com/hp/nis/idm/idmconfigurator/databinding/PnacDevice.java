/*
 * Holds one device's network settings, RADIUS service ports and flags, realm and list of
 * RadiusClient entries as an observable bean. Every setter and every list mutator reports its
 * change through one ExtendedPropertyChangeSupport, which a bound presentation model observes.
 * Before changing the list, the list mutators copy it, so an event's old value is a snapshot and
 * its new value is the live list. Two static factories build sample devices that differ only in
 * that the first has three clients.
 */
package com.hp.nis.idm.idmconfigurator.databinding;

import com.hp.nis.model.Realm;
import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;
import com.jgoodies.binding.beans.Observable;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.LinkedList;

/**
 * Model class for PnacDevice(IDM) 
 * 
 * @see com.hp.nis.model.Realm
 *
 */
public class PnacDevice implements Observable {
        
    /**
     * Sample device with three clients. 1812 and 1813 are the standard RADIUS authentication and
     * accounting ports. The setters fire events here, but no listener can have been registered
     * yet.
     */
    public static PnacDevice PnacDevice1(){
        PnacDevice d = new PnacDevice();
        d.setIpAddress("10.11.12.100");
        d.setNetworkMask("255.255.255.0");
        d.setAccountingPort(1813);
        d.setAuthenticationPort(1812);
        d.setDefaultGateway("10.11.12.1");
        d.setHostname("myhost.example");
        d.setEnabled(true);
        d.setRunning(true);
        d.setPrimaryDNS("10.11.12.20");
        d.setSecondaryDNS("10.11.12.21");
        d.setTertiaryDNS("10.11.12.22");
        d.setRealm(Realm.getDefaultRealm());
        d.addRadiusClient(RadiusClient.client1());
        d.addRadiusClient(RadiusClient.client2());
        d.addRadiusClient(RadiusClient.client3());
        
        return d;
    }
    
    /**
     * Same settings as PnacDevice1, but the client list stays empty, as the constructor left it.
     */
    public static PnacDevice PnacDevice2(){
        PnacDevice d = new PnacDevice();
        d.setIpAddress("10.11.12.100");
        d.setNetworkMask("255.255.255.0");
        d.setAccountingPort(1813);
        d.setAuthenticationPort(1812);
        d.setDefaultGateway("10.11.12.1");
        d.setHostname("myhost.example");
        d.setEnabled(true);
        d.setRunning(true);
        d.setPrimaryDNS("10.11.12.20");
        d.setSecondaryDNS("10.11.12.21");
        d.setTertiaryDNS("10.11.12.22");
        d.setRealm(Realm.getDefaultRealm());
        
        return d;
    }
    
    /**
     * Created in the constructor. Every setter uses it, so it must exist before any setter runs.
     */
    private ExtendedPropertyChangeSupport changeSupport;

    public void addPropertyChangeListener(PropertyChangeListener listener){
        this.changeSupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener (PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }


    /**
     * These property names are sent with each change event. PnacDeviceModel passes the same names
     * to getBufferedModel, so renaming one here breaks that lookup unless both places change.
     */
    public static final String PROPERTY_IPADDRESS="ipAddress";
    public static final String PROPERTY_HOSTNAME="hostname";
    public static final String PROPERTY_NETWORKMASK="networkMask";
    public static final String PROPERTY_DEFAUTLGATEWAY="defaultGateway";
    public static final String PROPERTY_PRIMARYDNS="primaryDNS";
    public static final String PROPERTY_SECONDARYDNS="secondaryDNS";
    public static final String PROPERTY_TERTIARYDNS="tertiaryDNS";
    public static final String PROPERTY_REALM="realm";
    
    public static final String PROPERTY_ACCOUNTINGPORT="accountingPort";
    public static final String PROPERTY_AUTHENTICATIONPORT="authenticationPort";
    public static final String PROPERTY_ISENABLED="isEnabled";
    public static final String PROPERTY_ISRUNNING="isRunning";
    
    public static final String PROPERTY_RADIUSCLIENTS="radiusClients";
    
    // Network settings
    private String ipAddress;
    private String hostname;
    private String networkMask;
    private String defaultGateway;
    private String primaryDNS;
    private String secondaryDNS;
    private String tertiaryDNS;
    private Realm realm;
    
    // Network access service settings
    private int accountingPort;
    private int authenticationPort;
    private boolean isEnabled;
    private boolean isRunning;
    
    // list of radius clients
    private Collection<RadiusClient> radiusClients;
    
    public PnacDevice() {
        // Starts empty and non-null, so the add and remove methods work without a prior
        // setRadiusClients.
        this.radiusClients = new LinkedList<RadiusClient>();
        // The four-argument fire calls below pass false, so their old and new values are compared
        // with equals, and an equal pair fires no event.
        changeSupport = new ExtendedPropertyChangeSupport(this,true);
    }
    
    public int getAccountingPort() {
        return accountingPort;
    }


    public void setAccountingPort(int accountingPort) {
        int oldValue=this.accountingPort;
        this.accountingPort=accountingPort;
        // The int overload fires only when the value differs; setting 1813 twice fires one event.
        this.changeSupport.firePropertyChange(PROPERTY_ACCOUNTINGPORT, oldValue, accountingPort);
    }


    public int getAuthenticationPort() {
        return authenticationPort;
    }


    public void setAuthenticationPort(int authenticationPort) {
        int oldValue=this.authenticationPort;
        this.authenticationPort=authenticationPort;
        this.changeSupport.firePropertyChange(PROPERTY_AUTHENTICATIONPORT, oldValue, authenticationPort);
    }


    public String getDefaultGateway() {
        return defaultGateway;
    }


    public void setDefaultGateway(String defaultGateway) {
        String oldValue=this.defaultGateway;
        this.defaultGateway=defaultGateway;
        // Setting the gateway to a string equal to the current one sends no event.
        this.changeSupport.firePropertyChange(PROPERTY_DEFAUTLGATEWAY, oldValue, defaultGateway,false);
    }


    public String getIpAddress() {
        return ipAddress;
    }


    public void setIpAddress(String ipAddress) {
        String oldValue=this.ipAddress;
        this.ipAddress=ipAddress;
        this.changeSupport.firePropertyChange(PROPERTY_IPADDRESS, oldValue, ipAddress,false);
    }


    public boolean isEnabled() {
        return isEnabled;
    }


    public void setEnabled(boolean isEnabled) {
        boolean oldValue=this.isEnabled;
        this.isEnabled=isEnabled;
        // The boolean overload fires only when the flag actually flips.
        this.changeSupport.firePropertyChange(PROPERTY_ISENABLED, oldValue, isEnabled);
    }


    public boolean isRunning() {
        return isRunning;
    }


    public void setRunning(boolean isRunning) {
        boolean oldValue=this.isRunning;
        this.isRunning=isRunning;
        this.changeSupport.firePropertyChange(PROPERTY_ISRUNNING, oldValue, isRunning);
    }


    public String getNetworkMask() {
        return networkMask;
    }


    public void setNetworkMask(String networkMask) {
        String oldValue=this.networkMask;
        this.networkMask=networkMask;
        this.changeSupport.firePropertyChange(PROPERTY_NETWORKMASK, oldValue, networkMask,false);
    }


    public String getPrimaryDNS() {
        return primaryDNS;
    }


    public void setPrimaryDNS(String primaryDNS) {
        String oldValue=this.primaryDNS;
        this.primaryDNS=primaryDNS;
        this.changeSupport.firePropertyChange(PROPERTY_PRIMARYDNS, oldValue, primaryDNS,false);
    }


    public void removeAllRadiusClients(){
        // copy so the old value differs from the modified collection
        Collection<RadiusClient> oldValue=new LinkedList<RadiusClient>(this.radiusClients);
        // The live list is cleared in place and sent as the new value. If it was already empty,
        // the copy equals it and no event fires.
        this.radiusClients.clear();
        this.changeSupport.firePropertyChange(PROPERTY_RADIUSCLIENTS, oldValue, this.radiusClients,false);
    }
    
    public boolean removeRadiusClient(RadiusClient client){
        Collection<RadiusClient> oldValue=new LinkedList<RadiusClient>(this.radiusClients);
        // Matching uses RadiusClient's equals, which that class does not override, so only the
        // same instance is removed. If the client is absent, remove returns false, the list still
        // equals its copy, no event fires, and false is returned.
        boolean retVal=this.radiusClients.remove(client);
        this.changeSupport.firePropertyChange(PROPERTY_RADIUSCLIENTS, oldValue, this.radiusClients,false);
        return retVal;
    }
    
    public void addRadiusClients(Collection<RadiusClient> clients){
        Collection<RadiusClient> oldValue=new LinkedList<RadiusClient>(this.radiusClients);
        // An empty argument leaves the list equal to its copy, so no event fires. Duplicates are
        // kept, since a LinkedList allows them.
        this.radiusClients.addAll(clients);
        this.changeSupport.firePropertyChange(PROPERTY_RADIUSCLIENTS, oldValue, this.radiusClients,false);
    }
    
    public void addRadiusClient(RadiusClient client){
        Collection<RadiusClient> oldValue=new LinkedList<RadiusClient>(this.radiusClients);
        // The same instance may be added twice; each add grows the list and fires an event.
        this.radiusClients.add(client);
        this.changeSupport.firePropertyChange(PROPERTY_RADIUSCLIENTS, oldValue, this.radiusClients,false);
    }
    
    public Collection<RadiusClient> getRadiusClients(){
        // Returns the live list, so changes made through it bypass the change support and fire no
        // event.
        return this.radiusClients;
    }
    
    public void setRadiusClients(Collection radiusClients){
        Collection<RadiusClient> oldValue=this.radiusClients;
        // The argument is copied, so later changes to the caller's collection don't reach this
        // device, and a null argument throws NullPointerException from the LinkedList constructor.
        // The event reports the caller's collection as the new value while the field holds the
        // copy; the old value is the former list object itself.
        this.radiusClients=new LinkedList<RadiusClient>(radiusClients);
        this.changeSupport.firePropertyChange(PROPERTY_RADIUSCLIENTS, oldValue, radiusClients,false);
    }


    public Realm getRealm() {
        return realm;
    }


    public void setRealm(Realm realm) {
        Realm oldValue=this.realm;
        this.realm=realm;
        this.changeSupport.firePropertyChange(PROPERTY_REALM, oldValue, realm,false);
    }


    public String getSecondaryDNS() {
        return secondaryDNS;
    }


    public void setSecondaryDNS(String secondaryDNS) {
        String oldValue=this.secondaryDNS;
        this.secondaryDNS = secondaryDNS;
        this.changeSupport.firePropertyChange(PROPERTY_SECONDARYDNS,oldValue,secondaryDNS,false);
    }


    public String getTertiaryDNS() {
        return tertiaryDNS;
    }


    public void setTertiaryDNS(String tertiaryDNS) {
        String oldValue=this.tertiaryDNS;
        this.tertiaryDNS = tertiaryDNS;
        this.changeSupport.firePropertyChange(PROPERTY_TERTIARYDNS,oldValue,tertiaryDNS,false);
    }


    public String getHostname() {
        return hostname;
    }


    public void setHostname(String hostname) {
        String oldValue=this.hostname;
        this.hostname = hostname;
        this.changeSupport.firePropertyChange(PROPERTY_HOSTNAME, oldValue, hostname, false);
    }
}
