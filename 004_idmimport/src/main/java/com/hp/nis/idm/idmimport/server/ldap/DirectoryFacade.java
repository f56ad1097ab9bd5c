/*
 * Declares a directory source's contract: its name, closing, listener-driven synchronization start
 * and stop, and iterators over groups, users and group members.
 */
package com.hp.nis.idm.idmimport.server.ldap;

public interface DirectoryFacade {

    String getName();

    void close();

    boolean startSynchronization(NotificationListener aListener);

    void stopSynchronization();

    Iterator getGroups();

    Iterator getUsers();

    Iterator getUser(String anAccountName);
    
    MemberIterator getGroupMembers(String aDn);
}
