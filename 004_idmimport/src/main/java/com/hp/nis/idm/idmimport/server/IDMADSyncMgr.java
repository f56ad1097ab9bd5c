/*
 * Mirrors the groups and users of a directory server, reached through DirectoryFacade, into a
 * realm's access policy groups (APGs) and users in the platform model. enableSync connects with
 * the realm's decrypted admin credentials and loads every directory group into an LdapGroups
 * cache. In that cache each group the realm selects gets a priority from its place in the realm's
 * list. It then starts synchronization with a DirectoryListener. The listener assigns each
 * directory user to the best-ranked selected group it reaches through memberships, nested parents
 * or its primary group, and writes through ModelRepositoryFacade, which caches APGs and users. The
 * listener expects processConnectionComplete first, because modelStore stays null until then.
 */
package com.hp.nis.idm.idmimport.server;

import com.hp.clay.Dbid;
import com.hp.clay.StorableIterator;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.logger.Tracer;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.idm.common.AccountingEventMap;
import com.hp.nis.idm.idmimport.DirGroupInfo;
import com.hp.nis.idm.idmimport.server.mgmt.DirSyncMeas;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.nis.util.TextEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class IDMADSyncMgr 
{
	IDMADSyncMgr(ComponentMgr mgr, IDMImportServer svr)
	{
		// Only the event server is kept; deleteUser uses it to post DELETE_USERS events.
		// initDirectory must run before findGroups, getDomainName or enableSync, since all three
		// dereference m_dir.
		m_evSvr = (LocalEventServer) mgr.getInterface("EVENT_SERVER");
	}
	
	void initDirectory(String aLogFilename) throws Exception
	{
		m_dir = new DirectoryFacade(IDMImportUtil.getTracer()); 
	}
	
	/**
	 * Reads every directory group into a new cache. A group's selection priority is its 1-based
	 * position in aSelGrpId16s, and 0 means unselected. For example, with aSelGrpId16s = {A, B},
	 * group B gets priority 2 and A gets 1; later choices prefer the lower positive number, so A
	 * outranks B.
	 */
	private LdapGroups createAdGroups(String[] aSelGrpId16s, DirectoryFacade.Connection aLdapDirConnection)
	{
		//....................................
		// Download group information
		LdapGroups retVal = new LdapGroups();
		// The same record object is passed back into each next call, so every field is read from
		// it before the loop advances.
		DirectoryFacade.InformationRecord rec = null;
		DirectoryFacade.Iterator g = aLdapDirConnection.getGroups();
		
		while (g.hasNext ())
		{
			rec = g.next (rec);

			//add group
			String accountName = rec.getAccountName ();
			String id16 = rec.getId16 ();

			// Stays 0 for groups absent from the selection list, and isSelectedGroup treats 0 as
			// not selected.
			int priority = 0;
			for (int s=0 ; s < aSelGrpId16s.length ; s++)
			{
				String selGrpId16 = aSelGrpId16s[s];
				if (id16.equals (selGrpId16))
				{
					// Adding 1 keeps the first selected group at priority 1 rather than 0, which
					// would read as unselected.
					priority = s + 1;
					break;
				}
			}
			retVal.addGroup (rec.getId16 (), rec.getDistinguishedName (), accountName, 
					rec.getDescription (), rec.getPrimaryGroupId (),
					priority, rec.getMemberOf (), rec.getMembers ());
		}
		// Links are resolved only after the loop because resolving looks relatives up by DN in the
		// cache; run per group inside the loop, it would miss relatives not yet read.
		retVal.resolveRelatives ();
		return retVal;
	}
	
	/**
	 * Lists every directory group, unranked, as DirGroupInfo values. The connection is closed in
	 * the finally block even when iteration throws.
	 */
	List<DirGroupInfo> findGroups(String aUsrDomain, String aUsrName, String aUsrPwd, String[] aDirectoryHosts, DirSyncMeas tally) 
	throws Exception
	{
		List<DirGroupInfo> retVal = new LinkedList<DirGroupInfo> ();
		DirectoryFacade.InformationRecord rec = null;

		DirectoryFacade.Connection ldapConn = m_dir.connect(aUsrDomain, aUsrName, aUsrPwd, aDirectoryHosts, tally);

		try
		{
			DirectoryFacade.Iterator g = ldapConn.getGroups();
			while (g.hasNext ())
			{
				rec = g.next (rec);
				retVal.add (new DirGroupInfo (rec.getAccountName (), rec.getDescription (),
						rec.getDistinguishedName (), rec.getId16()));
			}
		}
		finally
		{
			ldapConn.close ();
		}

		return retVal;
	}
	
	String getDomainName(String aRealName, String aUser, String aPassword, String[] aDirHosts)
	throws Exception
	{
		// Opens a connection without a measurement sink only to read the domain name, then closes
		// it.
		DirectoryFacade.Connection ldapConn =  m_dir.connect(aRealName, aUser, aPassword, aDirHosts, null);
		String domainName = ldapConn.getDomainName();
		ldapConn.close ();
		return domainName;
	}
	
	/**
	 * Returns the id16 of each of the realm's sync groups in the realm's own order; that order
	 * becomes the priority order in createAdGroups. The index starts at -1 and is pre-incremented,
	 * so the first group lands at index 0.
	 */
	private String[] getSelectedGroupIds(Realm aRealm)
	{
		List<AccessPolicyGroup> selGrps = aRealm.getDirSyncGroups ();
		String id16s[] = new String[selGrps.size ()];
		Iterator<AccessPolicyGroup> g = selGrps.iterator ();
		int i = -1;
		while (g.hasNext ())
		{
			i++;
			id16s[i] = g.next ().getId16 ();
		}
		return id16s;
	}
	
	/**
	 * Replaces any earlier session: the previous context's connection is closed first, then a
	 * fresh connection, group cache and listener are built. The returned DirectoryConnection is
	 * the opaque context callers hand to disableSync or to the next enableSync. Synchronized, so
	 * two realm restarts on this manager do not interleave.
	 */
	synchronized Object enableSync(Realm aRealm, IDMImportServer.DirSyncRealmMap.DirSyncStatusListener aStatusListener, Object aConnectionContext, 
			DirSyncMeas aTally) throws Exception
	{
		// Connect to active directory
		if (aConnectionContext != null)
		{
			DirectoryConnection cntx = (DirectoryConnection)aConnectionContext;
			cntx.getConnection ().close ();
			aConnectionContext = null;
		}
		
		// The realm stores its directory hosts in one string, split here with a space separator.
		String[] dirHosts = IDMImportUtil.decatenate (aRealm.getDirHostList (), " ", null);
		
		String cryptUser = aRealm.getAdminUser ();
		String cryptPwd = aRealm.getAdminPwd ();
		// An empty stored user or password is passed as null instead of being decrypted.
		DirectoryFacade.Connection ldapConn = m_dir.connect(aRealm.getName (),
				"".equals (cryptUser) ? null : TextEncoder.decryptString(cryptUser),
			    "".equals (cryptPwd) ? null : TextEncoder.decryptString(cryptPwd), dirHosts, aTally);

		// Stays false until synchronization has started. If building the cache or starting sync
		// throws, the finally block closes the connection; on success the connection stays open
		// and belongs to the returned context.
		boolean started = false;
		try
		{
			// Download group list for the realm's selected groups
			LdapGroups grpCache = createAdGroups (getSelectedGroupIds (aRealm), ldapConn);
			
			// Start synchronizing against the cached groups
			DirectoryConnection dirCon = new DirectoryConnection (ldapConn, grpCache, aTally);
			ldapConn.startSynchronization (new DirectoryListener (aStatusListener, dirCon));
			started = true;
			return dirCon;
		}
		finally
		{
			if (!started)
				ldapConn.close ();
		}
	}
	
	/**
	 * Stops synchronization on the context's connection but does not close it; a later enableSync
	 * given the same context does the closing.
	 */
	synchronized void disableSync(Object aConnectionContext) throws Exception
	{
		DirectoryConnection dirCon = (DirectoryConnection)aConnectionContext;
		dirCon.getConnection ().stopSynchronization ();
	}
	
	//***********************************************************************************
	// Platform Data Model repository facade
	//***********************************************************************************
	private class ModelRepositoryFacade
	{
		/**
		 * The realm is looked up, or created, by the name passed in, which the listener supplies
		 * as the directory domain name. Its default APG is captured once, and getAPG(null) returns
		 * it.
		 */
		ModelRepositoryFacade(String aRealmName, DirSyncMeas aTally)
		{
			instrumentation = aTally;
			realm = Realm.findOrCreateRealm (aRealmName);
			apgs = new HashMap<String, AccessPolicyGroup> ();
			id16Usrs = new HashMap<String, User> ();
			dnUsrs = new HashMap<String, User> ();
			defaultAPG = realm.getDefaultAccessPolicyGroup ();
		}
		
		//.........................................
		// APG Methods
		//.........................................
		synchronized AccessPolicyGroup getAPG(String aGrpId16)
		{
			// A null id16 means "no selected group" and maps to the realm's default APG. This is
			// how updateUsersAssignedGroup(usr, null) sends users to the default group. A store
			// miss is not cached, so a later call queries the store again.
			if (aGrpId16 == null)
				return defaultAPG;
			AccessPolicyGroup apg = apgs.get (aGrpId16);
			if (apg == null)
			{
				apg = AccessPolicyGroup.getAccessPolicyGroupById16 (aGrpId16);
				if (apg != null)
					apgs.put (aGrpId16, apg);
			}
			return apg;
		}
		
		/**
		 * Re-keys a cached APG after its directory group was recreated with a new id16. The old
		 * id16 must resolve to a group, and the new id16 is stored on the APG before it is cached
		 * under that key.
		 */
		synchronized void reIdentifyApg(String aOldId16, String aNewId16)
		{
			AccessPolicyGroup grp = getAPG(aOldId16);
			apgs.remove (aOldId16);
			grp.setId16 (aNewId16);
			grp.store ();
			apgs.put (aNewId16, grp);
		}
		
		/**
		 * If the realm already holds an APG with this name, it is reused and re-keyed. Otherwise a
		 * new APG is built with a default rule and attached to the realm, and the realm is stored.
		 * Either way the APG then takes the given id16, DN, name and description and is cached
		 * under the id16. The finally block records the timing even when a step throws.
		 */
		synchronized AccessPolicyGroup createAPG(String aId16, String aDistinquishedName, String aName,
				String aDescription)
		{
			long startTimer = instrumentation.startCreateGroup ();
			try
			{
				AccessPolicyGroup apg  = AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm ( aName, realm.getName () );
				if (apg == null)
				{
					apg = new AccessPolicyGroup();
					AccessPolicyRule defaultRule = APolicyRuleMapObject.createDefaultAccessPolicyRule();
					apg.addAccessPolicyRule(defaultRule) ;
					// The rule points back to its group before it is stored, so the stored rule
					// carries that link.
					defaultRule.setAccessPolicyGroup(apg);
					defaultRule.store();
					realm.addAccessPolicyGroup(apg);
					realm.store();
				}
				apg.setId16 (aId16);
				apg.setDistinguishedName (aDistinquishedName);
				apg.setName (aName);
				apg.setDescription (aDescription);
				apg.store();
				apgs.put (aId16, apg);
				return apg;
			}
			finally
			{
				instrumentation.endCreateGroup (startTimer);
			}
		}

		/**
		 * An id16 that resolves to no APG is a no-op, though the timing is still recorded.
		 * Otherwise the APG is detached from the realm, the realm is stored, and the APG is
		 * deleted.
		 */
		synchronized void deleteAPG(String aGroupId16)
		{
			long startTimer = instrumentation.startDeleteGroup ();
			try
			{
				AccessPolicyGroup apg = getAPG (aGroupId16);
				if (apg != null)
				{
					realm.removeAccessPolicyGroup (apg);
					realm.store ();
					apg.delete();
				}
			}
			finally
			{
				instrumentation.endDeleteGroup (startTimer);
			}
		}

		synchronized void updateAPG(String aId16, String aDistinquishedName, String aName,
				String aDescription)
		{
			long startTimer = instrumentation.startModifyGroup ();
			try
			{
				// The id16 must resolve to an existing APG; only DN, name and description change.
				AccessPolicyGroup apg = getAPG (aId16);
				apg.setDistinguishedName (aDistinquishedName);
				apg.setName (aName);
				apg.setDescription (aDescription);
				apg.store ();
			}
			finally
			{
				instrumentation.endModifyGroup(startTimer);
			}
		}

		/**
		 * Stores every APG loaded through this facade, then the realm. createUser leaves group and
		 * realm changes unstored, so this persists them in bulk.
		 */
		synchronized void flushGroups()
		{
			Iterator<AccessPolicyGroup> g = apgs.values ().iterator ();
			while (g.hasNext ())
				g.next ().store ();
			realm.store ();
		}
		
		/**
		 * Scans only the APGs cached in this facade. Any member whose id16 was not seen during the
		 * initial import is moved to the default APG (null group id), and the number moved is
		 * returned.
		 */
		int checkForDeletedUsers(Set<String> aExistingUserId16)
		{
			int count = 0;
			Iterator<Entry<String, AccessPolicyGroup>> g = apgs.entrySet ().iterator ();
			while (g.hasNext ())
			{
				AccessPolicyGroup grp = g.next ().getValue ();
				StorableIterator<User> u = grp.loadUsersIterator ();
				try
				{
					while (u.hasNext ())
					{
						User usr = u.next ();
						if (!aExistingUserId16.contains (usr.getId16 ()))
						{
							updateUsersAssignedGroup (usr, null);
							count++;
						}
					}
				}
				finally
				{
					// Closing the store iterator in finally releases it even when a reassignment
					// throws.
					u.close ();
				}
			}
			return count;
		}
			
		
		//.........................................
		// User Methods
		//.........................................
		synchronized User getUserById16(String aUserId16)
		{
			// On a store hit, the user is cached under both its id16 and its DN, so a later lookup
			// by either key is served from memory.
			User usr = id16Usrs.get (aUserId16);
			if (usr == null)
			{
				usr = User.getUserById16 (aUserId16);
				if (usr != null)
				{
					id16Usrs.put (usr.getId16 (), usr);
					dnUsrs.put (usr.getDistinguishedName (), usr);
				}
			}
			return usr;
		}

		synchronized User getUserByDistinguishedName(String aUserDn)
		{
			User usr = dnUsrs.get (aUserDn);
			if (usr == null)
			{
				// The cache is checked with the raw DN, but the store is queried with the DN
				// escaped using a backslash. On a hit the cache is keyed by the DN the stored user
				// reports.
				String usrDn = IDMImportUtil.escapeSpecialCharacters(aUserDn, "\\", null);
				usr = User.getUserByDn (usrDn);
				if (usr != null)
				{
					id16Usrs.put (usr.getId16 (), usr);
					dnUsrs.put (usr.getDistinguishedName (), usr);
				}
			}
			return usr;
		}
		
		/**
		 * Reuses a user with the same name in this realm, if one exists. It then overwrites the
		 * user's id16, DN, names, description, realm and APG, and stores the user. A null
		 * aGroupId16 places the user in the default APG. The group and realm gain the user only in
		 * memory, and flushGroups stores them later.
		 */
		synchronized User createUser(String aId16, String aDistinquishedName, String aName,
				String aDisplayName, String aDescription, String aGroupId16)
		{
			long startTimer = instrumentation.startCreateUser ();
			try
			{
				User usr = User.getUserByNameAndRealm (aName, realm.getDbid ().longValue ());
				if (usr == null)
				{
					usr = new User ();
				}
				AccessPolicyGroup apg = getAPG (aGroupId16);
				
				usr.setId16 (aId16);
				usr.setDistinguishedName (aDistinquishedName);
				usr.setName (aName);
				usr.setFriendlyName (aDisplayName);
				usr.setDescription (aDescription);
				usr.setRealm (realm);
				usr.setAccessPolicyGroup (apg);
				usr.store();
				apg.addUser (usr);
				realm.addUser (usr);
				id16Usrs.put (aId16, usr);
				dnUsrs.put (aDistinquishedName, usr);
				return usr;
			}
			finally
			{
				instrumentation.endCreateUser (startTimer);
			}
		}

		/**
		 * Moves a user between APGs. The old group, if any, loses the user and is stored. The new
		 * group is resolved through getAPG, so a null id16 picks the default APG. Then the user
		 * and the new group are stored.
		 */
		synchronized User updateUsersAssignedGroup(User aUsr, String aGrpId16)
		{
			long startTimer = instrumentation.startModifyUser ();
			try
			{
				AccessPolicyGroup newGrp = getAPG (aGrpId16);
				AccessPolicyGroup oldGrp = aUsr.getAccessPolicyGroup ();
				if (oldGrp != null)
				{
					oldGrp.removeUser (aUsr);
					oldGrp.store ();
				}
				newGrp.addUser (aUsr);
				aUsr.store ();
				newGrp.store ();
				return aUsr;
			}
			finally
			{
				instrumentation.endModifyUser (startTimer);
			}
		}
		
		/**
		 * An id16 the model does not know is ignored. When the group id16 still matches
		 * (case-insensitive), only the edited user is stored. Otherwise updateUsersAssignedGroup
		 * stores both the edited fields and the new membership.
		 */
		synchronized void updateUser(String aId16, String aDistinquishedName,
				String aName, String aDisplayName, String aDescription, String aGroupId16)
		{
			User usr = getUserById16 (aId16);
			if (usr != null)
			{
				usr.setDistinguishedName (aDistinquishedName);
				usr.setName (aName);
				usr.setFriendlyName (aDisplayName);
				usr.setDescription (aDescription);
				if (compareStrings (usr.getAccessPolicyGroup ().getId16 (), aGroupId16))
				{
					long startTimer = instrumentation.startModifyUser ();
					try
					{
						usr.store();
					}
					finally
					{
						instrumentation.endModifyUser (startTimer);
					}
				}
				else
				{
					updateUsersAssignedGroup (usr, aGroupId16);
				}
			}
		}
		
		/**
		 * The user record is not deleted here. The user is evicted from both caches, and a
		 * DELETE_USERS event carrying the user's Dbid is posted to the event server. An unknown
		 * id16 posts nothing.
		 */
		synchronized void deleteUser(String aUsrId16)
		{
			long startTimer = instrumentation.startDeleteUser ();
			try
			{
				User usr = getUserById16 (aUsrId16);
				if (usr != null)
				{
					dnUsrs.remove (usr.getDistinguishedName ());
					id16Usrs.remove (aUsrId16);
					List<Dbid> userDbIDList = new ArrayList<Dbid> ();
					userDbIDList.add (usr.getDbid ());
					m_evSvr.postServerEvent(new SEvent( "IDMAgentEvents",
	                        AccountingEventMap.DELETE_USERS, userDbIDList));
				}
			}
			finally
			{
				instrumentation.endDeleteUser (startTimer);
			}
		}

		synchronized void clearUserCache()
		{
			// Both maps point to the same User objects and are emptied together so they never
			// disagree.
			id16Usrs.clear ();
			dnUsrs.clear ();
		}

		
		//.........................................
		// Instance fields
		//.........................................
		private final DirSyncMeas instrumentation;
		private final Realm realm;
		private final AccessPolicyGroup defaultAPG;
		/**
		 * APGs keyed by id16. flushGroups and checkForDeletedUsers only see groups loaded through
		 * this map.
		 */
		private final Map<String,AccessPolicyGroup> apgs;
		/**
		 * User cache keyed by id16; every put goes together with one into dnUsrs for the same
		 * user.
		 */
		private final Map<String,User> id16Usrs;
		/**
		 * User cache keyed by distinguished name.
		 */
		private final Map<String,User> dnUsrs;
	}
	
	private class DirectoryListener
	implements DirectoryFacade.NotificationListener
	{
		/**
		 * During the initial import, a progress report goes out each time importUserCount reaches
		 * a multiple of this value.
		 */
		private static final int PROGRESS_UDATE_FREQUENCY = 50;
		private IDMImportServer.DirSyncRealmMap.DirSyncStatusListener statusListener;
		/**
		 * Counts imported users plus membership changes, is reported at import completion, and is
		 * then reset to 0.
		 */
		private int importUserCount = 0;
		private int importGroupCount = 0;
		/**
		 * Id16 of every user seen during the initial import; later used to find stored users the
		 * directory no longer returns. Set to null once the import completes.
		 */
		private HashSet<String> existingUserId16;
		/**
		 * Switches user handling from bulk-import mode (progress reports, id tracking) to
		 * per-change notification mode.
		 */
		private boolean isImportComplete = false;
		private DirectoryConnection dirCon;
		private String domainName;
		private String hostName;
		/**
		 * Built by processConnectionComplete; the group and user handlers dereference it.
		 */
		private ModelRepositoryFacade modelStore = null;

		private DirectoryListener(IDMImportServer.DirSyncRealmMap.DirSyncStatusListener aStatusListener, DirectoryConnection aDirectoryConnection)
		{
			statusListener = aStatusListener;
			dirCon = aDirectoryConnection;
			existingUserId16 = new HashSet<String> ();
		}
		
		//.........................................
		// Conversion and Reconciliation Methods
		//.........................................
		private void initializeModelRepository(String aDomainName, String[] aSelectedGroupIds)
		{
			// Creates the model facade for the realm named by the domain, then makes sure each
			// selected group has a matching APG. A missing APG is created; one whose DN, name or
			// description differs case-insensitively is updated. Every selected id16 is expected
			// to be in the group cache.
			modelStore = new ModelRepositoryFacade (aDomainName, dirCon.getTally ());
			if (aSelectedGroupIds != null)
			{
				for (int s = aSelectedGroupIds.length ; --s >= 0 ; )
				{
					String grpId16 = aSelectedGroupIds[s];
					LdapGroups directoryGrps = dirCon.getGroups ();
					LdapGroups.Group dirGrp = directoryGrps.getGroupById16 (grpId16);
					AccessPolicyGroup apg = modelStore.getAPG (grpId16);
					if (apg == null)
						modelStore.createAPG (grpId16, dirGrp.getDistinguishedName (), dirGrp.getAccountName (), dirGrp.getDescription ());
					else if (!(compareStrings (apg.getDistinguishedName (), dirGrp.getDistinguishedName ())
				    		&& compareStrings (apg.getName (), dirGrp.getAccountName ())
				    		&& compareStrings (apg.getDescription (), dirGrp.getDescription ()) ) )
				    	modelStore.updateAPG (grpId16, dirGrp.getDistinguishedName (), dirGrp.getAccountName (), dirGrp.getDescription ());
				}
			}
		}
		
		/**
		 * Returns the id16 of the best-ranked selected group for a user, or null when none
		 * applies. Each membership DN is mapped to its cached group and walked up its parents to
		 * the best selected ancestor. The primary group is then checked on its own. Example:
		 * memberships resolving to priorities 3 and 1, and a primary group with priority 2, yield
		 * the priority-1 group.
		 */
		private String determineGroupId16(int aPrimaryGroupId, String[] aMemberships, String aUserName)
		{
			LdapGroups directoryGrps = dirCon.getGroups ();
			LdapGroups.Group candidate = null;
			
			if (aMemberships != null)
			{
				// Find the higest ranking selected group from the list of group memberships provided
				int membersCnt = aMemberships.length;
				for (int m = -1 ; ++m < membersCnt ; )
				{
					if (aMemberships[m] != null)
					{
						// Membership DNs not in the group cache give a null id16, and
						// findSelectedGroup returns null for that.
						String id16 = directoryGrps.getId16 (aMemberships[m]);
						LdapGroups.Group nominee = directoryGrps.findSelectedGroup (id16);
						if (nominee != null && nominee.isSelectedGroup ()
								&& (candidate == null || nominee.getSelectionPriority () < candidate.getSelectionPriority ()))
							candidate = nominee;
					}
				}
			}
			
			// Check the primary group as well
			LdapGroups.Group primaryGrp = directoryGrps.getGroupByPrimaryToken (aPrimaryGroupId);
			// Only the primary group itself is checked, not its ancestors, and it replaces the
			// candidate only if its priority number is strictly lower.
			if (primaryGrp != null && primaryGrp.isSelectedGroup () && 
					(candidate == null || primaryGrp.getSelectionPriority () < candidate.getSelectionPriority ()))
				candidate = primaryGrp;

			if (candidate != null)
				return directoryGrps.getId16 (candidate.getDistinguishedName ());
			
			return null;
		}
		
		/**
		 * Recursively gathers the id16 of every user under a group, reading members live from the
		 * directory. A member DN found in the group cache is treated as a nested group, and any
		 * other member DN as a user. The cycle detector keeps each group DN expanded once. The
		 * count increases per user record read, so a user reached through two groups counts twice
		 * while the set holds it once.
		 */
		private int findChildUserId16s(String aGroupDn, Set<String> aUserId16s, Set<String> aCycleDectector, 
				DirectoryFacade.InformationRecord aRecBufr)
		{
			int cnt = 0;
			if (aCycleDectector.add (aGroupDn))
			{
				DirectoryFacade.MemberIterator m = dirCon.getConnection ().getGroupMembers(aGroupDn);
				while (m.hasNext ())
				{
					String memberDn = m.next ();
					if (dirCon.getGroups ().getId16 (memberDn) != null)
					{
						cnt += findChildUserId16s (memberDn, aUserId16s, aCycleDectector, aRecBufr);
					}
					else
					{
						DirectoryFacade.Iterator u = dirCon.getConnection ().getUser (memberDn);
						while (u.hasNext ())
						{
							aRecBufr = u.next(aRecBufr);
							aUserId16s.add (aRecBufr.getId16 ());
							cnt++;
						}
					}
				}
			}
			return cnt;
		}
		
		/**
		 * Recomputes the group of every user stored in a selected APG whose id16 is missing from
		 * aMemberId16List. Each such user is fetched again from the directory by DN. If the
		 * directory returns no record, newGrpId stays null and the user moves to the default APG.
		 * Returns how many users were reassigned.
		 */
		private int checkForAbandonedMembers(String aGrpId16, Set<String> aMemberId16List)
		{
			int count = 0;
			AccessPolicyGroup apg = modelStore.getAPG (aGrpId16);
			DirectoryFacade.InformationRecord directoryRec = null;
			StorableIterator<User> u = apg.loadUsersIterator ();
			try
			{
				while (u.hasNext ())
				{
					User usr = u.next ();
					if (!aMemberId16List.contains (usr.getId16 ()))
					{
						DirectoryFacade.Iterator m = dirCon.getConnection ().getUser(usr.getDistinguishedName ());
						String newGrpId = null;
						while (m.hasNext ())
						{
							directoryRec = m.next(directoryRec);
							// If the directory returns several records, the group computed from
							// the last one wins.
							newGrpId = determineGroupId16 (directoryRec.getPrimaryGroupId(), directoryRec.getMemberOf(), usr.getFriendlyName ());
						}
						modelStore.updateUsersAssignedGroup (usr, newGrpId);
						count++;
					}
				}
			}
			finally
			{
				u.close ();
			}
			return count;
		}
		
		/**
		 * The cycle detector is shared with processUserMember, which adds user DNs to it too.
		 * Within one processGroupMembers call, each group or user DN is therefore handled once.
		 * The return value counts users created or moved.
		 */
		private int processGroupMember(String aGroupDn, String aSelectedGroupId16, 
				int aSelectedGroupPriority, Set<String> aUserIdList, Set<String> aCycleDetector)
		{
			/*......................................
			 * Recursively enumerate the directory
			 * look for group and user branches 
			 * from the selected group
			 * 
			 * If a member is encountered that is
			 * not yet in the database, it is
			 * then added
			 *......................................*/
			int cnt = 0;
			if (aCycleDetector.add (aGroupDn))
			{
				DirectoryFacade.MemberIterator memberDns = dirCon.getConnection ().getGroupMembers(aGroupDn);
				while (memberDns.hasNext ())
				{
					String memberDn = memberDns.next ();
					String nestedGroupId = dirCon.getGroups ().getId16 (memberDn);
					if (nestedGroupId != null)
						cnt += processGroupMember(memberDn, aSelectedGroupId16, aSelectedGroupPriority,
								aUserIdList, aCycleDetector);
					else if (processUserMember(memberDn, aSelectedGroupId16, aSelectedGroupPriority,
							aUserIdList, aCycleDetector))
						cnt++;
				}
			}
			return cnt;
		}

		/**
		 * Returns true only when a user was created or moved. A user found by DN is moved if this
		 * selected group's priority number is lower than that of the user's current group.
		 * Example: current priority 3, this group priority 1, so the user is moved. A user found
		 * only by id16, after the DN lookup missed, is left in place. Every resolved user's id16
		 * is recorded in aUserIds so checkForAbandonedMembers can spare them.
		 */
		private boolean processUserMember(String aUserDn, String aSelectedGroupId16,
				int aSelectedGroupPriority,	Set<String> aUserIds, Set<String> aCycleDetector)
		{
			boolean changed = false;
			if (aCycleDetector.add (aUserDn))
			{
				User mmbr = modelStore.getUserByDistinguishedName (aUserDn);
				if (mmbr == null)
				{
					/*.........................................
					 * If the user isn't in the database by 
					 * distinguishedName, look for them by id16
					 *.........................................*/
					DirectoryFacade.InformationRecord userInfo = null;
					DirectoryFacade.Iterator m = dirCon.getConnection ().getUser (aUserDn);
					while (m.hasNext ()) userInfo = m.next(userInfo);
					if (userInfo != null)
						mmbr = modelStore.getUserById16 (userInfo.getId16 ());

					if (mmbr == null && userInfo != null)
					{
						/*.........................................
						 * If the user isn't in the database, 
						 * add them!
						 *.........................................*/
						mmbr = modelStore.createUser (userInfo.getId16 (), 
						      userInfo.getDistinguishedName (), 
						      userInfo.getAccountName (), userInfo.getName (), 
						      userInfo.getDescription (), aSelectedGroupId16);
						changed = true;
					}
				}
				else
				{
					/*..................................................................
					 * The member already exists in the database, if his group 
					 * assignment based on the FSP has assigned a higher priority group
					 * then place the user in the higher priority group
					 *..................................................................*/
					String oldGrpId16 = mmbr.getAccessPolicyGroup ().getId16 ();
					LdapGroups.Group oGrp = dirCon.getGroups ().getGroupById16 (oldGrpId16);
					// A current group missing from the directory cache ranks as MAX_VALUE, so any
					// selected group outranks it.
					int oldPri = oGrp == null ? Integer.MAX_VALUE : oGrp.getSelectionPriority ();
							
					if (aSelectedGroupPriority < oldPri)
					{
						modelStore.updateUsersAssignedGroup (mmbr, aSelectedGroupId16);
						changed = true;
					}
				}
				if (mmbr != null)
					aUserIds.add (mmbr.getId16 ());
			}
			return changed;
		}
		
		/**
		 * Finds the selected group that governs aGrp, which is either aGrp itself or its
		 * best-ranked ancestor. If there is none, nothing happens. Otherwise aGrp's member tree is
		 * walked, assigning users to that selected group. Then every user stored in that selected
		 * APG but not reached in the walk is re-evaluated. Returns the number of users created or
		 * moved.
		 */
		private int processGroupMembers(LdapGroups.Group aGrp)
		{
			int memChangeCnt = 0;
			LdapGroups directoryGrps = dirCon.getGroups ();
			String grpId = directoryGrps.getId16 (aGrp.getDistinguishedName ());
			LdapGroups.Group selGrp = directoryGrps.findSelectedGroup (grpId);
			if (selGrp != null)
			{
				int selPri = selGrp.getSelectionPriority ();
				String selId16 = directoryGrps.getId16 (selGrp.getDistinguishedName ());
				
				HashSet<String> usrId16List = new HashSet<String> ();
				HashSet<String> cycleDetector = new HashSet<String> ();
				// Counts each group change that governs a selected group.
				importGroupCount++;
				memChangeCnt += processGroupMember(aGrp.getDistinguishedName(), 
						selId16, selPri, usrId16List, cycleDetector);
				memChangeCnt += checkForAbandonedMembers(selId16, usrId16List);
			}
			return memChangeCnt;
		}
		
		
		//.........................................
		// NotificationListener Implementation
		//.........................................
		
		public void processGroupInformation(DirectoryFacade.InformationRecord aInfoRec)
		{
			// Handles one group notification and times it on the tally. Only an Error reaches
			// processUnrecoverableError before being rethrown; exceptions propagate without that
			// call.
			long startTimer = dirCon.getTally ().startGroup ();

			dirCon.getTally ().info (aInfoRec.toDisplayString (), hostName);
			try
			{
				LdapGroups directoryGrps = dirCon.getGroups ();
				
				/*--------------------------------------------------
				 * DELETED DIRECTORY ENTRY
				 * -------------------------------------------------*/
				if (aInfoRec.isDeleted ())
				{
					/*--------------------------------------------------
					 * Does the group exist in the cache?
					 * -------------------------------------------------*/
					LdapGroups.Group delGrp = directoryGrps.getGroupById16 (aInfoRec.getId16 ());
					// Deletions of groups missing from the cache are ignored, with no model change
					// and no status notice.
					if (delGrp != null)
					{
						// The governing selected group is found before deleteGroup runs, because
						// deleting cuts the parent links that the search walks.
						String delGrpId = directoryGrps.getId16 (delGrp.getDistinguishedName ());
						LdapGroups.Group selGrp = directoryGrps.findSelectedGroup (delGrpId);
						String selGrpId = (selGrp == null) ? null : directoryGrps.getId16 (selGrp.getDistinguishedName ());

						//........................................
						// Delete the group from the cache
						//........................................
						directoryGrps.deleteGroup (aInfoRec.getId16 (), aInfoRec.getPrimaryGroupId ());
						// If the deleted group was itself the selected one, the member set stays
						// empty and every user in that APG is re-evaluated. Otherwise the users
						// still under the selected group are collected first, so only those no
						// longer reachable are re-evaluated.
						if (selGrp != null)
						{
							Set<String> allUserId16s = new HashSet<String> ();
							if (!selGrpId.equals (delGrpId))
								findChildUserId16s (selGrp.getDistinguishedName (), allUserId16s, new HashSet<String> (), null);
							
							importUserCount += checkForAbandonedMembers (selGrpId, allUserId16s);
							importGroupCount++;
						}

						//........................................
						// Delete the associated Agent Policy
						// Group from the model.  NOTE:
						// Only the APG is deleted, Directory
						// groups are not bound to a model
						//........................................
						modelStore.deleteAPG (aInfoRec.getId16 ());
						statusListener.processAdSyncChangeReceived (domainName);
					}
				}
				/*--------------------------------------------------
				 * NOT DELETED DIRECTORY ENTRY
				 * -------------------------------------------------*/
				else
				{
					/*--------------------------------------------------
					 * Does the group exist in the cache?
					 * -------------------------------------------------*/
					LdapGroups.Group grp = directoryGrps.getGroup (aInfoRec.getId16(), 
							aInfoRec.getDistinguishedName (), modelStore);
					// getGroup also repairs a renamed DN or a group recreated under a new id16. A
					// group added here gets priority 0, and addGroup only stores its relative DNs
					// without linking them.
					if (grp == null)
					{
						//........................................
						// Add the group
						//........................................
						grp = directoryGrps.addGroup (aInfoRec.getId16(), aInfoRec.getDistinguishedName (), 
								aInfoRec.getAccountName (), aInfoRec.getDescription (), 
								aInfoRec.getPrimaryGroupId (), 0, aInfoRec.getMemberOf(), aInfoRec.getMembers());
					}
					else if (grp.isChanged(aInfoRec.getDistinguishedName (), aInfoRec.getAccountName (), 
							aInfoRec.getDescription (), aInfoRec.getMemberOf(), aInfoRec.getMembers()))
					{
						//........................................
						// Update the group
						//........................................
						directoryGrps.updateGroup (aInfoRec.getId16(), aInfoRec.getDistinguishedName (), 
								aInfoRec.getAccountName (), aInfoRec.getDescription (), aInfoRec.getPrimaryGroupId (),
								aInfoRec.getMemberOf(), aInfoRec.getMembers());
						// Priorities are fixed when a Group is built, so only groups ranked in
						// createAdGroups ever count as selected here.
						if (grp.isSelectedGroup ())
						{
							//........................................
							// If it's a selection group that changed
							// update the matching policy group
							//........................................
							modelStore.updateAPG (aInfoRec.getId16(), aInfoRec.getDistinguishedName (), 
									aInfoRec.getAccountName (), aInfoRec.getDescription ());
						}
					}
					
					// Membership is reconciled on every group notification, whether or not the
					// group's fields changed.
					importUserCount += processGroupMembers (grp);
					statusListener.processAdSyncChangeReceived (domainName);
				}
				//.....................................
				// Users cache may be stale
				//.....................................
				modelStore.clearUserCache ();
			}
			catch (Error e)
			{
				statusListener.processUnrecoverableError (domainName);
				throw e;
			}
			finally
			{
				dirCon.getTally ().endGroup (startTimer);
			}
		}

		public void processUserInformation(DirectoryFacade.InformationRecord aInfoRec)
		{
			// Handles one user notification and times it on the tally. A deleted user is acted on
			// only if the model knows its id16. A live user with no selected group is skipped
			// entirely, neither created nor moved. Otherwise the user is created, with its APG
			// made first if needed, or updated.
			long startTimer = dirCon.getTally ().startUser ();

			dirCon.getTally ().info (aInfoRec.toDisplayString (), hostName);
			try
			{
				String usrId16 = aInfoRec.getId16 ();
				if (aInfoRec.isDeleted ())
				{
					/*--------------------------------------------------
					 * Check to see if it exists in the database 
					 * -------------------------------------------------*/
					if (modelStore.getUserById16 (usrId16) != null)
					{
						/*--------------------------------------------------
						 * Delete it from the database
						 * -------------------------------------------------*/
						statusListener.processAdSyncChangeReceived (domainName);
						modelStore.deleteUser (usrId16);
					}
				}
				else
				{
					String grpId16 = determineGroupId16(aInfoRec.getPrimaryGroupId(), aInfoRec.getMemberOf(), aInfoRec.getName ());
					if (grpId16 != null)
					{
						importUserCount++;
						if (isImportComplete)
							statusListener.processAdSyncChangeReceived (domainName);
						else
						{
							existingUserId16.add (aInfoRec.getId16 ());
							// With a frequency of 50, progress is reported at 50, 100, 150
							// imported users, and so on.
							if (importUserCount % PROGRESS_UDATE_FREQUENCY == 0)
								statusListener.processAdSyncImportProgress (importUserCount);
						}
						/*--------------------------------------------------
						 * Add this user to the model
						 * -------------------------------------------------*/
						User usr = modelStore.getUserById16 (usrId16);
						if (usr == null)
						{
							AccessPolicyGroup grp = modelStore.getAPG (grpId16);
							if (grp == null)
							{
								// determineGroupId16 returns an id16 taken from the cache's DN
								// index, so this lookup is expected to find the group.
								LdapGroups.Group ldapGrp = dirCon.getGroups ().getGroupById16 (grpId16);
								modelStore.createAPG (grpId16, ldapGrp.getDistinguishedName (), 
									ldapGrp.getAccountName (), ldapGrp.getDescription ());
							}
							modelStore.createUser(usrId16, 
									aInfoRec.getDistinguishedName (), 
									aInfoRec.getAccountName (), aInfoRec.getName (), 
									aInfoRec.getDescription (), grpId16);
							// After the initial import there is no closing flushGroups, so the
							// group and realm changes from createUser are stored here instead.
							if (isImportComplete)
								modelStore.flushGroups ();
						}
						else
						{
							modelStore.updateUser(aInfoRec.getId16 (), 
									aInfoRec.getDistinguishedName (), 
									aInfoRec.getAccountName (), aInfoRec.getName (), 
									aInfoRec.getDescription (), grpId16);
						}
					}
				}
			}
			catch (Error e)
			{
				statusListener.processUnrecoverableError (domainName);
				throw e;
			}
			finally
			{
				dirCon.getTally ().endUser (startTimer);
			}
		}
		
		/**
		 * Must precede all other notifications: it records the domain and host used in later
		 * status calls, then builds modelStore and the selected APGs. getSelectedGroupId16s
		 * returns null when nothing is selected, and initialization then skips the APG loop.
		 */
		public void processConnectionComplete(String aDomainName, String aHost)
		{
			domainName = aDomainName;
			hostName = aHost;
			statusListener.processAdSyncConnected (aDomainName, aHost);
			initializeModelRepository (aDomainName, dirCon.getGroups ().getSelectedGroupId16s ());
		}
		
		/**
		 * The flag is set first so later user notifications take the per-change path and stop
		 * adding to existingUserId16, which is nulled here. Unseen users are moved to the default
		 * APG, pending group changes are stored, the user cache is dropped, the count is reported,
		 * and the counters are reset.
		 */
		public void processSychronizationComplete()
		{
			isImportComplete = true;
			modelStore.checkForDeletedUsers (existingUserId16);
			existingUserId16 = null;
			modelStore.flushGroups ();
			modelStore.clearUserCache ();
			statusListener.processAdSyncImportComplete (importUserCount);
			importGroupCount = 0;
			importUserCount = 0;
		}

		
		public void processErrorStatus(String aErrorMsg)
		{
			statusListener.processAdSyncError (aErrorMsg);
			// Errors are also written to the tracer at level 3.
			IDMImportUtil.getTracer().trace(3, aErrorMsg);
		}

		public void processShutdown()
		{
			// A shutdown before the initial import finished still stores pending group changes,
			// unless the connection never completed and modelStore is null. It also tells the
			// tally the initial sync phase is over.
			if (!isImportComplete)
			{
				if (modelStore != null)
					modelStore.flushGroups ();
				dirCon.getTally ().initialSyncComplete ();
			}
			statusListener.processAdSyncShutdown ();
		}
	}

	/**
	 * Case-insensitive equality where two nulls are equal and null never equals a non-null value.
	 * Example: "CN=Ops" and "cn=ops" give true; null and "" give false.
	 */
	private boolean compareStrings(String aOne, String aTwo)
	{
		if (aOne != null)
			return aOne.equalsIgnoreCase (aTwo);
		else
			return aTwo == null;
	}
	
	//*********************************************************
	// DirectoryConnection helper class
	//*********************************************************
	private static class DirectoryConnection
	{
		final DirectoryFacade.Connection dirConn;
		final LdapGroups dirGroups;
		final DirSyncMeas tally;
		
		/**
		 * Bundles the open connection, the group cache loaded from it and the measurement sink, so
		 * the listener and disableSync reach all three through one context.
		 */
		DirectoryConnection(DirectoryFacade.Connection aDirectoryConnection, LdapGroups aGroupCache, 
				DirSyncMeas aTally)
		{
			dirConn = aDirectoryConnection;
			dirGroups = aGroupCache;
			tally = aTally; 
		}
		
		DirSyncMeas getTally()
		{
			return tally;
		}
		
		DirectoryFacade.Connection getConnection()
		{
			return dirConn;
		}
		
		LdapGroups getGroups()
		{
			return dirGroups;
		}
	}
	
	//*********************************************************
	// Directory Group/User Cache class
	//*********************************************************
	private class LdapGroups
	{
		/**
		 * One node of the cached group graph. The selection priority is fixed at construction.
		 * Parent and child links are maps keyed by id16 and kept symmetric with the relatives' own
		 * maps. Raw relative DNs wait in parentDns and childDns until resolveRelatives turns them
		 * into links.
		 */
		private class Group
		{
			//==========================================
			// Constructor
			//==========================================
			private Group(String aDn, String aAccountName, String aDesc, int aSelectionPriority,
					String[] aParentDns, String[] aChildDns)
			{
				selectionPriority = aSelectionPriority;
				update (aDn, aAccountName, aDesc, aParentDns, aChildDns);
			}
			
			//==========================================
			// Modification Methods
			//==========================================
			private void update(String aDn, String aAccountName, String aDesc, 
					String[] aParentDns, String[] aChildDns)
			{
				// Replaces the pending DN arrays without touching existing links; updateGroup
				// calls resolveRelatives right afterwards to apply them.
				distinguisedName = aDn;
				accountName = aAccountName;
				description = aDesc;
				parentDns = aParentDns;
				childDns = aChildDns;
			}
			
			//==========================================
			// Observer Methods
			//==========================================
			String getDistinguishedName()
			{
				return distinguisedName;
			}
			
			String getAccountName()
			{
				return accountName;
			}
			
			String getDescription()
			{
				return description;
			}
			
			int getSelectionPriority()
			{
				return selectionPriority;
			}
			
			/**
			 * Fields are compared case-insensitively; relatives are compared by translating each
			 * DN to an id16 and checking it against the current link maps.
			 */
			boolean isChanged(String aDn, String aAcctName, String aDesc,
					String[] aParents, String[] aChildDns)
			{
				if (!compareStrings (getDistinguishedName (), aDn))
					return true;
					
				if (!compareStrings (getAccountName (), aAcctName))
					return true;
				
				if (!compareStrings (getDescription (), aDesc))
					return true;
				
				if (isChanged (aParents, parentId16Map))
					return true;

				return isChanged (aChildDns, childId16Map);
			}
			
			boolean isSelectedGroup()
			{
				return selectionPriority > 0;
			}
			
			//==========================================
			// Relationship Methods
			//==========================================
			private boolean isChanged(String[] aDns, Map<String,Group> aMap)
			{
				// Reports a change when exactly one side is null, when the sizes differ, or when
				// any DN's id16 is absent from the map. A DN missing from the cache yields a null
				// id16 and so counts as a change. Example: an empty array against a null map
				// reports changed.
				if (aDns != null)
				{
					if (aMap != null)
					{
						if (aDns.length == aMap.size ())
						{
							for (int d = aDns.length ; --d >= 0 ;)
							{
								if (!aMap.containsKey (getId16 (aDns[d])))
									return true;
							}
						}
						else
							return true;
					}
					else
						return true;
				}
				else if (aMap != null)
					return true;
				
				return false;
			}
			
			/**
			 * Walks up the parent links, sharing one visited set, and returns the best-ranked
			 * selected group among this group and its ancestors, or null if none is selected. A
			 * revisited group skips its parents but still offers itself. Example: this group
			 * priority 0, parent priority 2, grandparent priority 1 gives the grandparent.
			 */
			private Group findSelectedGroup(Map<String,String> aDn2Ids, Map<String,Group> aGroups, Set<Group> aCyclePreventer)
			{
				Group candidate = null;
				if (aCyclePreventer.add (this))
				{
					if (parentId16Map != null)
					{
						Iterator<Entry<String,Group>> p = parentId16Map.entrySet ().iterator ();
						while (p.hasNext ())
						{
							String parentId16 = p.next ().getKey ();
							Group nominee = aGroups.get (parentId16);
							nominee = nominee.findSelectedGroup (aDn2Ids, aGroups, aCyclePreventer);
							candidate = selectGroup (candidate, nominee);
						}
					}
				}
				return selectGroup (candidate, this);
			}
			
			/**
			 * Turns DNs into an id16-to-Group map and skips DNs the cache does not know. A null or
			 * empty array yields null rather than an empty map, matching the null-means-none rule
			 * of the link maps.
			 */
			private Map<String,Group> createSubMap(String[] aDns)
			{
				if (aDns != null && aDns.length > 0)
				{
					HashMap<String, Group> subMap = new HashMap<String, Group> ();
					for (int d = aDns.length ; --d >= 0 ;)
					{
						String id16 = getId16 (aDns[d]);
						if (id16 != null)
						{
							Group relative = getGroupById16 (id16);
							subMap.put (id16, relative);
						}
					}
					return subMap;
				}
				return null;
			}
			
			/**
			 * These four helpers maintain the other side of a link; maps are created on first use,
			 * so null means no relatives of that kind.
			 */
			private void addChild(String aGroupId16, Group aNewChild)
			{
				if (childId16Map == null)
					childId16Map = new HashMap<String, Group> ();
				childId16Map.put (aGroupId16, aNewChild);
			}

			private void abandonChild(String aChildId16)
			{
				if (childId16Map != null)
					childId16Map.remove (aChildId16);
			}

			private void addParent(String aGroupId16, Group aNewParent)
			{
				if (parentId16Map == null)
					parentId16Map = new HashMap<String, Group> ();
				parentId16Map.put (aGroupId16, aNewParent);
			}

			private void removeParent(String aParentId16)
			{
				if (parentId16Map != null)
					parentId16Map.remove (aParentId16);
			}
			
			/**
			 * Diffs two link maps by id16 key, where null counts as empty. Example: was {A, B} and
			 * is {B, C} give new {C} and abandoned {A}.
			 */
			private RelationshipChanges diffRelatives(Map<String,Group> aWas, Map<String,Group> aIs)
			{
				Set<Entry<String,Group>> 
				add = new HashSet<Entry<String,Group>> (),
				rmv = new HashSet<Entry<String,Group>> ();
				
				if (aWas != null)
				{
					// Added or removed?
					Set<Entry<String,Group>> oldRels = aWas.entrySet ();
					if (aIs != null)
					{
						Set<Entry<String,Group>> newRels = aIs.entrySet ();
						for (Entry<String,Group> a : newRels)
							if (!aWas.containsKey (a.getKey ()))
								add.add (a);
						
						for (Entry<String,Group> r : oldRels)
							if (!aIs.containsKey (r.getKey ()))
								rmv.add (r);
					}
					else
						for (Entry<String,Group> bye : oldRels)
							rmv.add (bye);
				}
				else if (aIs != null)
				{
					Set<Entry<String,Group>> kin = aIs.entrySet ();
					for (Entry<String,Group> welcome : kin)
						add.add (welcome);
				}
				return new RelationshipChanges (add, rmv);
			}
			
			/**
			 * New parents are linked both ways, and removed parents also drop this group as their
			 * child. An emptied map is reset to null so the null checks elsewhere keep meaning "no
			 * parents". Abandoned entries came from the old map, so it is non-null when that loop
			 * runs.
			 */
			private void reconcileParents(String aId16,
					Set<Entry<String,Group>> aNew, Set<Entry<String,Group>> aGone)
			{
				if (aNew.size () > 0)
				{
					if (parentId16Map == null)
						parentId16Map = new HashMap<String, Group> ();
					for (Entry<String,Group> p : aNew)
					{
						Group parentGrp = p.getValue ();
						parentId16Map.put (p.getKey (), parentGrp);
						parentGrp.addChild (aId16, this);
					}
				}
				
				for (Entry<String,Group> rmv : aGone)
				{
					rmv.getValue ().abandonChild (aId16);
					parentId16Map.remove (rmv.getKey ());
				}
				if (parentId16Map != null && parentId16Map.size () == 0)
					parentId16Map = null;
			}
			
			/**
			 * Mirrors reconcileParents for children, adding or removing this group as each child's
			 * parent so both sides stay symmetric.
			 */
			private void reconcileChildren(String aId16,
					Set<Entry<String,Group>> aAdopt, Set<Entry<String,Group>> aAbandon)
			{
				if (aAdopt.size () > 0)
				{
					if (childId16Map == null)
						childId16Map = new HashMap<String, Group> ();
					for (Entry<String,Group> c : aAdopt)
					{
						Group childGrp = c.getValue ();
						childId16Map.put (c.getKey (), childGrp);
						childGrp.addParent (aId16, this);
					}
				}

				for (Entry<String,Group> rmv : aAbandon)
				{
					rmv.getValue ().removeParent (aId16);
					childId16Map.remove (rmv.getKey ());
				}
				if (childId16Map != null && childId16Map.size () == 0)
					childId16Map = null;
			}
			
			/**
			 * Applies the pending DN arrays to the link maps and then discards them. It must only
			 * run after fresh arrays are set, by construction or update: with null arrays
			 * createSubMap yields null and every existing link would be dropped.
			 */
			private void resolveRelatives()
			{
				String id16 = getId16 (getDistinguishedName ());
				RelationshipChanges diff = diffRelatives (parentId16Map, createSubMap (parentDns));

				// Add new parents and remove obsolete (to preserve relationship)
				reconcileParents (id16, diff.getNew (), diff.getAbandoned ());

				// Add new children and remove obsolete (to preserve relationship)
				diff = diffRelatives (childId16Map, createSubMap (childDns));
				reconcileChildren (id16, diff.getNew (), diff.getAbandoned ());

				// Release the relative DN lists
				parentDns = null;
				childDns = null;
			}
			
			/**
			 * Unlinks this group from every parent and child, so no relative still points at a
			 * deleted group.
			 */
			private void abandonRelatives()
			{
				String id16 = getId16(getDistinguishedName());
				if (parentId16Map != null)
					for (Entry<String,Group> p : parentId16Map.entrySet ())
						p.getValue ().abandonChild (id16);
				
				if (childId16Map != null)
					for (Entry<String,Group> c : childId16Map.entrySet ())
						c.getValue ().removeParent (id16);
				
				parentId16Map = null;
				childId16Map = null;
			}
			
			/**
			 * Picks the candidate with the lower positive priority; null or non-positive
			 * candidates are ignored, and null is returned when neither is selected. Ties go to
			 * aCandidateTwo. Example: p1 = 2 and p2 = 2 return aCandidateTwo; p1 = 0 and p2 = 3
			 * return aCandidateTwo.
			 */
			private Group selectGroup(Group aCandidateOne, Group aCandidateTwo)
			{
				int p1 = aCandidateOne != null ? aCandidateOne.getSelectionPriority () : -1;
				int p2 = aCandidateTwo != null ? aCandidateTwo.getSelectionPriority () : -1;
				
				if (p1 > 0)
					if (p2 > 0)
						return p1 < p2 ? aCandidateOne : aCandidateTwo;
					else
						return aCandidateOne;
				else if (p2 > 0)
					return aCandidateTwo;
				return null;
			}

			//==========================================
			// Instance fields
			//==========================================
			private final int selectionPriority;
			private String distinguisedName;
			private String accountName;
			private String description;
			/**
			 * Parent groups keyed by id16, or null when there are none.
			 */
			private Map<String,Group> parentId16Map;
			private Map<String,Group> childId16Map;
			/**
			 * Relative DNs awaiting resolveRelatives; null once applied.
			 */
			private String[] parentDns;
			private String[] childDns;
		}
		
		private class RelationshipChanges
		{
			/**
			 * A pair of entry sets from diffRelatives: relatives to link and relatives to unlink.
			 */
			public RelationshipChanges(Set<Entry<String,Group>> aJoining, Set<Entry<String,Group>> aLeaving)
			{
				joining = aJoining;
				leaving = aLeaving;
			}
			
			Set<Entry<String,Group>> getNew() { return joining; }
			Set<Entry<String,Group>> getAbandoned() { return leaving; } 
			
			
			Set<Entry<String,Group>> joining = new HashSet<Entry<String,Group>> ();
			Set<Entry<String,Group>> leaving = new HashSet<Entry<String,Group>> ();
		}
		
		/**
		 * Three indexes over the same groups: primary group token to group, DN to id16, and id16
		 * to group. The listener uses the token index for users' primary groups and the DN index
		 * to classify members.
		 */
		LdapGroups()
		{
			primaryGrps = new HashMap<Integer,Group> ();
			dnId16 = new HashMap<String,String> ();
			id16Grps = new HashMap<String,Group> ();
		}
		
		/**
		 * Indexes a new group under its DN, token and id16, replacing any earlier entry with the
		 * same key. Relatives are stored as DNs only; linking waits for resolveRelatives.
		 */
		synchronized Group addGroup(String aGroupId16, String aDistinguishedName, String aAccountName, 
				String aDescription, int aPrimaryGroupToken, int aSelectionPri, 
				String[] aParents, String[] aChildren)
		{
			dnId16.put (aDistinguishedName, aGroupId16);
			Group grp =  new Group(aDistinguishedName, aAccountName, aDescription,
					aSelectionPri, aParents, aChildren);
			primaryGrps.put (aPrimaryGroupToken, grp);
			id16Grps.put (aGroupId16, grp);
			return grp;
		}
		
		/**
		 * The id16 must already be cached. The DN index is not touched here, because getGroup has
		 * already re-keyed a renamed DN. When the new primary token is unmapped, the group's old
		 * token entry is found, removed and logged. Example: moving from token 513 to 514 drops
		 * the 513 entry. The group is then mapped under the new token.
		 */
		synchronized void updateGroup(String aGroupId16, String aDistinguishedName, String aAccountName, 
				String aDescription, int aPrimaryGroupToken, String[] aParentDns, String[] aChildDns)
		{
			Group grp = getGroupById16 (aGroupId16);
			grp.update (aDistinguishedName, aAccountName, aDescription, aParentDns, aChildDns);
			grp.resolveRelatives ();
			
			if (getGroupByPrimaryToken (aPrimaryGroupToken) == null)
			{
				Iterator<Entry<Integer,Group>> i = primaryGrps.entrySet ().iterator ();
				Tracer tracer = IDMImportUtil.getTracer ();
				Entry<Integer,Group> e;
				while (i.hasNext ())
				{
					e = i.next ();
					if (e.getValue () == grp)
					{
						Integer oldPrimaryGroupToken = e.getKey ();
						primaryGrps.remove (oldPrimaryGroupToken);
						tracer.trace (3,
								"Primary Group Token for \"" + aDistinguishedName + "\" changed from " + 
								oldPrimaryGroupToken + " to " + aPrimaryGroupToken);
						break;
					}
				}
			}
			primaryGrps.put (aPrimaryGroupToken, grp);
		}
		
		/**
		 * An unknown id16 is a no-op. Removal uses the token supplied by the notification. When
		 * the DN index has no entry for the group's current DN, the index is scanned for the entry
		 * holding this id16 and that one is removed.
		 */
		synchronized void deleteGroup(String aGroupId16, int aPrimaryGroupToken)
		{
			Group grp = getGroupById16 (aGroupId16);
			if (grp != null)
			{
				primaryGrps.remove (aPrimaryGroupToken);
				id16Grps.remove (aGroupId16);
				grp.abandonRelatives ();
				String dn = grp.getDistinguishedName ();
				if (dnId16.remove (dn) == null)
				{
					Iterator<Entry<String,String>> i = dnId16.entrySet ().iterator ();
					Entry<String,String> e;
					while (i.hasNext ())
					{
						e = i.next ();
						if (e.getValue ().equals (aGroupId16))
						{
							dnId16.remove (e.getKey ());
							break;
						}
					}
				}
			}
		}
		
		
		/**
		 * Returns null for a null or unknown id16; otherwise it walks up from that group with a
		 * fresh visited set.
		 */
		synchronized Group findSelectedGroup(String aGroupId16)
		{
			if (aGroupId16 != null)
			{
				Group grp = getGroupById16 (aGroupId16);
				if (grp != null)
					return grp.findSelectedGroup (dnId16, id16Grps, new HashSet<Group> ());
			}
			return null;
		}
		
		synchronized Group getGroupByPrimaryToken(int aPrimaryGroupToken)
		{
			return primaryGrps.get (aPrimaryGroupToken);
		}
		
		synchronized Group getGroupById16(String aGroupId16)
		{
			return id16Grps.get (aGroupId16);
		}
		
		synchronized String getId16(String aDistinguishedName)
		{
			return dnId16.get (aDistinguishedName);
		}
		
		/**
		 * Finds a cached group by id16 and keeps the DN index consistent. Known id16 with a
		 * different DN (case-sensitive): the DN entry is moved, which records a rename. Unknown
		 * id16 but a DN cached under another id16: the group was recreated, so it is re-keyed and
		 * a selected group's APG is re-identified too. Neither: null, and the caller adds the
		 * group.
		 */
		synchronized Group getGroup(String aId16, String aDn, ModelRepositoryFacade aModelStore)
		{
			/*------------------------------------------------------------
			 * Attempt to get the group by name and by id16
			 * Sanity test that the two references point to the same group
			 *-----------------------------------------------------------*/
			String cachedId = getId16(aDn);
			Group rtn = getGroupById16(aId16);
			if(rtn != null)
			{
				String cachedDn = rtn.getDistinguishedName ();
				if (!cachedDn.equals (aDn))
				{
					Tracer tracer = IDMImportUtil.getTracer ();

					// Resync map
					dnId16.remove (cachedDn);
					dnId16.put (aDn, aId16);
					tracer.trace (3,
							"Group was renamed from \"" + rtn.getDistinguishedName () + 
							"\" to \"" + aDn + "\"");
				}
			}
			else if (cachedId != null && !aId16.equals(cachedId))
			{
				rtn = getGroupById16(cachedId);
				id16Grps.remove (cachedId);
				id16Grps.put (aId16, rtn);
				dnId16.put (aDn, aId16);
				if (rtn.isSelectedGroup ())
					aModelStore.reIdentifyApg (cachedId, aId16);
				Tracer trc = IDMImportUtil.getTracer ();
				trc.trace (3, "\"" + aDn + 
						"\" was deleted and recreated changing its id from " +
						cachedId + " to " + aId16);
			}
			return rtn;
		}
		
		/**
		 * Returns the id16 of every selected group in hash-map order. It returns null rather than
		 * an empty array when none are selected, so callers must check for null.
		 */
		synchronized String[] getSelectedGroupId16s()
		{
			String[] groupIds = new String[id16Grps.size ()];
			String[] retVal = null;
			Iterator<Entry<String,Group>> g = id16Grps.entrySet ().iterator ();
			Entry<String,Group> entry;
			int s = 0;
			while (g.hasNext ())
			{
				entry = g.next ();
				if (entry.getValue ().isSelectedGroup ())
					groupIds[s++] = entry.getKey ();
			}
			
			if (s > 0)
			{
				retVal = new String[s];
				while (--s >= 0)
					retVal[s] = groupIds[s];
			}
			return retVal;
		}
		
		/**
		 * Resolves links for every cached group; each group's DN arrays are consumed, so this runs
		 * once after a bulk load.
		 */
		synchronized void resolveRelatives()
		{
			Iterator<Entry<String,Group>> g = id16Grps.entrySet ().iterator ();
			Entry<String,Group> entry;
			while (g.hasNext ())
			{
				entry = g.next ();
				Group grp = entry.getValue ();
				grp.resolveRelatives ();
			}
		}
		
		
		//........................................
		// Instance fields
		//........................................
		private Map<Integer,Group> primaryGrps;
		private Map<String,String> dnId16;
		private Map<String,Group> id16Grps;
	}
	
	//***********************************************************************************
	// IDMADSyncMgr instance fields
	//***********************************************************************************
	private LocalEventServer m_evSvr;
	/**
	 * Created by initDirectory; every connection comes from it.
	 */
	private DirectoryFacade m_dir;
}
