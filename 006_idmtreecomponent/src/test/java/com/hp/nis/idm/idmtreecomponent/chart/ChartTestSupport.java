package com.hp.nis.idm.idmtreecomponent.chart;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.jcore.framework.EventHub;
import com.hp.nis.idm.agenteventprocessor.server.IdmSessionManager;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;

import ilog.views.chart.IlvChart;
import ilog.views.chart.data.IlvDataSet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/** Shows a chart panel in a frame as the dashboard does and reads its bars. */
public class ChartTestSupport {

	/** getComponent then shown, as the dashboard host calls them. */
	public static JFrame show(AbstractIdmChart chart) throws Exception {
		JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame();
			frame[0].add(chart.getComponent());
			frame[0].setSize(500, 350);
			frame[0].setVisible(true);
			chart.shown();
		});
		return frame[0];
	}

	/** The y values of data set i of the first chart in the panel, read on the event thread. */
	public static List<Double> bars(JComponent panel, int i) throws Exception {
		return onEdt(() -> {
			List<Double> values = new ArrayList<Double>();
			IlvChart chart = findChart(panel);
			IlvDataSet set = chart == null ? null : chart.getDataSource().getDataSet(i);
			for (int k = 0; set != null && k < set.getDataCount(); k++)
				values.add(set.getYData(k));
			return values;
		});
	}

	public static IlvChart findChart(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof IlvChart && child.isVisible())
				return (IlvChart) child;
			if (child instanceof Container && findChart((Container) child) != null)
				return findChart((Container) child);
		}
		return null;
	}

	/** Polls until the bars equal the expected ones, up to the timeout. */
	public static void awaitBars(JComponent panel, int i, List<Double> expected, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		List<Double> actual = bars(panel, i);
		while (!expected.equals(actual) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			actual = bars(panel, i);
		}
		assertEquals(expected, actual);
	}

	public static <T> T onEdt(Callable<T> call) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		return (T) result[0];
	}

	/** A client's services as the charts look them up: the server's session manager and event server, here in this process. */
	public static ClientComponentMgr clientManager() throws Exception {
		LocalEventServer events = new EventHub();
		ClientComponentMgr mgr = new ClientComponentMgr();
		mgr.addInterface("CLIENT_EVENT_SERVER", events);
		mgr.addServerInterface("SessionManagerComponent", new IdmSessionManager(events));
		return mgr;
	}

	public static Realm realm() {
		Realm realm = new Realm();
		realm.setName("realm" + System.nanoTime());
		realm.store();
		return realm;
	}

	public static AccessPolicyGroup group(Realm realm, String name) {
		AccessPolicyGroup group = new AccessPolicyGroup();
		group.setName(name);
		group.setRealm(realm);
		group.store();
		return group;
	}

	public static User user(AccessPolicyGroup group, int loginCount) {
		User user = new User();
		user.setName("user" + System.nanoTime());
		user.setRealm(group.getRealm());
		user.setAccessPolicyGroup(group);
		user.setLoginCount(loginCount);
		user.store();
		return user;
	}

	public static SessionHistory session(User user, boolean success, long time) {
		SessionHistory session = new SessionHistory();
		session.setUser(user);
		session.setRealm(user.getRealm());
		session.setAccessPolicyGroup(user.getAccessPolicyGroup());
		session.setSuccess(success);
		session.setAccessRequestTime(time);
		session.store();
		return session;
	}

	/** Clicks the middle of the bar of slot i that reaches the value, as the mouse does. */
	public static void click(AbstractIdmChart panel, int i, double value) {
		SwingUtilities.invokeLater(() -> {
			IlvChart chart = findChart(panel);
			Rectangle bar = chart.toScreen(i + 0.15, 0.7, value);
			chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					(int) bar.getCenterX(), (int) bar.getCenterY(), 1, false, MouseEvent.BUTTON1));
		});
	}

	/** The first showing window of the type, waiting for it to open. */
	public static <T extends Window> T window(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(50);
		}
		return fail("no " + type.getSimpleName() + " opened");
	}

	/** The components of the type inside the container, in layout order. */
	public static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}
}
