/*
 * Builds the configuration file for one realm and one server on its own thread. run() calls
 * createConfig, which opens an idmConfigFile named from the local host, the server and the realm.
 * It then writes sections in a fixed order: realm, realm attributes, agent and transaction IDs,
 * times, holidays, locations, ACLs, access profiles, global rules, mitigation rules and access
 * policy groups, and finally calls finish(). Between sections the thread checks for interruption,
 * so halt() (called directly or by the inner MessageListener on halt or failure events) makes
 * createConfig return null. Progress and errors go to the parent DeployerServer as status events,
 * and the file name, or null, is handed back through addResult.
 */
package com.hp.nis.idm.server.deployer;

import com.hp.clay.Dbid;
import com.hp.clay.StorableIterator;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.JCoreFramework;
import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.Semaphore;
import com.hp.nis.idm.common.ACECommandCreator;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.idm.common.DeployerDeployFailed;
import com.hp.nis.idm.common.DeployerEventMap;
import com.hp.nis.idm.common.DeployerStatusInfo;
import com.hp.nis.idm.common.UserModelObfuscator;
import com.hp.nis.idm.common.idmConfigFile;
import com.hp.nis.model.AccessControlEntry;
import com.hp.nis.model.AccessControlList;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.BasicServiceSet;
import com.hp.nis.model.DeviceLocation;
import com.hp.nis.model.GlobalRule;
import com.hp.nis.model.Holiday;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.hp.nis.model.MachineMitigationRule;
import com.hp.nis.model.Radio;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.nis.model.UserMitigationRule;
import com.hp.nis.model.WirelessDeviceLocation;
import com.hp.nis.util.MacFormatter;
import com.hp.nis.util.TimeSpanException;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class BuildConfigFile extends java.lang.Thread
{ 
    String m_radiusServer;
    String m_realm = null;
    /**
     * Cleared at the start of createConfig and set only when the file is finished, so getFileName
     * returns null while a build is running or after it fails.
     */
    String m_filename = null;
	public static final String CONNECT_PATH = "jdbc:solid://localhost:3908/<user>/<password>";
    
    private DeployerServer m_parent = null;
    /**
     * Replaced by the constructor; it is written into the file by addTransactionID and passed back
     * in each addResult call.
     */
    private String m_transaction = "not.a.transaction";
    private Semaphore m_semaphore = null;
    private Tracer m_tracer = null;
    private boolean m_debug = false;
    /**
     * Volatile because halt() can be called from other threads such as the event listener. It is
     * true while run() executes, so a halt before start or after completion does nothing.
     */
    private volatile boolean inprogress = false;
	
	public static String OID_530=".1.3.6.1.4.1.11.2.14.11.6.4.1.2";
	
    public BuildConfigFile(String radiusServer, String realm,
			    DeployerServer parent, String transaction, 
                Semaphore semaphore)
    {
	m_realm = realm;
 	m_radiusServer = radiusServer;

	m_parent = parent;
	m_transaction = transaction;
	m_semaphore = semaphore;
	m_tracer = DeployerServer.getTracer();
	m_debug = m_tracer.getThreshold() > 14;
    }
 
    public String getFileName()
    {
	return m_filename;
    }
    
    public void run()
    {
    	inprogress = true;
	    try
	    {
                MessageListener ml = new MessageListener(this);
	        String filename = createConfig(m_radiusServer);
		// A null name means createConfig stopped early, from interruption, a host lookup failure
		// or a section error; the parent still gets a result, with a null filename.
		if (filename == null)
		{
			m_parent.addResult(m_radiusServer, m_realm, null,
				       m_transaction);
			// Interrupts this thread itself, since inprogress is still true here.
			halt();
		}
		else
		{
			m_parent.addResult(m_radiusServer, m_realm, 
		   	    filename, m_transaction);
		}
	    }
            catch (Exception e)
            {
                e.printStackTrace();
		    // Any exception escaping createConfig is logged and reported as a null result, the
		    // same as an early stop.
		    DeployerServerComponent.getTracer().trace1("Exception creating config for realm: " +
                                    m_realm + " server: " + m_radiusServer + " Exception: " + e.getMessage()); 
		m_parent.addResult(m_radiusServer, m_realm, null,
				       m_transaction);
		halt();           
            }
	    // Cleared only after the result is reported; a halt arriving later is ignored.
	    inprogress=false;
    }

    public void halt()
    {
	// Does nothing unless run() is active, so a stale halt cannot interrupt a thread that has not
	// started or has already finished.
	if (inprogress == false)
	    return;
	interrupt();
    }
    
    /**
     * Posts a "working" progress event for this realm. createConfig sends 10 after the header
     * fields and 20 when the file is finished. If there is no parent, nothing is posted.
     */
    public void updateStatus(String radiusServer, int percentDone)
    {
	m_tracer.trace8("\n BuildConfig.updateStatus(): Status for "+radiusServer+" %done is + "+percentDone);
	DeployerStatusInfo statusInfo = new DeployerStatusInfo(radiusServer, m_realm, percentDone, "working");
	SEvent event = new SEvent("Deployer", DeployerEventMap.DEPLOYER_STATUS_UPDATE, statusInfo);
	if (m_parent != null)
	    m_parent.postMessage(event);
    }
	
    /**
     * Failure variant: it sends percent -1 and state "config fail", with the message prefixed by
     * "Error applying config for: ".
     */
    public void updateStatus(String radiusServer, String message)
    { 
	    DeployerStatusInfo statusInfo = new DeployerStatusInfo(radiusServer, m_realm, -1, "config fail",
	            "Error applying config for: " + message);
	    SEvent event = new SEvent("Deployer", DeployerEventMap.DEPLOYER_STATUS_UPDATE, statusInfo);
	    if (m_parent != null)
	        m_parent.postMessage(event);
    }

	/**
	 * Writes every stored location keyed by its dbid, with its wireless children first and then
	 * its wired devices. Each addLocation is paired with a stopAddingLocation after both kinds of
	 * children are written.
	 */
	private void addDeviceLocations(idmConfigFile idmCfg) 
	{	
		StorableIterator<Location>  locations =
					  StorableObject.loadAllIterator(Location.class);
		while (locations.hasNext())
		{
			Location location = locations.next();
			idmCfg.addLocation(location.getName(), location.getDbid().toString());
		
			StorableIterator<WirelessDeviceLocation> wirelessLocations = location.getWirelessDeviceLocationsIterator();
			while(wirelessLocations.hasNext())
			{
				WirelessDeviceLocation wl = wirelessLocations.next();
				Vector<Radio> wls = wl.getDevices();
				for(int i=0; i< wls.size(); i++)
				{
					Radio radio = wls.get(i);
					StorableIterator<BasicServiceSet> it = radio.getBsssIterator();
					// The finally block closes the BSSID iterator even if formatting a BSSID
					// throws.
					try {
						while (it.hasNext()) {
							BasicServiceSet bssid = it.next();
							idmCfg.addBSSID(MacFormatter.convert2hex(bssid.getBssId()));
						}
					} finally {
						it.close();
					}
					// Added after each radio's BSSIDs, so a wireless location with several radios
					// repeats the parent MAC once per radio.
					idmCfg.addAPMAC(MacFormatter.convert2hex(wl.getParentMACAddress()));
				}
				
			}
			wirelessLocations.close();
			
			StorableIterator<DeviceLocation>  devicelocations = location.getDeviceLocationsIterator();
			while (devicelocations.hasNext())
			{
				DeviceLocation devicelocation = devicelocations.next();
				// Each wired device gets exactly one port range; the stop calls close the port
				// list and then the device before the next device is opened.
				idmCfg.addDevice(devicelocation.getIpAddress());
				String beginport = Integer.toString(devicelocation.getBeginPort());
				String endport = Integer.toString(devicelocation.getEndPort());
				boolean allports = devicelocation.getIsAllPorts();
				idmCfg.addPortList(beginport, endport, Boolean.toString(allports));
				idmCfg.stopAddingPortList();
				idmCfg.stopAddingDevice();
			}
			devicelocations.close();
			idmCfg.stopAddingLocation();
		}
		
		locations.close();	
		
	}
	
	/**
	 * Walks access profiles rather than ACLs, so only ACLs referenced by a profile are written;
	 * profiles without an ACL are skipped.
	 */
	private void addACLs(idmConfigFile idmCfg) 
	{	
		StorableIterator<AccessProfile>  aps =
					  StorableObject.loadAllIterator(AccessProfile.class);
		while (aps.hasNext())
		{
			AccessProfile apro = aps.next();
			AccessControlList acl =  apro.getAccessControlList();
			if (acl != null)
			{
				// The ACL's dbid fills two of the three arguments.
				idmCfg.addACL(acl.getName(), acl.getDbid().toString(),acl.getDbid().toString());
				StorableIterator<AccessControlEntry> aces  = acl.getAccessControlEntriesIterator();
				//   Get an iterator for all the ACE  
				while(aces.hasNext())
				{
					AccessControlEntry ace = aces.next();
					// Each entry becomes a command string, with its priority as decimal text.
					idmCfg.addACE(ACECommandCreator.createACECommand(ace),  
										Integer.toString(ace.getPriority()) );
				}	
				aces.close();
				idmCfg.stopAddingACL();	
			}
		}
		aps.close();
	}
	
	/**
	 * Writes every stored time definition keyed by its dbid string: dates as long values in text
	 * and flags as "true" or "false". A TimeSpanException or other failure propagates to
	 * createConfig, which aborts the build, while the finally block still closes the iterator.
	 */
	private void addTimes(idmConfigFile idmCfg) throws TimeSpanException {	
		StorableIterator<IdmTime> sit = StorableObject.loadAllIterator(IdmTime.class);
		try {
		while (sit.hasNext()) {
			IdmTime idmtime = sit.next();
			
			Dbid dbid = idmtime.getDbid();
			String dbidKey=dbid.toString();
			
			idmCfg.addIDMTime(dbidKey,
				Long.toString(idmtime.getFromDate()),
				Long.toString(idmtime.getToDate()),
				Boolean.toString(idmtime.getNoEndDate()),
				Boolean.toString(idmtime.getAllday()),
				idmtime.getWeekDayPattern(),
				idmtime.getName(), 
				Boolean.toString(idmtime.getHolidays()));
		}
		} finally {
			sit.close();
		}
	}

	/**
	 * Writes each holiday keyed by its dbid, as day, month and year joined by hyphens with no zero
	 * padding.
	 */
	private void addHolidays(idmConfigFile idmCfg)
	{
		StorableIterator<Holiday> it = StorableObject.loadAllIterator(Holiday.class);
		while (it.hasNext())
		{
			Holiday ho = it.next();
			String day = Integer.toString(ho.getDay());
			String month = Integer.toString(ho.getMonth());
			String year = Integer.toString(ho.getYear());
			idmCfg.addHoliday(ho.getDbid().toString(),day+"-"+month+"-"+year);
		}
		it.close();
	}
	
	
	/**
	 * Only rules loaded from the realm being deployed are written, but the realm name and alias
	 * come from each rule's own realm.
	 */
	private void addUserMitigationRules(idmConfigFile idmCfg)
	{
		Realm re = Realm.getRealmByNameIgnoreCase(m_realm);
		StorableList<UserMitigationRule> rules = re.loadUserMitigationRules();
		Iterator<UserMitigationRule> it = rules.iterator();
		while (it.hasNext())
		{
			UserMitigationRule rule = it.next();
			
			Realm rlm = rule.getRealm();
		
			idmCfg.addUserMitigationRule(rule.getDbid().toString(), rule.getUserName(),
			rlm.getName(), rlm.getAlias(), String.valueOf(rule.getExpirationTime()),
			rule.getMitigator(), rule.getMitigationReason(),
			Boolean.toString(rule.getAccess()),
			Integer.toString(rule.getVlanId()), 
			Integer.toString(rule.getIngressRateLimit()),
			Integer.toString(rule.getEgressRateLimit()));
		}
	}

	/**
	 * Unlike user rules, machine rules are loaded from all stored objects with no realm filter.
	 */
	private void addMachineMitigationRules(idmConfigFile idmCfg) {
		StorableIterator<MachineMitigationRule> it = StorableObject.loadAllIterator(MachineMitigationRule.class);
		while (it.hasNext()) {
			MachineMitigationRule rule = it.next();

			idmCfg.addMachineMitigationRule(
					rule.getDbid().toString(),
					MacFormatter.convert2hex(rule.getMacAddress(), 1),
					String.valueOf(rule.getExpirationTime()),
					rule.getMitigator(),
					rule.getMitigationReason(),
					Boolean.toString(rule.getAccess()),
					Integer.toString(rule.getVlanId()),
					Integer.toString(rule.getIngressRateLimit()),
					Integer.toString(rule.getEgressRateLimit()));
		}
		it.close();
	}
	
	/**
	 * Works in two passes. The first loads each group of the deployed realm and caches its user
	 * list in a table keyed by that group, closing the iterator before any output. The second
	 * writes each group, its policy rules and the closing call, and then the group's users.
	 */
	private void addAccessPolicyGroups(idmConfigFile idmCfg) throws BuildConfigFileException
	{
		ArrayList<AccessPolicyGroup> apgs = new ArrayList<AccessPolicyGroup>();
		ArrayList<Realm> realms = new ArrayList<Realm>();
		realms.add(Realm.getRealmByNameIgnoreCase(m_realm));
		Hashtable<AccessPolicyGroup, StorableList<User>> userlist = new Hashtable<AccessPolicyGroup, StorableList<User>>();

		Realm re = Realm.getRealmByNameIgnoreCase(m_realm);
		StorableIterator<AccessPolicyGroup> it =re.getAccessPolicyGroupsIterator();

		while(it.hasNext())
		{
			AccessPolicyGroup apg  = it.next();
			apg.load();
			apgs.add(apg);
			
			StorableList<User> users = apg.getUsers();
			userlist.put(apg, users);
		}
		it.close();

		//loop over ith object to add access policy group
		for (int i=0; i < apgs.size(); i++)
		{
			AccessPolicyGroup apg = apgs.get(i);
			// The lookup uses the same group object that served as the key in the first pass.
			StorableList<User> u = userlist.get(apg);
                        
			Realm r=apg.getRealm();
		
			idmCfg.addAccessPolicyGroup(apg.getName(), 
			Boolean.toString(apg.getIsDefaultAPG()), apg.getDbid().toString());
			StorableIterator<AccessPolicyRule> iter = apg.getAccessPolicyRulesIterator();
			while(iter.hasNext()){
				AccessPolicyRule apr = iter.next();
				String clientState = apr.getClientStateText();
				// Returns the clientStateText of the rule

				Location l = APolicyRuleMapObject.getLocationAttribute(apr);				
				// Location, time and profile are optional: a missing one is written as null, and a
				// present time is written as its dbid string.
				String location = null;
				if(l!=null){
					location = l.getName();
				}

				IdmTime idmtime = APolicyRuleMapObject.getTimeAttribute(apr);				
				String time = null;
				if(idmtime!=null){					
					Dbid dbid = idmtime.getDbid();
					time= dbid.toString();
				}		
							
				String system = APolicyRuleMapObject.getSystemAttribute(apr);

				String profilename = null;
				AccessProfile prof = APolicyRuleMapObject.getAccessProfileAttribute(apr);
				if (prof != null) profilename = prof.getName();

				int aprseqno = apr.getSequenceNumber();
				// Negative sequence numbers are clamped, so -3 is written as "0".
				if (aprseqno < 0) aprseqno = 0;
                String ssid = APolicyRuleMapObject.getSSIDAttribute(apr);

                idmCfg.addPolicyRule(
                    Integer.toString(aprseqno), 
                    location, 
                    time, 
                    system, 
                    clientState, 
                    profilename, 
                    apr.getDbid().toString(),
                    ssid);
            }
            iter.close();
            // The group is closed before its users are added, so users follow the group's rules in
            // the output.
            idmCfg.stopAddingAccessPolicyGroup();
            for (int k=0;  k < u.size(); k++) {
                User user = u.get(k);
                String[] macs = user.getAllowedSystems();
                String macstr = "";
                ArrayList<String> maclist = new ArrayList<String>();
                for (int j = 0; j < macs.length; j++) {
                    // Entries are trimmed and dropped when empty or equal to the text "null" in
                    // any case.
                    String temp = macs[j].trim();
                    if (temp == null || temp.equalsIgnoreCase("null") ||
                            temp.length() <= 0) { 
                        continue;
                    }
                    maclist.add(temp);
                }
                if (maclist.size() > 0) {

                    // Joins with commas and no spaces: allowed systems {" aa ", "null", "", "bb"}
                    // give "aa,bb"; with nothing left the string stays empty.
                    for(int j=0; j < maclist.size(); j++) {
                        if (j > 0 && j < maclist.size()) {
                            macstr += ",";
                        }
                        macstr += maclist.get(j);
                    }
                }
                String userName = UserModelObfuscator.getUserName(user);
                // The last argument is the LAD flag of the user's own realm.
                idmCfg.addUser(userName,
                    apg.getName(), 
                    macstr, 
                    user.getDbid().toString(),
                    user.getPassword(),
                    user.getRealm().getIsLad());
            }	
		}
	}
	
	/**
	 * Writes every stored profile; VLAN and QoS numbers become text, and the override and
	 * bandwidth values pass through as returned.
	 */
	private void addAccessProfiles(idmConfigFile idmCfg) {
		StorableIterator<AccessProfile>  sit =
					  StorableObject.loadAllIterator(AccessProfile.class);

		while(sit.hasNext())
		{
			AccessProfile ap=sit.next();
				
			AccessControlList aclist = ap.getAccessControlList();
			String aclDbid = null;
			// An ACL whose dbid is -1 is treated like no ACL, and null is written for the ACL
			// reference.
			if (aclist != null && aclist.getDbid().longValue() != -1)
				aclDbid = aclist.getDbid().toString();

			idmCfg.addAccessProfile(ap.getName(),  
				Integer.toString(ap.getVlanId()), 
				ap.getOverrideVlan(), 
				ap.getTaggedVlansAsString(), 
				ap.getOverrideTaggedVlan(), 
				Integer.toString(ap.getQos()), 
				ap.getOverrideQos(), 
				ap.getBw(), 
				ap.getEgressBw(), 
				ap.getOverrideBw(),
				aclDbid, 
				ap.getDbid().toString());
		}	
		sit.close();
	}
	
	/**
	 * Writes the deployed realm's global rules, each opened by its sequence number and closed by
	 * stopAddingGlobalRule.
	 */
	public void addGlobalRules(idmConfigFile idmCfg)
	{
                Realm re = Realm.getRealmByNameIgnoreCase(m_realm);
                StorableIterator<GlobalRule> sit = re.getGlobalRulesIterator();
		while (sit.hasNext()) {
			GlobalRule gr = sit.next();
			idmCfg.addGlobalRule(Integer.toString(gr.getSequenceNumber()));
            // The subject is chosen in order: all users, else a single user by name, else a group
            // by name. At most one is written, and none if all three are absent.
            if (gr.getAllUsers()) {   	
                idmCfg.addGAllUsers(Boolean.toString(gr.getAllUsers()));
            }
            else if (gr.getUser()!=null)
            {
				User u= gr.getUser();
				idmCfg.addGUser(u.getName());
            }
            else if (gr.getAccessPolicyGroup()!=null)
            {
                AccessPolicyGroup apgt=gr.getAccessPolicyGroup();
                idmCfg.addGAPG(apgt.getName());
            }
			
			// A rule that is not "any location" is expected to carry a location attribute, and one
			// that is not "any time" a time attribute; both are used directly.
			if (gr.getIsAnyLocation())
				idmCfg.addGAnyLocation(Boolean.toString(gr.getIsAnyLocation()));
			else {
				Location  l = APolicyRuleMapObject.getLocationAttribute(gr);
				idmCfg.addGRuleLocation(l.getName());
			}
			if (gr.getIsAnyTime())
				idmCfg.addGRuleAnyTime(Boolean.toString(gr.getIsAnyTime()));
			else {
				IdmTime t = APolicyRuleMapObject.getTimeAttribute(gr);
				idmCfg.addGRuleTime(Long.toString(t.getDbid().longValue()));
			}
			
			// System, client state and SSID are each written only when present.
			String system = APolicyRuleMapObject.getSystemAttribute(gr);
			if (system != null)
				idmCfg.addGSystem(system);
			
			String clientstate = gr.getClientStateText();
			if (clientstate != null)
				idmCfg.addGClientState(clientstate);
				
			String essid = APolicyRuleMapObject.getSSIDAttribute(gr);
			if(essid!=null)
				idmCfg.addGWEssid(essid);
				
            AccessProfile apr = APolicyRuleMapObject.getAccessProfileAttribute(gr);

            // A named profile wins; a reject rule without one gets the profile name "REJECT", and
            // otherwise no profile is written.
            if (apr != null) {
                idmCfg.addGRuleProfile(apr.getName());
			} else if(gr.getIsReject()){
				idmCfg.addGRuleProfile("REJECT");
			}
            idmCfg.stopAddingGlobalRule();
		}
		sit.close();
	}

	public void addRealm(idmConfigFile idmCfg)
	{
		
		// DEFAULT_REALM and DO_NOTHING are read from the property database, defaulting to null and
		// false.
		String defaultRealm =
			DeployerServerComponent.getPropDB().getString(null,"DEFAULT_REALM",null);
		String bDefaultRealm = null;

		boolean doNothing =
			DeployerServerComponent.getPropDB().getBoolean(null,"DO_NOTHING",false);
	
		if (!doNothing && defaultRealm != null &&
					defaultRealm.equalsIgnoreCase(m_realm))
			bDefaultRealm = "true";

		// Realm Attributes
		bDefaultRealm = (new Boolean(false)).toString();
		Realm re = Realm.getRealmByNameIgnoreCase(m_realm);
		// When no realm is marked default in the store, this realm is reported as default only if
		// its name matches DEFAULT_REALM ignoring case. Otherwise its own stored flag is used.
		if (Realm.getDefaultRealm() == null)
		{
			if (defaultRealm != null && defaultRealm.equalsIgnoreCase(re.getName()))
				bDefaultRealm = (new Boolean(true)).toString();
		}
		else
			bDefaultRealm = Boolean.toString(re.getIsDefault());
			String alias=re.getAlias();
			// The realm name fills two fields and three positions get the fixed text "deprecated";
			// the default flag, alias, dbid and LAD flag follow.
			idmCfg.addRealm(m_realm, m_realm , "deprecated",
				"deprecated" ,
				"deprecated",
				bDefaultRealm,alias,re.getDbid().toString(),Boolean.toString(re.getIsLad()));
	}	

	
	private void addRealmAttributes(idmConfigFile idmCfg)
	{
		// Defaults to false when the property is unset, and is written as "true" or "false".
		boolean sendOnlySupported =
			DeployerServerComponent.getPropDB().getBoolean(null,"ONLY_SEND_SUPPORTED_CAPABILITIES",false);
		idmCfg.addRealmAttributes(String.valueOf(sendOnlySupported));
	}

 
	/**
	 * Returns the full path of the written file, or null in three cases: the local host name
	 * cannot be resolved, the thread is interrupted between sections, or times or policy groups
	 * fail (those two report an error status first).
	 */
	public String createConfig(String radiusServer) 
	{
		m_filename = null;
		String localhostName = "";
        m_tracer.trace4(getClass().getName() + " building config for: " +
                                    radiusServer);
		try
		{
			localhostName = JCoreFramework.getLocalHost().getHostName();
		}
		catch (UnknownHostException e)
		{
			return null;
		}

		if (isInterrupted()) return null;

		String filename = 
			idmConfigFile.createFileName(localhostName, radiusServer, m_realm);
		// The file goes under the config data directory, named from the local host, the server and
		// the realm.
		filename = idmConfigFile.getDataDir() + "/" + filename;
		idmConfigFile idmCfg = new idmConfigFile(filename);

		if (isInterrupted()) return null;
		
		addRealm(idmCfg);
		if (isInterrupted()) return null;
		
		addRealmAttributes(idmCfg);
		// From here on the static Thread.interrupted() is used; it tests the calling thread and
		// clears its flag, so each interrupt is seen by one check.
		if (interrupted()) return null;
	
		idmCfg.addAgentID(radiusServer);
		idmCfg.addTransactionID(m_transaction);

		// First progress mark, sent after the realm header and IDs are written.
		updateStatus(radiusServer, 10);
		if (interrupted()) return null;

		try {
			addTimes(idmCfg);
			if (interrupted()) return null;
		} catch (Exception e) {
                            e.printStackTrace();
			    m_tracer.stackTrace(1, "Error creating IDM Times in  config file for: " + radiusServer, e);
			    updateStatus(radiusServer, "Error creating IDM Times in  config file for: " + radiusServer + " message: " + e.getMessage());
                            return null;
		}

		// These sections are not wrapped here, so their exceptions reach the handler in run().
		addHolidays(idmCfg);
		if (interrupted()) return null;
		
		addDeviceLocations(idmCfg);
		if (interrupted()) return null;

		addACLs(idmCfg);
		if (interrupted()) return null;

		addAccessProfiles(idmCfg);
		if (interrupted()) return null;

		addGlobalRules(idmCfg);
		if (interrupted()) return null;
		
		addUserMitigationRules(idmCfg);
		if (interrupted()) return null;
		
		addMachineMitigationRules(idmCfg);
		if (interrupted()) return null;
		
		try {
		    addAccessPolicyGroups(idmCfg);
		    if (interrupted()) return null;
		} catch (Exception e) {
                            e.printStackTrace();
			    m_tracer.stackTrace(1, "Error creating IDM AccessPolicyGroups in config file for: " + radiusServer, e);
			    updateStatus(radiusServer, "Error creating IDM AccessPolicyGroups in config file for: " + radiusServer + "message: " + e.getMessage());
                            return null;
		}

		// The name returned is read back from idmCfg after finish(), not taken from the local
		// path.
		idmCfg.finish();

		if (interrupted()) return null;

		m_filename = idmCfg.getFileName();

		if (interrupted()) return null;

		// Final progress mark, sent only after the file is finished and its name is recorded.
		updateStatus(radiusServer, 20);
			
		return m_filename;
	}
	
	/**
	 * Ties deploy events to this build: halt requests and failure payloads interrupt the thread.
	 * Status messages are posted only when the event's realm matches this build's realm, ignoring
	 * case.
	 */
	public class MessageListener extends LocalEventListener {
		BuildConfigFile bldConfigFilet=null;
		public MessageListener(BuildConfigFile parent)
		{
		    bldConfigFilet =parent;
        }

	    public void processEvent(SEvent event) {
			// Only event IDs 2 and 64 get past the switch; every other ID returns at once.
			switch ((int) event.getID()) {
				case 2:
					break;
				case 64:
					try {
						DeployerStatusInfo dsi = (DeployerStatusInfo)event.getPayload();
						// The halt happens even for another realm's request; only the status
						// message is limited to the matching realm.
						if (dsi.getRealm().equalsIgnoreCase(m_realm)) {
							updateStatus(dsi.getRadiusServer(), "Deploy halted per user's request.");
						}
						bldConfigFilet.halt();
					} catch (Exception re) {
						re.printStackTrace();
					}
					break;
				default: // Ignore other messages.
					return;
			}
			// Reached for ID 2 and after the ID 64 handling; a DeployerDeployFailed payload also
			// halts the build.
			if (event.getPayload().getClass().equals(DeployerDeployFailed.class)) {
				DeployerDeployFailed ddf = (DeployerDeployFailed)event.getPayload();
				try {
					if (ddf.getRealm().equalsIgnoreCase(m_realm)) {
						updateStatus(ddf.getServer(), "Deploy halted:" + ddf.getReason());
					}
					bldConfigFilet.halt();
				} catch (Exception re) {
					re.printStackTrace();

				}
			}
		}
	}

}
