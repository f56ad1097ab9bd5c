package com.hp.nis.idm.idmimport.server;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.naming.AuthenticationNotSupportedException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.NoSuchAttributeException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * This class implement the LDAP extraction methods.
 */

class IDMLDAPExtractor
{
    IDMLDAPExtractor(String filename, String server, String domain, String baseDN, boolean isSecure)
    {
        //Store the filename in a string.
        m_filename = filename;

        //Store the value of the user entered server name.
        m_serverName = server;

        //Store the domain.
        m_domainName = domain;

        //Store the baseDn value.
        m_realmDN = baseDN;

        //Create a HashMap to store the user name and the ID.
        m_userContainer = new HashMap<String, String>();

        //Scheme prefix of the LDAP URL.
        m_ldapStr = "ldap://";

        //Set up the port based on the need for Secure connction.
        m_portNo = IDMImportUtil.Port;
        m_isSecure = isSecure;
        // Only a secure connection swaps in the SSL port. initCommon uses the same flag to add the
        // ssl protocol.
        if (isSecure == true)
        {
            m_portNo = IDMImportUtil.SSLPort;
        }


        //Create a new HashTable.
        m_env = new Hashtable<String, String>();

        // Clear extra environment variable.
        System.clearProperty("javax.net.ssl.keyStoreType");
        // These JVM-wide properties are set by initExternalAuth and doKerberosExtract. Clearing
        // them here keeps key store and Kerberos settings from one extraction reaching a later one
        // in the same process.
        System.clearProperty("javax.net.ssl.keyStore");
        System.clearProperty("javax.net.ssl.keyStorePassword");
        System.clearProperty("Context.SECURITY_AUTHENTICATION");
        System.clearProperty("java.security.krb5.conf");
    }

    // Perform LDAP extraction using anonymous authentication.
    int doNoAuthExtract()
    {
        // Return convention for all extract methods: 1 means success, 0 means failure with the
        // reason left in m_errString.
        int retCode = 1;
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.doNoAuthExtract");

        // On failure initContext has already run cleanup(), so there is nothing more to release
        // here.
        if (0 == initAnnoymousAuth()) // Initializes the extractor for anonymous authentication
            return 0;

        // Extract data from the LDAP directory
        retCode = extractData();

        return retCode;
    }

    // Perform LDAP extraction using simple authentication.
    int doSimpleAuthExtract(String userName, String password)
    {
        int retCode = 1;
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.doSimpleAuthExtract");

        if (0 == initSimpleAuth(userName, password)) // Initializes the extractor for simple authentication
            return 0;

        // Extract data from the LDAP directory
        retCode = extractData();

        return retCode;
    }

    // Perform LDAP extraction using digest MD5 authentication.
    int doDigestMD5AuthExtract(String userName, String password)
    {
        int retCode = 1;
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.doDigestMD5AuthExtract");

        if (0 == initDigestMD5Auth(userName, password)) // Initializes the extractor for digest MD5 authentication
            return 0;

        // Extract data from the LDAP directory
        retCode = extractData();

        return retCode;
    }

    // Perform LDAP extraction using external authentication.
    int doExternalAuthExtract(String certFileName, String certKey, String keyStoreType)
    {
        int retCode = 1;
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.doExternalAuthExtract");

        if (0 == initExternalAuth(certFileName, certKey, keyStoreType)) // Initializes the extractor for external authentication
            return 0;

        // Extract data from the LDAP directory
        retCode = extractData();

        return retCode;
    }

    // Returns the error string if the functions encounter an error.
    String getErrString()
    {
        return m_errString;
    }

    //Performing the core extraction operation.
    private int extractData()
    {
        // The header goes out before any search. If findUsers or findGroups fails, the file keeps
        // the header and any entries already written, but has no closing tags.
        writeHeader();

        // Users must come first. findGroups resolves every member through m_userContainer, which
        // only findUsers fills, so swapping these calls would drop every member.
        if (0 == findUsers())
            return 0;

        if (0 == findGroups())
            return 0;

        // writeTrailer also closes the writer and the context. This is the only cleanup on the
        // success path.
        writeTrailer();

        return 1;
    }

    private void initCommon()
    {
        //Initializing the common parameters.
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.initCommon");

        // m_env lives across init calls. Each put here overwrites the earlier value, but keys from
        // an earlier authentication type stay unless replaced.
        m_env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");

        //Build the LDAP URL.
        String ldapURL;

        ldapURL = m_ldapStr + m_serverName + ":" + m_portNo;

        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.initCommon - ldapURL = "+  ldapURL);

        // If secure connection is required set up the ssl for connection.
        if (m_isSecure == true)
        {
            m_env.put(Context.SECURITY_PROTOCOL, "ssl");
        }
        // Set up the LDAP URL.
        m_env.put(Context.PROVIDER_URL,ldapURL);
        m_env.put(Context.REFERRAL, IDMImportUtil.Referral);
        // All environment values in m_env are strings, so the numeric batch size is converted.
        m_env.put("java.naming.batchsize", String.valueOf(IDMImportUtil.BatchSize));
    }

    private void initSASL()
    {
        //Initializing the common parameters used for a SASL authentication.
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.initSASL");

        // Initialize the common variables.
        initCommon();

        // QOP, strength and mutual authentication only matter for SASL mechanisms (DIGEST-MD5,
        // EXTERNAL, GSSAPI), so they are kept out of initCommon.
        m_env.put("javax.security.sasl.qop", IDMImportUtil.SASL_QOP);

        m_env.put("javax.security.sasl.strength", IDMImportUtil.SASL_ENCRYPTION_STRENGTH);

        m_env.put("javax.security.sasl.server.authentication", IDMImportUtil.SASL_MUTUAL_AUTH);
    }

    boolean validate()
    {
        IDMImportUtil.getTracer().trace1( "IDMLDAPExtractor.validate - '"+ m_domainName+"'" );

        // The domain is required because it names the Domain element in the output and serves as
        // the DIGEST-MD5 realm. A whitespace-only domain counts as missing.
        if(m_domainName == null || m_domainName.trim().length() == 0 )
        {
            m_errString = "IDM_INVALID_DOMAIN_ERROR";
            return false;
        }
        return true;
    }

    int initContext()
    {

        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.initContext");
        // Validation runs before connecting, so a missing domain fails without any network call.
        if(!validate())
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.initContext - Validation failed");
            return 0;
        }
        //Create an initial LDAP connection using the parameters that have been packed into the hashtable.
        // Catch the possible exceptions.
        try
        {
            // The bind happens here with whatever authentication m_env holds, so every env entry
            // must be in place before this call.
            m_ctx = new InitialLdapContext(m_env, null);
        }
        catch(CommunicationException e)
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.initContext - " + e.getMessage());
            m_errString = "IDM_LDAP_COMMUNICATION_ERROR";
            cleanup();
            return 0;
        }
        catch (AuthenticationNotSupportedException e)
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.initContext - " + e.getMessage());
            m_errString = "IDM_LDAP_AUTHENTICATION_NOT_SUPPORTED_ERROR";
            cleanup();
            return 0;
        }
        catch (NamingException e)
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.initContext - " + e.getMessage());
            m_errString = "IDM_LDAP_CONNECT_ERROR";
            cleanup();
            return 0;
        }
        catch (Exception e)
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.initContext - " + e.getMessage());
            m_errString = "IDM_LDAP_CONNECT_ERROR";
            cleanup();
            return 0;
        }

        try
        {
            // The output file is opened only after the bind succeeds, so a failed connection
            // neither creates nor truncates it. The stream replaces any existing file and writes
            // in the encoding that writeHeader declares.
            m_writer = new PrintWriter(new BufferedWriter( new OutputStreamWriter(new FileOutputStream(m_filename), "ISO-8859-7")));
        }
        catch(IOException ioe)
        {
            m_errString = "IDM_INTERNAL_ERROR";
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.initContext - "+ m_errString );
            cleanup();
            return 0;
        }

        return 1;
    }

    private int initAnnoymousAuth()
    {
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.initAnnoymousAuth");

        // Initialize the common parameters.
        initCommon();

        //paramaters specific to Annoymous Connection set.
        m_env.put(Context.SECURITY_AUTHENTICATION,"none");


        //Create the LDAP context.
        return initContext();
    }


    private int initSimpleAuth(String userName, String password)
    {

        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.initSimpleAuth");

        // Initialize the common parameters.
        initCommon();

        //paramaters specific to a simple Connection set.
        m_env.put(Context.SECURITY_AUTHENTICATION,"simple");
        // Hashtable rejects null values. A null userName or password therefore throws
        // NullPointerException from put, before any connection, and nothing here catches it.
        m_env.put(Context.SECURITY_PRINCIPAL,userName);
        m_env.put(Context.SECURITY_CREDENTIALS,password);

        //Create the LDAP context.
        return initContext();
    }

    private int initDigestMD5Auth(String userName, String password)
    {
        // Initialize the common SASL parameters.
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.initDigestMD5Auth");

        initSASL();

        //paramaters specific to a DIGEST-MD5 Connection set.
        m_env.put(Context.SECURITY_AUTHENTICATION,"DIGEST-MD5");
        // The DIGEST-MD5 realm comes from the domain, not from the base DN.
        m_env.put("java.naming.security.sasl.realm",m_domainName);
        m_env.put(Context.SECURITY_PRINCIPAL,userName);
        m_env.put(Context.SECURITY_CREDENTIALS,password);

        //Create the LDAP context.
        return initContext();
    }

    private int initExternalAuth(String certFileName, String certKey, String storeType)
    {
        // Initialize the common SASL parameters.
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.initExternalAuth");
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.initExternalAuth - certStore: "+  certFileName);
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.initExternalAuth- StoreType: "+  storeType);

        initSASL();

        // These JSSE properties are process-wide and must be set before initContext opens the
        // connection. The next extractor's constructor clears them.
        System.setProperty("javax.net.ssl.keyStoreType", storeType);
        System.setProperty("javax.net.ssl.keyStore",certFileName );
        System.setProperty("javax.net.ssl.keyStorePassword",certKey );

        m_env.put(Context.SECURITY_AUTHENTICATION, "EXTERNAL");

        //Create the LDAP context.
        if(initContext() == 0)
            return 0;

        return 1;
    }

    int doKerberosExtract(String userName, String password, String authModule,String jassConfigFile, String kerberosConfigFile )
    {
        int retCode = 1;
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.doKerberosExtract");
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.doKerberosExtract - AuthModule : "+  authModule);
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.doKerberosExtract - jassConfigFile : "+  jassConfigFile);
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.doKerberosExtract - kerberosConfigFile : "+  kerberosConfigFile);

        // Initialize the common SASL parameters.
        initSASL();

        // The JAAS configuration and krb5.conf are named through system properties, so both must
        // be set before the LoginContext below is built.
        System.setProperty("java.security.auth.login.config", jassConfigFile);

        System.setProperty("java.security.krb5.conf", kerberosConfigFile);
        m_env.put(Context.SECURITY_AUTHENTICATION, "GSSAPI");

        //Authenticate with the specified module through the login context.
        LoginContext lc = null;
        try
        {
            // authModule must name an entry in that JAAS configuration. The handler answers its
            // name and password prompts.
            lc = new LoginContext(authModule,  new SampleCallbackHandler(userName, password));
            lc.login();
        }
        catch (LoginException le)
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.doKerberosExtract - "+ le.getMessage() );
            m_errString = "IDM_KERBEROS_LOGIN_ERROR";
            cleanup();
            return 0;
        }
        catch (Exception e)
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.doKerberosExtract - "+ e.getMessage() );
            m_errString = "IDM_LDAP_ERROR";
            cleanup();
            return 0;
        }

        // Extract data from the LDAP directory
        try
        {
            // The context is created inside doAs so the GSSAPI bind uses the Kerberos credentials
            // of the logged-in subject. A null result means initContext or extractData failed;
            // they have already set m_errString and closed resources.
            if (null == Subject.doAs(lc.getSubject(), new JndiAction()))
                retCode = 0;
        }
        catch (SecurityException se)
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.doKerberosExtract - "+ se.getMessage() );
            m_errString = "IDM_KERBEROS_SECURITY_ERROR";
            cleanup();
            return 0;
        }
        catch (Exception e)
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.doKerberosExtract - "+ e.getMessage() );
            m_errString = "IDM_LDAP_ERROR";
            cleanup();
            return 0;
        }

        return retCode;
    }

    /**
     * Answers JAAS prompts with the stored credentials. Any prompt other than name or password
     * aborts the login with UnsupportedCallbackException.
     */
    class SampleCallbackHandler implements CallbackHandler
    {
        public SampleCallbackHandler(String userName, String password)
        {
            m_userName = userName;
            m_password = password;
        }

        public void handle(Callback[] callbacks)
                throws IOException, UnsupportedCallbackException {
            for (int i = 0; i < callbacks.length; i++) {
                if (callbacks[i] instanceof NameCallback) {
                    NameCallback cb = (NameCallback)callbacks[i];
                    cb.setName(m_userName);
                } else if (callbacks[i] instanceof PasswordCallback) {
                    PasswordCallback cb = (PasswordCallback)callbacks[i];
                    String pw = m_password;
                    // The password must be non-null. It is copied into a new char array because
                    // PasswordCallback takes char[].
                    char[] passwd = new char[pw.length()];
                    pw.getChars(0, passwd.length, passwd, 0);
                    cb.setPassword(passwd);
                } else {
                    throw new UnsupportedCallbackException(callbacks[i]);
                }
            }
        }
        private String m_userName;
        private String m_password;
    }

    /**
     * Returns null on failure and an Integer on success. doKerberosExtract only tests the result
     * for null.
     */
    class JndiAction implements PrivilegedAction
    {
        //Implements the run method from the PrivilegedAction interface.
        public Object run()
        {
            if (0 == initContext()) // Create the LDAP context.
                return null;

            if (0 == extractData())
                return null;

            return new Integer(0);
        }
    }

    /**
     * Writes one Group element per group under the base DN, listing only members that findUsers
     * recorded.
     */
    private int findGroups()
    {
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.findGroups");

        //Set up attributes to be returned.
        String commonNameAttr = IDMImportUtil.GroupCommonNameAttr;
        String descAttr = IDMImportUtil.GroupDescAttr;
        String memberAttr = IDMImportUtil.GroupMemberAttr;

        // Only these three attributes are requested, so the loop below sees no others.
        String[] attrIDs = {commonNameAttr,  descAttr, memberAttr};

        //An object of SearchControls provides methods to set/get the search controls parameters.
        SearchControls ctls = new SearchControls();
        ctls.setReturningAttributes(attrIDs);

        //set the scope of the search to SUBTREE_SCOPE.
        ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);

        // make the count limit as specified.
        ctls.setCountLimit(IDMImportUtil.CountLimit);

        // Set up the filter.
        String filterCategory = "(objectClass=" + IDMImportUtil.GroupClass + ")";
        String filter = filterCategory;
        IDMImportUtil.getTracer().trace3("Filter = " + filter);
        IDMImportUtil.getTracer().trace3("Base DN = " + m_realmDN);
        try
        {
            NamingEnumeration<SearchResult> answer = m_ctx.search(m_realmDN, filter, ctls);
            // A PartialResultException ends the loop but keeps the groups already written, and the
            // method still returns 1. Every other NamingException, including
            // SizeLimitExceededException from exceeding the count limit, reaches the outer
            // handlers and fails the extraction.
            try
            {
                while (answer.hasMore())
                {
                    String groupName, groupDesc;
                    List<String> memberList;
                    String attrName;

                    SearchResult sr = answer.next();
                    Attributes attrs = sr.getAttributes();

                    // A missing attribute stays "" and the group is still written. For a
                    // multi-valued cn or description, the last value wins.
                    groupName = groupDesc = "";
                    memberList = new ArrayList<String>();

                    for (NamingEnumeration<? extends Attribute> ae = attrs.getAll();ae.hasMore();)
                    {
                        Attribute attr = ae.next();
                        attrName = attr.getID();
                        for (NamingEnumeration<?> e = attr.getAll();e.hasMore();)
                        {
                            // A value that is not a String throws ClassCastException, which the
                            // last handler reports as IDM_LDAP_ERROR.
                            String attrVal = (String)e.next();

                            if (attrName.equals(commonNameAttr))
                                groupName = attrVal;
                            else if (attrName.equals(descAttr))
                                groupDesc = attrVal;
                            else if (attrName.equals(memberAttr))
                            {
                                // Now we have to get the user name from this string
                                String memberCN = attrVal;
                                // getUserName takes the first RDN value, so
                                // "CN=jdoe,OU=Users,DC=corp" gives "jdoe". This must match the key
                                // findUsers stored, which UserMemberAttr decides.
                                String userName = getUserName(memberCN);

                                // Members with no matching user key are skipped, so a group can be
                                // written with no members.
                                if (isUserExists(userName))
                                    memberList.add(getUserID(userName));
                            }
                        }
                    }
                    // Each group is written as soon as its entry is read, so a later error leaves
                    // earlier groups in the file.
                    writeGroup(groupName, groupDesc);
                    writeGroupMembers(memberList);
                    writeGroupTrailer();
                }
            }
            catch (PartialResultException e)
            {
                // Keep the groups found so far.
            }

        }
        //Catch the exceptions.
        catch(SizeLimitExceededException e)
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.findGroups - " + e.getMessage());
            m_errString = "IDM_LDAP_SIZE_LIMIT_EXCEEDED_ERROR";
            cleanup();
            return 0;
        }
        catch(NoSuchAttributeException e)
        {
            m_errString = "IDM_LDAP_NO_SUCH_ATTRIBUTE_ERROR";
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.findGroups - " + e.getMessage());
            cleanup();
            return 0;
        }
        catch(NamingException e)
        {
            m_errString = "IDM_LDAP_DATA_EXCHNGE_ERROR";
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.findGroups - " + e.getMessage());
            cleanup();
            return 0;
        }
        catch(Exception e)
        {
            m_errString = "IDM_LDAP_ERROR";
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.findGroups - " + e.getMessage());
            cleanup();
            return 0;
        }
        return 1;
    }

    /**
     * Records each user in m_userContainer under the key chosen by UserMemberAttr, and writes one
     * User element per new key.
     */
    private int findUsers()
    {
        IDMImportUtil.getTracer().trace3("IDMLDAPExtractor.findUsers");
        IDMImportUtil.getTracer().trace3("Base DN = " + m_realmDN);

        //Set up attributes to be returned.
        final String logonNameAttr = IDMImportUtil.UserLogonNameAttr;
        final String commonNameAttr = IDMImportUtil.UserCommonNameAttr;
        final String displayNameAttr = IDMImportUtil.UserDisplayNameAttr;
        final String descriptionAttr = IDMImportUtil.UserDescAttr;
        final String userMemberAttr = IDMImportUtil.UserMemberAttr;

        // UserMemberAttr is not fetched. It only selects which of the fetched attributes becomes
        // the map key.
        String attrIDs[] = {logonNameAttr,commonNameAttr,displayNameAttr, descriptionAttr};

        //An object of SearchControls provides methods to set/get the search controls parameters.
        SearchControls ctls = new SearchControls();
        ctls.setReturningAttributes(attrIDs);
        IDMImportUtil.getTracer().trace3("Count Limit = " +  IDMImportUtil.CountLimit);
        // Make the count limit as specified.
        ctls.setCountLimit(IDMImportUtil.CountLimit);
        ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        final String filter = "(objectClass=" + IDMImportUtil.UserClass + ")";

        //Try to get the value of the user attributes.
        try
        {

            NamingEnumeration<SearchResult> answer =  m_ctx.search(m_realmDN,filter, ctls);

            try
            {
                while (answer.hasMore())
                {
                    String  userLogonName , userCommonName, userDisplayName, userDescription;
                    String attrName;

                    //Get Result.
                    SearchResult sr = answer.next();
                    Attributes attrs = sr.getAttributes();

                    // A missing attribute stays "". All entries lacking the key attribute
                    // therefore share the key "", and only the first of them is written.
                    userLogonName = userCommonName = userDisplayName = userDescription = "";
                    for (NamingEnumeration<? extends Attribute> ae = attrs.getAll();ae.hasMore();)
                    {
                        Attribute attr = ae.next();

                        //Get the attribute ID.
                        attrName = attr.getID();

                        for (NamingEnumeration<?> e = attr.getAll();e.hasMore();)
                        {
                            String attrVal = (String)e.next();

                            if (attrName.equals(logonNameAttr))
                                userLogonName = attrVal;
                            else if (attrName.equals(commonNameAttr))
                                userCommonName = attrVal;
                            else if (attrName.equals(displayNameAttr))
                                userDisplayName = attrVal;
                            else if (attrName.equals(descriptionAttr))
                                userDescription = attrVal;
                        }
                    }

                    // The key choice is case-insensitive. With the logon name as key, the logon
                    // name is also the stored ID.
                    if (userMemberAttr.equalsIgnoreCase(logonNameAttr))
                    {
                        // For a duplicate key the first entry wins; later ones are neither stored
                        // nor written.
                        if (!isUserExists(userLogonName))
                        {
                            //Store the username as both the username and the ID.
                            insertUser(userLogonName , userLogonName);
                            writeUser(userLogonName , userDisplayName, userDescription);
                        }
                    }

                    else if (userMemberAttr.equalsIgnoreCase(commonNameAttr))
                    {
                        if (!isUserExists(userCommonName))
                        {
                            // Keying by common name lets member DNs resolve by CN. The stored ID
                            // and the written name are still the logon name.
                            insertUser(userCommonName, userLogonName);
                            writeUser(userLogonName , userDisplayName, userDescription);
                        }
                    }
                    else
                    {
                        //Store the error string.
                        m_errString = "IDM_LDAP_ERROR";
                        // This check runs per entry, so an unsupported UserMemberAttr only fails
                        // when at least one user comes back. With no users the method returns 1.
                        IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.findUsers - Invalid user member attribute");
                        cleanup();
                        return 0;
                    }
                }
            }

            // Keep the users found so far.
            catch (PartialResultException e)
            {
            }
        }
        //Catch the exceptions for the user information.
        catch(SizeLimitExceededException e)
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.findUsers - " + e.getMessage());
            m_errString = "IDM_LDAP_SIZE_LIMIT_EXCEEDED_ERROR";
            cleanup();
            return 0;
        }
        catch(NoSuchAttributeException e)
        {
            m_errString = "IDM_LDAP_NO_SUCH_ATTRIBUTE_ERROR";
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.findUsers - " + e.getMessage());
            cleanup();
            return 0;
        }
        catch(NamingException e)
        {
            m_errString = "IDM_LDAP_DATA_EXCHNGE_ERROR";
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.findUsers - " + e.getMessage());
            cleanup();
            return 0;
        }
        catch(Exception e)
        {
            m_errString = "IDM_LDAP_ERROR";
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.findUsers - " + e.getMessage());
            cleanup();
            return 0;
        }

        return 1;
    }


    private void writeHeader()
    {
        m_writer.println("<?xml version='1.0' encoding='ISO-8859-7' ?>" );
        m_writer.println("<DirData>" );
        // The domain is escaped like every other value, since all output is built by string
        // concatenation.
        m_writer.println("<Domain name=\"" + handleSpecialChars(m_domainName) + "\">" );
    }

    private void writeTrailer()
    {
        m_writer.println("</Domain>" );
        m_writer.println("</DirData>" );
        cleanup();
    }

    /**
     * Either resource may be null, so this can run before the context or writer exists. A failure
     * closing the context replaces m_errString with IDM_LDAP_ERROR.
     */
    private void cleanup()
    {
        if(m_writer != null)
            m_writer.close();

        try
        {
            if(m_ctx != null)
                m_ctx.close();
        }
        catch(Exception e)
        {
            m_errString = "IDM_LDAP_ERROR";
            IDMImportUtil.getTracer().trace1( e.getMessage() );
        }
    }

    private void writeGroup(String groupName, String groupDesc)
    {
        //write out the group information.
        m_writer.println("<Group name=\"" + handleSpecialChars(groupName) + "\" " +"description" +"=\"" + handleSpecialChars(groupDesc)+ "\" >"  );
    }

    private void writeGroupTrailer()
    {
        m_writer.println("</Group>" );
    }

    private void writeUser(String userName,String userDisplayName, String userDesc)
    {
        m_writer.println("<User name=\"" + handleSpecialChars(userName) + "\" " + "description" + "=\"" + handleSpecialChars(userDesc)+ "\" " + "displayName" + "=\"" + handleSpecialChars(userDisplayName) + "\" />" );
    }

    private void writeGroupMembers(List<String> userList)
    {
        ListIterator<String> iter = userList.listIterator();


        while (iter.hasNext())
        {
            String userName = iter.next();//getting User logon name.

            // The value written is the ID from the user map, which is always the logon name.
            m_writer.println("<Member name=\"" + handleSpecialChars(userName) + "\"/>" );
        }
    }

    private void insertUser(String userName, String userID)
    {
        IDMImportUtil.getTracer().trace3("Inserted user =|" + userName +"|");
        // put would replace an existing key, but callers only insert after isUserExists returns
        // false.
        m_userContainer.put(userName, userID);
    }

    // Finds if the user is valid in the map
    private boolean isUserExists(String userName)
    {
        IDMImportUtil.getTracer().trace3("isValid user =|" + userName + "|");
        return m_userContainer.containsKey(userName);
    }

    private String getUserID(String userName)
    {
        // Returns null for an unknown user. findGroups calls this only after isUserExists.
        return m_userContainer.get(userName);
    }

    /**
     * Only the first '=' and the first ',' after it count, and the attribute type is not checked.
     * "CN=jdoe,OU=x" gives "jdoe" and "CN=jdoe" gives "jdoe"; with no '=' the input is returned
     * unchanged.
     */
    private String getUserName(String userCN)
    {
        // Extract the username from the given string. Format =  CN=username , containers, in Hrcehy
        int equalIndex;
        equalIndex = userCN.indexOf('=') ;

        if (equalIndex == -1)
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.getUserName - Malformed member name: No = in the name");
            return userCN;
        }

        String tmpStr ;
        tmpStr = userCN.substring( equalIndex + 1 );

        int commPos;
        commPos = tmpStr.indexOf(',');

        if (commPos == -1)
        {
            IDMImportUtil.getTracer().trace1("IDMLDAPExtractor.getUserName - Malformed member name: No , in the name");
            return tmpStr;
        }

        String retString;
        retString = tmpStr.substring(0 , commPos);

        return retString;
    }

    private String handleSpecialChars(final String str)
    {
        // "&" must be replaced first, or the "&" in entities added by later replacements would be
        // escaped again. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. str must be
        // non-null.
        String[] specialChars = {"&", "'", "\"", "<", ">"};
        String[] replacedChars = {"&amp;", "&apos;", "&quot;", "&lt;", "&gt;"};
        String s = str;

        for (int i = 0; i < specialChars.length; i++)
        {
            // replaceAll treats these as regex and replacement patterns. None contains regex
            // metacharacters, '$' or '\', so each matches literally.
            s = s.replaceAll(specialChars[i], replacedChars[i]);
        }

        // A character that the declared ISO-8859-7 lacks is written as a character reference, as
        // the writer would turn it into '?'.
        CharsetEncoder encoder = Charset.forName("ISO-8859-7").newEncoder();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1))
        {
            int codePoint = s.codePointAt(i);
            String chr = new String(Character.toChars(codePoint));
            if (encoder.canEncode(chr))
                out.append(chr);
            else
                out.append("&#").append(codePoint).append(';');
        }

        return out.toString();
    }

    //Fields.
    //Context for the LDAP directory.
    private LdapContext m_ctx = null;

    //Create a enviromnent context.
    private Hashtable<String,String> m_env;

    //Map used to store the user names and ID.
    private Map<String,String> m_userContainer;

    //Filename which holds the results.
    private String m_filename;

    //Print writer to write to the file.
    private PrintWriter m_writer = null;

    //The server name, the base DN the domain name.
    private String m_serverName, m_domainName, m_realmDN;

    //String to hold the ldap value
    private String m_ldapStr ;

    private String m_errString;

    private int m_portNo;
    private boolean m_isSecure;
}
