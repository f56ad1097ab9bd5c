package com.hp.nis.idm.server.deployer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Remote interface of the deployer server, so every call can fail with RemoteException.
 * DeployConfigurationListener treats a null result from createConfig as a timeout while sending.
 */
public interface DeployerServerIF extends Remote 
{
    /**
     * DeployerServerComponent.getName also returns this name.
     */
    public static final String NAME = "DeployerServerComponent";
    
    public String getConfig(String realm, String radiusserver)
        throws java.rmi.RemoteException;

    /**
     * This method send the config to realm with list of radius servers
     * @param realmName
     * @param radiusservers
     * @return value returned by the Deployer
     * @throws java.rmi.RemoteException
     */
    public  ArrayList createConfig(String realmName, Vector radiusservers)
    throws java.rmi.RemoteException; 
    
    /**
     * Get the version of the deployer server.
     * 
     * @throws java.rmi.RemoteException
     */
    public String getVersion()
    throws java.rmi.RemoteException;
    
    /**
     * Get all known radius servers.
     * 
     * @throws java.rmi.RemoteException
     */
    public ArrayList enumerateRadiusServers()
    throws java.rmi.RemoteException; 
    
    /**
     * Get all known Realms.
     * 
     * @throws java.rmi.RemoteException
     */
    public ArrayList enumerateRealms()
    throws java.rmi.RemoteException;
    
    /**
     * Get the radius servers for the given realm
     * 
     * @param realmName
     * @throws java.rmi.RemoteException
     */
    public ArrayList getRadiusServersforRealm(String realmName)
    throws java.rmi.RemoteException;
    
    /**
     * Get the LDAP file for the realm
     * 
     * @param realmName
     * @throws java.rmi.RemoteException
     */
    public String streamConfigFile(String realmName) throws java.rmi.RemoteException;
    
    /**
     * Get the realm for the given RADIUS server ip
     * 
     * @param server
     * @throws java.rmi.RemoteException
     */
    public ArrayList getRealmsforRadiusServer(String server)
    	throws java.rmi.RemoteException;
    
}
