package com.hp.nis.idm.idmimport;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Every method is a remote call and can throw RemoteException. Arguments and results cross RMI,
 * which is why the transfer classes implement Serializable. enableDirSync, disableDirSync,
 * getDirGroups and getSelectedGroups return Object. Callers must test the type with instanceof,
 * because getDirGroups may return a String message for the user instead of a GetGroupInfoResult.
 * When a result type is returned, callers can match it to the request through isResultOf.
 */
public interface IDMImportIF extends Remote
{
    /**
     * Authentication kinds are numbered 1 to 5. No value is 0, so 0 matches none of them.
     */
    int AUTHENTICATION_NONE_VAL = 1;
    int AUTHENTICATION_SIMPLE_VAL = 2;
    int AUTHENTICATION_DIGESTMD5_VAL = 3;
    int AUTHENTICATION_KERBEROS_VAL = 4;
    int AUTHENTICATION_EXTERNAL_VAL = 5;

    /**
     * Group scopes are single bits and can be OR-ed together. For example, GLOBAL plus UNIVERSAL
     * is 2 | 8 = 10.
     */
    long SYSTEM_GROUP_SCOPE = 1L;
    long GLOBAL_GROUP_SCOPE = 2L;
    long DOMAIN_LOCAL_GROUP_SCOPE = 4L;
    long UNIVERSAL_GROUP_SCOPE = 8L;
    /**
     * This is 0x80000000, bit 31. It is typed long because as an int it would be negative
     * (-2147483648), and masking an int with it would sign-extend.
     */
    long SECURITY_GROUP_TYPE = 2147483648L;

    /**
     * These texts are shown as they stand. Code that compares status strings depends on the exact
     * wording, including the dots.
     */
    String AD_STATUS_CONNECTING = "Connecting to AD...";
    String AD_STATUS_CONNECTED = "Connected...importing users";
    String AD_STATUS_LISTENING = "Listening for updates";
    String AD_STATUS_ERROR = "Connection error...retrying";
    String AD_STATUS_DISCONNECTED = "Disconnected";

	/**
	 * Returns the current realm name
	 */
    String getCurrentRealmName() throws RemoteException;

    /**
	 * Returns the current realm number.
	 */
    Integer getCurrentRealmNo() throws RemoteException;

    /**
	 * Returns the current realm count.
	 */
    Integer getRealmCount() throws RemoteException;

    /**
	 * Function used to goto next Realm.
	 */
    void nextRealm() throws RemoteException;

    /**
	 * Function used to goto previous Realm.
	 */
    void prevRealm() throws RemoteException;

    /**
	 * Function used to goto last Realm.
	 */
    void lastRealm() throws RemoteException;

   /**
	 * Function used to goto first Realm.
	 */
    void firstRealm() throws RemoteException;

    /**
	 * Returns True if there are more Realm to process.
	 */
    Boolean isAnyMoreRealms() throws RemoteException;

    /**
	 * Function used to send data for calling applications to display available group.
	 */
    void generateGroupsData() throws RemoteException;

    /**
	 * Function used to mark the group list to be added by the calling application.
	 */
    void setAddGroupsList(List<IDMImportGroupInfo> addGroups) throws RemoteException;

    /**
	 * Function used to mark the users and their group a membership to be added by the calling 
	 * application.
	 */

    void setAddUsersList(List<IDMImportUserGroupInfo> addUsers) throws RemoteException;


    /**
	 * Function used to mark the users to be removed by the calling application.
	 */
    void setRemoveUsersList(List<IDMImportUserRealmInfo> removeUsers) throws RemoteException;


    /**
	 * Function used to send data to the calling application to start processing adds.
	 */

    void generateAddUsersData() throws RemoteException;

    /**
	 * Function used to send data to the calling application to start processing removes.
	 */

    void generateRemoveUsersData() throws RemoteException;

     /**
	 * Function used to perform add of groups/users in that Realm.
	 */
    void performDataCommit() throws RemoteException;

    /**
	 * Function used to generate statistics for the import.
	 */
    void generateImportStats() throws RemoteException;

    /**
	 * Function used to perform user import from the file specified
	 */
    void performXMLImport(String filename) throws RemoteException;

    /**
	 * Function used to perform AD import with the given import filter.
	 */
    void performADImport(long importFilterId) throws RemoteException;

    /**
	 * Function used to perform NoAuth LDAP import
	 */
    void performNoAuthLDAPImport(String Server, String Port,
                                 String BaseContext,
                                 boolean bOverwriteUserPasswd) throws RemoteException;

    /**
	 * Function used to perform Simple Auth LDAP import
	 */
    void performSimpleAuthLDAPImport(String Server, String Port,
                                     String BaseContext,
                                     String UserDN,
                                     String Password,
                                     boolean bOverwriteUserPasswd) throws RemoteException;


    /**
	 * Function used to perform DigestMD5Auth LDAP import
	 */
    void performDigestMD5AuthLDAPImport(String Server, String Port,
				    String BaseContext,
                                    String Username,
                                    String Password,
                                    boolean bOverwriteUserPasswd) throws RemoteException;

    /**
	 * Function used to perform External Auth LDAP import
	 */

    void performExternalAuthLDAPImport(String Server, String Port,
				    String BaseContext,
				    String CertPath,
				    String CertPassword,
		    String Realm,	     
				    boolean bOverwriteUserPasswd) throws RemoteException;


   /**
	 * Function used to perform Kerberos Auth LDAP import
	 */

   void performKerberosAuthLDAPImport(String Server, String Port,
				    String BaseContext,
				    String UserPrincipal,
				    String Password,
		    String ConfigFile,	     
				    boolean bOverwriteUserPasswd) throws RemoteException;

   	/**
	 * Returns status of a directory service (AD or ELDAP) sync.
	 * @param realmName the realm name the sync operation participate.
	 * @return the directory sync status data.
     **/
	DirSyncStatus getDirSyncCurrentStatus(String realmName) throws RemoteException;

	/**
	 * Enables the directory service group (AD or ELDAP) sync for the given groups.
	 *
	 * @param realmName is the realm name to sync.
	 * @param hostName is the AD domain name or the name of the host the ELDAP service is on.
	 * @param baseDn is the sub-tree to sync.
	 * @param attributes is the set of the attributes of the users.
	 * @param groupInfos is collections of groups to sync.
	 * @param enableReplace the flag indicating if the netID should be replaced upon 
     *          directory service import.
	 * @return the status per realm as DirSyncControlResult.
	 *         The values are from IDMImportEventMap.DIR_SYNC_CNTRL_xxx.
	 */
	Object enableDirSync(String realmName, String hostName, 
                    		String baseDn, String[] attributes, 
                    		java.util.List<DirGroupInfo>groupInfos, boolean enableReplace) 
			throws RemoteException;

	/**
	 * Enables the directory service group (AD or ELDAP) sync with the
	 * groups already selected for the realm.
	 *
	 * @param realmName is the realm name to sync.
	 * @param enableNetIDReplace the flag indicating if the netID should be replaced upon 
	 *     directory service import.
	 * @return the status per realm as DirSyncControlResult.
	 *         The values are from IDMImportEventMap.DIR_SYNC_CNTRL_xxx.
	 */
	Object enableDirSync(String realmName, boolean enableNetIDReplace) 
			throws RemoteException;

	/**
	 * Disables the directory service group (AD or ELDAP) realm sync.
	 *
	 * @param realmName is the realm name to sync.
	 * @return the instance of DirSyncControlResult regarding directory service sync status
	 * 			and operation status. Directory service sync status is one of the 
	 *          IDMImportEventMap.DIR_SYNC_CNTRL_..values.
	 */
	Object disableDirSync(String realmName, boolean forceOthersToDisconnect) throws RemoteException;
	
	/**
	 * Starts directory service realms that are enabled for the sync. 
	 */
	void startDirSync() throws RemoteException;
	
	/**
	 * Stops the directory service syncs.
	 */
	void stopDirSync() throws RemoteException;
	
    /**
	 * Returns all available directory service (AD or ELDAP) groups.
	 *
	 * @param hostName defines AD domain name or ELDAP host name.
	 * @param baseDn defines what part of data tree to use as root of the search.
	 * @param userDN is the credentials to authenticate.
	 * @param interestingAttrs is the user interesting attributes.
	 * 
	 *@return the instance of GetGroupInfoResult or an object that is instance of String and contains 
	 * the message to be shown to the user.
	 * @see GetGroupInfoResult#isResultOf
	 */
	Object getDirGroups(String hostName, String baseDn, String userDN, String[] interestingAttrs) 
			throws RemoteException;

    /**
	 * The method returns the current selected directory service (AD or ELDAP) groups.
	 *
	 * @return the instance of GetGroupInfoResult for the realm.
	 */
	Object getSelectedGroups(String realmName) throws RemoteException;
	
	/**
		* Returns the default realm name.
		* @return The realm name.
		*/
	String getDefaultRealmName() throws RemoteException;
}
