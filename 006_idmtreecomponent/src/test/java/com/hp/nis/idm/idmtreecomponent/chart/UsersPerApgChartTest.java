package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmUsersPerApgDataProvider;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;

import java.util.Arrays;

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
			// most users first
			ChartTestSupport.awaitBars(chart, 0, Arrays.asList(3.0, 1.0), 5000);
			ChartTestSupport.awaitBars(chart, 1, Arrays.asList(1.0, 1.0), 1000);
			ChartTestSupport.screenshot(frame, "usersPerApg");
		} finally {
			chart.hidden();
			frame.dispose();
		}
	}
}
