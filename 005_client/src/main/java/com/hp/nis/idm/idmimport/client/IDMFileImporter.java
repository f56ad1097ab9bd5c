/*
 * Runs a console import of user and group data through an import server, printing progress to
 * standard output and failures to standard error. importUsers reads the XML file, then for each
 * realm generates the groups, the users to add and the users to remove, and hands each filtered
 * list back to the server before committing and printing statistics. Each step uses the same
 * pattern: register a LocalEventQueuer for one event category, start the server call, then poll
 * the queue, waiting up to 300 seconds per event, until an end, complete or error event arrives.
 * Every step removes its listener in a finally block, and the server and event server given to the
 * constructor are the only shared state.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.idmimport.IDMImportEventMap;
import com.hp.nis.idm.idmimport.IDMImportGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.idm.idmimport.IDMImportUserGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportUserGroupListInfo;
import com.hp.nis.idm.idmimport.IDMImportUserRealmInfo;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.util.LocalEventQueuer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class IDMFileImporter {

    /**
     * Starts each step through its generate and perform calls, receives the filtered lists through
     * its set calls, and tracks which realm is current.
     */
    private final IDMImportIF importServer;
    /**
     * Each step registers and removes its own queueing listener here, keyed by the same category
     * name that it checks on incoming events.
     */
    private final LocalEventServer evntSvr;

    /**
     * Turns each source entry into one user, group and realm record that keeps only the first
     * group, so a user in groups [A, B] becomes one record for A. Each entry must hold at least
     * one group because get(0) is read without a check. Returns the number of records appended,
     * which always equals the source size; selectAllUsers ignores it.
     */
    private static int addGroupUsers(List<IDMImportUserGroupInfo> aDestination, List<IDMImportUserGroupListInfo> aSource, String aRealmName) {
        int cnt = 0;
        for (Iterator<IDMImportUserGroupListInfo> i = aSource.iterator(); i.hasNext();) {
            IDMImportUserGroupListInfo src = i.next();
            String userName = src.getUserName();
            List<String> groupList = src.getGroupList();
            String grpName = groupList.get(0);
            // Only a warning is printed; every group after the first is dropped.
            if (groupList.size() > 1) {
                System.err.println("Warning \"" + userName + "\" belongs to more than one group \"" + grpName + "\" was selected");
            }
            IDMImportUserGroupInfo dest = new IDMImportUserGroupInfo(userName, grpName, aRealmName);
            aDestination.add(dest);
            cnt++;
        }
        return cnt;
    }

    /**
     * Maps each user-group record to a user-realm record for the given realm, dropping the group
     * name, and returns how many were appended.
     */
    private static int addRealmUsers(List<IDMImportUserRealmInfo> aDestination, List<IDMImportUserGroupInfo> aSource, String aRealmName) {
        int cnt = 0;
        for (Iterator<IDMImportUserGroupInfo> i = aSource.iterator(); i.hasNext();) {
            IDMImportUserGroupInfo src = i.next();
            IDMImportUserRealmInfo dest = new IDMImportUserRealmInfo(src.getUserName(), aRealmName);
            aDestination.add(dest);
            cnt++;
        }
        return cnt;
    }

    /**
     * Fills a MessageFormat template with {0} as the user name, {1} as the group name and {2} as
     * the realm name; commitData uses it for the add-user and move messages.
     */
    public static String buildMsg(IDMImportUserGroupInfo aParams, String aMsgTemplate) {
        return MessageFormat.format(aMsgTemplate, aParams.getUserName(), aParams.getGroupName(), aParams.getRealmName());
    }

    IDMFileImporter(IDMImportIF aImportServer, LocalEventServer aLocalEvntSvr) {
        importServer = aImportServer;
        evntSvr = aLocalEvntSvr;
    }

    /**
     * Two completion ids map to resource-loader labels and three error ids map to fixed English
     * text. Any other id yields a message that carries the raw number, for example "(id=42)".
     */
    private String getXmlFileCategoryEventMsg(long aErrorEventId) {
        if (aErrorEventId == IDMImportEventMap.XML_FILE_CREATE_COMPLETE) {
            return IDMImportResourceLoader.XML_FILE_CREATE_COMPLETE;
        } else if (aErrorEventId == IDMImportEventMap.XML_FILE_CREATE_ERROR) {
            return "IDM encountered an error while extracting the data";
        } else if (aErrorEventId == IDMImportEventMap.XML_FILE_READ_COMPLETE) {
            return IDMImportResourceLoader.XML_FILE_READ_COMPLETE;
        } else if (aErrorEventId == IDMImportEventMap.XML_FILE_READ_ERROR) {
            return "IDM encountered an error while reading the file";
        } else if (aErrorEventId == IDMImportEventMap.XML_FILE_PROCESS_ERROR) {
            return "IDM encountered an error while processing the data";
        }
        return "Unrecognized xml file category event (id=" + aErrorEventId + ")";
    }

    /**
     * The first event in the XML-file category decides the result, which is true only for
     * XML_FILE_READ_COMPLETE. Every other id in that category, including XML_FILE_CREATE_COMPLETE,
     * goes to standard error and returns false. Events in other categories are printed and
     * skipped.
     */
    private boolean readXMLFile(String aFileName) throws Exception {
        LinkedBlockingQueue<SEvent> evntQue = new LinkedBlockingQueue<SEvent>();
        LocalEventQueuer listener = new LocalEventQueuer(evntQue);
        // The listener is registered before performXMLImport so that events raised during that
        // call still reach the queue.
        evntSvr.addServerListener("IDMImportServer_XMLFile", listener);
        try {
            importServer.performXMLImport(aFileName);
            // The 300-second timeout applies to each poll, not to the whole read, so a steady flow
            // of events from other categories keeps the loop running.
            for (SEvent event = evntQue.poll(300L, TimeUnit.SECONDS); event != null; event = evntQue.poll(300L, TimeUnit.SECONDS)) {
                String eventCat = event.getCategory();
                long eventId = event.getID();
                if ("IDMImportServer_XMLFile".equals(eventCat)) {
                    String msg = getXmlFileCategoryEventMsg(eventId);
                    if (eventId == IDMImportEventMap.XML_FILE_READ_COMPLETE) {
                        System.out.println(msg);
                        return true;
                    }
                    System.err.println(msg);
                    return false;
                }
                System.out.println(event.toString());
            }
            // Reached only when a poll returns null, because every XML-file category event returns
            // from inside the loop.
            throw new Exception("Timed out waiting for XML file read to complete");
        } finally {
            // Removing the listener in finally means it is dropped on a normal return, on a
            // timeout and on any exception from the server call.
            evntSvr.removeListener("IDMImportServer_XMLFile", listener);
        }
    }

    /**
     * Adds each candidate whose name and realm lookup finds no AccessPolicyGroup, so groups that
     * already exist are skipped. The lookup ignores aAddList, so two identical new candidates are
     * both added. Returns the count added, which selectAllGroups ignores.
     */
    private int addIfNewGroup(List<IDMImportGroupInfo> aAddList, List<IDMImportGroupInfo> aCandidateList) {
        int cnt = 0;
        for (Iterator<IDMImportGroupInfo> i = aCandidateList.iterator(); i.hasNext();) {
            IDMImportGroupInfo c = i.next();
            if (AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm(c.getName(), c.getRealmName()) == null) {
                aAddList.add(c);
                cnt++;
            }
        }
        return cnt;
    }

    // Collects the generated groups that do not exist yet
    // into an IDMImportGroupInfo list
    private boolean selectAllGroups() throws Exception {
        // Collects the filtered groups from every GROUP_DATA_READY batch and the final
        // GROUP_DATA_END batch, and hands them to the server only after the end event.
        ArrayList<IDMImportGroupInfo> grps = new ArrayList<IDMImportGroupInfo>();
        LinkedBlockingQueue<SEvent> evntQue = new LinkedBlockingQueue<SEvent>();
        LocalEventQueuer listener = new LocalEventQueuer(evntQue);
        evntSvr.addServerListener("IDMImportServer_Group", listener);
        try {
            importServer.generateGroupsData();
            SEvent event;
            // A READY event keeps polling, an END event breaks with a non-null event, and an ERROR
            // event returns. Any other id in this category is silently ignored.
            for (event = evntQue.poll(300L, TimeUnit.SECONDS); event != null; event = evntQue.poll(300L, TimeUnit.SECONDS)) {
                String eventCat = event.getCategory();
                long eventId = event.getID();
                if ("IDMImportServer_Group".equals(eventCat)) {
                    if (eventId == IDMImportEventMap.GROUP_DATA_READY) {
                        // new group data
                        addIfNewGroup(grps, (List<IDMImportGroupInfo>) event.getPayload());
                        continue;
                    }
                    if (eventId == IDMImportEventMap.GROUP_DATA_END) {
                        // new group data and we're done. 
                        addIfNewGroup(grps, (List<IDMImportGroupInfo>) event.getPayload());
                        break;
                    }
                    if (eventId == IDMImportEventMap.GROUP_DATA_ERROR) {
                        System.err.println("An error occurred generating group data.  See server log files for more information");
                        // The return goes through finally, so the listener is still removed, and
                        // setAddGroupsList is not called.
                        return false;
                    }
                } else {
                    System.out.println(event.toString());
                }
            }
            // The event is non-null only after the break on GROUP_DATA_END, so a null event means
            // a poll timed out.
            if (event == null) {
                throw new Exception("Timed out waiting for group data to be generated.");
            }
            importServer.setAddGroupsList(grps);
            return true;
        } finally {
            evntSvr.removeListener("IDMImportServer_Group", listener);
        }
    }

    // Collects the generated users, then takes the event info 
    // and puts it into an IDMImportUserGroupInfo collection
    private boolean selectAllUsers(String aRealmName) throws Exception {
        // Holds one record per user from all add-user batches, each stamped with the realm name
        // that importUsers passes in.
        ArrayList<IDMImportUserGroupInfo> users = new ArrayList<IDMImportUserGroupInfo>();
        LinkedBlockingQueue<SEvent> evntQue = new LinkedBlockingQueue<SEvent>();
        LocalEventQueuer listener = new LocalEventQueuer(evntQue);
        evntSvr.addServerListener("IDMImportServer_AddUser", listener);
        try {
            importServer.generateAddUsersData();
            SEvent event;
            for (event = evntQue.poll(300L, TimeUnit.SECONDS); event != null; event = evntQue.poll(300L, TimeUnit.SECONDS)) {
                String eventCat = event.getCategory();
                long eventId = event.getID();
                if ("IDMImportServer_AddUser".equals(eventCat)) {
                    if (eventId == IDMImportEventMap.ADDUSER_DATA_READY) {
                        // new user data
                        addGroupUsers(users, (List<IDMImportUserGroupListInfo>) event.getPayload(), aRealmName);
                        continue;
                    }
                    if (eventId == IDMImportEventMap.ADDUSER_DATA_END) {
                        // new user data and we're done. 
                        addGroupUsers(users, (List<IDMImportUserGroupListInfo>) event.getPayload(), aRealmName);
                        break;
                    }
                    if (eventId == IDMImportEventMap.ADDUSER_DATA_ERROR) {
                        System.err.println("An error occurred generating user data. See server log files for more information");
                        return false;
                    }
                } else {
                    System.out.println(event.toString());
                }
            }
            // As in selectAllGroups, a null event means the queue timed out before
            // ADDUSER_DATA_END arrived.
            if (event == null) {
                throw new Exception("Timed out waiting for user data to be generated.");
            }
            // The server receives the full list only after the end event; an error event returns
            // before this call.
            importServer.setAddUsersList(users);
            return true;
        } finally {
            evntSvr.removeListener("IDMImportServer_AddUser", listener);
        }
    }

    // Gets the list of the users to be removed and, if removal is requested,
    // puts the info from the events into a collection of IDMImportUserRealmInfo
    private boolean selectAllRemovedUsers(boolean aRemove, String aRealmName) throws Exception {
        // When aRemove is false the list stays empty, but the events are still drained up to
        // REMOVEUSER_DATA_END and the server still receives a list, which is empty.
        ArrayList<IDMImportUserRealmInfo> users = new ArrayList<IDMImportUserRealmInfo>();
        LinkedBlockingQueue<SEvent> evntQue = new LinkedBlockingQueue<SEvent>();
        LocalEventQueuer listener = new LocalEventQueuer(evntQue);
        evntSvr.addServerListener("IDMImportServer_RemoveUser", listener);
        try {
            importServer.generateRemoveUsersData();
            SEvent event;
            for (event = evntQue.poll(300L, TimeUnit.SECONDS); event != null; event = evntQue.poll(300L, TimeUnit.SECONDS)) {
                String eventCat = event.getCategory();
                long eventId = event.getID();
                if ("IDMImportServer_RemoveUser".equals(eventCat)) {
                    if (eventId == IDMImportEventMap.REMOVEUSER_DATA_READY) {
                        // new user data
                        if (aRemove) {
                            // The raw ArrayList payload is read by addRealmUsers as
                            // IDMImportUserGroupInfo records, and their group names are discarded.
                            addRealmUsers(users, (ArrayList) event.getPayload(), aRealmName);
                        }
                        continue;
                    }
                    if (eventId == IDMImportEventMap.REMOVEUSER_DATA_END) {
                        // new user data and we're done. 
                        if (aRemove) {
                            addRealmUsers(users, (ArrayList) event.getPayload(), aRealmName);
                        }
                        break;
                    }
                    if (eventId == IDMImportEventMap.REMOVEUSER_DATA_ERROR) {
                        System.err.println("An error occurred generating removed user data. See server log files for more information");
                        return false;
                    }
                } else {
                    System.out.println(event.toString());
                }
            }
            if (event == null) {
                throw new Exception("Timed out waiting for removed user data to be generated.");
            }
            importServer.setRemoveUsersList(users);
        } finally {
            evntSvr.removeListener("IDMImportServer_RemoveUser", listener);
        }
        // Unlike the other select methods, this return comes after finally, but the outcome is the
        // same: true only after the end event has been handled.
        return true;
    }

    /**
     * Prints one line per commit event until DATA_COMMIT_COMPLETE or DATA_COMMIT_ERROR ends the
     * loop. Returns false only for the error event and throws if a poll times out. Unknown ids in
     * this category are ignored.
     */
    private boolean commitData() throws Exception {
        // Recorded here and read after finally, because the error event leaves the loop with a
        // break rather than a return.
        boolean error = false;
        LinkedBlockingQueue<SEvent> evntQue = new LinkedBlockingQueue<SEvent>();
        LocalEventQueuer listener = new LocalEventQueuer(evntQue);
        evntSvr.addServerListener("IDMImportServer_DataCommit", listener);
        try {
            importServer.performDataCommit();
            SEvent event;
            for (event = evntQue.poll(300L, TimeUnit.SECONDS); event != null; event = evntQue.poll(300L, TimeUnit.SECONDS)) {
                String eventCat = event.getCategory();
                long eventId = event.getID();
                if ("IDMImportServer_DataCommit".equals(eventCat)) {
                    if (eventId == IDMImportEventMap.DATA_COMMIT_COMPLETE) {
                        System.out.println(IDMImportResourceLoader.DATA_COMMIT_FINISH_LABEL);
                        break;
                    } else if (eventId == IDMImportEventMap.DATA_COMMIT_START) {
                        System.out.println(IDMImportResourceLoader.DATA_COMMIT_INPROGRESS_LABEL);
                    } else if (eventId == IDMImportEventMap.DATA_COMMIT_STATUS) {
                        System.out.println(IDMImportResourceLoader.DATA_COMMIT_INPROGRESS_LABEL);
                        Integer val = (Integer) event.getPayload();
                        // Prints one dot per unit of the Integer payload without a newline, so a
                        // payload of 3 prints "..." and zero or a negative value prints none.
                        for (int i = val.intValue(); i > 0; i--) {
                            System.out.print('.');
                        }
                    } else if (eventId == IDMImportEventMap.DATA_COMMIT_ERROR) {
                        System.out.println(IDMImportResourceLoader.DATA_COMMIT_ERROR_LABEL);
                        error = true;
                        break;
                    } else if (eventId == IDMImportEventMap.GROUP_ADDED) {
                        IDMImportGroupInfo info = (IDMImportGroupInfo) event.getPayload();
                        // The group message takes the group name as {0} and the realm as {1}.
                        System.out.println(MessageFormat.format(IDMImportResourceLoader.DATA_COMMIT_ADD_GROUP_MSG, info.getName(), info.getRealmName()));
                    } else if (eventId == IDMImportEventMap.USER_MOVE_OUT) {
                        System.out.println(buildMsg((IDMImportUserGroupInfo) event.getPayload(), IDMImportResourceLoader.DATA_COMMIT_USER_MOVE_OUT_MSG));
                    } else if (eventId == IDMImportEventMap.USER_ADDED) {
                        System.out.println(buildMsg((IDMImportUserGroupInfo) event.getPayload(), IDMImportResourceLoader.DATA_COMMIT_ADD_USER_MSG));
                    } else if (eventId == IDMImportEventMap.USER_MOVE_IN) {
                        System.out.println(buildMsg((IDMImportUserGroupInfo) event.getPayload(), IDMImportResourceLoader.DATA_COMMIT_USER_MOVE_IN_MSG));
                    } else if (eventId == IDMImportEventMap.USER_REMOVED) {
                        IDMImportUserRealmInfo info = (IDMImportUserRealmInfo) event.getPayload();
                        String mes = IDMImportResourceLoader.DATA_COMMIT_REMOVE_USER_MSG;
                        // The removal message has only two arguments, {0} as the user name and {1}
                        // as the realm, because the payload carries no group.
                        System.out.println(MessageFormat.format(mes, info.getUserName(), info.getRealmName()));
                    } else if (eventId == IDMImportEventMap.REALM_ADDED) {
                        // The payload itself is the only argument, filling {0} of the add-realm
                        // template.
                        System.out.println(MessageFormat.format(IDMImportResourceLoader.DATA_COMMIT_ADD_REALM_MSG, event.getPayload()));
                    }
                } else {
                    System.out.println(event.toString());
                }
            }
            // Both the complete and the error break leave the event non-null, so only a timed-out
            // poll reaches this exception.
            if (event == null) {
                throw new Exception("Timed out waiting for data to be committed.");
            }
        } finally {
            evntSvr.removeListener("IDMImportServer_DataCommit", listener);
        }
        return !error;
    }

    /**
     * Prints the five import totals as they arrive, each as the payload followed by its label.
     * Every event in the stats category adds to the count, even one whose id matches none of the
     * five totals.
     */
    private void showStats() throws Exception {
        LinkedBlockingQueue<SEvent> evntQue = new LinkedBlockingQueue<SEvent>();
        LocalEventQueuer listener = new LocalEventQueuer(evntQue);
        evntSvr.addServerListener("IDMImportServer_ImportStats", listener);
        try {
            importServer.generateImportStats();
            SEvent event = evntQue.poll(300L, TimeUnit.SECONDS);
            // The loop stops once the five stat-category events are processed; events of other
            // categories do not count.
            int statEventsRecieved = 0;
            // After the fifth stats event, the update step keeps the current event instead of
            // polling. The event stays non-null and the loop ends on the count, without waiting
            // another 300 seconds for an event that could time out and trigger the exception
            // below.
            for (; event != null && statEventsRecieved < 5; event = statEventsRecieved < 5 ? evntQue.poll(300L, TimeUnit.SECONDS) : event) {
                String eventCat = event.getCategory();
                long eventId = event.getID();
                if ("IDMImportServer_ImportStats".equals(eventCat)) {
                    if (eventId == IDMImportEventMap.TOTAL_GROUPS_ADDED) {
                        System.out.println(event.getPayload() + " " + IDMImportResourceLoader.FINISH_ADD_GROUP_MSG);
                    } else if (eventId == IDMImportEventMap.TOTAL_GROUPS_UPDATED) {
                        System.out.println(event.getPayload() + " " + IDMImportResourceLoader.FINISH_UPDATE_GROUP_MSG);
                    } else if (eventId == IDMImportEventMap.TOTAL_USERS_ADDED) {
                        System.out.println(event.getPayload() + " " + IDMImportResourceLoader.FINISH_ADD_USER_MSG);
                    } else if (eventId == IDMImportEventMap.TOTAL_USERS_UPDATED) {
                        System.out.println(event.getPayload() + " " + IDMImportResourceLoader.FINISH_UPDATE_USER_MSG);
                    } else if (eventId == IDMImportEventMap.TOTAL_USERS_REMOVED) {
                        System.out.println(event.getPayload() + " " + IDMImportResourceLoader.FINISH_REMOVE_USER_MSG);
                    }
                    statEventsRecieved++;
                } else {
                    System.out.println(event.toString());
                }
            }
            // Null only when a poll timed out before five stats-category events were counted.
            if (event == null) {
                throw new Exception("Timed out waiting for statistics.");
            }
        } finally {
            evntSvr.removeListener("IDMImportServer_ImportStats", listener);
        }
    }

    // Reads the XML file, selects the groups and users of every realm,
    // then commits the data and shows the statistics
    void importUsers(String aFileName, boolean aRemoveUsers) throws Exception {
        int realmCount;
        String realmName;
        int realmNumber;

        // Every exception from the steps, timeouts included, is caught below and printed, so the
        // caller gets neither an exception nor a status.
        try {
            // A failed read returns before any realm is touched, and nothing is committed.
            if (!readXMLFile(aFileName)) {
                return;
            }
            // Realm numbers run up to realmCount inclusive, so a current number of 1 and a count
            // of 3 visit realms 1, 2 and 3. If the current number already exceeds the count, the
            // loop body never runs but the commit still happens.
            realmCount = importServer.getRealmCount();
            realmNumber = importServer.getCurrentRealmNo();
            boolean isError = false;
            while (realmNumber <= realmCount) {
                // The name is read before selection so that the add and remove records carry the
                // current realm.
                realmName = importServer.getCurrentRealmName();
                // For each realm the steps run in the order groups, users to add, users to remove.
                // The first step that fails stops the loop and blocks the commit.
                if (!selectAllGroups()) {
                    isError = true;
                    break;
                }
                if (!selectAllUsers(realmName)) {
                    isError = true;
                    break;
                }
                if (!selectAllRemovedUsers(aRemoveUsers, realmName)) {
                    isError = true;
                    break;
                }
                // Leaves the loop on the last realm so nextRealm is not called past it.
                if (realmNumber >= realmCount) {
                    break;
                }
                importServer.nextRealm();
                // The number is read back from the server after advancing rather than incremented
                // here, so the server's view decides when the loop ends.
                realmNumber = importServer.getCurrentRealmNo();
            }
            // Statistics are shown only when every realm step succeeded and commitData reported no
            // error.
            if (!isError && commitData()) {
                showStats();
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
}
