/*
 * Fills a database with mock identity-management records (realms, access policy groups, users,
 * policy rules, RADIUS servers, access profiles and session histories) through the repository, and
 * can remove them again. The constructor opens or reuses a connection and can preload existing
 * rows into mockData, remembering them in loadedData. Each plural create method picks random
 * parents from mockData and first builds a missing parent type, so users need groups and groups
 * need realms. deleteMockData removes tracked objects in dependency order and spares preloaded
 * rows. main shows the usual order: construct, create, then closeRepository.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.clay.ConnectionContext;
import com.hp.clay.Repository;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Creates mock rows through the repository and tracks each object in mockData under its type key,
 * so deleteMockData can remove what was created here.
 */
public class IdmMockDataGenerator {
	
	/**
	 * Fallback JDBC URL that init uses in standalone mode when the idm.db.url system property is
	 * unset.
	 */
	public static final String DEFAULT_PATH = "jdbc:mysql://localhost:3908/netmgmt?user=Administrator&password=CHANGE_ME";
	public static final String REALM_KEY = "realm";
	public static final String APG_KEY = "apg";
	public static final String USER_KEY = "user";
	public static final String APR_KEY = "apr";
	public static final String RADIUS_SERVER_KEY = "radiusServer";
	public static final String ACCESS_PROFILE_KEY = "ap";
	public static final String SESSION_HISTORY_KEY = "sessionHistory";
	
	public static final String REALM_NAME = "MockRealm";
	public static final String APG_NAME = "MockApg";
	public static final String USER_NAME = "MockUser";
	public static final String APR_NAME = "MockApr";
	public static final String RADIUS_SERVER_NAME = "MockRadiusServer";
	public static final String ACCESS_PROFILE_NAME = "MockAp";
	public static final String MOCK_DESCRIPTION = "Mock data: ";
	public static final String DEFAULT_VLAN = "DEFAULT_VLAN";
	public static final String DEFAULT_BW = "10"; 
	public static final String DEFAULT_ADDRESS = "10.10.10."; 
	public static final int DEFAULT_QOS = 2;
	/**
	 * Either a connection opened here or the shared current context; init throws IOException when
	 * it ends up null.
	 */
	private ConnectionContext connection;
	/**
	 * Maps each type key to a raw Vector of objects of that type, holding both preloaded and newly
	 * created ones; a key appears only once something of that type exists.
	 */
	private Hashtable<String, Vector> mockData;
	/**
	 * Decides whether closeRepository closes the repository or leaves a shared context open.
	 */
	private boolean standalone;
	private boolean loadData;
	/**
	 * Identity set of the preloaded objects; deleteMockData skips its members so only rows made by
	 * this instance are deleted.
	 */
	private Set<Object> loadedData = new HashSet<Object>();

	/**
	 * Does all its work in init, so a failed connection surfaces here as IOException and no
	 * instance is returned.
	 */
	public IdmMockDataGenerator(boolean standalone, boolean loadData) throws IOException {
		super();
		this.standalone = standalone;
		this.loadData = loadData;
		init();
	}
	
	private void init() throws IOException{

		// In standalone mode the generator opens its own connection from the setting idm.db.url
		// (DEFAULT_PATH without it); otherwise it reuses the current repository context.
		connection = (standalone)? Repository.open(System.getProperty("idm.db.url", DEFAULT_PATH)) : 
			Repository.getCurrentContext();
					
		// mockData is created only on success, so every other method assumes init completed.
		if (connection != null) {
			Repository.setVerbose(true);
			mockData = new Hashtable<String, Vector>();
			
			if (loadData)
				loadData();

		}
		else
			throw new IOException("Unable to connect to the DB");
	
	}
	
	/**
	 * Each type is counted before loading, so a type with no rows gets no key and a later create
	 * call starts a fresh Vector. Session histories are only counted and never stored in mockData.
	 */
	private void loadData(){
		
		long realmCount = Realm.getCount(Realm.class);
		if (realmCount > 0) {
			mockData.put(REALM_KEY, Realm.loadAll(Realm.class));
			System.out.println("Total REALMS loaded = "+realmCount);
		}
		else
			System.out.println("No REALMS were loaded");
		
		long apgCount = AccessPolicyGroup.getCount(AccessPolicyGroup.class);
		if (apgCount > 0) {
			mockData.put(APG_KEY, AccessPolicyGroup.loadAll(AccessPolicyGroup.class));
			System.out.println("Total ACCESS POLICY GROUPS loaded = "+apgCount);
		}
		else
			System.out.println("No ACCESS POLICY GROUP were loaded");
		
		long userCount = User.getCount(User.class);
		if (userCount > 0) {
			mockData.put(USER_KEY, User.loadAll(User.class));
			System.out.println("Total USERS loaded = "+userCount);
		}
		else
			System.out.println("No USERS were loaded");
		
		long aprCount = AccessPolicyRule.getCount(AccessPolicyRule.class);
		if (aprCount > 0) {
			mockData.put(APR_KEY, AccessPolicyRule.loadAll(AccessPolicyRule.class));
			System.out.println("Total ACCESS POLICY RULES loaded = "+aprCount);
		}
		else
			System.out.println("No ACCESS POLICY RULES were loaded");
		
		long apCount = AccessProfile.getCount(AccessProfile.class);
		if (apCount > 0) {
			mockData.put(ACCESS_PROFILE_KEY, AccessProfile.loadAll(AccessProfile.class));
			System.out.println("Total ACCESS PROFILES loaded = "+apCount);
		}
		else
			System.out.println("No ACCESS PROFILES were loaded");
		
		long shCount = SessionHistory.getCount(SessionHistory.class);
		if (shCount > 0) {
			System.out.println("Total SESSION HISTORIES loaded = "+shCount);
		}
		else
			System.out.println("No SESSION HISTORIES were loaded");
		
		long rsCount = RadiusServer.getCount(RadiusServer.class);
		if (rsCount > 0) {
			mockData.put(RADIUS_SERVER_KEY, RadiusServer.loadAll(RadiusServer.class));
			System.out.println("Total RADIUS SERVERS loaded = "+rsCount);
		}
		else
			System.out.println("No RADIUS SERVERS were loaded");
		
		// Runs after every put so loadedData holds every preloaded object of every type.
		for (Vector v : mockData.values())
			loadedData.addAll(v);
	}
	
	/**
	 * Commits on Repository.currentContext() rather than the connection field; an SQLException is
	 * printed and swallowed, so callers cannot tell that the commit failed.
	 */
	public void commitTransaction(){
		try {
			Repository.currentContext().commitTransaction();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only a connection this instance opened itself is closed.
	 */
	public void closeRepository(){
		
		if (standalone && connection !=null)
			Repository.close();
	}
	
	/**
	 * Before storing the new realm it deletes every tracked realm whose name contains "MockRealm",
	 * preloaded ones included, and drops them from the Vector.
	 */
	public void createRealm(String name, String description){
		
		if(!mockData.containsKey(REALM_KEY))
			mockData.put(REALM_KEY, new Vector());
		
		Vector<Realm> realms = mockData.get(REALM_KEY);
		
		// delete previously created mock realms
		Iterator<Realm> it = realms.iterator();
		while (it.hasNext()) {
			Realm r = it.next();
			if (r.getName().contains(REALM_NAME)) {
				r.delete();
				it.remove();
			}
		}
		
		Realm realm = new Realm();
		realm.setName(name);
		realm.setDescription(description);
		realm.store();
		realms.add(realm);
			
	}
	
	/**
	 * Because createRealm clears earlier mock realms, createRealms(3) stores three realms but
	 * leaves only the last one tracked and in the database. Names carry the current time in
	 * milliseconds.
	 */
	public void createRealms(int number){
		
		String name=null;
		
		for (int i=0;i<number;i++){
			name = REALM_NAME+System.currentTimeMillis();
			createRealm(name, MOCK_DESCRIPTION+name);
		}	
	}
	
	/**
	 * Stores the group at once and tracks it; the realm is used as given.
	 */
	public void createApg(String name, String description, Realm realm){
	
		if(!mockData.containsKey(APG_KEY))
			mockData.put(APG_KEY, new Vector());
		
		Vector<AccessPolicyGroup> apgs = mockData.get(APG_KEY);
		
		AccessPolicyGroup apg = new AccessPolicyGroup();
		apg.setName(name);
		apg.setDescription(description);
		apg.setRealm(realm);
		apg.store();
		apgs.add(apg);
			
	}
	
	/**
	 * A realm is created only when none is tracked. Math.random()*size lies in [0,size), so the
	 * int cast gives an index from 0 to size-1; with 3 realms, 0.7 gives 2.1 and index 2. Names
	 * restart at MockApg0 on every call, so repeated calls produce duplicate names.
	 */
	public void createApgs(int number){
		
		if (!mockData.containsKey(REALM_KEY) || mockData.get(REALM_KEY).size()==0)
			createRealms(1);
		
		String name=null;
		Realm realm = null;
		Vector<Realm> realms = mockData.get(REALM_KEY);
		
		for (int i=0;i<number;i++){
			name = APG_NAME+i;
			realm = realms.get((int)(Math.random()*realms.size()));
			createApg(name, MOCK_DESCRIPTION+name,realm);
		}	
	}
	
	public void createUser(String name, String description,String fName, Realm realm, AccessPolicyGroup apg){
		
		if (!mockData.containsKey(USER_KEY))
			mockData.put(USER_KEY, new Vector());
		
		Vector<User> users = mockData.get(USER_KEY);
		
		User user = new User();
		user.setName(name);
		user.setDescription(description);
		user.setFriendlyName(fName);
		user.setRealm(realm);
		user.setAccessPolicyGroup(apg);
		user.store();
		users.add(user);
			
	}

	/**
	 * A group is created only when the APG key is absent; each user takes its realm from the
	 * chosen group, so user and group always share a realm.
	 */
	public void createUsers(int number){
		
		if (!mockData.containsKey(APG_KEY))
			createApgs(1);
	
		String name=null;
		AccessPolicyGroup apg = null;
		Vector<AccessPolicyGroup> apgs = mockData.get(APG_KEY);
		
		for (int i=0;i<number;i++){
			name = USER_NAME+i;
			apg = apgs.get((int)(Math.random()*apgs.size()));
			// The friendly name is set to the same value as the name.
			createUser(name,  MOCK_DESCRIPTION+name,name, apg.getRealm(), apg);
		}	
	}
	
	public void createApr(String name, String description, AccessPolicyGroup apg){
		
		if (!mockData.containsKey(APR_KEY))
			mockData.put(APR_KEY, new Vector());
		
		Vector<AccessPolicyRule> aprs = mockData.get(APR_KEY);
		
		AccessPolicyRule apr = new AccessPolicyRule();
		apr.setName(name);
		apr.setDescription(description);
		apr.setAccessPolicyGroup(apg);
		apr.store();
		aprs.add(apr);
			
	}
	
	/**
	 * Parent selection follows createUsers: a random tracked group, created first only if the APG
	 * key is absent.
	 */
	public void createAprs(int number){
		
		if (!mockData.containsKey(APG_KEY))
			createApgs(1);
		
		String name=null;
		AccessPolicyGroup apg = null;
		Vector<AccessPolicyGroup> apgs = mockData.get(APG_KEY);
		
		for (int i=0;i<number;i++){
			name = APR_NAME+i;
			apg = apgs.get((int)(Math.random()*apgs.size()));
			createApr(name,  MOCK_DESCRIPTION+name, apg);
		}			
	}
	
	/**
	 * The link is set on both sides, then StorableObject.storeDirtyObjects() writes the pending
	 * changes instead of store() on the server alone, because the realm was modified as well. New
	 * servers are inactive.
	 */
	public void createRadiusServer(String name, String description,
			String address, Realm realm){
		
		if (!mockData.containsKey(RADIUS_SERVER_KEY))
			mockData.put(RADIUS_SERVER_KEY, new Vector());
		
		Vector<RadiusServer> rss = mockData.get(RADIUS_SERVER_KEY);
		
		RadiusServer rs = new RadiusServer();
		rs.setName(name);
		rs.setHostName(name);
		rs.setDescription(description);
		rs.setIpAddress(address);
		rs.addRealm(realm);
		rs.setIsActive(false);
		rss.add(rs);
		realm.addRadiusServer(rs);
		StorableObject.storeDirtyObjects();
	}
	
	public void createRadiusServers(int number){
		
		if (!mockData.containsKey(REALM_KEY))
			createRealms(1);
		
		String name=null;
		Realm realm = null;
		Vector<Realm> realms = mockData.get(REALM_KEY);
		for (int i=1;i<=number && i<=254;i++){
			name = RADIUS_SERVER_NAME+System.currentTimeMillis()+"_"+i;
			realm = realms.get((int)(Math.random()*realms.size()));
			createRadiusServer(name,  MOCK_DESCRIPTION+name, DEFAULT_ADDRESS+i, realm);
		}			
	}
	
	/**
	 * Each iteration searches the tracked realms for the given dbid; when none matches, realm
	 * keeps the last element visited, so the servers go to the last tracked realm.
	 */
	public void createRadiusServersForRealm(int number, long realmId){
		
		if (!mockData.containsKey(REALM_KEY))
			createRealms(1);
		
		String name=null;
		Realm realm = null;
		Vector<Realm> realms = mockData.get(REALM_KEY);
		Iterator<Realm> it = realms.iterator();
		
		for (int i=1;i<=number && i<=254;i++){
			name = RADIUS_SERVER_NAME+System.currentTimeMillis()+"_"+i;
			
			it = realms.iterator();
			while (it.hasNext()) {
				realm = it.next();
				if (realm.getDbid().longValue() == realmId)
					break;
			}
			
			createRadiusServer(name,  MOCK_DESCRIPTION+name, DEFAULT_ADDRESS+i, realm);
		}			
	}
	
	public void createAccessProfile(String name, String description,
			String vlan, String bw, int qos){
		
		if (!mockData.containsKey(ACCESS_PROFILE_KEY))
			mockData.put(ACCESS_PROFILE_KEY, new Vector());
		
		Vector<AccessProfile> aps = mockData.get(ACCESS_PROFILE_KEY);
		
		AccessProfile ap = new AccessProfile();
		ap.setName(name);
		ap.setDescription(description);
		ap.setVlan(vlan);
		ap.setBw(bw);
		ap.setQos(qos);
		ap.store();
		aps.add(ap);
	}
	
	/**
	 * Profiles need no parent, so nothing is created first; every profile gets the default VLAN,
	 * bandwidth and QoS.
	 */
	public void createAccessProfiles(int number){
		
		String name=null;
	
		for (int i=0;i<number;i++){
			name = ACCESS_PROFILE_NAME+i;
			createAccessProfile(name,  MOCK_DESCRIPTION+name, DEFAULT_VLAN, DEFAULT_BW, DEFAULT_QOS);
		}			
	}
	
	/**
	 * Builds an open session for the user, copying the user's realm and group. Port, NAS address
	 * suffix and MAC digit are random 0 to 9, and (int)(random*10) always indexes within the
	 * ten-element arrays.
	 */
	public void createActiveSession(User user){
		
		if (!mockData.containsKey(SESSION_HISTORY_KEY))
			mockData.put(SESSION_HISTORY_KEY, new Vector());
		
		Vector<SessionHistory> shs = mockData.get(SESSION_HISTORY_KEY);
		
		SessionHistory sh = new SessionHistory();
		sh.setUser(user);
		sh.setRealm(user.getRealm());
		sh.setAccessPolicyGroup(user.getAccessPolicyGroup());
		sh.setSuccess(false);
		sh.setIsActive(true);
		long time = System.currentTimeMillis();
		long begin = time;
		sh.setAccessRequestTime(begin);
		// An end time of -1 together with isActive true marks the session as still running.
		sh.setSessionEndTime(-1l);
		sh.setPort(""+((int)(Math.random()*10)));
		sh.setNasIp("192.168.40."+((int)(Math.random()*10)));
		sh.setUserMacAddress("00:00:00:00:00:0"+((int)(Math.random()*10)));
		
		String[] locations = {"office","home","school","yard","church","movies","theather","hell","heaven","principal office"};
		sh.setLocation(locations[((int)(Math.random()*10))]);
		String[] ssids = {"soffice","shome","sschool","syard","schurch","smovies","stheather","shell","sheaven","sprincipal office"};
		sh.setSssid(ssids[((int)(Math.random()*10))]);
		String[] profiles = {"poffice","phome","pschool","pyard","pchurch","pmovies","ptheather","phell","pheaven","pprincipal office"};
		sh.setAccessProfileUsed(profiles[((int)(Math.random()*10))]);
		String[] clientHiStates={"PASS","UNKNOWN","FAILED","INFECTED"};
		// Math.random()*4 gives an index from 0 to 3, matching the four states.
		sh.setClientHiState(clientHiStates[((int)(Math.random()*4))]);
		sh.setInputOctets(0);
		sh.setOutputOctets(0);
		sh.setInputPackets(0);
		sh.setOutputPackets(0);
		
		sh.store();
		shs.add(sh);
	}
	
	/**
	 * Makes n rounds over every tracked user, preloaded ones included, so 2 users and n=100 give
	 * 200 sessions.
	 */
	public void createActiveSessions(int n){
	
		if (!mockData.containsKey(USER_KEY))
			createUsers(1);
		
		Vector<User> users = mockData.get(USER_KEY);
		for(int j=0;j<n;j++){
			for	(int i=0;i<users.size();i++){
				createActiveSession(users.get(i));
			}
		}
	}
	
	/**
	 * Marks users at indexes 0, 4, 8 and so on as logged in; with 10 tracked users that is indexes
	 * 0, 4 and 8, three users.
	 */
	public void connectUsers(){
		
		if (!mockData.containsKey(USER_KEY))
			createUsers(1);
		
		Vector<User> users = mockData.get(USER_KEY);
		
		for (int i=0; i < users.size(); i++){
			if (i%4 == 0){
				users.get(i).setLoginCount(1);
				users.get(i).store();
			}
		}
	}
	
	/**
	 * This method ignores the number of users per APG saved on memory
	 * instead creates n per each one
	 * @param number
	 */
	public void createUsersPerApg(int number){
		
		// Names restart at MockUser0 for each group, so the same names repeat across groups.
		if (!mockData.containsKey(APG_KEY))
			createApgs(1);
	
		String name=null;
		Vector<AccessPolicyGroup> apgs = mockData.get(APG_KEY);
		
		for (AccessPolicyGroup apg: apgs){
			for (int i=0;i<number;i++){
				name = USER_NAME+i;
				createUser(name,  MOCK_DESCRIPTION+name,name, apg.getRealm(), apg);
			}	
		}
	}
	
	/**
	 * percentage must be a double between 0 and 1
	 * @param percentage
	 */
	public void connectUsersPerApg(double percentage){
		
		if (!mockData.containsKey(USER_KEY))
			createUsers(1);
		
		Vector<AccessPolicyGroup> apgs = mockData.get(APG_KEY);
		
		for (AccessPolicyGroup apg: apgs){
			StorableList<User> users = apg.getUsers();
			int number = (int)Math.round(users.size() * percentage);
			for (int i=0; i < number; i++){
				users.get(i).setLoginCount(1);
				users.get(i).store();
			}
		}
	}
	
	/**
	 * Returns the live table, so changes made by callers also change what deleteMockData removes.
	 */
	public Hashtable<String, Vector> getMockData() {
	
		return mockData;
	}
	
	public void deleteMockData(){
		
		// Deletion runs from dependents to referenced objects: sessions, users, rules, groups,
		// servers, realms, then profiles. Each step removes the rows that point to the next. Rows
		// loaded at startup are kept, and the map itself is not cleared.
		if (mockData.containsKey(SESSION_HISTORY_KEY)){
			// Sessions are deleted without a loadedData check because loadData never tracks
			// session histories.
			Vector<SessionHistory> sessions = mockData.get(SESSION_HISTORY_KEY);
			for (SessionHistory session : sessions)
				session.delete();
		}
		
		if (mockData.containsKey(USER_KEY)){
			Vector<User> users = mockData.get(USER_KEY);
			for (User user : users)
				if (!loadedData.contains(user))
					user.delete();
		}
		
		if (mockData.containsKey(APR_KEY)){
			Vector<AccessPolicyRule> aprs = mockData.get(APR_KEY);
			for (AccessPolicyRule apr : aprs)
				if (!loadedData.contains(apr))
					apr.delete();
		}

		if (mockData.containsKey(APG_KEY)){
			Vector<AccessPolicyGroup> apgs = mockData.get(APG_KEY);
			for (AccessPolicyGroup apg : apgs)
				if (!loadedData.contains(apg))
					apg.delete();
		}
		
		if (mockData.containsKey(RADIUS_SERVER_KEY)){
			Vector<RadiusServer> rss = mockData.get(RADIUS_SERVER_KEY);
			for (RadiusServer rs : rss)
				if (!loadedData.contains(rs))
					rs.delete();
		}
		
		// Realms come after servers and groups, which referenced them in earlier steps.
		if (mockData.containsKey(REALM_KEY)){
			Vector<Realm> realms = mockData.get(REALM_KEY);
			for (Realm realm : realms)
				if (!loadedData.contains(realm))
					realm.delete();
		}
		
		if (mockData.containsKey(ACCESS_PROFILE_KEY)){
			Vector<AccessProfile> aps = mockData.get(ACCESS_PROFILE_KEY);
			for (AccessProfile ap : aps)
				if (!loadedData.contains(ap))
					ap.delete();
		}
	}

	/**
	 * Runs standalone with preloading, adds two users, then 100 rounds of sessions over every
	 * tracked user; a failed connection only prints a message.
	 */
	public static void main(String[] arg){

		try {
			
			IdmMockDataGenerator imdg = new IdmMockDataGenerator(true, true);
			imdg.createUsers(2);
			imdg.createActiveSessions(100);
			imdg.closeRepository();
		} catch (IOException ioe) {

			System.out.println("Unable to connect to the DB");
		}
		
	}

}
