/*
 * Shows live counts of realms, RADIUS servers, users, global rules, access policy groups, access
 * profiles, locations and times in a two-column panel. init registers one model-event listener per
 * model class, then starts a daemon thread that runs Initializer. Initializer fetches the starting
 * counts in the background and then refreshes the labels. After that, each listener changes its
 * counter on add or delete and signals a DelayedInventoryUpdater, which batches signals and posts
 * updateView onto the event dispatch thread. The listeners, the initializer and updateView all
 * share the counter fields, and destroy unregisters the listeners that init registered.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.DelayedEventDispatcher;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.GlobalRule;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;

import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

public class InventoryAgent implements ContentPanel {
	private JPanel pnl;
	private int noAPs;
	private int noLocations;
	private long noProfiles;
	private int noTimes;
	private int noRealms;
	private int noServers;
	private int noUsers;
	private JLabel lblNoAPs;
	private JLabel lblNoLocations;
	private JLabel lblNoProfiles;
	private JLabel lblNoTimes;
	private JLabel lblNoRealms;
	private JLabel lblNoServers;
	private JLabel lblNoUsers;
	/**
	 * Batches listener signals so that a burst of model events becomes one label refresh.
	 */
	private DelayedInventoryUpdater updater;
	private ModelEventAdapter gRuleListener;
	private AccessProfileListener profileListener;
	private LocationListener locListener;
	private TimeListener timeListener;
	private RealmModelListener realmListener;
	private RadiusServerListener radiusListener;
	private UserListener userListener;
	private APolicyModelListener apgListener;
	private int cloneID;
	public int noGlobalRules;
	private JLabel lblNoGlobalRules;
	
	/**
	 * Builds the panel on the first call and returns the same instance afterward. The value labels
	 * exist only after this has run.
	 */
	public JComponent getComponent() {

		if (pnl == null) {
			pnl = makeInventoryPanel();
		}

		return pnl;
	}

	/**
	 * Counters start at zero until the initializer overwrites them; the panel is not built here.
	 */
	public InventoryAgent(int cloneID) {
		super();
		this.cloneID = cloneID;
		noAPs = 0;
		noLocations = 0;
		noProfiles = 0;
		noTimes = 0;
		noRealms = 0;
		noUsers = 0;
		noGlobalRules = 0;
	}

	public void init() {
        updater = new DelayedInventoryUpdater();
        addModelListeners();
        // Initializer is a SwingWorker, so running it on this plain thread executes doInBackground
        // there and delivers done on the event dispatch thread.
        Thread t = Executors.defaultThreadFactory().newThread(new Initializer());
        // As a daemon thread, a pending count query does not keep the JVM alive.
        t.setDaemon(true);
        t.setName("IDM Inventory Agent Initializer");
        t.start();
	}

	public void shown() {
	}

	public void hidden() {
	}

	public void abandoned() {
	}

	/**
	 * Unregisters the same listener objects that init created.
	 */
	public void destroy() {
		removeModelListeners();
	}

	public void newUser() {
	}

	public void modelChanged() {
	}

	public boolean showTitle() {
		return true;
	}
        
        /**
         * Copies every counter into its label. The labels come from makeInventoryPanel, and the
         * callers run this on the event dispatch thread.
         */
        private void updateView() {
            lblNoAPs.setText("" + noAPs);
            lblNoLocations.setText("" + noLocations);
            lblNoProfiles.setText("" + noProfiles);
            lblNoTimes.setText("" + noTimes);
            lblNoRealms.setText("" + noRealms);
            lblNoServers.setText("" + noServers);
            lblNoUsers.setText("" + noUsers);
            lblNoGlobalRules.setText("" + noGlobalRules);
        }

	private JPanel makeInventoryPanel() {

		JPanel p = new JPanel(new BorderLayout());
		p.setOpaque(false);
		p.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 4));
		Box boxLbls = Box.createVerticalBox();
		boxLbls.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		Box boxVals = null;

		// labels column
		boxLbls.add(new JLabel("Realms:"));
		boxLbls.add(new JLabel("RADIUS Servers:"));
		boxLbls.add(new JLabel("Users:"));
		boxLbls.add(new JLabel("Global Rules:"));
		boxLbls.add(new JLabel("Access Policy Groups:"));
		boxLbls.add(new JLabel("Access Profiles:"));
		boxLbls.add(new JLabel("Locations:"));
		boxLbls.add(new JLabel("Times:"));
		boxLbls.add(Box.createVerticalGlue());


		// values column
		boxVals = Box.createVerticalBox();
		boxVals.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 1));



		// Labels start with whatever the counters hold at build time, which is zero before the
		// initializer finishes.
		lblNoAPs = new JLabel("" + noAPs);
		lblNoLocations = new JLabel("" + noLocations);
		lblNoProfiles = new JLabel("" + noProfiles);
		lblNoTimes = new JLabel("" + noTimes);
		lblNoRealms = new JLabel("" + noRealms);
		lblNoServers = new JLabel("" + noServers);
		lblNoUsers = new JLabel("" + noUsers);
                lblNoGlobalRules = new JLabel("" + noGlobalRules);

		// Values are added in the same order as the captions in boxLbls, so each row pairs by
		// position. Reordering one column without the other mislabels the counts.
		boxVals.add(lblNoRealms);
		boxVals.add(lblNoServers);
		boxVals.add(lblNoUsers);
                boxVals.add(lblNoGlobalRules);
		boxVals.add(lblNoAPs);
		boxVals.add(lblNoProfiles);
		boxVals.add(lblNoLocations);
		boxVals.add(lblNoTimes);

		p.add(boxLbls, BorderLayout.WEST);
		p.add(boxVals, BorderLayout.CENTER);

		return p;
	}


	private void removeModelListeners() {

		ModelEventDispatcher.removeListener(gRuleListener,
				GlobalRule.class);
		ModelEventDispatcher.removeListener(profileListener,
				AccessProfile.class);
		ModelEventDispatcher.removeListener(locListener, Location.class);
		ModelEventDispatcher.removeListener(timeListener, IdmTime.class);
		ModelEventDispatcher.removeListener(realmListener, Realm.class);
		ModelEventDispatcher.removeListener(radiusListener, RadiusServer.class);
		ModelEventDispatcher.removeListener(userListener, User.class);
		ModelEventDispatcher.removeListener(apgListener,
				AccessPolicyGroup.class);	
	}
	private void addModelListeners() {
		profileListener = new AccessProfileListener();
		locListener = new LocationListener();
		timeListener = new TimeListener();
		realmListener = new RealmModelListener();
		radiusListener = new RadiusServerListener();
		userListener = new UserListener();
		apgListener = new APolicyModelListener();
		gRuleListener = new GlobalRuleListener();

		
		
		// Each listener is registered for exactly one model class, so a counter only moves on
		// events for its own type.
		ModelEventDispatcher.addListener(gRuleListener, GlobalRule.class);
		ModelEventDispatcher.addListener(profileListener, AccessProfile.class);
		ModelEventDispatcher.addListener(locListener, Location.class);
		ModelEventDispatcher.addListener(timeListener, IdmTime.class);
		ModelEventDispatcher.addListener(realmListener, Realm.class);
		ModelEventDispatcher.addListener(radiusListener, RadiusServer.class);
		ModelEventDispatcher.addListener(userListener, User.class);
		ModelEventDispatcher.addListener(apgListener, AccessPolicyGroup.class);
	}
	/**
	 * Add increments the counter, and delete decrements only while the counter is above zero, so
	 * it never goes negative. For example, a delete arriving at 0 leaves it at 0. Only an actual
	 * change signals the updater, and the listeners below follow the same pattern.
	 */
	private class GlobalRuleListener extends ModelEventAdapter {
	
                public void modelObjectAdded (RepositoryEvent event,
			StorableObject object) {
			noGlobalRules++;
                        updater.signal();
			

		}
    
		public void modelObjectDeleted (RepositoryEvent event, StorableObject object) {
                    if(noGlobalRules != 0) {noGlobalRules--; updater.signal();}
		
		}

	}
	private class AccessProfileListener extends ModelEventAdapter {

		public void modelObjectAdded(RepositoryEvent event, StorableObject object) {
			++noProfiles;
                        updater.signal();
		}

		/**
		 * noProfiles is a long, unlike the other counters, but the same zero floor applies.
		 */
		public void modelObjectDeleted(RepositoryEvent event, StorableObject object) {
			if (noProfiles != 0) {
                                --noProfiles; updater.signal();
                        }
		}
	}

	private class LocationListener extends ModelEventAdapter {
		public void modelObjectAdded(RepositoryEvent event, StorableObject object) {
                        ++noLocations;updater.signal();
		}

		public void modelObjectDeleted(RepositoryEvent event, StorableObject object) {
                        if (noLocations != 0) {
                                --noLocations; updater.signal();
                        }
		}
	}

	private class TimeListener extends ModelEventAdapter {
		public void modelObjectAdded(RepositoryEvent event, StorableObject object) {
                        ++noTimes;updater.signal();
		}

		public void modelObjectDeleted(RepositoryEvent event, StorableObject object) {
			if (noTimes != 0) {
                                --noTimes; updater.signal();
                        }
		}
	}

	private class RealmModelListener extends ModelEventAdapter {

		public void modelObjectAdded(RepositoryEvent event, StorableObject object) {
                        ++noRealms;updater.signal();
		}

		public void modelObjectDeleted(RepositoryEvent event, StorableObject object) {
			if (noRealms != 0) {
                                --noRealms; updater.signal();
                        }
		}
	}

	private class RadiusServerListener extends ModelEventAdapter {

		public void modelObjectAdded(RepositoryEvent event,
			StorableObject object) {
                        ++noServers;updater.signal();
		}

		public void modelObjectDeleted(RepositoryEvent event,
			StorableObject object) {

			if (noServers != 0) {
                                --noServers; updater.signal();
                        }
		}
	}

	private class UserListener extends ModelEventAdapter {

		

		public void modelObjectAdded(RepositoryEvent event,
			StorableObject object)
		{

			++noUsers;
                        updater.signal();
		
		}

		public void modelObjectDeleted(RepositoryEvent event,
			StorableObject object) {

			if (noUsers != 0) {
                                --noUsers;updater.signal();
                        }
		}
	}

	private class APolicyModelListener extends ModelEventAdapter {

		

		public void modelObjectAdded(RepositoryEvent event,
			StorableObject object) {

			++noAPs;
                        updater.signal();
		}

		public void modelObjectDeleted(RepositoryEvent event,
			StorableObject object) {

			if(noAPs != 0) {
				--noAPs;
                                updater.signal();
			}
		}
	}
        
        private class DelayedInventoryUpdater extends DelayedEventDispatcher {

            public DelayedInventoryUpdater () {
                // The two timing values go to DelayedEventDispatcher, which controls when queued
                // signals are flushed.
                super (2000, 4000);
            }

            public void signal () {
                // A signal carries no payload, since only the fact that something changed matters,
                // so a null event is queued.
                handleEvent(null);
            }

            /**
             * The event list is ignored. Whatever its size, a single updateView is posted to the
             * event dispatch thread.
             */
            public void dispatchEvents (List events) {
                SwingUtilities.invokeLater(new Runnable () {
                    public void run() {
                        updateView();
                    }
                });
            }
        }
        
        private class Initializer extends SwingWorker {

            @Override
            protected Object doInBackground() throws Exception {
                // Counts come from StorableObject.getCount narrowed to int, except users, which
                // come from User.getUsersCount.
                noServers = (int)StorableObject
                .getCount(RadiusServer.class);
                noUsers = User
                .getUsersCount();
                noTimes = (int)StorableObject
                .getCount(IdmTime.class);
                noLocations = (int)StorableObject
                .getCount(Location.class);
                noProfiles = (int)StorableObject
                .getCount(AccessProfile.class);
                noRealms = (int)StorableObject
                .getCount(Realm.class);
                noAPs = (int)StorableObject
                .getCount(AccessPolicyGroup.class);
                noGlobalRules = (int)StorableObject
                .getCount(GlobalRule.class);
                noServers = (int)StorableObject
                .getCount(RadiusServer.class);

                return null;
            }
            /**
             * Runs on the event dispatch thread after the counts are loaded and pushes them into
             * the labels.
             */
            protected void done() {
                updateView();
            }
        }

}
