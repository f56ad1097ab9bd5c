/*
 * Puts three users in one group and one in another of a fresh realm and checks the per-group
 * chart's user and logged-in bars.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmUsersPerApgDataProvider;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;

import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class UsersPerApgChartTest {

	@Test
	void barsCountUsersAndLoggedInUsersOfEachGroup() throws Exception {
		Realm realm = ChartTestSupport.realm();
		AccessPolicyGroup staff = ChartTestSupport.group(realm, "staff");
		AccessPolicyGroup guests = ChartTestSupport.group(realm, "guests");
		ChartTestSupport.user(staff, 1);
		ChartTestSupport.user(staff, 0);
		ChartTestSupport.user(staff, 0);
		ChartTestSupport.user(guests, 2);
		UsersPerApgChart chart = new UsersPerApgChart(new RealmUsersPerApgDataProvider(realm, 1, ChartTestSupport.clientManager()));
		JFrame frame = ChartTestSupport.show(chart);
		try {
			long end = System.currentTimeMillis() + 5000;
			// Waits up to five seconds for the bars of at least the two groups.
			while (ChartTestSupport.bars(chart, 0).size() < 2 && System.currentTimeMillis() < end)
				Thread.sleep(100);
			// most users first; a running server may have given the realm an empty default group
			List<Double> users = ChartTestSupport.bars(chart, 0);
			List<Double> loggedIn = ChartTestSupport.bars(chart, 1);
			// staff has three users and guests one, so staff comes first; each group has one
			// logged-in user.
			assertEquals(Arrays.asList(3.0, 1.0), users.subList(0, 2));
			assertEquals(Arrays.asList(1.0, 1.0), loggedIn.subList(0, 2));
			// Any bars past the first two must belong to empty groups.
			assertEquals(0, users.subList(2, users.size()).stream().mapToDouble(Double::doubleValue).sum());
		} finally {
			chart.hidden();
			frame.dispose();
		}
	}
}
