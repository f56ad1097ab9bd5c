/*
 * Stores users and sessions through the fixture and checks the chart queries. These cover top
 * access profiles and hours by login count, users logged in by type, and per-minute counts filled
 * by a stored procedure. It also checks the session drill-down, which queries the store and
 * matches single sessions against the same conditions.
 */
package com.hp.nis.idm.common.chartModel;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.clay.RepositoryError;
import com.hp.nis.idm.common.ModelFixture;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.QueryExecutor;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** S11 and S12: chart SQL and session drill-down over rows written through the model classes. */
class ChartQueriesTest {

	/**
	 * This is the start of a whole minute two minutes in the past, so the test sessions fall
	 * inside one finished minute. For example, at now = 1000090500, dividing by 60000 gives 16668,
	 * multiplying back gives 1000080000, and subtracting 120000 gives 999960000.
	 */
	private final long minute = System.currentTimeMillis() / 60000 * 60000 - 120000;

	@Test
	void chartQueriesCountTheStoredLogins() {
		Realm realm = ModelFixture.realm("charts");
		AccessPolicyGroup apg = ModelFixture.apg(realm, "staff");
		User alice = ModelFixture.user(apg, "alice", 1);
		ModelFixture.user(apg, "bob", 0);
		ModelFixture.session(alice, true, minute + 1000, "guest", "corp");
		ModelFixture.session(alice, true, minute + 2000, "guest", "corp");
		ModelFixture.session(alice, false, minute + 3000, "staff", "corp");

		// Only successful sessions count, so the two guest logins give one row with count 2, and
		// the failed staff login is left out.
		List<FieldLoginsCountData> profiles = QueryRepository.getTopAccessProfilesUsedByUserAndSuccessCount(alice.getDbid().longValue(), true, 5, false);
		assertEquals(1, profiles.size());
		assertEquals("guest", profiles.get(0).getFieldValue());
		assertEquals(2, profiles.get(0).getCount());

		List<Object> realmId = List.of(realm.getDbid().longValue());
		List<UsersLoggedInCountData> counts = QueryExecutor.executeQuery(QueryRepository.getUsersLoggedInCountRealmContextQuery(),
				realmId, List.of(Integer.class, Integer.class), UsersLoggedInCountData.class);
		// There is one row per type, logged in and not; each row holds one user, since one user
		// has a login count of 1 and the other 0.
		assertEquals(2, counts.size());
		assertEquals(1, counts.get(0).getCount());
		// a row class without the matching constructor fails the query, not gives no rows
		assertThrows(RepositoryError.class, () -> QueryExecutor.executeQuery(QueryRepository.getUsersLoggedInCountRealmContextQuery(),
				realmId, List.of(Integer.class, Integer.class), UsersLoggedInData.class));

		// The procedure fills the per-minute counts for a range that spans the whole test minute,
		// and the query below reads them back.
		QueryExecutor.executeUpdate("{call countUsersLoggedIn(?, ?)}", List.of(minute, minute + 59999));
		List<UsersLoggedInData> perMinute = QueryExecutor.executeQuery(QueryRepository.getUsersLoggedInInitRealmContextQuery(),
				List.of(realm.getDbid().longValue(), minute, minute), List.of(Long.class, Integer.class), UsersLoggedInData.class);
		assertEquals(minute, perMinute.get(0).getMinute());
		assertEquals(1, perMinute.get(0).getCount());

		// the top hour is the one with the most logins, not the one of the latest login
		ModelFixture.session(alice, true, minute + 3600000, "guest", "corp");
		// A login an hour later adds a second hour with one login, while the first hour keeps two,
		// so the top single hour still reports 2.
		assertEquals(2, QueryRepository.getTopHoursUsedByUserAndSuccessCount(alice.getDbid().longValue(), true, 1, false).get(0).getCount());
	}

	@Test
	void sessionDrillDownFindsAndMatchesTheSameSessions() {
		Realm realm = ModelFixture.realm("drill");
		User carol = ModelFixture.user(ModelFixture.apg(realm, "guests"), "carol", 1);
		SessionHistory ok = ModelFixture.session(carol, true, minute, "guest", "corp");
		// The two sessions differ only in success, so the Success condition alone must separate
		// them.
		SessionHistory failed = ModelFixture.session(carol, false, minute, "guest", "corp");

		// Each condition pairs a field name with its allowed values.
		List<Pair<String, List<? extends Object>>> conditions = new ArrayList<Pair<String, List<? extends Object>>>();
		conditions.add(Pair.create("Realm", List.of(realm.getDbid().longValue())));
		conditions.add(Pair.create("Success", List.of(Boolean.TRUE)));
		conditions.add(Pair.create("WLAN", List.of("corp")));

		List<SessionHistory> found = new ArrayList<SessionHistory>();
		QueryRepository.getSessionHistories(conditions).forEach(found::add);
		assertEquals(List.of(ok), found);
		// The matcher applies the same conditions to one object that the query applies to the
		// store.
		assertTrue(SessionHistoryMatcher.matches(conditions, ok));
		assertFalse(SessionHistoryMatcher.matches(conditions, failed));
		int hour = QueryRepository.getTopHoursUsedByUserAndSuccessCount(carol.getDbid().longValue(), true, 1, false).get(0).getHour();
		// The hour returned by the query must be matched by the hour test on the same session, so
		// both count hours the same way.
		assertTrue(SessionHistoryMatcher.matches(SessionHistoryMatcher.HOUR, ok, hour));
	}
}
