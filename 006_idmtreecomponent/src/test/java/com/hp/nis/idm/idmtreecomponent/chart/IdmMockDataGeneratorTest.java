/*
 * Runs the mock data generator once and checks how the counts of users and active sessions change,
 * and that MockUser1's group lies in its realm.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;

import org.junit.jupiter.api.Test;

class IdmMockDataGeneratorTest {

	@Test
	void mainAddsTwoUsersAndAHundredActiveSessionsPerUser() {
		int usersBefore = User.getCount(User.class);
		int sessionsBefore = SessionHistory.getCount(SessionHistory.class, "isActive = ?", true);

		IdmMockDataGenerator.main(new String[0]);

		int users = User.getCount(User.class);
		assertEquals(usersBefore + 2, users);
		// users counts every user after the run, so the test expects 100 new active sessions for
		// each user, not just for the two added.
		assertEquals(sessionsBefore + 100 * users, SessionHistory.getCount(SessionHistory.class, "isActive = ?", true));
		User user = User.getUserByName("MockUser1");
		assertNotNull(user.getAccessPolicyGroup());
		assertEquals(user.getRealm(), user.getAccessPolicyGroup().getRealm());
	}
}
