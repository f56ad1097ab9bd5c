package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.OdLoginsProfileDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.UserTopProfilesDataProvider;
import com.hp.nis.model.User;

import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class TopValuesChartTest {


	private static void profiles(User user, long time) {
		for (String profile : new String[] { "silver", "gold", "gold", "bronze", "gold", "silver" }) {
			com.hp.nis.model.SessionHistory session = ChartTestSupport.session(user, true, time);
			session.setAccessProfileUsed(profile);
			session.store();
		}
		ChartTestSupport.session(user, false, time).store();
	}

	private static void assertBars(AbstractIdmChart chart, String name) throws Exception {
		JFrame frame = ChartTestSupport.show(chart);
		try {
			// five places, the top value, most first
			ChartTestSupport.awaitBars(chart, 0, Arrays.asList(3.0, 2.0, 1.0, 0.0, 0.0), 5000);
			ChartTestSupport.screenshot(frame, name);
		} finally {
			chart.hidden();
			frame.dispose();
		}
	}

	@Test
	void userDashboardRanksTheUsersAccessProfilesByLogins() throws Exception {
		User user = ChartTestSupport.user(ChartTestSupport.group(ChartTestSupport.realm(), "dashboard"), 0);
		profiles(user, System.currentTimeMillis());
		assertBars(new TopValuesChart<>(new UserTopProfilesDataProvider(user.getDbid().longValue())), "userTopProfiles");
	}

	@Test
	void onDemandChartRanksTheAccessProfilesOfTheDateRange() throws Exception {
		// a time no other row has
		long time = 946684800000L + System.nanoTime() % 86400000000L;
		profiles(ChartTestSupport.user(ChartTestSupport.group(ChartTestSupport.realm(), "ondemand"), 0), time);
		OdLoginsProfileDataProvider provider = new OdLoginsProfileDataProvider();
		provider.setTimeRange(time, time);
		assertBars(new TopValuesChart<>(provider, true), "onDemandProfiles");
	}
}
