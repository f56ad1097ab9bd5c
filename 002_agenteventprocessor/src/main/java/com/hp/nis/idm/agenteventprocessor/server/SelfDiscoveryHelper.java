/*
 * Creates the realms, RADIUS servers, users and default access records that incoming agent events
 * refer to, and links servers to realms. Each findOrCreate method first does an unlocked lookup.
 * It then repeats that lookup inside a lock on the class, so two threads that see the same new
 * name create only one record. Creating a realm also gives it a default access policy group, whose
 * single rule points at the shared default access profile, and findOrCreateUser later places each
 * new user in that group. All locking uses the same class monitor, so these methods serialise
 * creation against one another.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.clay.StorableIterator;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;

public class SelfDiscoveryHelper {

    /**
     * A null, empty or blank name returns the existing default realm rather than creating one, so
     * the result may be null if no default realm exists yet. Otherwise the lookup ignores case, so
     * "Corp" and "CORP" resolve to one realm.
     */
    public static Realm findOrCreateRealm(String name) {
        if (name == null || name.trim().equals("")) {
            return Realm.getDefaultRealm();
        }
        Realm realm = Realm.getRealmByNameIgnoreCase(name);
        if (realm == null) {
            // Second lookup under the lock: another thread may have created the realm between the
            // first lookup and this thread acquiring the monitor.
            synchronized (SelfDiscoveryHelper.class) {
                realm = Realm.getRealmByNameIgnoreCase(name);
                if (realm == null) {
                    realm = new Realm();
                    // A new realm becomes the default only when none exists yet and its name
                    // matches the configured default realm name, ignoring case.
                    if (Realm.getDefaultRealm() == null &&
                        name.equalsIgnoreCase(SessionManagerComponent.getDefaultRealmName())) {
                        realm.setIsDefault(true);
                        realm.setAlias(SessionManagerComponent.getDefaultRealmAlias());
                    }
                    realm.setName(name);
                    realm.setDescription(AgentEventListenerComponent.getText("AUTODISCOVERED_REALM_DESCRIPTION"));
                    IdmEventReporter.instance().infoEvent(IdmEventReporter.getText
                    ("REALM_AUTODISCOVERED", name), null);
                    // The realm is stored before its group is added, because addDefaultAPGToRealm
                    // links the group to it and then stores the realm again.
                    realm.store();
                    addDefaultAPGToRealm(realm);
                }
            }
        }
        return realm;
    }

    /**
     * Gives a realm the default access policy group if it has none; calling it again on the same
     * realm does nothing. The check is repeated under the class lock for the same race as in
     * findOrCreateRealm. The monitor is reentrant, so the call made from inside findOrCreateRealm
     * does not block.
     */
    public static void addDefaultAPGToRealm(Realm realm) {
        if (realm.getDefaultAccessPolicyGroup() == null) {
            synchronized (SelfDiscoveryHelper.class) {
                if (realm.getDefaultAccessPolicyGroup() == null) {
                    //create an access policy group called Default Access Policy Group
                    //add a single policy rule to it that grants access to everyone at all times from anywhere
                    AccessPolicyGroup apg = new AccessPolicyGroup();
                    apg.setName("Default Access Policy Group");
                    apg.setDescription("Provides default access for new Users");
                    apg.setIsDefaultAPG(true);
                    // The one rule allows any location, system and time, uses the default access
                    // profile, and has sequence number 0, making it the first rule in the group.
                    AccessPolicyRule apr = new AccessPolicyRule();
                    APolicyRuleMapObject.setLocationAttribute(apr, "ANY");
                    APolicyRuleMapObject.setSystemAttribute(apr, "ANY");
                    APolicyRuleMapObject.setTimeAttribute(apr, "ANY");
                    APolicyRuleMapObject.setAccessProfileAttribute(apr, getDefaultAccessProfile());
                    apr.setClientState(2);
                    apr.setAccessPolicyGroup(apg);
                    apr.setSequenceNumber(0);
                    apg.addAccessPolicyRule(apr);
                    apg.setRealm(realm);
                    // The group is stored before the rule that refers to it, and the realm is
                    // updated last to point at the stored group.
                    apg.store();
                    apr.store();
                    realm.setDefaultAccessPolicyGroup(apg);
                    realm.store();
                }
            }
        }
    }

    /**
     * Returns the shared default access profile. When none is marked default, it creates and
     * stores one with no bandwidth, QoS or VLAN override. It takes no lock itself; its caller in
     * this class calls it while holding the class lock.
     */
    public static AccessProfile getDefaultAccessProfile() {
        AccessProfile ap = AccessProfile.getDefaultAccessProfile();
        if (ap == null) {
            ap = new AccessProfile();
            ap.setName("Default Access Profile");
            ap.setDescription("Access rights for new Users in a Realm");
            ap.setOverrideBw(false);
            ap.setOverrideQos(false);
            ap.setOverrideVlan(false);
            ap.setIsDefault(true);
            ap.store();
        }
        return ap;
    }

    /**
     * Finds the RADIUS server with this IP address or creates one named and described from text
     * resources, with zeroed login counters, marked active, and with the address as its host name.
     * A new server is attached to the default realm in both directions when that realm exists;
     * otherwise only a trace is written and the server stays unattached.
     */
    public static RadiusServer findOrCreateRadiusServer(String ipAddress) {
        RadiusServer radiusServer = RadiusServer.getRadiusServerByIpAddress(ipAddress) ;
        if (radiusServer == null) {
            synchronized (SelfDiscoveryHelper.class) {
                radiusServer = RadiusServer.getRadiusServerByIpAddress(ipAddress) ;
                if (radiusServer == null) {
                    //if not present then add it
                    AgentEventListenerComponent.getTracer().trace1("Creating Radius " +
                            "Server " + ipAddress + " thread: " + Thread.currentThread().getName());
                    // This model call itself finds or creates; the fields set below are applied
                    // only when the lookup above returned null.
                    radiusServer = RadiusServer.findOrCreateRadiusServer(ipAddress);
                    radiusServer.setName(AgentEventListenerComponent.getText("AUTODISCOVERED_RADIUSSERVER_NAME", ipAddress));
                    radiusServer.setTodayLoginCount(0);
                    radiusServer.setCurrentlyLoggedInCount(0) ;
                    radiusServer.setTodayLoginFailed(0);
                    radiusServer.setIsActive(true);
                    radiusServer.setDescription(AgentEventListenerComponent.getText("AUTODISCOVERED_RADIUSSERVER_DESCRIPTION"));

                    // The host name is simply set to the IP address.
                    radiusServer.setHostName(ipAddress);
                    Realm defaultRealm = Realm.getDefaultRealm();
                    if (defaultRealm != null) {
                        // add the new radius server to the "default realm"
                        radiusServer.addRealm(defaultRealm);
                        defaultRealm.addRadiusServer(radiusServer);
                        // The realm is stored before the server, and the discovery event is raised
                        // only after both are stored.
                        defaultRealm.store();
                    } else {
                        AgentEventListenerComponent.getTracer().trace4("Attempt to attach RADIUS server "
                                + radiusServer.getIpAddress() + " to default realm failed. Default Realm is NULL");
                    }
                    radiusServer.store();
                    IdmEventReporter.instance().radiusServerInfoEvent(radiusServer,
                        IdmEventReporter.getText("RADIUSSERVER_AUTODISCOVERED"), null) ;
                }
            }
        }
        return radiusServer;
    }

    /**
     * Attaches the realm to the server if none of the server's realms has the same name, ignoring
     * case; a null argument makes it return at once. On attach, a realm not yet flagged LAD takes
     * the flag from the server's service properties. The flag is set only when all four boolean
     * properties are true, each defaulting to false when absent, so one missing property leaves it
     * false. A realm already flagged keeps the flag, and null service information leaves the flag
     * unchanged.
     */
    public static void checkAttachment(RadiusServer radiusServer, Realm realm) {
        if (realm == null || radiusServer == null) {
            return;
        }
        boolean isRealmAttached = false;
        StorableIterator<Realm> realmsIt = null;
        try {
            realmsIt = radiusServer.getRealmsIterator();
            while (realmsIt.hasNext()) {
                Realm realmIt = realmsIt.next();
                if (realmIt.getName().equalsIgnoreCase(realm.getName())) {
                    isRealmAttached = true;
                }
            }
            if (!isRealmAttached) {
                synchronized (SelfDiscoveryHelper.class) {
                    radiusServer.addRealm(realm);
                    radiusServer.store();
                    // Derive the LAD flag from the server's service information
                    if(!realm.getIsLad()){
                        PropertyDB props = radiusServer.getServiceInformation();
                        if(props != null){
                            boolean isLad = props.getBoolean("ProCurveNAC", "ProNACEnabled", false);
                            isLad = isLad && props.getBoolean("ProCurveNAC.ProNAC_LAD", "RADIUSInstalled", false);
                            isLad = isLad && props.getBoolean("ProCurveNAC.ProNAC_LAD", "RADIUSEnabled", false);
                            isLad = isLad && props.getBoolean("ProCurveNAC.ProNAC_LAD", "LADEnabled", false);
                            realm.setIsLad(isLad);
                        }
                    }
                    realm.store();
                    IdmEventReporter.instance().radiusServerInfoEvent(radiusServer,
                        IdmEventReporter.getText("REALM_RADIUSSERVER_CONNECTION_AUTODISCOVERED", realm.getName()), null);
                }
            }
        } finally {
            // Closed in finally so the iterator is released even if adding the realm or a store
            // throws.
            if (realmsIt != null) {
                realmsIt.close();
            }
        }
    }

    /**
     * Finds the user by name within the realm, ignoring case, or creates one in the realm's
     * default access policy group, so the realm must be non-null and already have that group, as
     * findOrCreateRealm gives it. New users start with a login count of 0 and their name as
     * friendly name.
     */
    public static User findOrCreateUser(String name, Realm realm) {
        // look for a user that is defined in this realm
        User user = User.getUserByNameAndRealmNameIgnoreCase(name, realm.getName()) ;
        if (user == null) {
            synchronized (SelfDiscoveryHelper.class) {
                user = User.getUserByNameAndRealmNameIgnoreCase(name, realm.getName()) ;
                if (user == null) {
                    user = new User() ;
                    user.setName(name);
                    user.setFriendlyName(name);
                    user.setDescription(AgentEventListenerComponent.getText("AUTODISCOVERED_USERDESCRIPTION"));
                    user.setLoginCount(0);
                    AccessPolicyGroup apg = realm.getDefaultAccessPolicyGroup();
                    user.setAccessPolicyGroup(apg);
                    apg.addUser(user);
                    apg.store();
                    user.setRealm(realm) ;
                    realm.addUser(user);
                    realm.store();
                    IdmEventReporter.instance().infoEvent(IdmEventReporter.getText
                            ("USER_AUTODISCOVERED", name), null);
                }
                // Both a newly created user and one found by the second lookup are stored here; a
                // user found by the first lookup is returned without a store.
                user.store();
            }
        }
        return user ;
    }
}
