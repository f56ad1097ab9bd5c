/*
 * Stores one session running from 40 to 20 minutes before the current minute, runs the server's
 * counting procedure for the minute 30 minutes back, and checks that the day's per-minute chart
 * shows 1 in that minute only.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.clay.Repository;
import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmUsersLoggedInCountDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmUsersLoggedInDataProvider;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.SessionHistory;

import java.sql.PreparedStatement;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class UsersLoggedInChartTest {

	@Test
	void aMinutesBarShowsTheUsersCountedLoggedInThen() throws Exception {
		Realm realm = ChartTestSupport.realm();
		AccessPolicyGroup group = ChartTestSupport.group(realm, "loggedin");
		// Start of the current minute, e.g. 125,000 ms becomes 120,000.
		long minute = System.currentTimeMillis() / 60000 * 60000;
		SessionHistory session = ChartTestSupport.session(ChartTestSupport.user(group, 1), true, minute - 40 * 60000);
		session.setSessionEndTime(minute - 20 * 60000);
		session.store();
		ChartTestSupport.user(group, 0);
		// the server counts each minute with this procedure
		try (PreparedStatement count = Repository.getCurrentContext().prepareStatement("{call countUsersLoggedIn(?, ?)}")) {
			count.setLong(1, minute - 30 * 60000);
			// The counted window lasts one minute, from 30 minutes back to one millisecond before
			// 29 minutes back, inside the session's span.
			count.setLong(2, minute - 29 * 60000 - 1);
			count.execute();
		}
		ClientComponentMgr mgr = ChartTestSupport.clientManager();
		UsersLoggedInChart chart = new UsersLoggedInChart(new RealmUsersLoggedInDataProvider(realm, 1, mgr),
				new RealmUsersLoggedInCountDataProvider(realm, 1, mgr));
		JFrame frame = ChartTestSupport.show(chart);
		try {
			long end = System.currentTimeMillis() + 5000;
			while (!ChartTestSupport.bars(chart, 0).contains(1.0) && System.currentTimeMillis() < end)
				Thread.sleep(100);
			List<Double> bars = ChartTestSupport.bars(chart, 0);
			// 1440 bars, one per minute of a day.
			assertEquals(1440, bars.size());
			assertEquals(1, bars.stream().filter(v -> v == 1.0).count());
			// The counted minute sits 30 bars before the end; the delta of 1 allows for the
			// current minute moving on while the test runs.
			assertEquals(1440 - 30, bars.indexOf(1.0), 1);
		} finally {
			chart.hidden();
			frame.dispose();
		}
	}
}
