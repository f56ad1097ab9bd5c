/*
 * Tests the chart windows in the running client that ClientFixture starts once per run. Each test
 * stores its own realm, groups, users and sessions through ChartTestSupport, shows a chart or
 * window, and polls until the bars, slices or labels match, because the charts load their data
 * asynchronously. Every test calls hidden() on the charts and disposes the windows in a finally
 * block so that no window is left open for later tests. The last test starts the chart viewer
 * twice in separate JVMs and checks each exit code.
 */
package com.hp.nis.idm.idmtreecomponent;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.clay.Repository;
import com.hp.nis.gui.RootTabView;
import com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF;
import com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF;
import com.hp.nis.idm.idmtreecomponent.chart.AgentStatusChart;
import com.hp.nis.idm.idmtreecomponent.chart.LoginAttemptsChart;
import com.hp.nis.idm.idmtreecomponent.chart.LoginsPerHourChart;
import com.hp.nis.idm.idmtreecomponent.chart.TopTalkersChart;
import com.hp.nis.idm.idmtreecomponent.chart.UsersLoggedInChart;
import com.hp.nis.idm.idmtreecomponent.chart.UsersPerApgChart;
import com.hp.phluid.NavObject;
import com.hp.phluid.PopupContributor;
import com.hp.phluid.ViewPanelTab;
import ilog.views.chart.IlvChart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import com.hp.nis.idm.idmtreecomponent.chart.AbstractIdmChart;
import com.hp.nis.idm.idmtreecomponent.chart.ChartTestSupport;
import com.hp.nis.idm.idmtreecomponent.chart.ChartViewer;
import com.hp.nis.idm.idmtreecomponent.chart.ComboDateSelector;
import com.hp.nis.idm.idmtreecomponent.chart.DateRangePickerDialog;
import com.hp.nis.idm.idmtreecomponent.chart.OnDemandChartDialog;
import com.hp.nis.idm.idmtreecomponent.chart.SessionHistoryDetailsDialog;
import com.hp.nis.idm.idmtreecomponent.chart.SuccessfulLoginsPerApgChart;
import com.hp.nis.idm.idmtreecomponent.chart.TopValuesChart;
import com.hp.nis.idm.idmtreecomponent.chart.UserDashboard;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmSuccessfulLoginsPerApgDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmUsersPerApgDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.UserTopProfilesDataProvider;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXDatePicker;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The chart windows in the running client program: drill-down with export, dashboards with date ranges. */
class ChartWindowsTest {

	/**
	 * Starts the server and logs the client on once for the whole run; later calls return the
	 * cached client.
	 */
	@BeforeAll
	static void client() throws Exception {
		ClientFixture.client();
	}

	/**
	 * Three sessions of one user with profiles gold, silver, gold, so a top-profiles chart counts
	 * gold 2 and silver 1.
	 */
	private static User userWithProfiles() {
		User user = ChartTestSupport.user(ChartTestSupport.group(ChartTestSupport.realm(), "windows"), 0);
		for (String profile : new String[] { "gold", "silver", "gold" }) {
			SessionHistory session = ChartTestSupport.session(user, true, System.currentTimeMillis());
			// The profile is set after the session exists and then stored, so the stored row
			// carries it.
			session.setAccessProfileUsed(profile);
			session.store();
		}
		return user;
	}

	@Test
	void barDrillDownListsItsSessionsAndExportsThemToAReport() throws Exception {
		User user = userWithProfiles();
		// The provider is keyed by this user's dbid, so other tests' sessions in the shared store
		// are not counted.
		TopValuesChart<?> chart = new TopValuesChart<>(new UserTopProfilesDataProvider(user.getDbid().longValue()));
		JFrame frame = ChartTestSupport.show(chart);
		SessionHistoryDetailsDialog dialog = null;
		try {
			// Five bars: gold 2, silver 1 and three empty slots, awaited for up to 5000 ms.
			ChartTestSupport.awaitBars(chart, 0, Arrays.asList(2.0, 1.0, 0.0, 0.0, 0.0), 5000);
			// Clicking the bar of value 2.0, the gold bar, opens the details dialog with gold's
			// sessions.
			ChartTestSupport.click(chart, 0, 2.0);
			dialog = ChartTestSupport.window(SessionHistoryDetailsDialog.class);
			SessionHistoryDetailsDialog shown = dialog;
			ClientFixture.await("the gold sessions", () -> shown.getSessionHistoryDetailsView().getModel().getRowCount() == 2);

			// A folder named by nanoTime is new on each run, so listFiles sees only this export;
			// the property is set before the button is clicked.
			File folder = new File("target/reports-" + System.nanoTime());
			System.setProperty("idm.report.folder", folder.getPath());
			// The button is found by the same resource text that labels it, so the test follows a
			// changed label.
			String export = SessionHistoryDetailsDialog.res.getString("exportToReportButton");
			ChartTestSupport.onEdt(() -> {
				for (AbstractButton b : ChartTestSupport.find(shown.getContentPane(), AbstractButton.class))
					if (export.equals(b.getText()))
						b.doClick();
				return null;
			});
			File[] reports = folder.listFiles();
			assertEquals(1, reports.length);
			String report = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
			// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
			// cells; for example "x<td>gold</td>y<td>gold</td>" splits into 3 pieces, giving 2.
			assertEquals(2, report.split("<td>gold</td>", -1).length - 1);
			assertFalse(report.contains("silver"));
		} finally {
			if (dialog != null)
				dialog.dispose();
			chart.hidden();
			frame.dispose();
		}
	}

	/** Waits until the slices, smallest first, are the expected ones. */
	private static void awaitSlices(AbstractIdmChart chart, List<Double> expected) throws Exception {
		List<Double> slices = null;
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			slices = new ArrayList<Double>(ChartTestSupport.bars(chart, 0));
			Collections.sort(slices);
			if (slices.equals(expected))
				return;
		}
		assertEquals(expected, slices);
	}

	@Test
	void successfulLoginsPerGroupFollowTheChosenDateRange() throws Exception {
		Realm realm = ChartTestSupport.realm();
		AccessPolicyGroup staff = ChartTestSupport.group(realm, "staff");
		AccessPolicyGroup guests = ChartTestSupport.group(realm, "guests");
		long now = System.currentTimeMillis();
		User worker = ChartTestSupport.user(staff, 0);
		// Worker in staff: two successful logins and one failed, all now.
		ChartTestSupport.session(worker, true, now);
		ChartTestSupport.session(worker, true, now);
		ChartTestSupport.session(worker, false, now);
		User guest = ChartTestSupport.user(guests, 0);
		// Guest: one successful login now and one three days back, which the 7-day range still
		// includes.
		ChartTestSupport.session(guest, true, now);
		ChartTestSupport.session(guest, true, now - 3 * 86400000L);
		// the session manager of the fixture's server, in its own process
		SuccessfulLoginsPerApgChart chart = new SuccessfulLoginsPerApgChart(new RealmSuccessfulLoginsPerApgDataProvider(realm, 7));
		JFrame frame = ChartTestSupport.show(chart);
		try {
			// one failed slice, then each group's successful logins
			awaitSlices(chart, Arrays.asList(1.0, 2.0, 2.0));
			ChartTestSupport.onEdt(() -> {
				ChartTestSupport.find(chart, ComboDateSelector.class).get(0).setSelectedItem(ComboDateSelector.TODAY);
				return null;
			});
			// With TODAY the guest's older login drops out: failed 1, guests 1, staff 2, sorted
			// [1, 1, 2].
			awaitSlices(chart, Arrays.asList(1.0, 1.0, 2.0));
		} finally {
			chart.hidden();
			frame.dispose();
		}
	}

	/** Data that comes while the chart is shown and switches it to a message lays the message out. */
	@Test
	void usersPerGroupShownBeforeItsDataLaysOutItsMessage() throws Exception {
		Realm realm = ChartTestSupport.realm();
		// A group with no users, so the chart swaps its plot for a message label in the CENTER
		// slot.
		ChartTestSupport.group(realm, "empty");
		UsersPerApgChart chart = new UsersPerApgChart(new RealmUsersPerApgDataProvider(realm, 1));
		JFrame frame = ChartTestSupport.show(chart);
		try {
			ClientFixture.await("the message laid out", () -> {
				Component center = ((BorderLayout) chart.getLayout()).getLayoutComponent(BorderLayout.CENTER);
				// A height above zero proves the label was laid out, not merely added.
				return center instanceof JLabel && center.getHeight() > 0;
			});
		} finally {
			chart.hidden();
			frame.dispose();
		}
	}

	@Test
	void userDashboardShowsTheUsersCharts() throws Exception {
		User user = userWithProfiles();
		// Built and shown on the event thread, since it is a Swing window.
		UserDashboard dashboard = ChartTestSupport.onEdt(() -> {
			UserDashboard d = new UserDashboard(user);
			d.setVisible(true);
			return d;
		});
		try {
			TopValuesChart<?> profiles = ChartTestSupport.find(dashboard.getContentPane(), TopValuesChart.class).get(0);
			ChartTestSupport.awaitBars(profiles, 0, Arrays.asList(2.0, 1.0, 0.0, 0.0, 0.0), 5000);
			assertTrue(dashboard.getTitle().contains(user.getName()));
		} finally {
			ChartTestSupport.onEdt(() -> {
				dashboard.dispose();
				return null;
			});
		}
	}

	/** A machine account's name ends with "$"; its dashboard opens with the name in the title. */
	@Test
	void userDashboardTitleKeepsADollarSignOfTheName() throws Exception {
		User user = ChartTestSupport.user(ChartTestSupport.group(ChartTestSupport.realm(), "machines"), 0);
		// nanoTime keeps the name unique in the shared store; the trailing "$" is the case tested.
		user.setName("pc" + System.nanoTime() + "$");
		user.store();
		UserDashboard dashboard = ChartTestSupport.onEdt(() -> new UserDashboard(user));
		try {
			// The title is passed as the failure message so a mismatch shows what was built.
			assertTrue(dashboard.getTitle().endsWith(": " + user.getName()), dashboard.getTitle());
		} finally {
			ChartTestSupport.onEdt(() -> {
				dashboard.dispose();
				return null;
			});
		}
	}

	/** Choosing another number of top values retitles the chart with that number. */
	@Test
	void topValueChoiceRetitlesTheChart() throws Exception {
		User user = ChartTestSupport.user(ChartTestSupport.group(ChartTestSupport.realm(), "windows"), 0);
		TopValuesChart<?> chart = new TopValuesChart<>(new UserTopProfilesDataProvider(user.getDbid().longValue()));
		JFrame frame = ChartTestSupport.show(chart);
		try {
			String texts = ChartTestSupport.onEdt(() -> {
				// Selecting 10 and reading the labels happen in one event-thread task.
				ChartTestSupport.find(chart, JComboBox.class).get(0).setSelectedItem(10);
				return ClientFixture.texts(chart);
			});
			// texts ends each label with "|", so this demands a label whose whole text is the
			// description with 10 filled in.
			assertTrue(texts.contains(UserTopProfilesDataProvider.DESCRIPTION_MESSAGE.replace("<value>", "10") + "|"), texts);
		} finally {
			chart.hidden();
			frame.dispose();
		}
	}

	@Test
	void onDemandChartShowsTheProfilesOfTheChosenDays() throws Exception {
		// a day of the past that no other row has
		Calendar day = Calendar.getInstance();
		// clear() zeroes the time fields, so the calendar holds midnight of that day.
		day.clear();
		day.set(2001, Calendar.JANUARY, 1);
		day.add(Calendar.DAY_OF_YEAR, (int) (System.nanoTime() % 7000));
		User user = ChartTestSupport.user(ChartTestSupport.group(ChartTestSupport.realm(), "ondemand"), 0);
		for (String profile : new String[] { "gold", "silver", "gold" }) {
			// 43200000 ms is 12 hours, so each session falls at noon of the chosen day.
			SessionHistory session = ChartTestSupport.session(user, true, day.getTimeInMillis() + 43200000L);
			session.setAccessProfileUsed(profile);
			session.store();
		}
		// the IDM home node's right-click menu, and the tool bar of its tab view, open the four charts
		IDMHomeNavObject home = ClientFixture.licensed();
		RootTabView homeTab = (RootTabView) ((ViewPanelTab) ClientFixture.tabs(home).get(0)).getComponent();
		// Exactly one tool bar button of the home tab has the name "WLAN".
		assertEquals(1, ChartTestSupport.find(homeTab.getToolBar(), AbstractButton.class).stream()
				.filter(b -> "WLAN".equals(b.getName())).count());
		JMenu menu = null;
		// Looks through every popup contributor's items for the "On Demand Charts" menu.
		for (Object contributor : home.getPopupContributors())
			for (Object item : ((PopupContributor) contributor).getPopupContribution(home))
				if (item instanceof JMenu && "On Demand Charts".equals(((JMenu) item).getText()))
					menu = (JMenu) item;
		// The first item opens the dialog whose profile chart is checked below.
		JMenuItem profile = menu.getItem(0);
		ChartTestSupport.onEdt(() -> {
			profile.doClick();
			return null;
		});
		OnDemandChartDialog frame = ChartTestSupport.window(OnDemandChartDialog.class);
		try {
			ComboDateSelector dates = ChartTestSupport.find(frame.getContentPane(), ComboDateSelector.class).get(0);
			// Queued without waiting, so the test thread goes on to find the picker window that
			// choosing CUSTOM opens.
			SwingUtilities.invokeLater(() -> dates.setSelectedItem(ComboDateSelector.CUSTOM));
			DateRangePickerDialog picker = ChartTestSupport.window(DateRangePickerDialog.class);
			ChartTestSupport.onEdt(() -> {
				for (JXDatePicker date : ChartTestSupport.find(picker.getContentPane(), JXDatePicker.class))
					date.setDate(day.getTime());
				for (AbstractButton b : ChartTestSupport.find(picker.getContentPane(), AbstractButton.class))
					if (DateRangePickerDialog.OK_BUTTON.equals(b.getText()))
						b.doClick();
				return null;
			});
			TopValuesChart<?> profiles = ChartTestSupport.find(frame.getContentPane(), TopValuesChart.class).get(0);
			ChartTestSupport.awaitBars(profiles, 0, Arrays.asList(2.0, 1.0, 0.0, 0.0, 0.0), 5000);
			// the day's one hour of login attempts
			LoginAttemptsChart attempts = ChartTestSupport.find(frame.getContentPane(), LoginAttemptsChart.class).get(0);
			// All three attempts were at noon, so one bar of 3.
			ChartTestSupport.awaitBars(attempts, 0, Arrays.asList(3.0), 5000);
			// the packed window gives each plot room
			for (IlvChart plot : ChartTestSupport.find(frame.getContentPane(), IlvChart.class))
				assertTrue(((BorderLayout) plot.getLayout()).getLayoutComponent(BorderLayout.CENTER).getHeight() > 0);
		} finally {
			ChartTestSupport.onEdt(() -> {
				frame.dispose();
				return null;
			});
		}
	}

	/** The charts of a nav object's Dashboard tab, in their order. */
	private static List<AbstractIdmChart> dashboardCharts(NavObject no) throws Exception {
		ViewPanelTab tab = (ViewPanelTab) ClientFixture.tabs(no).get(0);
		return ChartTestSupport.onEdt(() -> {
			assertEquals("Dashboard", tab.getName());
			return ChartTestSupport.find((Container) tab.getComponent(), AbstractIdmChart.class);
		});
	}

	private static List<Class<?>> classes(List<AbstractIdmChart> charts) {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (AbstractIdmChart chart : charts)
			classes.add(chart.getClass());
		return classes;
	}

	@Test
	void dashboardTabsShowTheirCharts() throws Exception {
		IDMHomeNavObject home = ClientFixture.licensed();
		List<AbstractIdmChart> realm = dashboardCharts(IDMTreeComponent.findRealmNavObject(ClientFixture.realm.getDbid()));
		assertEquals(Arrays.asList(AgentStatusChart.class, UsersPerApgChart.class, TopTalkersChart.class, LoginsPerHourChart.class,
				SuccessfulLoginsPerApgChart.class, UsersLoggedInChart.class), classes(realm));
		// shown, the agent status chart counts the realm's two inactive servers in the store
		ChartTestSupport.onEdt(() -> {
			// shown() starts the chart's loading; it is called on the event thread and undone with
			// hidden() once the bars have arrived.
			realm.get(0).shown();
			return null;
		});
		// Bars [0, 2]: no active servers and the two inactive ones the fixture stored, awaited for
		// up to 10 s.
		ChartTestSupport.awaitBars(realm.get(0), 0, Arrays.asList(0.0, 2.0), 10000);
		realm.get(0).hidden();
		// The group's tab has three charts, and the home tab below has four.
		assertEquals(Arrays.asList(TopTalkersChart.class, LoginsPerHourChart.class, UsersLoggedInChart.class),
				classes(dashboardCharts(IDMTreeComponent.findAPGNavObject(ClientFixture.group.getDbid()))));
		assertEquals(Arrays.asList(LoginsPerHourChart.class, UsersPerApgChart.class, UsersLoggedInChart.class, AgentStatusChart.class),
				classes(dashboardCharts(home)));
	}

	/** The number of the event log's entries of the severity. */
	private static long events(int severity) throws Exception {
		try (PreparedStatement ps = Repository.getCurrentContext().prepareStatement("select count(*) from IdmEvent where severity = ?")) {
			ps.setInt(1, severity);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		}
	}

	@Test
	void eventsPanelCountsTheEventsTheServerReports() throws Exception {
		IDMHomeNavObject home = ClientFixture.licensed();
		IdmEventReporterIF reporter = ((IdmSessionManagerIF) IDMTreeComponent.getClientCompMgr()
				.getServerInterface("SessionManagerComponent")).getEventReporter();
		// Both events go through the server's own reporter, reached over the session manager's
		// remote interface.
		reporter.radiusServerInfoEvent(ClientFixture.radius, "started", null);
		reporter.majorEvent("a server event", null);
		ViewPanelTab dashboard = (ViewPanelTab) ClientFixture.tabs(home).get(0);
		String panel = ClientFixture.onEdt(() -> ClientFixture.texts(dashboard.getComponent()));
		// The panel's count has to equal the stored count after the two events; "<br>" ends the
		// number so 1 cannot match 12.
		assertTrue(panel.contains("Severity 1: " + events(1) + "<br>"), panel);
		assertTrue(panel.contains("Severity 4: " + events(4) + "<br>"), panel);
	}

	/** The chart viewer program, run by the test in its own process: it closes its window once its chart shows data. */
	static class ViewerRun {
		public static void main(String[] args) throws Exception {
			ChartViewer.main(args);
			ChartViewer viewer = ChartTestSupport.window(ChartViewer.class);
			AbstractIdmChart chart = ChartTestSupport.find(viewer.getContentPane(), AbstractIdmChart.class).get(0);
			for (long end = System.currentTimeMillis() + 20000; ChartTestSupport.bars(chart, 0).isEmpty(); Thread.sleep(100))
				if (System.currentTimeMillis() > end)
					System.exit(1);
			SwingUtilities.invokeLater(() -> viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING)));
		}
	}

	@Test
	void chartViewerShowsDataAgainAfterAnEarlierOneClosed() throws Exception {
		ClientFixture.licensed();
		// the users and groups stored before reach the server's charts in batches, 10 s at most after the last change
		Thread.sleep(11000);
		// The default URL is used when idm.db.url is unset; it is passed both as idm.db.url and as
		// STORM_CONNECT.
		String db = System.getProperty("idm.db.url", "jdbc:mysql://localhost:3908/netmgmt");
		// Two runs in sequence: the second proves a new viewer still gets data after the first
		// closed.
		for (int run = 0; run < 2; run++) {
			Process viewer = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					System.getProperty("java.class.path"), "-Didm.rmi.port=" + System.getProperty("idm.rmi.port"), "-Didm.db.url=" + db,
					"-DSTORM_CONNECT=" + db, ViewerRun.class.getName()).directory(new File("..")).inheritIO().start();
			try {
				// Each run gets 90 s; the exit value is read only after waitFor returned true.
				assertTrue(viewer.waitFor(90, TimeUnit.SECONDS));
				assertEquals(0, viewer.exitValue(), "run " + run + " showed no data");
			} finally {
				// Runs in finally so a viewer still running after a failed assertion is killed.
				viewer.destroyForcibly();
			}
		}
	}
}
