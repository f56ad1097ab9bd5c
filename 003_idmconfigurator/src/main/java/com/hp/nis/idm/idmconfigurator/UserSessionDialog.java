/*
 * Shows one user's session history in a window built around a supplied UserSessionView, with a
 * close button and a help button. After layout, a low-priority daemon thread loads the user's
 * SessionHistory records into the view in batches and reports progress to it. Only after loading
 * ends are the model listeners registered, on the event thread, so live additions and updates flow
 * into the same view. Every close path (window closing, close button, Escape, or a
 * permission-change event) leads to doClose. doClose unregisters listeners, disposes the window,
 * destroys the view, and sets m_userSessView to null so the loader and later calls can tell the
 * window is closed.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableIterator;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.DefaultProgressDispatcher;
import com.hp.nis.gui.lnf.icon.IconFactory;
import com.hp.nis.idm.idmtreecomponent.SessionStatusTableModel;
import com.hp.nis.idm.idmtreecomponent.UserSessionView;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;
import com.hp.nis.util.ProgressEvent;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class UserSessionDialog extends JFrame {
	private static final String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.hp.nis.idm.idmconfigurator.resource.userSessionDialog");

	// Model event listeners
	private UserListener 			m_userList;
	private SessionListener 		m_sessionList;
	
	/**
	 * Shared by the close button and the Escape binding; doClose detaches it from the button and
	 * clears the Escape action.
	 */
	private CloseAction 			m_ca;
	private WindowAdapter 			m_closeAdapter;
	
	private User 					m_user;
	/**
	 * Supplied by the caller and destroyed in doClose, which then sets it to null; the loader
	 * thread and doClose itself test it for null to learn that the window is closed.
	 */
	private UserSessionView 		m_userSessView;

    /**
     * Registered with the event server under "UserMgr" in postInit and removed as the last step of
     * doClose.
     */
    private NewUserListener         m_userPermList;
	
	// GEN-BEGIN:variables
	private JPanel dialogPane;
	private JPanel buttonBar;
	private JButton m_closeBtn;
	private JButton helpButton;

	/**
	 * Both constructors store the user and view, then build the components before postInit,
	 * because postInit uses dialogPane, m_closeBtn and m_user.
	 */
	public UserSessionDialog(Frame owner, User u, UserSessionView usv) {
		super();
		m_user = u;
		m_userSessView = usv;
		initComponents();
		postInit();
	}

	public UserSessionDialog(Dialog owner, User u, UserSessionView usv) {
		super();
		m_user = u;
		m_userSessView = usv;
		initComponents();
		postInit();
	}

	private void initComponents() {
		// GEN-BEGIN:initComponents
		dialogPane = new JPanel();
		m_closeBtn = new JButton();
		helpButton = new JButton();
		CellConstraints cc = new CellConstraints();

		//======== this ========
		setTitle(bundle.getString("this.title"));
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== dialogPane ========
		dialogPane.setBorder(Borders.DIALOG_BORDER);
		dialogPane.setLayout(new BorderLayout());
		// The caller's view fills the center and the button bar sits below it.
		dialogPane.add(m_userSessView, BorderLayout.CENTER);

		//======== buttonBar ========
		buttonBar = new JPanel();
		buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
		// Four columns: the glue column pushes the buttons to the right edge, the close button
		// sits in column 2 and help in column 4, with a related-gap column between them.
		buttonBar.setLayout(new FormLayout(
			// columns
			new ColumnSpec[] {
				FormFactory.GLUE_COLSPEC,
				FormFactory.BUTTON_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.BUTTON_COLSPEC
			},
			// rows
			RowSpec.decodeSpecs("pref")));

		//---- okButton ----
		m_closeBtn.setText(bundle.getString("okButton.text"));
		buttonBar.add(m_closeBtn, cc.xy(2, 1));

		//---- helpButton ----
		helpButton.setText(bundle.getString("helpButton.text"));
		buttonBar.add(helpButton, cc.xy(4, 1));
		dialogPane.add(buttonBar, BorderLayout.SOUTH);
		contentPane.add(dialogPane, BorderLayout.CENTER);
	}
	// GEN-END:initComponents
	
	private void postInit() {
		setIconImage(IconFactory.getAppIconImage());		
		
		m_closeAdapter = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doClose();
			}
		};
		this.addWindowListener(m_closeAdapter);
		
		// Replaces the plain title set in initComponents with the same text followed by the user's
		// name.
		setTitle(bundle.getString("this.title") + 
				 m_user.getName());
		
		m_ca = new CloseAction();
		
		m_closeBtn.addActionListener(m_ca);
		
		// Close on ESCAPE           
		dialogPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
		.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), ESCAPE_ACTION_MAP_STRING);

		dialogPane.getInputMap(JComponent.WHEN_FOCUSED)
		.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), ESCAPE_ACTION_MAP_STRING);
		
		dialogPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
		.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), ESCAPE_ACTION_MAP_STRING);

		dialogPane.getActionMap().put(ESCAPE_ACTION_MAP_STRING, m_ca);
		
		// Setup our model listeners
		m_userList = new UserListener();
		m_sessionList = new SessionListener();

		pack();
		
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IDMConfigComponent.showHelpContext(UserSessionDialog.this, "idm_UserStatus");
			}
		});

        m_userPermList = new NewUserListener();
        IDMConfigComponent.getEventServer().addListener("UserMgr", m_userPermList);

		// The load runs off the event thread at minimum priority; as a daemon thread it does not
		// keep the JVM alive if the application exits mid-load.
		Thread t = new Thread(new GetSessionsRunnable(), "GetSessionsRunnable");
		t.setDaemon(true);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

    // Closes the window once the current user loses permission
    private class NewUserListener extends LocalEventListener {
        public void processEvent(SEvent evt) {
            // Server events arrive off the event thread, so the permission check and the close are
            // posted to it.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if(!IDMConfigComponent.userHasPermission()) {
                            doClose();
                        }
                    }
                });
        }
    }
	
	/**
	 * Every caller reaches this on the event thread; the null check on m_userSessView turns every
	 * call after the first into a no-op, since several close paths can fire for one window.
	 */
	private void doClose() {
		if (m_userSessView == null) {
			return;
		}
		// Remove model listeners
		ModelEventDispatcher.removeListener(m_sessionList, SessionHistory.class);
		m_sessionList = null;
		
		ModelEventDispatcher.removeListener(m_userList, User.class);
		m_userList = null;
		
		setVisible(false);
		dispose();
		
		removeWindowListener(m_closeAdapter);
		dialogPane.getActionMap().put(ESCAPE_ACTION_MAP_STRING, null);
		m_closeAdapter = null;
		
		m_closeBtn.removeActionListener(m_ca);
		m_ca = null;
		
		m_userSessView.destroy();
		// Setting the field to null marks the window closed for the loader's event-thread checks.
		m_userSessView = null;
        IDMConfigComponent.getEventServer().removeListener("UserMgr", m_userPermList);
	}

	
	private class CloseAction extends AbstractAction {	
		public void actionPerformed(ActionEvent e) {
			doClose();
		}	
	}

	// The ModelListener watching for user updating events
	private class UserListener extends ModelEventAdapter {
		/**
		 * Matches by database id, then refreshes the view from the held m_user rather than from
		 * the updated object.
		 */
		public void modelObjectUpdated(RepositoryEvent event, StorableObject object) {
			if (object.getDbid().equals(m_user.getDbid())) {
				m_userSessView.updateUserView(m_user);
			}
		}
	}

	// The ModelListener watching for sessions updating events
	private class SessionListener extends ModelEventAdapter {
		public synchronized void modelObjectAdded(RepositoryEvent event, StorableObject object) {
			// Only sessions whose user equals this window's user, by User.equals, are added.
			if(((SessionHistory)object).getUser().equals(m_user)) {
				m_userSessView.addSessionHistoryObject((SessionHistory)object);
			}
		}

		public synchronized void modelObjectUpdated(RepositoryEvent event, StorableObject object) {
			// Updates are forwarded without a user check, so the view receives every updated
			// SessionHistory.
			m_userSessView.updateSessionHistoryObject((SessionHistory)object);		
		}
	}
	
	private class GetSessionsRunnable extends DefaultProgressDispatcher implements Runnable {
		private List<SessionStatusTableModel.SessionStatusRow> m_rows;
		/**
		 * Captured when the runnable is built in postInit, so the loader keeps using this view and
		 * model even after doClose sets the outer field to null.
		 */
		private final UserSessionView m_view = m_userSessView;
		private final SessionStatusTableModel m_model = m_view.getModel();

		public void run() {			
			// Rows are handed over every 1000; for 2500 records, batches go at 1000 and 2000 with
			// progress 40 and 80 percent, and the last 500 go in the final updateGUI after the
			// loop.
			int maxSize = 1000;
			int count = 0;
			double totalCount = 0;
			m_rows = new LinkedList<SessionStatusTableModel.SessionStatusRow>();
			
			// The view receives progress events for the whole load and is removed as a listener at
			// the end.
			addProgressListener(m_view);
			
			ProgressEvent pe = new ProgressEvent();
			pe.setEventType(4);
		    this.fireProgressEvent(pe);
		    
		    pe.setEventType(1);
		    
			StorableIterator<SessionHistory> iter = SessionHistory.getSessionHistoriesByUsernameIterator(m_user.getName());

			// Held as a double so the percentage below divides without integer truncation.
			double totalSize = iter.size();
			try {
				if (iter != null) {
					SessionHistory temp = null;
					while (iter.hasNext()) {
						temp = iter.next();
						count++;
						m_rows.add(m_model.new SessionStatusRow(temp, null));
						
						// Hand the rows to the view in batches
						if(count == maxSize) {
							totalCount += count;
							double percentComplete = totalCount/totalSize * 100;
							pe.setPercentComplete((int)percentComplete);
							fireProgressEvent(pe);
							updateGUI(count);
							count = 0;
							m_rows.clear();
						}
					}
				}
			} finally {
				// The iterator is closed even if reading or a batch hand-off throws.
				if ( iter != null )
					iter.close();
			}

			// Registered on the event thread, where doClose runs, and only while the window is open.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (m_userSessView != null) {
						ModelEventDispatcher.addListener(true, m_userList, User.class);
						ModelEventDispatcher.addListener(true, m_sessionList, SessionHistory.class);
					}
				}
			});
			
			// Completion is reported at 100 percent before the last partial batch is added.
			pe.setEventType(8);
			pe.setPercentComplete(100);
            this.fireProgressEvent(pe);
            
			// Adds whatever is left after the last full batch; with an exact multiple of 1000
			// records the list is empty here.
			updateGUI(count);
			
			removeProgressListener(m_view);
			m_rows.clear();
			m_rows = null;
		}
		
		/**
		 * invokeAndWait blocks the loader until the event thread has passed m_rows to the view, so
		 * the caller's clear() runs only after that hand-off. If the wait is interrupted or the
		 * hand-off throws, the trace is printed and loading continues.
		 */
		private void updateGUI(int count) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// A window closed while loading has destroyed its view.
						if (m_userSessView != null) {
							m_view.addSessionHistoryRows(m_rows);
						}
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
}
