/*
 * Keeps an in-memory index of RADIUS client entries for each RADIUS server and answers lookups by
 * client address, client name and shared secret. Entries come in through addRadiusClients, which
 * sorts each one by its subnet mask: an entry with no mask goes into the plain maps, and any other
 * entry goes into subnet maps keyed by address and mask. Each add fills both the forward maps
 * (server to clients) and the reverse maps (client to servers). Every public query checks the
 * plain maps first and then falls back to a subnet scan that tests membership with
 * IpUtils.isIpAddrInSubnet. All ten maps are shared state that only addRadiusClients fills and
 * only clear empties, always all together.
 */
package com.hp.nis.idm.idmtreecomponent.util;

import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.util.IpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Serializable, and every field is a HashMap of sets, lists or maps, so serializing it only
 * succeeds if the stored RadiusServer, RadiusClientElement and Pair objects are serializable too.
 */
public class RadiusClientManager implements Serializable {

    /**
     * Each server's complete client collection, plain and subnet entries alike, held as a HashSet.
     */
    private Map<RadiusServer, Collection<RadiusClientElement>>     radiusClients;

    /**
     * For each server, the plain client address mapped to the entries with that exact address.
     */
    private Map<RadiusServer, Map<String, Collection<RadiusClientElement>>> radiusClientsByAddress;

    /**
     * For each server, the lower-cased short name mapped to its plain entries with that name.
     */
    private Map<RadiusServer, Map<String, Collection<RadiusClientElement>>> radiusClientsByName;
        
    /**
     * Reverse index from a plain client address to the servers that list it.
     */
    private Map<String, Set<RadiusServer>>           radiusServersByClientAddress;

    /**
     * Reverse index from a lower-cased plain client name to the servers that list it.
     */
    private Map<String, Set<RadiusServer>>           radiusServersByClientName;
    
    /**
     * Server IP address to server object, used by the String overloads; a later server with the
     * same IP replaces the earlier one here only.
     */
    private Map<String, RadiusServer>                radiusServers;
    
    /**
     * For each server, the (address, mask) pair mapped to the subnet entries with that pair.
     */
    private Map<RadiusServer, Map<Pair<String, String>, Collection<RadiusClientElement>>> radiusSubnetClientsByAddress;

    /**
     * For each server, the lower-cased short name mapped to its subnet entries with that name.
     */
    private Map<RadiusServer, Map<String, Collection<RadiusClientElement>>> radiusSubnetClientsByName;
        
    /**
     * Reverse index from an (address, mask) pair to the servers that list that subnet; the subnet
     * scans iterate its keys.
     */
    private Map<Pair<String, String>, Set<RadiusServer>>           radiusServersBySubnetClientAddress;

    /**
     * Reverse index from a lower-cased subnet client name to the servers that list it.
     */
    private Map<String, Set<RadiusServer>>           radiusServersBySubnetClientName;
    
    /**
     * Every map starts empty and non-null, because addRadiusClients and the lookups read them
     * without null checks.
     */
    public RadiusClientManager() {
        radiusClients = new HashMap<RadiusServer, Collection<RadiusClientElement>>();
        radiusClientsByAddress = new HashMap<RadiusServer, Map<String,Collection<RadiusClientElement>>>();
        radiusClientsByName = new HashMap<RadiusServer, Map<String,Collection<RadiusClientElement>>>();
        radiusServersByClientAddress = new HashMap<String, Set<RadiusServer>>();
        radiusServersByClientName = new HashMap<String, Set<RadiusServer>>();
        radiusServers = new HashMap<String, RadiusServer>();
        radiusSubnetClientsByAddress = new HashMap<RadiusServer, Map<Pair<String,String>,Collection<RadiusClientElement>>>();
        radiusSubnetClientsByName = new HashMap<RadiusServer, Map<String,Collection<RadiusClientElement>>>();
        radiusServersBySubnetClientAddress = new HashMap<Pair<String,String>, Set<RadiusServer>>();
        radiusServersBySubnetClientName = new HashMap<String, Set<RadiusServer>>();
    }
    
    /**
     * Merges the clients into every index for the server, calling checkKey before each get so that
     * get finds a container to add to. A second call for the same server adds to what is stored
     * rather than replacing it. The per-server set is a HashSet, so an element equal to one
     * already there is kept once, while the per-address and per-name lists are ArrayLists and keep
     * every repeat.
     */
    public void addRadiusClients(RadiusServer radiusServer, Collection<RadiusClientElement> radiusClients) {

        checkKey(this.radiusClients, radiusServer, HashSet.class);
        this.radiusClients.get(radiusServer).addAll(radiusClients);
        
        radiusServers.put(radiusServer.getIpAddress(), radiusServer);
        
        // The inner maps are created even when the collection is empty, so the four gets below
        // need no null checks and an empty add still registers the server.
        checkKey(radiusClientsByAddress, radiusServer, HashMap.class);
        checkKey(radiusClientsByName, radiusServer, HashMap.class);
        checkKey(radiusSubnetClientsByAddress, radiusServer, HashMap.class);
        checkKey(radiusSubnetClientsByName, radiusServer, HashMap.class);
        
        Map<String, Collection<RadiusClientElement>> mapByAddress = radiusClientsByAddress.get(radiusServer);
        Map<String, Collection<RadiusClientElement>> mapByName = radiusClientsByName.get(radiusServer);
        Map<Pair<String, String>, Collection<RadiusClientElement>> mapBySubnetAddress = radiusSubnetClientsByAddress.get(radiusServer);
        Map<String, Collection<RadiusClientElement>> mapBySubnetName = radiusSubnetClientsByName.get(radiusServer);
        
        for (RadiusClientElement radiusClient: radiusClients) {
            
            String clientAddress = radiusClient.getClient();
            // Names are indexed in lower case, so a client named "Router1" is stored under
            // "router1"; the name lookups below use the name they are given as the key, without
            // changing its case.
            String clientName = radiusClient.getShortName().toLowerCase();
            String subnetMask = radiusClient.getSubnetMask();
            
            // A null mask marks a single-address entry. Any non-null mask sends the entry to the
            // subnet maps, where only the scanning lookups can find it.
            if (subnetMask == null) {
            
	            checkKey(mapByAddress, clientAddress, ArrayList.class);
		        checkKey(mapByName, clientName, ArrayList.class);
		        
		        checkKey(radiusServersByClientAddress, clientAddress, HashSet.class);
		        checkKey(radiusServersByClientName, clientName, HashSet.class);
		        
		        mapByAddress.get(clientAddress).add(radiusClient);
		        mapByName.get(clientName).add(radiusClient);
		        
		        radiusServersByClientAddress.get(clientAddress).add(radiusServer);
		        radiusServersByClientName.get(clientName).add(radiusServer);

            }
            else {
            	
            	// The address and mask together form the key, so each distinct (address, mask)
            	// combination gets its own list and its own server set.
            	Pair<String, String> subnet = Pair.create(clientAddress, subnetMask);
            	
            	checkKey(mapBySubnetAddress, subnet, ArrayList.class);
		        checkKey(mapBySubnetName, clientName, ArrayList.class);
		        
		        checkKey(radiusServersBySubnetClientAddress, subnet, HashSet.class);
		        checkKey(radiusServersBySubnetClientName, clientName, HashSet.class);
		        
		        mapBySubnetAddress.get(subnet).add(radiusClient);
		        mapBySubnetName.get(clientName).add(radiusClient);
		        
		        radiusServersBySubnetClientAddress.get(subnet).add(radiusServer);
		        radiusServersBySubnetClientName.get(clientName).add(radiusServer);
            	
            }
        }
    }

    /**
     * Wraps the client in a one-element set and goes through the same merge, with the same
     * duplicate and lower-casing rules.
     */
    public void addRadiusClient(RadiusServer radiusServer, RadiusClientElement radiusClient) {
        addRadiusClients(radiusServer, Collections.singleton(radiusClient));
    }
    
    /**
     * True once addRadiusClients has run for this server, even with an empty collection, because
     * radiusClients gets its entry before the loop.
     */
    public boolean existsRadiusServer(RadiusServer radiusServer) {
        return radiusClients.containsKey(radiusServer);
    }

    /**
     * Looks the server up by the address that getIpAddress gave when it was added.
     */
    public boolean existsRadiusServer(String radiusServerIpAddress) {
        return radiusServers.containsKey(radiusServerIpAddress);
    }

    /**
     * An exact match on a plain address answers at once; otherwise every stored subnet is tested,
     * so the cost grows with the number of subnets.
     */
    public boolean existsRadiusClientByAddress(String clientAddress) {
        return radiusServersByClientAddress.containsKey(clientAddress) || existsRadiusClientByAddressInSubnet(clientAddress);
    }

    /**
     * Stops at the first subnet that contains the address. With no subnet entries the loop never
     * runs and the answer is false.
     */
    private boolean existsRadiusClientByAddressInSubnet(String clientAddress) {

    	boolean exists = false;
    	
    	Iterator<Pair<String, String>> iterator = radiusServersBySubnetClientAddress.keySet().iterator();
    	
    	while (iterator.hasNext() && !exists) {
    		
    		Pair<String, String> subnet = iterator.next();
    		
    		exists = IpUtils.isIpAddrInSubnet(clientAddress, subnet.getObjectA(), subnet.getObjectB());
    		
    	}
    	
    	return exists;
    	
    }
    
    /**
     * Both name maps are checked by exact key, and their keys were lower-cased on add, so
     * "Router1" finds nothing where "router1" does.
     */
    public boolean existsRadiusClientByName(String clientName) {
        return radiusServersByClientName.containsKey(clientName) || radiusServersBySubnetClientName.containsKey(clientName);
    }

    public boolean existsRadiusClient(String clientAddress, String clientName) {
        
        boolean existsRadiusClient = false;
        
        if (radiusServersByClientName.containsKey(clientName)) {
        
            Set<RadiusServer> radiusServers = radiusServersByClientName.get(clientName);
            
            Iterator<RadiusServer> rsIterator = radiusServers.iterator();
            
            while (rsIterator.hasNext() && !existsRadiusClient) {
            
                RadiusServer radiusServer = rsIterator.next();
            
                // The chained gets find a list here because every server listed under a name in
                // radiusServersByClientName received that name's list in the same add step.
                Iterator<RadiusClientElement> rcIterator = radiusClientsByName.get(radiusServer).get(clientName).iterator();
                
                while (rcIterator.hasNext() && !existsRadiusClient) {
                    
                    existsRadiusClient = rcIterator.next().getClient().equals(clientAddress);
                    
                }
                
            }
            
        }
        
        return existsRadiusClient ? true : existsRadiusClientInSubnet(clientAddress, clientName);
        
    }
    
    /**
     * Walks the subnet entries the same way, but the address only has to fall inside the entry's
     * own address and mask, as tested by IpUtils.isIpAddrInSubnet.
     */
    private boolean existsRadiusClientInSubnet(String clientAddress, String clientName) {
        
        boolean existsRadiusClient = false;
        
        if (radiusServersBySubnetClientName.containsKey(clientName)) {
        
            Set<RadiusServer> radiusServers = radiusServersBySubnetClientName.get(clientName);
            
            Iterator<RadiusServer> rsIterator = radiusServers.iterator();
            
            while (rsIterator.hasNext() && !existsRadiusClient) {
            
                RadiusServer radiusServer = rsIterator.next();
            
                Iterator<RadiusClientElement> rcIterator = radiusSubnetClientsByName.get(radiusServer).get(clientName).iterator();
                
                while (rcIterator.hasNext() && !existsRadiusClient) {
                    
                    RadiusClientElement radiusClient = rcIterator.next();
                    
                    existsRadiusClient = IpUtils.isIpAddrInSubnet(clientAddress, radiusClient.getClient(), radiusClient.getSubnetMask()); 
                    
                }
                
            }
            
        }
        
        return existsRadiusClient;
        
    }
    
    /**
     * Works like the two-argument form, but the same entry must also carry a secret equal to
     * sharedSecret. An entry with the right name and address but another secret does not count,
     * and the search moves on through the remaining entries and then the subnet ones.
     */
    public boolean existsRadiusClient(String clientAddress, String clientName, String sharedSecret) {
        
        boolean existsRadiusClient = false;
        
        if (radiusServersByClientName.containsKey(clientName)) {
        
            Set<RadiusServer> radiusServers = radiusServersByClientName.get(clientName);
            
            Iterator<RadiusServer> rsIterator = radiusServers.iterator();
            
            while (rsIterator.hasNext() && !existsRadiusClient) {
            
                RadiusServer radiusServer = rsIterator.next();
            
                Iterator<RadiusClientElement> rcIterator = radiusClientsByName.get(radiusServer).get(clientName).iterator();
                
                while (rcIterator.hasNext() && !existsRadiusClient) {
                    
                    RadiusClientElement radiusClient = rcIterator.next();
                    existsRadiusClient = radiusClient.getClient().equals(clientAddress) && radiusClient.getSecret().equals(sharedSecret);
                    
                }
                
            }
            
        }
        
        return existsRadiusClient ? true : existsRadiusClientInSubnet(clientAddress, clientName, sharedSecret);
        
    }
    
    /**
     * Subnet counterpart: the address must lie inside the entry's subnet, and that same entry's
     * secret must be equal to sharedSecret.
     */
    private boolean existsRadiusClientInSubnet(String clientAddress, String clientName, String sharedSecret) {
        
        boolean existsRadiusClient = false;
        
        if (radiusServersBySubnetClientName.containsKey(clientName)) {
        
            Set<RadiusServer> radiusServers = radiusServersBySubnetClientName.get(clientName);
            
            Iterator<RadiusServer> rsIterator = radiusServers.iterator();
            
            while (rsIterator.hasNext() && !existsRadiusClient) {
            
                RadiusServer radiusServer = rsIterator.next();
            
                Iterator<RadiusClientElement> rcIterator = radiusSubnetClientsByName.get(radiusServer).get(clientName).iterator();
                
                while (rcIterator.hasNext() && !existsRadiusClient) {
                    
                    RadiusClientElement radiusClient = rcIterator.next();
                    existsRadiusClient = IpUtils.isIpAddrInSubnet(clientAddress, radiusClient.getClient(), radiusClient.getSubnetMask()) && radiusClient.getSecret().equals(sharedSecret);
                    
                }
                
            }
            
        }
        
        return existsRadiusClient;
        
    }
    
    /**
     * Copies only the outer map. Each value is the live per-server set, so changing one alters the
     * manager's state without updating the other indexes.
     */
    public Map<RadiusServer, Collection<RadiusClientElement>> getRadiusClients() {
        return new HashMap<RadiusServer, Collection<RadiusClientElement>>(radiusClients);
    }

    /**
     * A fresh set of every server added so far, including those added with no clients.
     */
    public Set<RadiusServer> getRadiusServers() {
        return new HashSet<RadiusServer>(radiusClients.keySet());
    }
    
    /**
     * Union of the servers holding this exact address and the servers holding any subnet that
     * contains it. Each call builds a new set, so the caller may change it.
     */
    public Set<RadiusServer> getRadiusServersByClientAddress(String clientAddress) {
        Set<RadiusServer> radiusServers = new HashSet<RadiusServer>();
        if (radiusServersByClientAddress.containsKey(clientAddress)) {
            radiusServers.addAll(radiusServersByClientAddress.get(clientAddress));
        }
        radiusServers.addAll(getRadiusServersByClientAddressInSubnet(clientAddress));
        return radiusServers;
    }

    /**
     * Unlike the exists variant, this scan visits every subnet key and collects the servers from
     * each one that contains the address.
     */
    private Set<RadiusServer> getRadiusServersByClientAddressInSubnet(String clientAddress) {
        Set<RadiusServer> radiusServers = new HashSet<RadiusServer>();
        Iterator<Pair<String, String>> iterator = radiusServersBySubnetClientAddress.keySet().iterator();
        while (iterator.hasNext()) {
            Pair<String, String> subnet = iterator.next();
            if (IpUtils.isIpAddrInSubnet(clientAddress, subnet.getObjectA(), subnet.getObjectB())) {
                radiusServers.addAll(radiusServersBySubnetClientAddress.get(subnet));
            }
        }
        return radiusServers;
    }
    
    /**
     * Union of the plain and subnet name indexes, matched on the exact key given.
     */
    public Set<RadiusServer> getRadiusServersByClientName(String clientName) {
        Set<RadiusServer> radiusServers = new HashSet<RadiusServer>();
        if (radiusServersByClientName.containsKey(clientName)) {
            radiusServers.addAll(radiusServersByClientName.get(clientName));
        }
        radiusServers.addAll(getRadiusServersByClientNameInSubnet(clientName));
        return radiusServers;
    }

    private Set<RadiusServer> getRadiusServersByClientNameInSubnet(String clientName) {
        Set<RadiusServer> radiusServers = new HashSet<RadiusServer>();
        if (radiusServersBySubnetClientName.containsKey(clientName)) {
            radiusServers.addAll(radiusServersBySubnetClientName.get(clientName));
        }
        return radiusServers;
    }
    
    public Set<RadiusServer> getRadiusServers(String clientAddress, String clientName) {
        Set<RadiusServer> radiusServers = getRadiusServersByClientAddress(clientAddress);
        radiusServers.retainAll(getRadiusServersByClientName(clientName));
        radiusServers.addAll(getRadiusServersInSubnet(clientAddress, clientName));
        return radiusServers;
    }

    /**
     * Both sides come only from the subnet indexes, so a server qualifies if one of its subnets
     * contains the address and one of its subnet entries has the name.
     */
    private Set<RadiusServer> getRadiusServersInSubnet(String clientAddress, String clientName) {
        Set<RadiusServer> radiusServers = getRadiusServersByClientAddressInSubnet(clientAddress);
        radiusServers.retainAll(getRadiusServersByClientNameInSubnet(clientName));
        return radiusServers;
    }
    
    /**
     * Starts from the same address-and-name intersection, then drops each server where
     * containsRadiusClient finds no single entry matching all three values. That check also
     * accepts a matching subnet entry, so a server kept here may owe its place to either kind of
     * entry.
     */
    public Set<RadiusServer> getRadiusServers(String clientAddress, String clientName, String sharedSecret) {
        Set<RadiusServer> radiusServers = getRadiusServersByClientAddress(clientAddress);
        radiusServers.retainAll(getRadiusServersByClientName(clientName));
        Iterator<RadiusServer> iterator = radiusServers.iterator();
        while (iterator.hasNext()) {
            RadiusServer radiusServer = iterator.next();
            if (!containsRadiusClient(radiusServer, clientAddress, clientName, sharedSecret)) {
                // Removes through the iterator, because removing from the set directly while
                // iterating would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
        radiusServers.addAll(getRadiusServersInSubnet(clientAddress, clientName, sharedSecret));
        return radiusServers;
    }

    /**
     * Narrows the subnet-only intersection to servers where one subnet entry contains the address,
     * has the name and has the secret.
     */
    private Set<RadiusServer> getRadiusServersInSubnet(String clientAddress, String clientName, String sharedSecret) {
        Set<RadiusServer> radiusServers = getRadiusServersByClientAddressInSubnet(clientAddress);
        radiusServers.retainAll(getRadiusServersByClientNameInSubnet(clientName));
        Iterator<RadiusServer> iterator = radiusServers.iterator();
        while (iterator.hasNext()) {
            RadiusServer radiusServer = iterator.next();
            if (!containsRadiusClientInSubnet(radiusServer, clientAddress, clientName, sharedSecret)) {
                iterator.remove();
            }
        }
        return radiusServers;
    }
    
    /**
     * Returns the stored set itself, not a copy, so callers see later additions. An unknown server
     * gets the shared immutable empty set, and adding to that set throws
     * UnsupportedOperationException.
     */
    public Collection<RadiusClientElement> getRadiusClients(RadiusServer radiusServer) {
        Collection<RadiusClientElement> radiusClients = Collections.emptySet();;
        return this.radiusClients.containsKey(radiusServer) ? this.radiusClients.get(radiusServer) : radiusClients;
    }

    /**
     * An IP with no registered server becomes a null key, which has no entry in radiusClients, so
     * the result is the empty set rather than an exception.
     */
    public Collection<RadiusClientElement> getRadiusClients(String radiusServerIpAddress) {
        return getRadiusClients(radiusServers.get(radiusServerIpAddress));
    }
    
    /**
     * Scans that server's clients, comparing the exact address string; a subnet entry whose base
     * address equals it matches too. Returns the first hit in HashSet iteration order, or null if
     * nothing matches.
     */
    public RadiusClientElement getRadiusClientByAddress(String radiusServerAddress, String radiusClientAddress) {
        for (RadiusClientElement client: getRadiusClients(radiusServerAddress)) {
            if (client.getClient().equals(radiusClientAddress)) return client;
        }
        return null;
    }
    
    /**
     * Compares the short name with equals as it is stored, without the lower-casing used by the
     * name indexes, and returns null when nothing matches.
     */
    public RadiusClientElement getRadiusClientByName(String radiusServerAddress, String radiusClientName) {
        for (RadiusClientElement client: getRadiusClients(radiusServerAddress)) {
            if (client.getShortName().equals(radiusClientName)) return client;
        }
        return null;
    }
    
    /**
     * The plain check is a set lookup; the subnet fallback scans every subnet key and looks for
     * this server under each subnet that contains the address.
     */
    public boolean containsRadiusClientByAddress(RadiusServer radiusServer, String clientAddress) {
        return (radiusServersByClientAddress.containsKey(clientAddress) && radiusServersByClientAddress.get(clientAddress).contains(radiusServer)) || containsRadiusClientByAddressInSubnet(radiusServer, clientAddress);
    }

    /**
     * A containing subnet ends the loop only when it lists this server; otherwise exists stays
     * false and the scan goes on to the next subnet.
     */
    private boolean containsRadiusClientByAddressInSubnet(RadiusServer radiusServer, String clientAddress) {

    	boolean exists = false;
    	
    	Iterator<Pair<String, String>> iterator = radiusServersBySubnetClientAddress.keySet().iterator();
    	
    	while (iterator.hasNext() && !exists) {
    		
    		Pair<String, String> subnet = iterator.next();
    		
    		if (IpUtils.isIpAddrInSubnet(clientAddress, subnet.getObjectA(), subnet.getObjectB())) {
    		
	    		exists = radiusServersBySubnetClientAddress.get(subnet).contains(radiusServer);
	    		
    		}
    		
    	}
    	
    	return exists;
    	
    }
    
    /**
     * An unregistered IP gives a null server, which the server sets do not contain, so the answer
     * is false.
     */
    public boolean containsRadiusClientByAddress(String radiusServerIpAddress, String clientAddress) {
        return containsRadiusClientByAddress(radiusServers.get(radiusServerIpAddress), clientAddress);
    }

    /**
     * A server matches if it lists the name in either the plain or the subnet index, using the
     * given name as the key.
     */
    public boolean containsRadiusClientByName(RadiusServer radiusServer, String clientName) {
        return (radiusServersByClientName.containsKey(clientName) && radiusServersByClientName.get(clientName).contains(radiusServer)) || containsRadiusClientByNameInSubnet(radiusServer, clientName);
    }
    
    private boolean containsRadiusClientByNameInSubnet(RadiusServer radiusServer, String clientName) {
        return radiusServersBySubnetClientName.containsKey(clientName) && radiusServersBySubnetClientName.get(clientName).contains(radiusServer);
    }

    public boolean containsRadiusClientByName(String radiusServerIpAddress, String clientName) {
        return containsRadiusClientByName(radiusServers.get(radiusServerIpAddress), clientName);
    }
    
    /**
     * The same entry on this server must have both the name and the exact address. The containsKey
     * checks make a server that was never added yield false instead of a null dereference.
     */
    public boolean containsRadiusClient(RadiusServer radiusServer, String clientAddress, String clientName) {
        
        boolean containsRadiusClient = false;
        
        if (radiusClientsByName.containsKey(radiusServer) && radiusClientsByName.get(radiusServer).containsKey(clientName)) {
        
            Iterator<RadiusClientElement> iterator = radiusClientsByName.get(radiusServer).get(clientName).iterator();
            
            while (iterator.hasNext() && !containsRadiusClient) {
                
                containsRadiusClient = iterator.next().getClient().equals(clientAddress);
                
            }
            
        }
        
        return containsRadiusClient ? true : containsRadiusClientInSubnet(radiusServer, clientAddress, clientName);
        
    }

    /**
     * Subnet counterpart limited to this server: one of its subnet entries with the name must
     * contain the address.
     */
    private boolean containsRadiusClientInSubnet(RadiusServer radiusServer, String clientAddress, String clientName) {
        
        boolean containsRadiusClient = false;
        
        if (radiusSubnetClientsByName.containsKey(radiusServer) && radiusSubnetClientsByName.get(radiusServer).containsKey(clientName)) {
        
            Iterator<RadiusClientElement> iterator = radiusSubnetClientsByName.get(radiusServer).get(clientName).iterator();
            
            while (iterator.hasNext() && !containsRadiusClient) {
                
                RadiusClientElement radiusClient = iterator.next();
                
                containsRadiusClient = IpUtils.isIpAddrInSubnet(clientAddress, radiusClient.getClient(), radiusClient.getSubnetMask());
                
            }
            
        }
        
        return containsRadiusClient;
        
    }

    public boolean containsRadiusClient(String radiusServerIpAddress, String clientAddress, String clientName) {
        return containsRadiusClient(radiusServers.get(radiusServerIpAddress), clientAddress, clientName);
    }
    
    /**
     * A match needs one entry on this server with the name, the exact address and an equal secret,
     * and otherwise falls back to the server's subnet entries.
     */
    public boolean containsRadiusClient(RadiusServer radiusServer, String clientAddress, String clientName, String sharedSecret) {
        
        boolean containsRadiusClient = false;
        
        if (radiusClientsByName.containsKey(radiusServer) && radiusClientsByName.get(radiusServer).containsKey(clientName)) {
        
            Iterator<RadiusClientElement> iterator = radiusClientsByName.get(radiusServer).get(clientName).iterator();
            
            while (iterator.hasNext() && !containsRadiusClient) {
                
                RadiusClientElement radiusClient = iterator.next();
                containsRadiusClient = radiusClient.getClient().equals(clientAddress) && radiusClient.getSecret().equals(sharedSecret);
                
            }
            
        }
        
        return containsRadiusClient ? true : containsRadiusClientInSubnet(radiusServer, clientAddress, clientName, sharedSecret);
        
    }

    /**
     * One subnet entry of this server must have the name, contain the address and carry an equal
     * secret.
     */
    private boolean containsRadiusClientInSubnet(RadiusServer radiusServer, String clientAddress, String clientName, String sharedSecret) {
        
        boolean containsRadiusClient = false;
        
        if (radiusSubnetClientsByName.containsKey(radiusServer) && radiusSubnetClientsByName.get(radiusServer).containsKey(clientName)) {
        
            Iterator<RadiusClientElement> iterator = radiusSubnetClientsByName.get(radiusServer).get(clientName).iterator();
            
            while (iterator.hasNext() && !containsRadiusClient) {
                
                RadiusClientElement radiusClient = iterator.next();
                containsRadiusClient = IpUtils.isIpAddrInSubnet(clientAddress, radiusClient.getClient(), radiusClient.getSubnetMask()) && radiusClient.getSecret().equals(sharedSecret);
                
            }
            
        }
        
        return containsRadiusClient;
        
    }

    /**
     * Resolves the server by IP first; an unknown IP passes a null server, and containsKey finds
     * no entry for it, so the answer is false.
     */
    public boolean containsRadiusClient(String radiusServerIpAddress, String clientAddress, String clientName, String sharedSecret) {
        return containsRadiusClient(radiusServers.get(radiusServerIpAddress), clientAddress, clientName, sharedSecret);
    }
    
    /**
     * Empties all ten maps together so the forward and reverse indexes stay consistent; the
     * manager can be filled again afterwards through addRadiusClients.
     */
    public void clear() {
        radiusClients.clear();
        radiusClientsByAddress.clear();
        radiusClientsByName.clear();
        radiusServersByClientAddress.clear();
        radiusServersByClientName.clear();
        radiusServers.clear();
        radiusSubnetClientsByAddress.clear();
        radiusSubnetClientsByName.clear();
        radiusServersBySubnetClientAddress.clear();
        radiusServersBySubnetClientName.clear();
    }

    // Puts a new, empty instance of the given class under the key if the map has no entry for it yet.
    public static <K, V> void checkKey(Map<K, V> map, K key, Class klass) {
        // The class needs an accessible no-argument constructor. If creating the instance fails,
        // the exception is only printed, the key stays absent and the caller's next get returns
        // null. The cast to V is unchecked, so a class that does not fit the map's value type
        // passes here unnoticed.
        if (!map.containsKey(key)) {
            try {
                map.put(key, (V) klass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}
