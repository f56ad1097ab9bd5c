/*
 * Stores three sessions now, two successful and one failed, plus one from three days back, and
 * checks the hourly login chart's last bar pair and its totals.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmLoginsPerHourDataProvider;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;

import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class LoginsPerHourChartTest {

	@Test
	void lastBarPairCountsThisHoursSuccessfulAndFailedLogins() throws Exception {
		Realm realm = ChartTestSupport.realm();
		User user = ChartTestSupport.user(ChartTestSupport.group(realm, "lph"), 0);
		long now = System.currentTimeMillis();
		ChartTestSupport.session(user, true, now);
		ChartTestSupport.session(user, true, now);
		ChartTestSupport.session(user, false, now);
		// Three days back is outside the 24 hours shown, so the sums of both series stay at 3.
		ChartTestSupport.session(user, true, now - 3 * 86400000L);
		LoginsPerHourChart chart = new LoginsPerHourChart(new RealmLoginsPerHourDataProvider(realm, 1, ChartTestSupport.clientManager()));
		JFrame frame = ChartTestSupport.show(chart);
		try {
			long end = System.currentTimeMillis() + 5000;
			// Waits up to five seconds for the chart to fill its 24 hourly bars.
			while (ChartTestSupport.bars(chart, 0).size() < 24 && System.currentTimeMillis() < end)
				Thread.sleep(100);
			List<Double> successful = ChartTestSupport.bars(chart, 0);
			List<Double> failed = ChartTestSupport.bars(chart, 1);
			assertEquals(24, successful.size());
			// Index 23 is the last bar, the hour that holds now.
			assertEquals(2.0, successful.get(23));
			assertEquals(1.0, failed.get(23));
			assertEquals(3.0, successful.stream().mapToDouble(Double::doubleValue).sum() + failed.stream().mapToDouble(Double::doubleValue).sum());
		} finally {
			chart.hidden();
			frame.dispose();
		}
	}
}
