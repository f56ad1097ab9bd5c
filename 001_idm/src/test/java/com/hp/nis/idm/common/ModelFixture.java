/*
 * Builds realms, access policy groups, users and session histories and stores each one at once, so
 * tests can chain them. A group belongs to a realm, a user takes its group's realm, and a session
 * copies its user's realm and group.
 */
package com.hp.nis.idm.common;

import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;

/** Rows written through the model classes into the store named by idm.db.url. */
public class ModelFixture {

	public static Realm realm(String name) {
		Realm realm = new Realm();
		realm.setName(name);
		realm.store();
		return realm;
	}

	public static AccessPolicyGroup apg(Realm realm, String name) {
		AccessPolicyGroup apg = new AccessPolicyGroup();
		apg.setName(name);
		apg.setRealm(realm);
		apg.store();
		return apg;
	}

	public static User user(AccessPolicyGroup apg, String name, int loginCount) {
		User user = new User();
		user.setName(name);
		user.setAccessPolicyGroup(apg);
		// The user's realm is taken from its group, so the two cannot disagree.
		user.setRealm(apg.getRealm());
		user.setLoginCount(loginCount);
		user.store();
		return user;
	}

	/**
	 * Only success, request time, profile and SSID vary per call; NAS address, port, empty BSSID,
	 * MAC and client state are fixed, so queries have known values to group by.
	 */
	public static SessionHistory session(User user, boolean success, long time, String profile, String ssid) {
		SessionHistory session = new SessionHistory();
		session.setUser(user);
		session.setRealm(user.getRealm());
		session.setAccessPolicyGroup(user.getAccessPolicyGroup());
		session.setSuccess(success);
		session.setAccessRequestTime(time);
		session.setAccessProfileUsed(profile);
		session.setSssid(ssid);
		session.setNasIp("10.1.1.1");
		session.setPort("7");
		session.setBssid("");
		session.setUserMacAddress("00:11:22:33:44:55");
		session.setClientHiState("PASS");
		session.store();
		return session;
	}
}
