package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.Dbid;
import com.hp.clay.DelayedEventDispatcher;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableIterator;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.DefaultProgressDispatcher;
import com.hp.nis.gui.lnf.icon.IconFactory;
import com.hp.nis.model.SessionHistory;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This dialog will display successful or failed sessions.
 * They will be in a list for the supplied time frame.
 */
public class LoginSessionDialog extends JFrame
{
	private final static String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";
	private final static ResourceBundle bundle = ResourceBundle.getBundle("com.hp.nis.idm.idmtreecomponent.resource.sessionDialog");

	private long m_beginTime;
	private long m_endTime;
  private boolean m_success;
	private CloseAction m_ca;
	private WindowAdapter m_closeAdapter;
	private SessionListener m_sessionList;
	private UserSessionView m_userSessionView;

  private DelayedUpdater _delayedUpdater;

  // user list handler
  private LoginSessionDialog.NewUserListener m_userList;

	/**
	 * The fields must be set before initComponents, which adds m_userSessionView to the pane.
	 */
	public LoginSessionDialog(Frame owner, long beginTime, long endTime, boolean success, UserSessionView usv)
	{
		m_beginTime = beginTime;
		m_endTime = endTime;
    m_success = success;
		m_userSessionView = usv;
		initComponents();
		postInit();
	}

	/**
	 * Same as the Frame constructor apart from the owner type.
	 */
	public LoginSessionDialog(Dialog owner, long beginTime, long endTime, boolean success, UserSessionView usv)
	{
		m_beginTime = beginTime;
		m_endTime = endTime;
    m_success = success;
		m_userSessionView = usv;
		initComponents();
		postInit();
	}

  private JPanel dialogPane;
  private JPanel buttonBar;
	private JButton m_closeBtn;
  private JButton helpButton;

  /**
   * These have been handcoded to use lookups in the resource bundle
   * for internationalization
   */
	private void initComponents() {
    // postInit relies on dialogPane and helpButton being created here.
    dialogPane = new JPanel();
    helpButton = new JButton();
    CellConstraints cc = new CellConstraints();

    //======== this ========
    setTitle(bundle.getString("this.title"));
    Container contentPane2 = getContentPane();
    contentPane2.setLayout(new BorderLayout());

    //======== dialogPane ========
    
      dialogPane.setBorder(Borders.DIALOG_BORDER);
      dialogPane.setLayout(new BorderLayout());

      //---- dialog widget ----
      dialogPane.add(m_userSessionView, BorderLayout.CENTER);

      //======== buttonBar ========
      {
        buttonBar = new JPanel();
        buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        // Column layout is glue, button, gap, button. The glue pushes both buttons right, so they
        // go in columns 2 and 4.
        buttonBar.setLayout(new FormLayout(
          new ColumnSpec[] {
            FormFactory.GLUE_COLSPEC,
            FormFactory.BUTTON_COLSPEC,
            FormFactory.RELATED_GAP_COLSPEC,
            FormFactory.BUTTON_COLSPEC
          },
          RowSpec.decodeSpecs("pref")));

        //---- okButton ----
{
          m_closeBtn = new JButton();
          m_closeBtn.setText(bundle.getString("okButton.text"));
          
          
          buttonBar.add(m_closeBtn, cc.xy(2, 1));
        }

        //---- helpButton ----
        helpButton.setText(bundle.getString("helpButton.text"));
        buttonBar.add(helpButton, cc.xy(4, 1));
      }
      dialogPane.add(buttonBar, BorderLayout.SOUTH);
    
    contentPane2.add(dialogPane, BorderLayout.CENTER);
  }

	private void postInit() {
		// The updater must exist before session events can arrive, since SessionListener feeds it.
		_delayedUpdater = new DelayedUpdater();

		setIconImage(IconFactory.getAppIconImage());
		setTitle(bundle.getString("this.title"));
		
		/**
		 * This is used to properly handle the user hitting the [x] button in the top right of the dialog
		 */	
		m_closeAdapter = new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doClose();
			}
		};
		
		helpButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				IDMTreeComponent.showHelpContext(null, "idm_UserStatus");
			}
		});

		addWindowListener(m_closeAdapter);

		m_ca = new CloseAction();

		m_closeBtn.addActionListener(m_ca);

		// add escapes to dialog
		dialogPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
		// Escape is bound under all three focus conditions, so it closes the window wherever focus
		// sits.
		dialogPane.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
		dialogPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
		dialogPane.getActionMap().put(ESCAPE_ACTION_MAP_STRING, m_ca);


		// Created here but only registered once the initial load finishes.
		m_sessionList = new SessionListener();

		pack();

    m_userList = new NewUserListener();
    IDMTreeComponent.getEventServer().addListener("UserMgr", m_userList);

    // start a thread to get all the sessions.
    Thread t = new Thread(new GetSessionsRunnable(), "GetSessionsRunnable");
    // Daemon, low-priority loader, so the window appears without waiting for the sessions.
    t.setDaemon(true);
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
		
		
	}

	/**
	 * This is the method that gets called when the user hits [ok] or [x] or [escape]
	 */
	private void doClose() {
		// Reached from the close button, the window [x], Escape, and loss of permission.
		setVisible(false);
		dispose();

		// disconnect all the listeners
		removeWindowListener(m_closeAdapter);
		//remove the key handler
		dialogPane.getActionMap().put(ESCAPE_ACTION_MAP_STRING, null);
		m_closeAdapter = null;
		m_closeBtn.removeActionListener(m_ca);
		m_ca = null;
		ModelEventDispatcher.removeListener(m_sessionList, SessionHistory.class);
		m_sessionList = null;

    m_userSessionView.destroy();
    IDMTreeComponent.getEventServer().removeListener("UserMgr", m_userList);

	}

  // close the dialog when the current user loses permission
  private class NewUserListener extends LocalEventListener {
		/**
		 * Events arrive off the Swing thread, so the permission check and close are moved onto it.
		 */
		public void processEvent(final SEvent evt) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (!IDMTreeComponent.userHasPermission()) {
            // the user no longer has permission to view this, so close the window
            doClose();
          }

				}
			});
		}

	}

	/**
	 * This class acts as the Action method for the [ok] [x] and [escape] functions
	 */
	private class CloseAction extends AbstractAction {
		public void actionPerformed(ActionEvent arg0) {
			doClose();
		}
  }

	/**
	 * persistent Event listener for model objects
	 * This object will also add any events of interest to the queue.
	 */
	private class SessionListener extends ModelEventAdapter {
		public synchronized void modelObjectAdded(RepositoryEvent event, StorableObject object) {
			// if a sessionhistory object was added and it falls within the time frame
			// then it will be added here.
			SessionHistory hi = (SessionHistory)object;
			long startTime = hi.getAccessRequestTime();
			// Both bounds are exclusive. With begin 1000 and end 2000, times 1000 and 2000 are
			// skipped and 1500 is kept. The success flag must also match.
			if (startTime < m_endTime && startTime > m_beginTime && hi.getSuccess() == m_success)
			{
        _delayedUpdater.addEvent(hi);
      }
		}

		public synchronized void modelObjectUpdated(RepositoryEvent event, StorableObject object) {
			// if a sessionhistory object was updated and it falls within the time frame
			// then it will be queued here.
			SessionHistory hi = (SessionHistory)object;
			long startTime = hi.getAccessRequestTime();
			if (startTime < m_endTime && startTime > m_beginTime && hi.getSuccess() == m_success)
			{
        _delayedUpdater.addEvent(hi);
			}
		}
	}

  private class DelayedUpdater extends DelayedEventDispatcher {
    public DelayedUpdater() {
      super(2000, 5000);
    }

    public void addEvent(SessionHistory sh) {
      handleEvent(sh);
    }

    /**
     * Events are merged by Dbid, so a later event for the same session replaces an earlier one and
     * each session reaches the view once per batch. Order is not kept.
     */
    public void dispatchEvents(List events) {
      Iterator it = events.iterator();

      Map sessions = new HashMap();
      SessionHistory sh;

      // combine all events
      while (it.hasNext()) {
        sh = (SessionHistory) it.next();
        sessions.put(sh.getDbid(), sh);
      }

      // feed them all to the UI
      Set ids = sessions.keySet();

      Dbid d;
      Iterator it1 = ids.iterator();

      while (it1.hasNext()) {
        d = (Dbid) it1.next();
        sh = (SessionHistory) sessions.get(d);

        // check if we have a session...if yes, call update, if no, call add
        if (m_userSessionView.hasSessionHistory(sh))
          m_userSessionView.updateSessionHistoryObject(sh);
        else
          m_userSessionView.addSessionHistoryObject(sh);

      }
    }
  }

  private class GetSessionsRunnable extends DefaultProgressDispatcher implements Runnable {
    private ArrayList<SessionStatusTableModel.SessionStatusRow> m_rows;

    public void run() {
      StorableIterator sessIter = SessionHistory.getSessionHistoriesByTimeAndSuccessIterator(m_beginTime, m_endTime, m_success);
      boolean listening = false;
      try {
        int size = sessIter.size();
        // Truncated: with 250 sessions, rows are flushed every 25 and progress rises 10 each time.
        // With fewer than 10 sessions it is 0, which count never equals after incrementing, so
        // every row waits for the final flush.
        int tenpercent = (int) (size * 0.1);
        int count = 0;
        m_rows = new ArrayList<SessionStatusTableModel.SessionStatusRow>();
        addProgressListener(m_userSessionView);
        ProgressEvent pe = new ProgressEvent();
        pe.setEventType(4);
        fireProgressEvent(pe);
        pe.setEventType(1);
        if (sessIter != null && size > 0) {

          boolean keepgoing = true;

          Object temp = null;
          while (keepgoing) {
            try {

              // The loop ends when next() throws NoSuchElementException, not through hasNext().
              temp = sessIter.next();
              count++;
              m_rows.add(m_userSessionView.getModel().new SessionStatusRow(temp, null));
              if (count == tenpercent) {
                // update progress
                pe.setPercentComplete(pe.getPercentComplete() + 10);
                fireProgressEvent(pe);
                // update gui
                updateGUI(count);

                // reset
                count = 0;
                // invokeAndWait returns only after the view has taken the rows, so clearing here
                // cannot empty the list while the Swing thread reads it.
                m_rows.clear();
              }
            } catch (NoSuchElementException e) {
              // the end of the iterator stops the loop
              keepgoing = false;
            }
          }
        }

        // add the session listener
        ModelEventDispatcher.addListener(true, m_sessionList, SessionHistory.class);
        listening = true;

        // mark progress complete
        pe.setEventType(8);
        pe.setPercentComplete(100);
        fireProgressEvent(pe);

        // pass through the rest of the objects to update the gui
        updateGUI(count);

        // let progress know we are done
        removeProgressListener(m_userSessionView);
        m_rows.clear();
        m_rows = null;

      } catch (Exception e) {
        e.printStackTrace();
        // detach progress and still follow new session events
        removeProgressListener(m_userSessionView);
        if (!listening)
          ModelEventDispatcher.addListener(true, m_sessionList, SessionHistory.class);
      } finally {
        // The iterator is closed even when loading throws.
        sessIter.close();
      }

    }

    private void updateGUI(int count) {
      try {
        // Blocks the loader until the view has added the rows. It must not be called on the Swing
        // thread itself.
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            m_userSessionView.addSessionHistoryRows(m_rows);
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
