package com.hp.nis.idm.idmimport.server;

import com.hp.clay.StorableList;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.idm.idmimport.DirGroupInfo;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static holder for the tracer, error message keys, import XML element and attribute names, and
 * LDAP settings loaded by parseLDAPConfig. It also has string helpers that share the backslash
 * escape convention.
 */
public class IDMImportUtil
{
    private static Tracer m_tracer = null;
    /**
     * Backslash is the escape character both added by escapeSpecialCharacters and removed by
     * unEscape.
     */
    private static final char escape = '\\';
    
    static void setTracer(Tracer tracer) {
        m_tracer = tracer;
    }
    
    static Tracer getTracer() {
        return m_tracer;
    }
    
    //Error message keys
    public static final String IDM_INTERNAL_ERROR = "IDM_INTERNAL_ERROR";
    public static final String IDM_LDAP_COMMUNICATION_ERROR =   "IDM_LDAP_COMMUNICATION_ERROR";
    public static final String IDM_LDAP_SIZE_LIMIT_EXCEEDED_ERROR =   "IDM_LDAP_SIZE_LIMIT_EXCEEDED_ERROR";
    
    public static final String IDM_LDAP_AUTHENTICATION_NOT_SUPPORTED_ERROR= "IDM_LDAP_AUTHENTICATION_NOT_SUPPORTED_ERROR";
    public static final String IDM_LDAP_NO_SUCH_ATTRIBUTE_ERROR= "IDM_LDAP_NO_SUCH_ATTRIBUTE_ERROR";
    public static final String IDM_LDAP_CONNECT_ERROR = "IDM_LDAP_CONNECT_ERROR";
    public static final String IDM_KERBEROS_LOGIN_ERROR = "IDM_KERBEROS_LOGIN_ERROR";
    public static final String IDM_KERBEROS_SECURITY_ERROR = "IDM_KERBEROS_SECURITY_ERROR";
    public static final String IDM_LDAP_ERROR = "IDM_LDAP_ERROR";
    public static final String IDM_INVALID_DOMAIN_ERROR = "IDM_INVALID_DOMAIN_ERROR";
    public static final String IDM_LDAP_DATA_EXCHNGE_ERROR = "IDM_LDAP_DATA_EXCHNGE_ERROR";
    public static final String IDM_XML_READ_ERROR = "IDM_XML_READ_ERROR"; 
    public static final String IDM_XML_PROCESS_ERROR = "IDM_XML_PROCESS_ERROR";
    public static final String AD_IMPORT_QUERY_EXECUTION_ERROR = "AD_IMPORT_QUERY_EXECUTION_ERROR";
    public static final String AD_IMPORT_INIT_ERROR = "AD_IMPORT_INIT_ERROR";
    
    static final String DIRDATA_ELEM = "DirData";
    static final String DOMAIN_ELEM = "Domain";
    static final String USER_ELEM = "User";
    static final String GROUP_ELEM = "Group";
    static final String MEMBER_ELEM = "Member";    
    static final String NAME_ATTR = "name";
    static final String DESCRIPTION_ATTR = "description";
    static final String DISPLAY_NAME_ATTR = "displayName";
    static final String PASSWORD_NAME_ATTR = "password";
    
    /**
     * LDAP SPECIFIC CONFIGURATION
     */
    
    /** 
     * LDAP_DIRECTORY_CONFIG
     */
    
    static  String UserClass;
    static  String UserLogonNameAttr;
    static  String UserCommonNameAttr;
    static  String UserDescAttr;
    static  String UserDisplayNameAttr;
    static  String GroupClass;
    static  String GroupCommonNameAttr;
    static  String GroupDescAttr;
    static  String GroupMemberAttr;
    static  String UserMemberAttr;
    
    /**
     * LDAP_SERVER_CONFIG 
     */
    static  int BatchSize;
    /**
     * parseLDAPConfig never assigns this, so it always stays "ignore" unless code elsewhere sets
     * it.
     */
    static  String Referral = "ignore";
    static  int CountLimit;
    static  int Port;
    static  int SSLPort;
    
    /**
     * SASL_CONFIGURATION
     */
    static  String SASL_QOP;
    static  String SASL_ENCRYPTION_STRENGTH;
    static  String SASL_MUTUAL_AUTH;    
    
    /**
     * Method to get all the properties relating to the LDAP import server config
     */
    static void parseLDAPConfig (ComponentInfo info) {
        // When the LDAP_DIRECTORY_CONFIG subkey is absent these fields are left untouched: null on
        // the first call, or whatever an earlier call set.
        PropertyDB ldapDB = info.getSubkeyDB("LDAP_DIRECTORY_CONFIG");
        if(ldapDB != null) {
            UserClass = ldapDB.getString("USER", "OBJECT_CLASS");
            UserLogonNameAttr = ldapDB.getString("USER", "LOGON_NAME");
            UserCommonNameAttr = ldapDB.getString("USER", "COMMON_NAME");
            UserDescAttr = ldapDB.getString("USER", "DESCRIPTION");
            UserDisplayNameAttr = ldapDB.getString("USER", "DISPLAY_NAME");
            GroupClass = ldapDB.getString("GROUP", "OBJECT_CLASS");
            GroupCommonNameAttr = ldapDB.getString("GROUP", "COMMON_NAME");
            GroupDescAttr = ldapDB.getString("GROUP", "DESCRIPTION");
            GroupMemberAttr = ldapDB.getString("GROUP", "MEMBER");
            UserMemberAttr = ldapDB.getString("GROUP", "USER_MEMBER_ATTRIBUTE");
        }
        
        // Both branches give the same defaults, so a missing subkey and missing entries behave
        // alike: 50, 0, 389, 636, "auth", "medium", "false".
        PropertyDB ldapServerDB = info.getSubkeyDB("LDAP_SERVER_CONFIG");
        if(ldapServerDB != null) {
            BatchSize = ldapServerDB.getInteger(null, "BATCH_SIZE", 50);
            CountLimit = ldapServerDB.getInteger(null, "COUNT_LIMIT", 0);
            Port = ldapServerDB.getInteger(null, "PORT", 389);
            SSLPort = ldapServerDB.getInteger(null, "SSL_PORT", 636);
            
            SASL_QOP = ldapServerDB.getString("SASL_CONFIGURATION", 
                    "QOP", 
                    "auth");
            SASL_ENCRYPTION_STRENGTH = ldapServerDB.getString("SASL_CONFIGURATION", 
                    "ENCRYPTION_STRENGTH" , 
                    "medium");
            SASL_MUTUAL_AUTH = ldapServerDB.getString("SASL_CONFIGURATION", 
                    "MUTUAL_AUTHENTICATION" , 
                    "false");
        }
        else {
            BatchSize = 50;
            CountLimit = 0;
            Port = 389;
            SSLPort = 636;
            SASL_QOP = "auth";
            SASL_ENCRYPTION_STRENGTH = "medium";
            SASL_MUTUAL_AUTH = "false";
        }
    }
    
    /**
     * Looks up a realm by its name, falling back to a lookup by alias.
     * @param aRealmName the realm name or alias
     * @return the realm, or null if none matches
     */
    public static Realm findRealm(String aRealmName) {
        // The alias query runs only when the name lookup finds nothing, and only the first realm
        // it returns is used.
        Realm rlm = Realm.getRealmByName(aRealmName);
        if (rlm == null) {
            //Double single quotes so the name cannot break out of the literal
            String alias = (aRealmName == null) ? null : aRealmName.replace("'", "''");
            StorableList<Realm> rlist = Realm.getRealms("where alias='"+alias+"'", null);
            Iterator<Realm> r = rlist.iterator();
            if (r.hasNext()) {
                rlm = r.next();
            }
        }
        return rlm;
    }
    
    public static List<DirGroupInfo> getSelectedGroups(Realm aRealm)
                                                throws IllegalArgumentException {

        if (aRealm == null) {
            throw new IllegalArgumentException("getSelectedGroups(Realm aRealm) aRealm must not be null");
        }
                                                    
        // The returned list keeps the order of getDirSyncGroups; grps is used only to size it.
        List<AccessPolicyGroup> grps = aRealm.getDirSyncGroups();
        ArrayList<DirGroupInfo> l = new ArrayList<DirGroupInfo>(grps.size());
        Iterator<AccessPolicyGroup> g = aRealm.getDirSyncGroups().iterator();
        while (g.hasNext()) {
            AccessPolicyGroup grp = g.next();
            DirGroupInfo info = new DirGroupInfo
                                    (grp.getName(),
                                    grp.getDescription(),
                                    grp.getDistinguishedName(),
                                    grp.getId16()
                                    );
            l.add(info);
        }
        
        return l;
    }
    
    /**
     * Unlike the Realm overload, an unknown realm name gives null instead of an exception.
     */
    public static List<DirGroupInfo> getSelectedGroups(String aRealmName)
                                                {
                                                    
        Realm rlm = findRealm(aRealmName);
                                                    
        if (rlm == null) {
            return null;
        }
                                                
        return getSelectedGroups(rlm);
    }
    
    /**
     * Method to read a string and return tokens in a string array
     * @param aList The list (string)
     * @param aDelimiter The delimiter
     * @param aBufr a string buffer for the tokens - null creates a new buffer
     * @return a String array with an element for each non-empty token within aList,
     *         or null if aList is null or has no tokens.
     *         aList is delimited with aDelimiter
     */
    public static String[] decatenate(String aList, String aDelimiter, StringBuilder aBufr)
                                                {
                                                
        if (aList == null) {
            return null;
        }

        // A null or empty delimiter returns the whole list as the only element, even when aList is
        // empty.
        if ( aDelimiter == null || aDelimiter.length() == 0) {
            String s[] = new String[1];
            s[0] = aList;
            return s;
        }
        
        
        // The buffer is cleared first, so a caller can reuse one buffer across calls; it is left
        // holding the last token.
        if (aBufr == null) {
            aBufr = new StringBuilder();
        }
        else {
            aBufr.setLength(0);
        }

        ArrayList<String> array = new ArrayList<String>();
        StringCharacterIterator d = new StringCharacterIterator(aDelimiter);
        StringCharacterIterator s = new StringCharacterIterator(aList);
        StringCharacterIterator c = new StringCharacterIterator(aList);
        
        int dLen = aDelimiter.length();
        
        // The delimiter is matched as a whole sequence and empty tokens are dropped: "a::b" with
        // "::" gives {"a","b"}, and "a,,b" with "," gives {"a","b"}.
        for (char chr = c.current(); chr != CharacterIterator.DONE; ) {
            //Need to see look ahead to compare each delimeter charecter
            //with the chars in this stream
            boolean isDelim = true;
            // s provides lookahead from the current position, so c moves only after the full
            // delimiter has matched.
            s.setIndex(c.getIndex());
            
            for (char dChr = d.first(), chrd = s.current();
                 dChr !=  CharacterIterator.DONE;
                 dChr = d.next(), chrd = s.next()) {
                
                if (dChr != chrd) {
                    isDelim = false;
                    break;
                }
            }
            if (isDelim) {
                //Add the token to the collection and reset the buffer
                if (aBufr.length() > 0) {
                    array.add(aBufr.toString());
                    aBufr.setLength(0);
                    
                }

                c.setIndex(c.getIndex()+dLen);//Skip the delimiter 
                chr = c.current();
                continue;
            }
            
            aBufr.append(chr);
            chr = c.next();
            
        }
        if (aBufr.length() > 0) {
            //Must be the left over characters when the iterator
            // reached the end of the string
            array.add(aBufr.toString());
        }

        // No tokens gives null, not an empty array: "," split on "," returns null.
        if (array.size() > 0) {
            String arrayVal[] = new String[array.size()];
            return array.toArray(arrayVal);
        }
        else {
            return null;
        }
    }
    
    
    
     /**
      * Method to take an Array of values and convert it into a
      * delimited string, skipping null and blank values
      * @param aArray value(s) to be concatenated
      * @param aDelimiter the delimiter placed between values
      * @param aBufr the buffer the concatenated value(s)
      * @return the concatenated string, or null if there is nothing to concatenate
      */
    public static String concatenate(String[] aArray, String aDelimiter,
                                              StringBuilder aBufr) {
                                                  
        if (aArray == null) {
            return null;
        }
        
         if (aBufr == null) {
            aBufr = new StringBuilder();
        }
        else {
            aBufr.setLength(0);
        }
        
       for (int s=0; s < aArray.length; s++) {
            String str = aArray[s];
            if (str == null) {
                 continue;
            }

            str = str.trim();
            if (str.length() > 0) {
                if (aBufr.length() > 0) {
                    //Add the delimeter
                    aBufr.append(aDelimiter);
                }
                // The trim only decides whether to skip an entry; the value is appended untrimmed,
                // so " a " keeps its spaces.
                aBufr.append(aArray[s]);
            }
        }
        
        if (aBufr.length() > 0) {
            return aBufr.toString();
        }
        
        return null;
    }
    
        
        
    /**
     * method to add escape charecter to special charecters
     * determines special charecters from string passed as argument aSpecialCharacters
     * @param aInputCharacters  the string for that the special chrecters need to escaped
     * @param aSpecialCharacters the special charecters, each character of the string
     *        is one for that escapes need to be added
     * @param aBufr a string buffer for the output - null creates a new buffer
     */
    public static String escapeSpecialCharacters
						(String aInputCharacters, 
						 String aSpecialCharacters,
                         StringBuilder aBufr)
                                                  {
                                                      
        // Each character of aSpecialCharacters gets a backslash in front of it, so "a'b" with "'"
        // becomes "a\'b".
        if (aInputCharacters == null) {
            return null;
        }

        if (aSpecialCharacters == null || aSpecialCharacters.length() <= 0) {
            return aInputCharacters;
        }

        // When backslash is not in the special set, an existing backslash and the character after
        // it are copied unchanged, so input that is already escaped is not escaped twice. When it
        // is in the set, every backslash is doubled.
        boolean escapeNotSpecial = (aSpecialCharacters.indexOf(escape) < 0);
						
        if (aBufr == null) {
            // The 32 extra chars leave room for added escapes; the builder still grows if more are
            // needed.
            aBufr = new StringBuilder(aInputCharacters.length()+32);
        }
        else {
            aBufr.setLength(0);
        }
                                                      
        boolean escaped = false;
        StringCharacterIterator s = new StringCharacterIterator(aSpecialCharacters); 
        StringCharacterIterator c = new StringCharacterIterator(aInputCharacters);

        char special;
                
        for (char chr = c.current(); chr != CharacterIterator.DONE; chr = c.next()) {
            
            if (chr == escape && escapeNotSpecial) {
                aBufr.append(chr);
                // A lone trailing backslash is copied as is.
                char next = c.next();
                if (next != CharacterIterator.DONE) {
                    aBufr.append(next);
                }
                continue;
            }
                                                              
            for(special = s.first(); special !=  CharacterIterator.DONE; special = s.next()) {
                if (chr == special) {
                    escaped = true;
                    aBufr.append(escape);
                    break;
                }
            }
            aBufr.append(chr);
        }
        
        // When nothing needed escaping, the input instance itself is returned, not a copy.
        return (escaped ? aBufr.toString() : aInputCharacters);
        
    }
											 
    
    /**
     * @param aString The string with escape characters
     * @param aBufr a string buffer for the output - null creates a new buffer
     */
    public static String unEscape
						(String aString,  StringBuilder aBufr) {
                                                      
        // Drops each backslash and keeps the character after it literally: "a\'b" gives "a'b" and
        // "\\\\" gives "\\". A lone trailing backslash is dropped. The input instance is returned
        // when it has no backslash.
        if (aString == null) {
            return null;
        }
        if (aBufr == null) {
            aBufr = new StringBuilder(aString.length());
        }
        else {
            aBufr.setLength(0);
        }
                                                      
        StringCharacterIterator c = new StringCharacterIterator(aString);
                
        boolean containesEscape = false;
        for (char chr = c.current(); chr != CharacterIterator.DONE; chr = c.next()) {
            if (chr == escape) {
                containesEscape = true;
                char next = c.next();
                if (next != CharacterIterator.DONE) {
                    aBufr.append(next);
                }
            }
            else {
                aBufr.append(chr);
            }
        }
        return (containesEscape ? aBufr.toString() : aString);
    }
    
    public static String escapeQuotes
						(String aInputCharacters) {

        // Backslash is in this special set, so every backslash in the input is doubled, while
        // quotes get one backslash: it's becomes it\'s.
        return escapeSpecialCharacters
			(aInputCharacters, "'\"\\", null);
    }
    
}
