package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.idm.idmimport.IDMImportIF;

/** Models the IDMImport client component */
class IDMImportModel 
{
	/**
	 * The data source, authentication and keystore type strings are stored in the CPR as they
	 * stand and compared with equals(), so changing one breaks matching with values already saved.
	 */
	static final String DATA_SOURCE_AD = "ActiveDirectory";
	static final String DATA_SOURCE_LDAP = "LDAPServer";
	static final String DATA_SOURCE_XML = "XMLFILE";

	static final String GROUP_SCOPE_SYSTEM = "System_groups";
	static final String GROUP_SCOPE_GLOBAL = "Global_groups";
	static final String GROUP_SCOPE_LOCAL_DOMAIN = "Local_domain_groups";
	static final String GROUP_SCOPE_UNIVERSAL = "Universal_groups";
	/**
	 * Each group scope value is a distinct bit, so several scopes fit in one int without
	 * ambiguity; global plus local domain gives 1 | 4 = 5.
	 */
	static final int GROUP_SCOPE_GLOBAL_VAL = 1;
	static final int GROUP_SCOPE_UNIVERSAL_VAL = 2;
	static final int GROUP_SCOPE_LOCAL_DOMAIN_VAL = 4;
	static final int GROUP_SCOPE_SYSTEM_VAL = 8;

	static final String AUTHENTICATION_NONE = "None";
	static final String AUTHENTICATION_SIMPLE = "Simple";
	static final String AUTHENTICATION_DIGESTMD5 = "Digest_MD5";
	static final String AUTHENTICATION_KERBEROSV5 = "KerborosV5";
	static final String AUTHENTICATION_EXTERNAL = "EXTERNAL";
	
	static final String JKS_KEYSTORE = "JKS";
	static final String PKCS_KEYSTORE = "PKCS12";
	
	static final String IDM_IMPORT_ENTRY = "IDMImport";
	static final String IDM_IMPORT_KEY = "Global.IDMImport";
	/**
	 * Keys under IDM_IMPORT_KEY are read and written with a null entry; the LDAP settings use the
	 * LDAP_SERVER_ENTRY entry of the same subtree.
	 */
	static final String IMPORT_DATA_SOUCE = "DATA_SOURCE";
	static final String AD_GROUP_SCOPE = "AD_GROUP_SCOPE";
	static final String XML_FILE_NAME = "XML_FILE";
	static final String LDAP_SERVER_ENTRY = "LDAP_SERVER";
	static final String LDAP_SERVER_KEY = "Global.IDMImport.LDAP_SERVER";
	static final String LDAP_SERVER_NAME = "NAME";
	static final String LDAP_SERVER_DOMAIN = "DOMAIN";
	static final String LDAP_SERVER_BASEDN = "BASEDN";
	static final String LDAP_SERVER_USER = "USER";
	static final String USER_KEYSTORE = "KEYSTORE";
	static final String KERBEROS_CONFIG_FILE = "KERBEROS_CONFIGURATION_FILE";
	static final String LDAP_SERVER_AUTH_CHOICE = "AUTH_METHOD";
	static final String LDAP_SERVER_SSL_CHOICE = "SSL";
	static final String LDAP_SERVER_KEYSTORE_TYPE_CHOICE = "KEYSTORE_TYPE";

	/**
	 * Panel indices run from 0 to 15 with no gaps. getNextStep implementations return curStep+1,
	 * so reordering these changes the wizard flow.
	 */
	static final int WIZARD_WELCOME_PANEL = 0;	
	static final int WIZARD_DATA_SOURCE_PANEL = 1;	
	static final int WIZARD_LDAP_AUTH_CHOICE_PANEL = 2;	
	static final int WIZARD_LDAP_NO_AUTH_INPUT_PANEL = 3;	
	static final int WIZARD_LDAP_SIMPLE_AUTH_INPUT_PANEL = 4;	
	static final int WIZARD_LDAP_DIGESTMD5_AUTH_INPUT_PANEL = 5;	
	static final int WIZARD_LDAP_EXTERNAL_AUTH_INPUT_PANEL = 6;	
	static final int WIZARD_LDAP_KERBEROS_AUTH_INPUT_PANEL = 7;	
	static final int WIZARD_GROUP_SELECT_PANEL = 8;	
	static final int WIZARD_XML_FILE_INPUT_PANEL = 9;
	static final int WIZARD_DATA_WAITING_PANEL = 10;	
	static final int WIZARD_SHOW_GROUPS_PANEL = 11;	
	static final int WIZARD_ADD_USER_PANEL = 12;	
	static final int WIZARD_REMOVE_USER_PANEL = 13;
	static final int WIZARD_DATA_COMMIT_WAITING_PANEL = 14;
	static final int WIZARD_FINISH_PANEL = 15;
		
	/**
	 * Per-run values entered in the wizard pages. Only the static fields below are read from the
	 * CPR and written back to it.
	 */
	private String m_dataSourceSel;
	private String m_ldapAuthSel;
	private String m_ldapUser;
	private String m_ldapPassword;
	private String m_ldapServer;
	private String m_ldapDomain;
	private String m_ldapBaseDN;
	private String m_kerberosFile;
	private String m_keyStore;
	private String m_keyStorePassword;	
	private String m_keyStoreType;
	private boolean m_bSecureComm;

	/**
	 * These defaults hold only until buildConfigValues finds the IDMImport subtree. After that
	 * every field takes the stored value.
	 */
	private static String m_idmImportConfigDataSource = DATA_SOURCE_AD;
	/**
	 * Zero means no scope bit is set. When the subtree exists but the key is missing,
	 * buildConfigValues falls back to GROUP_SCOPE_GLOBAL_VAL (1).
	 */
	private static int m_idmImportConfigADGroupScope = 0;
	private static String m_idmImportConfigXMLFileName;
	
	private static String m_ldapConfigAuthChoice = AUTHENTICATION_SIMPLE;
	private static String m_ldapConfigServerName;
	private static String m_ldapConfigDomainName;
	private static String m_ldapConfigBaseDNName;
	private static String m_ldapConfigUserName;
	private static String m_userKeyStoreName;	
	private static String m_ldapKerberosConfigName;
	/**
	 * 0 means SSL is off and 1 means it is on. When the key is missing, the read in
	 * buildConfigValues also yields 0.
	 */
	private static int m_ldapConfigSSLSelected = 0;
	private static String m_ldapConfigKeyStoreType = JKS_KEYSTORE;
	
	private static IDMImportModel m_model = null;

	public static IDMImportModel getModel()
	{
	    // Created on the first call, and all callers share this instance. The configuration fields
	    // are static, so they are shared by every instance anyway.
	    if(m_model == null)
	    		m_model = new IDMImportModel();

	    return m_model;	
	}

	private IDMImportModel() {}

	/** 
	 * Read local CPR and build internal data for later use 
	 */	
	static void buildConfigValues()
	{
		// read cpr idmimport entries
		LocalPropertiesIF cpr = IDMImportClientComp.getCPR();

		// A null subtree means nothing is read, and all static fields keep their defaults.
		PropertyDB importDB = cpr.getSubTree(IDM_IMPORT_KEY);
		if(importDB != null)
		{
			m_idmImportConfigDataSource = importDB.getString(null, IMPORT_DATA_SOUCE);
			m_idmImportConfigADGroupScope = importDB.getInteger(null, AD_GROUP_SCOPE, GROUP_SCOPE_GLOBAL_VAL);
			m_idmImportConfigXMLFileName = importDB.getString(null, XML_FILE_NAME);
			m_ldapConfigServerName = importDB.getString(LDAP_SERVER_ENTRY, LDAP_SERVER_NAME);
			m_ldapConfigDomainName = importDB.getString(LDAP_SERVER_ENTRY, LDAP_SERVER_DOMAIN);
			m_ldapConfigBaseDNName = importDB.getString(LDAP_SERVER_ENTRY, LDAP_SERVER_BASEDN);
			m_ldapConfigUserName = importDB.getString(LDAP_SERVER_ENTRY, LDAP_SERVER_USER);
			m_userKeyStoreName = importDB.getString(LDAP_SERVER_ENTRY, USER_KEYSTORE);
			m_ldapKerberosConfigName = importDB.getString(LDAP_SERVER_ENTRY, KERBEROS_CONFIG_FILE);
			m_ldapConfigAuthChoice = importDB.getString(LDAP_SERVER_ENTRY, LDAP_SERVER_AUTH_CHOICE);
			System.out.println("Auth choice in model = " + m_ldapConfigAuthChoice);
			
			// The default of 0 (no SSL) applies when the stored entry has no SSL key.
			m_ldapConfigSSLSelected = importDB.getInteger(LDAP_SERVER_ENTRY, LDAP_SERVER_SSL_CHOICE, 0);
			m_ldapConfigKeyStoreType = importDB.getString(LDAP_SERVER_ENTRY, LDAP_SERVER_KEYSTORE_TYPE_CHOICE);
		}
	}

	/** Returns the currently configured data source */
	String getIDMImportConfigDataSource()
	{
		return m_idmImportConfigDataSource;
	}		
	
	/** 
	 * Sets the configured data source to the specified value 
	 * @param selection the string representing the selected option
	 */
	void setIDMImportConfigDataSource(String selection)
	{
		// The cached value changes even when the subtree is missing and nothing is persisted.
		m_idmImportConfigDataSource = selection;
		
		LocalPropertiesIF cpr = IDMImportClientComp.getCPR();
		PropertyDB importDB = cpr.getSubTree(IDM_IMPORT_KEY);
		if(importDB != null)
		{
			importDB.setString(null, IMPORT_DATA_SOUCE, selection);
			cpr.storeSubTree(IDM_IMPORT_KEY, importDB);
		}
	}
	
	/** Returns the currently set global group scope */
	int getIDMImportConfigADGroupScope()
	{
		return m_idmImportConfigADGroupScope;
	}	

	/** 
	 * Sets the global group scope to the specified value 
	 * @param groupScope the value representing the selected option
	 */
	void setIDMImportConfigADGroupScope(int groupScope)
	{
		// As with the data source, the cached scope changes even if the CPR write is skipped.
		m_idmImportConfigADGroupScope = groupScope;
		
		LocalPropertiesIF cpr = IDMImportClientComp.getCPR();
		PropertyDB importDB = cpr.getSubTree(IDM_IMPORT_KEY);
		if(importDB != null)
		{
			importDB.setInteger(null, AD_GROUP_SCOPE, groupScope);
			cpr.storeSubTree(IDM_IMPORT_KEY, importDB);
		}
	}

	/** Returns the name of the currently set XML file */
	static String getIDMImportConfigXMLFile()
	{
		return m_idmImportConfigXMLFileName;
	}

	/** 
	 * Sets the XML file name to the specified value 
	 * @param fileName the name of the XML file
	 */	
	static void setIDMImportConfigXMLFile(String fileName)
	{
		// The cached file name is updated before the subtree check, so it can differ from the
		// stored value.
		m_idmImportConfigXMLFileName = fileName;
		
		LocalPropertiesIF cpr = IDMImportClientComp.getCPR();
		PropertyDB importDB = cpr.getSubTree(IDM_IMPORT_KEY);
		if(importDB != null)
		{
			importDB.setString(null, XML_FILE_NAME, fileName);
			cpr.storeSubTree(IDM_IMPORT_KEY, importDB);
		}
	}

	/** Returns the name of the currently set LDAP server */
	String getLDAPConfigServerName()
	{
		return m_ldapConfigServerName;
	}

	/** Returns the name of the currently set AD domain */
	String getLDAPConfigDomainName()
	{
		return m_ldapConfigDomainName;
	}
	
	/** Returns the name of the currently set base DN */
	String getLDAPConfigBaseDNName()
	{
		return m_ldapConfigBaseDNName;
	}

	/** Returns the name of the currently set user */
	String getLDAPConfigUserName()
	{
		return m_ldapConfigUserName;
	}

	/** Returns the name of the currently set user keystore */
	String getIDMImportConfigUserKeystoreName()
	{
		return m_userKeyStoreName;
	}

	/** Returns the name of the currently set Kerberos configuration file */
	String getIDMImportConfigKerberosFileName()
	{
		return m_ldapKerberosConfigName;
	}
	
	/** Returns the currently selected LDAP authentication option */
	String getLDAPConfigAuthChoice()
	{
		return m_ldapConfigAuthChoice;
	}

	/** 
	 * Returns 1 if SSL is selected, 0 if not selected 
	 * @return 0 if SSL is not selected, 1 if selected
	 */
	int getLDAPConfigSSLChoice()
	{
		return m_ldapConfigSSLSelected;
	}

	/** Returns the currently selected key store type */	
	String getLDAPConfigKeystoreTypeChoice()
	{
		return m_ldapConfigKeyStoreType;
	}

	/** 
	 * Updates the local CPR entries with the supplied values
	 * @param serverName name of the LDAP server
	 * @param domainName Name of the LDAP domain
	 * @param baseDNName Base DN name
	 * @param userName Name of the user
	 */
	private PropertyDB storeLDAPConfig(LocalPropertiesIF cpr, String serverName, String domainName, String baseDNName, String userName)
	{
		m_ldapConfigServerName = serverName;
		m_ldapConfigDomainName = domainName;
		m_ldapConfigBaseDNName = baseDNName;
		if(userName != null)
			m_ldapConfigUserName = userName;

		PropertyDB importDB = cpr.getSubTree(IDM_IMPORT_KEY);
		importDB.setString(LDAP_SERVER_ENTRY, LDAP_SERVER_NAME, serverName);
		importDB.setString(LDAP_SERVER_ENTRY, LDAP_SERVER_DOMAIN, domainName);
		importDB.setString(LDAP_SERVER_ENTRY, LDAP_SERVER_BASEDN, baseDNName);
		if(userName != null)
		{
			importDB.setString(LDAP_SERVER_ENTRY, LDAP_SERVER_USER, userName);
		}
		
		return importDB;
	}

	/** 
	 * Save LDAP authentication configuration
	 * @param serverName name of the LDAP server
	 * @param domainName Name of the LDAP domain
	 * @param baseDNName Base DN name
	 * @param userName Name of the user
	 */
	void storeLDAPSelConfig(String serverName, String domainName, String baseDNName, String userName)
	{
		LocalPropertiesIF cpr = IDMImportClientComp.getCPR();
		// This check only guards against a missing subtree. storeLDAPConfig fetches the subtree
		// again itself.
		if(cpr.getSubTree(IDM_IMPORT_KEY) != null)
		{			
			PropertyDB importDB = storeLDAPConfig(cpr, serverName, domainName, baseDNName, userName);
			cpr.storeSubTree(IDM_IMPORT_KEY, importDB);
		}
	}

	/** 
	 * Save Kerberos LDAP authentication configuration
	 * @param serverName name of the LDAP server
	 * @param domainName Name of the LDAP domain
	 * @param baseDNName Base DN name
	 * @param userName Name of the user
	 * @param kerberosConfigFile Kerberos configuration file name
	 */
	void storeKerberosSelConfig(String serverName, String domainName, String baseDNName, String userName, String kerberosConfigFile)
	{
		LocalPropertiesIF cpr = IDMImportClientComp.getCPR();
		if(cpr.getSubTree(IDM_IMPORT_KEY) != null)
		{
			PropertyDB importDB = storeLDAPConfig(cpr, serverName, domainName, baseDNName, userName);
			// The Kerberos file is added to the same PropertyDB before the single storeSubTree
			// call, so all fields are written together.
			m_ldapKerberosConfigName = kerberosConfigFile;
			importDB.setString(LDAP_SERVER_ENTRY, KERBEROS_CONFIG_FILE, kerberosConfigFile);
			
			cpr.storeSubTree(IDM_IMPORT_KEY, importDB);
		}
	}

	/** 
	 * Save EXTERNAL LDAP authentication configuration
	 * @param serverName name of the LDAP server
	 * @param domainName Name of the LDAP domain
	 * @param baseDNName Base DN name
	 * @param keyStoreName Keystore name
	 * @param keystoreType type of keystore
	 */
	void storeExternalSelConfig(String serverName, String domainName, String baseDNName, String keyStoreName, String keystoreType)
	{
		LocalPropertiesIF cpr = IDMImportClientComp.getCPR();
		if(cpr.getSubTree(IDM_IMPORT_KEY) != null)
		{
			// EXTERNAL authentication has no user name, so null is passed to leave the saved user
			// as it is.
			PropertyDB importDB = storeLDAPConfig(cpr, serverName, domainName, baseDNName, null);
			m_userKeyStoreName = keyStoreName;
			m_ldapConfigKeyStoreType = keystoreType;
			
			importDB.setString(LDAP_SERVER_ENTRY, USER_KEYSTORE, keyStoreName);
			importDB.setString(LDAP_SERVER_ENTRY, LDAP_SERVER_KEYSTORE_TYPE_CHOICE, keystoreType);
			cpr.storeSubTree(IDM_IMPORT_KEY, importDB);
		}
	}


	/** 
	 * Save LDAP authentication choice
	 * @param selection name of the selected option
	 * @param isSSL 1 if SSL is selected, 0 otherwise
	 */
	void setLDAPConfigAuthChoice(String selection, int isSSL)
	{
		LocalPropertiesIF cpr = IDMImportClientComp.getCPR();
		PropertyDB importDB = cpr.getSubTree(IDM_IMPORT_KEY);
		if(importDB != null)
		{
			// Unlike the other setters, this one changes the cached values only when the subtree
			// exists.
			m_ldapConfigAuthChoice = selection;
			m_ldapConfigSSLSelected = isSSL;
			importDB.setString(LDAP_SERVER_ENTRY, LDAP_SERVER_AUTH_CHOICE, selection);
			importDB.setInteger(LDAP_SERVER_ENTRY, LDAP_SERVER_SSL_CHOICE, isSSL);
			cpr.storeSubTree(IDM_IMPORT_KEY, importDB);
		}
	}

	/** Gets the currently selected data source choice */
	String getDataSourceSelection()
	{
		return m_dataSourceSel;
	}
	
	/** 
	 * Saves the supplied data source selection info
	 * @param sel the data source selected
	 */
	void setDataSourceSelection(String sel)
	{
		m_dataSourceSel = sel;
		// This also persists the choice as the configured data source. m_dataSourceSel itself
		// stays per-run.
		setIDMImportConfigDataSource(sel);
	}	

	/** 
	 * Maps the currently selected authentication option to a internal constant
	 * @return enumerated authentication option (1 none, 2 simple, 3 Digest-MD5,
	 *         4 Kerberos, 5 EXTERNAL), -1 if unknown
	 */
	int getLDAPAuthSelection()
	{
		if(m_ldapAuthSel.equals(AUTHENTICATION_NONE))
		{
			return IDMImportIF.AUTHENTICATION_NONE_VAL;
		}
		else if(m_ldapAuthSel.equals(AUTHENTICATION_SIMPLE))
		{
			return IDMImportIF.AUTHENTICATION_SIMPLE_VAL;
		}
		else if(m_ldapAuthSel.equals(AUTHENTICATION_DIGESTMD5))
		{
			return IDMImportIF.AUTHENTICATION_DIGESTMD5_VAL;
		}
		else if(m_ldapAuthSel.equals(AUTHENTICATION_KERBEROSV5))
		{
			return IDMImportIF.AUTHENTICATION_KERBEROS_VAL;
		}
		else if(m_ldapAuthSel.equals(AUTHENTICATION_EXTERNAL))
		{
			return IDMImportIF.AUTHENTICATION_EXTERNAL_VAL;
		}
		
		return -1;
	}
	
	/** 
	 * Sets the specified authentication option choice in the model
	 * @param sel the string representing the selected option
	 */
	void setLDAPAuthSelection(String sel)
	{
		m_ldapAuthSel = sel;
	}	

	/** 
	 * Gets the user entered LDAP server name
	 * @return LDAP server name
	 */ 
	String getLDAPServer()
	{
		return m_ldapServer;
	}

	/** 
	 * Sets the user entered LDAP server name to the supplied value
	 * @param server LDAP server name
	 */ 
	void setLDAPServer(String server)
	{
		m_ldapServer = server;
	}
	
	/** 
	 * Gets the user entered AD domain name
	 * @return domain name
	 */ 	
	String getLDAPDomain()
	{
		return m_ldapDomain;
	}

	/** 
	 * Sets the user entered AD domain name to the supplied value
	 * @param domain AD domain name
	 */ 	
	void setLDAPDomain(String domain)
	{
		m_ldapDomain = domain;
	}
	
	/** 
	 * Gets the user entered base DN name
	 * @return base DN name
	 */ 	
	String getLDAPBaseDN()
	{
		return m_ldapBaseDN;
	}

	/** 
	 * Sets the user entered base DN name to the supplied value
	 * @param baseDN user entered base DN name
	 */ 		
	void setLDAPBaseDN(String baseDN)
	{
		m_ldapBaseDN = baseDN;
	}
		
	/** 
	 * Gets the user entered user name
	 * @return user name
	 */ 		
	String getLDAPUser()
	{
		return m_ldapUser;
	}

	/** 
	 * Sets the user entered user name to the supplied value
	 * @param user user name
	 */ 			
	void setLDAPUser(String user)
	{
		m_ldapUser = user;
	}

	/** 
	 * Gets the user entered password
	 * @return user password
	 */ 				
	String getLDAPPassword()
	{
		return m_ldapPassword;
	}

	/** 
	 * Sets the user entered password to the supplied value
	 * @param password password entered
	 */ 			
	void setLDAPPassword(char[] password)
	{
		// String.valueOf copies the characters, so later clearing of the caller's array does not
		// affect the stored value. A null array throws NullPointerException.
		m_ldapPassword = String.valueOf(password);
	}

	/** 
	 * Gets the Kerberos configuration file
	 * @return Kerberos configuration file name
	 */ 				
	String getKerberosFile()
	{
		return m_kerberosFile;
	}
	
	/** 
	 * Sets the Kerberos configuration file
	 * @param fileName Kerberos configuration file name
	 */ 				
	void setKerberosFile(String fileName)
	{
		m_kerberosFile = fileName;
	}

	/** 
	 * Gets the keystore name
	 * @return Keystore name
	 */ 					
	String getKeyStore()
	{
		return m_keyStore;
	}
		
	/** 
	 * Sets the keystore name
	 * @param name Keystore name
	 */ 						
	void setKeyStore(String name)
	{
		m_keyStore = name;
	}

	/** 
	 * Gets the keystore password
	 * @return Keystore password
	 */ 						
	String getKeyStorePassword()
	{
		return m_keyStorePassword;
	}
		
	/** 
	 * Sets the keystore password
	 * @param password Keystore password in char[] form
	 */ 							
	void setKeyStorePassword(char[] password)
	{
		// As with the LDAP password, a null array throws NullPointerException.
		m_keyStorePassword = String.valueOf(password);
	}	

	/** 
	 * Gets the keystore type
	 */	 	
	String getKeyStoreType()
	{
		return m_keyStoreType;
	}
		
	/** 
	 * Sets the keystore type
	 * @param storeType Keystore type
	 */ 							
	void setKeyStoreType(String storeType)
	{
		m_keyStoreType = storeType;
	}	

	/** 
	 * Sets the SSL flag to the specified value
	 * @param isSSLSelected the selection of the checkbox
	 */
	void setSecureComm(boolean isSSLSelected)
	{
		m_bSecureComm = isSSLSelected;
	}	
	
	/** 
	 * Gets the SSL flag value
	 * @return true if SSL is selected, false otherwise
	 */
	boolean isSecureComm()
	{
		return m_bSecureComm;
	}	
}
