/*
 * Stores two active and one inactive RADIUS server, shows an AgentStatusChart fed by the
 * agent-status data provider, and expects the first data set's bars to equal the stored counts of
 * active and inactive servers. The counts come from RadiusServer.getCount rather than from the
 * servers made here, because the store may already hold others. A fourth, inactive server stored
 * while the chart is showing must reach the bars within 15 seconds.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.IdmHomeAgentStatusDataProvider;
import com.hp.nis.model.RadiusServer;

import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class AgentStatusChartTest {

	private static RadiusServer server(boolean active) {
		RadiusServer server = new RadiusServer();
		server.setName("agent" + System.nanoTime());
		server.setIsActive(active);
		server.store();
		return server;
	}

	private static double count(boolean active) {
		return RadiusServer.getCount(RadiusServer.class, "isActive = ?", active);
	}

	@Test
	void barsCountActiveAndInactiveAgentsAndFollowStoredChanges() throws Exception {
		server(true);
		server(true);
		server(false);
		AgentStatusChart chart = new AgentStatusChart(new IdmHomeAgentStatusDataProvider());
		JFrame frame = ChartTestSupport.show(chart);
		try {
			ChartTestSupport.awaitBars(chart, 0, Arrays.asList(count(true), count(false)), 5000);

			// a stored change reaches the chart through the model events
			server(false);
			// The expected counts are read after the new server is stored, so they already include
			// it.
			ChartTestSupport.awaitBars(chart, 0, Arrays.asList(count(true), count(false)), 15000);
		} finally {
			chart.hidden();
			frame.dispose();
		}
	}
}
