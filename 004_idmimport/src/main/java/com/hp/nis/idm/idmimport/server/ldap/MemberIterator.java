package com.hp.nis.idm.idmimport.server.ldap;

/**
 * MemberIterator class will be used to iterate over all the members of a group.
 */
public class MemberIterator {
    MemberIterator() {
        
    }
    
    /**
     * Always reports no members, so a caller's loop ends at once.
     */
    public boolean hasNext() {
        return false;
    }
    
    public String next() {
        return null;
    }
}
