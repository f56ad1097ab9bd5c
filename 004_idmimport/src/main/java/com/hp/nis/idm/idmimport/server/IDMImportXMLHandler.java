package com.hp.nis.idm.idmimport.server;

import com.hp.nis.util.TextEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Class to represent import XML file contents
 * aggregated to list of <code>UserDirectory</code> and <code>GroupDirectory</code>
 * objects corresponding to the content of xml file.
 * 
 */
class IDMImportXMLHandler
    extends DefaultHandler {
    
    /**
     * The three per-domain maps are keyed by domain name and filled only when a Domain element
     * ends. A later Domain with the same name replaces the earlier one's entries.
     */
    private Map<String, List<GroupDirectory>> m_realmGroupMap = new HashMap<String, List<GroupDirectory>>();  
    private Map<String, List<UserDirectory>> m_realmUserMap = new HashMap<String, List<UserDirectory>>();  
    private Map<String, Map<String, List<String>>> m_realmUserGroupMap = new HashMap<String, Map<String, List<String>>>();
    /**
     * State of the element being parsed; the user and group lists and the user-group map are
     * replaced at each Domain start.
     */
    private String m_domainName;
    private String m_groupName;
    private String m_groupDesc;
    private String m_userName;
    private String m_userDesc;
    private String m_userDisplayName;
    private String m_userCryptPwd;
    private List<UserDirectory> m_userList;
    private List<GroupDirectory> m_groupList;
    
    //key value pair of <username , group list>
    private Map<String, List<String>> m_userGroupMap;
    
    private StringBuffer textBuffer;
    
    /**
     * Find group directory object for a given groupName.
     * 
     * @param realmName domain name
     * @param groupName group name to search
     * @return GroupDirectory group representation, or null if not found
     */
    GroupDirectory findGroupDir(String realmName, String groupName) {
        GroupDirectory groupDir = null;
        List<GroupDirectory> groupList = getGroups(realmName);
        if (groupList == null) {
            return groupDir;
        }
        Iterator<GroupDirectory> iter = groupList.listIterator();
        while (iter.hasNext()) {
            GroupDirectory current = iter.next();
            // groupName must not be null. The first group with a matching name is returned.
            if (groupName.equals(current.getName())) {
                groupDir = current;
                break;
            }
        }
        return groupDir;
    }
    
    /**
     * Find user directory object for a given userName.
     * 
     * @param realmName domain name
     * @param userName user name to search
     * @return UserDirectory user representation, or null if not found
     */
    UserDirectory findUserDir(String realmName, String userName) {
        UserDirectory userDir = null;
        List<UserDirectory> userList = getUsers(realmName);
        if (userList == null) {
            return userDir;
        }
        Iterator<UserDirectory> iter = userList.listIterator();
        while (iter.hasNext()) {
            UserDirectory current = iter.next();
            if (userName.equals(current.getName())) {
                userDir = current;
                break;
            }
        }
        return userDir;
    }
    
    /**
     * Get list of the groups to which given user is memeber of.
     * 
     * @param realmName domain name
     * @param userName user name
     * @return List list of groups for user
     */
    List<String> getUserGroups(String realmName, String userName) {
        // Gives null when the domain or user is unknown. The list holds group names in the order
        // their Member elements ended, and a repeated Member adds a repeat.
        Map<String, List<String>> userGroupMap = m_realmUserGroupMap.get(realmName);
        if (userGroupMap == null) {
            return null;
        }
        return userGroupMap.get(userName);
    }
    
    /**
     * Get list of all realms in the parsed xml file.
     * 
     * @return Object[] list of domains
     */
    Object[] getAllRealms() {
        // Every Domain end puts the same key into all three maps, so this key set also covers
        // users.
        Set<String> s = m_realmGroupMap.keySet();
        return s.toArray();
    }
    
    /**
     * Get group list for the given realm(domain)
     * 
     * @param realmName domain name
     * @return List list of group directory objects
     */
    List<GroupDirectory> getGroups(String realmName) {
        return m_realmGroupMap.get(realmName);
    }
    
    /**
     * Get users list for given realm(domain)
     * 
     * @param realmName domain name
     * @return List list of user directory objects
     */
    List<UserDirectory> getUsers(String realmName) {
        return m_realmUserMap.get(realmName);
    }
    
    /**
     * Is user belongs to the given domain
     * 
     * @param realmName domain name
     * @param userName user name to search
     * @return True is user belongs to the domain
     */
    boolean isUserExist(String realmName, String userName) {
        Map<String, List<String>> userGroupMap = m_realmUserGroupMap.get(realmName);
        if (userGroupMap == null) {
            return false;
        }
        // Every distinct user gets a key when its User element ends, even with no memberships.
        return userGroupMap.containsKey(userName);
    }
    
    /** 
     * Callback
     */
    @Override
    public void startDocument()
                                    throws SAXException {
    }

    /** 
     * Callback
     */
    @Override
    public void endDocument()
                                    throws SAXException {
    }

    /** 
     * Callback
     */
    @Override
    public void startElement(String namespaceURI, String sName, // simple name
                             String qName, // qualified name
                             Attributes attrs)
                                    throws SAXException {
                                                                                                                                            
        String eName = sName; // element name
        // Without namespace awareness the parser passes an empty simple name, so the qualified
        // name is used.
        if ("".equals(eName)) {
            eName = qName; // namespaceAware = false
        }                                

        boolean userElem = false;
        boolean groupElem = false;
        boolean domainElem = false;
        boolean memberElem = false;
        
        if (eName.equals(IDMImportUtil.DOMAIN_ELEM)) {
            domainElem = true;
            m_userList = new ArrayList<UserDirectory>();
            m_groupList = new ArrayList<GroupDirectory>();
            m_userGroupMap = new HashMap<String, List<String>>();
        } 
        else if (eName.equals(IDMImportUtil.GROUP_ELEM)) {
            // Group fields are reset so that missing attributes stay null instead of carrying over
            // from the last group.
            groupElem = true;
            m_groupName = null;
            m_groupDesc = null;
        }
        else if (eName.equals(IDMImportUtil.USER_ELEM)) {
            userElem = true;
            // User fields are reset so that missing attributes stay null instead of carrying over
            // from the last user.
            m_userName = null;
            m_userCryptPwd = null;
            m_userDesc = null;
            m_userDisplayName = null;
        }
        else if (eName.equals(IDMImportUtil.MEMBER_ELEM)) {
            memberElem = true;
        }
                                                                            
        if (attrs != null) {
            // One builder is shared by every unEscape call for this element; each call clears it
            // first.
            StringBuilder bldr = new StringBuilder();
            String attrValue = null;
            for (int i = 0; i < attrs.getLength(); i++) {
                // Get namesapce-aware attribute name
                String aName = attrs.getLocalName(i);           
                if ("".equals(aName)) {
                    // namespaceAware = false
                    aName = attrs.getQName(i);
                }
                attrValue = IDMImportUtil.unEscape(attrs.getValue(i), bldr);
                if (domainElem) {
                    // Any attribute of Domain is treated as its name, so with several attributes
                    // the last one wins.
                    m_domainName = attrValue;
                }
                else if (groupElem) {
                    if (aName.equals(IDMImportUtil.NAME_ATTR)) {
                        m_groupName = attrValue;
                    }
                    else if (aName.equals(IDMImportUtil.DESCRIPTION_ATTR)) {
                        m_groupDesc = attrValue;
                    }
                }
                else if (userElem) {
                    if (aName.equals(IDMImportUtil.NAME_ATTR)) {
                        m_userName = attrValue;
                    }
                    else if (aName.equals(IDMImportUtil.DESCRIPTION_ATTR)) {
                        m_userDesc = attrValue;
                    }
                    else if (aName.equals(IDMImportUtil.DISPLAY_NAME_ATTR)) {
                        m_userDisplayName = attrValue;
                    }
                    else if (aName.equals(IDMImportUtil.PASSWORD_NAME_ATTR)) {
                        // Only the output of TextEncoder.encryptString is kept; the attribute
                        // value is not stored.
                        m_userCryptPwd = TextEncoder.encryptString(attrValue);
                    }
                }
                else if (memberElem) {
                    if (aName.equals(IDMImportUtil.NAME_ATTR)) {
                        // Member shares m_userName with User, and its group is m_groupName, the
                        // last Group name seen.
                        m_userName = attrValue;
                    }
                }
            }
        }
    }

    /** 
     * Callback
     */
    @Override
    public void endElement(String namespaceURI, String sName, // simple name
                           String qName) // qualified name
                                    throws SAXException {
                                                                                                                                            
        String eName = sName; // element name
        if ("".equals(eName)) {
            eName = qName; // namespaceAware = false
        }
        if (eName.equals(IDMImportUtil.DOMAIN_ELEM)) {
            m_realmUserMap.put(m_domainName, m_userList);
            m_realmGroupMap.put(m_domainName, m_groupList);
            m_realmUserGroupMap.put(m_domainName, m_userGroupMap);
        }
        else if (eName.equals(IDMImportUtil.GROUP_ELEM)) {
            // Group must sit inside a Domain; otherwise m_groupList is null.
            GroupDirectory group = new GroupDirectory(m_groupName, m_groupDesc, m_domainName);
            m_groupList.add(group);
        }
        else if (eName.equals(IDMImportUtil.MEMBER_ELEM)) {
            // A Member must name a user declared by an earlier User element in the same Domain;
            // otherwise parsing stops with a NullPointerException naming the group and the user.
            List<String> groupMemberList = m_userGroupMap.get(m_userName);
            if (groupMemberList == null) {
                throw new NullPointerException("Group \"" + m_groupName + "\" refers to user \"" + m_userName + "\" that does not exist.");
            }
            else {
                groupMemberList.add(m_groupName);
                m_userGroupMap.put(m_userName, groupMemberList);                
            }
        }
        else if (eName.equals(IDMImportUtil.USER_ELEM)) {
            // A User needs a name attribute. For a repeated name the first entry is kept and later
            // attributes are ignored, and the existing membership list is kept.
            boolean isUserExists = false;
            Iterator<UserDirectory> iter = m_userList.listIterator();
            while (iter.hasNext()) {
                UserDirectory userDirectory = iter.next();
                if (m_userName.equals(userDirectory.getName())) {
                    isUserExists = true;
                    break;
                }
            }
            if (!isUserExists) {
                UserDirectory user = new UserDirectory(m_userName, m_userCryptPwd, m_userDesc, m_userDisplayName, m_domainName);
                m_userList.add(user);
                m_userGroupMap.put(m_userName, new ArrayList<String>());
            }
        }
    }

    /** 
     * Callback
     */
    @Override
    public void characters(char[] buf, int offset, int len)
                                    throws SAXException {
        // SAX can deliver one text run in several chunks, so chunks are appended across all
        // elements.
        String s = new String(buf, offset, len);
        if (textBuffer == null) {
            textBuffer = new StringBuffer(s);
        }
        else {
            textBuffer.append(s);
        }
    }
    

}
