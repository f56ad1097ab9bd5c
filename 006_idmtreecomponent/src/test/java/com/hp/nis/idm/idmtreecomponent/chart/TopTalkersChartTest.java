/*
 * Gives three users traffic in one group, checks that the bars rank them by input plus output,
 * then switches the order box and checks the output-only ranking.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmTopTalkersDataProvider;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.SessionHistory;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class TopTalkersChartTest {

	/**
	 * Each call gets a user from the helper with one session now, sets that session's octet counts
	 * and stores it again.
	 */
	private static void traffic(AccessPolicyGroup group, long in, long out) {
		SessionHistory session = ChartTestSupport.session(ChartTestSupport.user(group, 1), true, System.currentTimeMillis());
		session.setInputOctets(in);
		session.setOutputOctets(out);
		session.store();
	}

	@Test
	void barsRankTheRealmsUsersByTheirTraffic() throws Exception {
		Realm realm = ChartTestSupport.realm();
		AccessPolicyGroup group = ChartTestSupport.group(realm, "talkers");
		// Totals are 4000, 5000 and 20, in storing order.
		traffic(group, 1000, 3000);
		traffic(group, 5000, 0);
		traffic(group, 10, 10);
		TopTalkersChart chart = new TopTalkersChart(new RealmTopTalkersDataProvider(realm, 1, ChartTestSupport.clientManager()));
		JFrame frame = ChartTestSupport.show(chart);
		try {
			// input and output together, most first
			ChartTestSupport.awaitBars(chart, 0, Arrays.asList(5000.0, 4000.0, 20.0), 5000);
			// the order box asks the server for another ranking: output only
			ChartTestSupport.onEdt(() -> {
				ChartTestSupport.find(chart, JComboBox.class).get(0).setSelectedItem(TopTalkersChart.res.getString("comboOutput"));
				return null;
			});
			// Output only: 3000, 0 and 10, sorted most first, give 3000, 10, 0.
			ChartTestSupport.awaitBars(chart, 0, Arrays.asList(3000.0, 10.0, 0.0), 5000);
		} finally {
			chart.hidden();
			frame.dispose();
		}
	}
}
