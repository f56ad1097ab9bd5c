package com.hp.nis.idm.idmimport.server.ldap;

import javax.naming.NamingEnumeration;
import javax.naming.directory.SearchResult;

/**
 * An Iterator Implementation to iterate over A Naming Enumeration. The Naming Enumeration returns
 * Sequential Search Result as specified by the Search Filter
 * 
 */
public class Iterator {
    /**
     * Set to null once exhausted and closed; null means no more results.
     */
    private NamingEnumeration<SearchResult> searchResults;
    
    Iterator(NamingEnumeration<SearchResult> aSearchResults) {
        searchResults = aSearchResults;
    }
    
    /**
     * Return <code>true</code> if the enumeration has more elements, otherwise it returns
     * <code>false</code>. If and when it returns <code>false</code>, it closes the enumeration
     * using the close() method.
     * 
     * @return <code>true</code> if the enumeration has more elements; otherwise <code>false</code>
     * @throws Exception
     */
    public boolean hasNext() throws Exception {
        boolean hasMore = false;
        // After exhaustion this returns false without touching the closed enumeration, so repeated
        // calls do not close it twice.
        if (searchResults != null) {
            hasMore = searchResults.hasMore();
            if (!hasMore) {
                // The enumeration is closed here when hasNext sees the end; next also closes it when
                // it sees the end.
                searchResults.close();
                searchResults = null;
            }
        }
        
        return hasMore;
    }
    
    /**
     * Get the object mapped to the current results record cursor, i.e. iterated-to.
     * 
     * @param aExistingRec
     *            an instance to assign values to then return to the caller.
     * @return a representation of the current record object, or <code>null</code> if there are no
     *         more results.
     */
    public InformationRecord next(InformationRecord aExistingRec) throws Exception {
        // Checks hasMore itself, so next works without a preceding hasNext and returns null at the
        // end.
        if (searchResults != null && searchResults.hasMore()) {
            SearchResult result = searchResults.next();
            // TODO: Use Template Method to map the result to Information Record.
            result.getAttributes();
            // Reuses the caller's record to avoid one allocation per result; a new record is made
            // only when none is given.
            if (aExistingRec == null) {
                aExistingRec = new InformationRecord();
            }
            
            return aExistingRec;
        }
        
        if (searchResults != null) {
            searchResults.close();
            searchResults = null;
        }
        return null;
    }
    
}
