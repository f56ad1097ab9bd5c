/*
 * Drives the data-commit wizard step. The Go button asks the remote interface to commit, and
 * server events then report the start, progress, each added or moved entry, and the error or
 * completion of the commit. DataCommitedListener receives those events. It is registered in the
 * constructor and removed through removeServerListeners. It sets the state flags, collects
 * messages and queues label, bar and text updates with SwingUtilities.invokeLater.
 * getEnabledButtons turns the flags into the wizard's button mask, and each state change is
 * followed by the controller's changeButtonsState. showData clears the flags, the messages and the
 * view, so a new visit starts idle.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.idmimport.IDMImportEventMap;
import com.hp.nis.idm.idmimport.IDMImportGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.idm.idmimport.IDMImportUserGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportUserRealmInfo;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * Wizard step that starts the data commit on the remote side and reports its progress. The panel's
 * state changes through "IDMImportServer_DataCommit" events handled by DataCommitedListener, or
 * when the commit call itself fails.
 */
class IDMImportDataCommitWaitingPanel extends IDMImportBasePanel
			implements ActionListener {
	private IDMImportWizardController m_controller = null;
	private IDMImportIF m_remoteIF = null;

	JPanel m_contentPanel = null;
	private JProgressBar m_progressBar;
    /**
     * getEnabledButtons tests these flags in the order committed, error, started, so only the
     * first one set decides the mask; showData clears all three.
     */
    private boolean m_bDataCommited = false;
    private boolean m_bDataCommitStart = false;
    private boolean m_bDataCommitError = false;
	
	/**
	 * Upper bound for the progress bar, taken from the start event's payload; the error and
	 * completion branches set the bar to this value before hiding it.
	 */
	private int m_maxDataObjs = 0;
	/**
	 * ANDed with the caller's button IDs in getEnabledButtons; see the worked example there.
	 */
	private int m_allButtonsDisableID;
    private JLabel m_statusLabel;
	private JButton m_goButton;
	private JTextPane m_textArea;
	private JScrollPane m_scrollPane;
	private DataCommitedListener m_listener = null;
	/**
	 * Collects one line per realm, group or user event during the commit; the text pane shows it
	 * only after an error or completion event.
	 */
	private StringBuffer m_statusMsg = null;
    private static final String newline = "\n";

	
	IDMImportDataCommitWaitingPanel(IDMImportWizardController controller) {
		super(new BorderLayout(), IDMImportResourceLoader.DO_COMMIT_DETAILS);
		m_controller = controller;
		m_remoteIF = controller.getRemoteIF();
		m_statusMsg = new StringBuffer();
		
		LocalEventServer eventSvr = controller.getLocalEventServer();
		m_listener = new DataCommitedListener();
		// The listener is kept in m_listener so removeServerListeners can unregister this same
		// instance under the same event name.
		eventSvr.addServerListener("IDMImportServer_DataCommit", m_listener);
		
		// mask that clears the button-enable bits
		m_allButtonsDisableID = -24;
		m_contentPanel = getContentPanel();
		add(m_contentPanel, BorderLayout.CENTER);
	}

	private JPanel getContentPanel() {
		JPanel panel = new JPanel();
        m_statusLabel = new JLabel(IDMImportResourceLoader.DATA_COMMIT_START_LABEL);
		m_progressBar = new JProgressBar();
		m_goButton = new JButton(IDMImportResourceLoader.DATA_COMMIT_GO_BUTTON_LABEL);
		m_goButton.addActionListener(this);
		
		m_textArea = new JTextPane();
		m_textArea.setEditable(false);
		m_scrollPane = new JScrollPane(m_textArea);
		// Stays hidden until the commit ends, and showData hides it again.
		m_scrollPane.setVisible(false);
	
        CellConstraints cc = new CellConstraints();
        // Three columns: a growing fill column for the label and bar, a gap, and a button column.
        // Rows 3, 5 and 7 hold the label, the bar with the Go button, and a 100 dlu message area
        // that takes any spare height; rows 1 and 9 stay empty.
        panel.setLayout(new FormLayout(
            new ColumnSpec[]{new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0f),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC                ,
                FormFactory.BUTTON_COLSPEC
            },
            new RowSpec[]{FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,                
                FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, 
                new RowSpec(RowSpec.CENTER, Sizes.dluY(100), 1.0f),
                FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC             }
        ));
        panel.add(m_statusLabel, cc.xy(1,3));
        panel.add(m_progressBar, cc.xywh(1,5,1,1,CellConstraints.DEFAULT, CellConstraints.CENTER));
		panel.add(m_goButton, cc.xywh(3,5,1,1, CellConstraints.DEFAULT, CellConstraints.CENTER));
        // Spans all three columns, so the message pane is as wide as the bar, gap and button
        // together.
        panel.add(m_scrollPane, cc.xywh(1,7,3,1, CellConstraints.FILL, CellConstraints.FILL));
		return panel;
	}

	/**
	 * The mask -24 clears the bits worth 1, 2, 4 and 16 and keeps the rest. For defBtnIDs 31 the
	 * result is 12 when committed (8|4), 25 on error (8|16|1), 8 while running, and 27 before the
	 * commit starts, where only the bit worth 4 is cleared.
	 */
	int getEnabledButtons(int defBtnIDs) {
        if (m_bDataCommited)
			return (defBtnIDs & m_allButtonsDisableID) | 4;
        else if (m_bDataCommitError)
            return (defBtnIDs & m_allButtonsDisableID) | 0x10 | 1;
        else if(m_bDataCommitStart)
            return (defBtnIDs & m_allButtonsDisableID);
		else
			return (defBtnIDs & (~4));
	}

	void showData() {
        // Returns to the idle state so getEnabledButtons and the Go button allow a fresh commit;
        // messages from an earlier run are discarded below.
        m_bDataCommitError = false;
        m_bDataCommited = false;
        m_bDataCommitStart = false;
		m_statusLabel.setText(IDMImportResourceLoader.DATA_COMMIT_START_LABEL);
		m_progressBar.setValue(0);
		m_progressBar.setVisible(true);
        m_progressBar.setStringPainted(false);
		m_goButton.setVisible(true);
		m_goButton.setEnabled(true);
		m_statusMsg.setLength(0);
		m_textArea.setText("");
		m_scrollPane.setVisible(false);
	}

    void back() {
        try {
            // Remote failures are only traced and never reach the caller.
            m_remoteIF.lastRealm();
        } catch (Exception e) {
            IDMImportClientComp.getTracer().trace1(e.getMessage());
        } 

   }

    void next() {
        try {
           // As in back, a failure here is only traced.
           m_remoteIF.generateImportStats();
        } catch (Exception e) {
            IDMImportClientComp.getTracer().trace1(e.getMessage());
        }
	}
    
	public void actionPerformed(ActionEvent evt) {
		// Runs before the remote call; if it throws, performDataCommit is not reached.
		IDMImportClientComp.checkCompliance();
        try {
            // Success changes nothing here; the panel moves on only when the start, error or
            // completion events arrive.
            m_remoteIF.performDataCommit();
        } catch (Exception e) {
            // Unlike the error event, this path leaves the progress bar and Go button visible and
            // keeps the message pane hidden.
            IDMImportClientComp.getTracer().trace1(e.getMessage());
            m_bDataCommitError = true;
            m_statusLabel.setText(IDMImportResourceLoader.DATA_COMMIT_ERROR_LABEL);
            m_controller.changeButtonsState();
        }        
    }

	/**
	 * Must be given the same event server the constructor registered with, or the listener stays
	 * attached.
	 */
	void removeServerListeners(LocalEventServer eventSvr) {
		eventSvr.removeServerListener("IDMImportServer_DataCommit", m_listener);
	}
	
	/**
	 * The start (2), error (8) and completion (1) branches post their Swing work with invokeLater.
	 * The progress branch (4) also posts its setValue call with invokeLater.
	 */
	private class DataCommitedListener extends LocalEventListener {
		/**
		 * Events are matched by ID, and unknown IDs are ignored. The start, progress, error and
		 * completion branches catch exceptions and only trace them. The message branches have no
		 * handler, so a payload of the wrong type throws out of processEvent.
		 */
		public void processEvent(SEvent e) {
			if (e.getID() == IDMImportEventMap.DATA_COMMIT_START) {
                try {
                    IDMImportClientComp.getTracer().trace3("Data commit start");
                    // Set directly on the listener's thread, while the completion branch sets
                    // m_bDataCommited inside its Runnable.
                    m_bDataCommitStart = true;
                    Integer intVal = (Integer)(e.getPayload());
                    m_maxDataObjs = intVal.intValue();
                    // A zero or negative count falls back to 100, so the bar always gets a
                    // positive maximum. A null payload throws inside the try and is only traced,
                    // with m_bDataCommitStart already set.
                    if ( m_maxDataObjs <=0){
                        m_maxDataObjs = 100;
                    }               
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            m_statusLabel.setText(IDMImportResourceLoader.DATA_COMMIT_INPROGRESS_LABEL);
                    		m_progressBar.setIndeterminate(false);
                    		m_progressBar.setStringPainted(true);
                            m_progressBar.setMaximum(m_maxDataObjs);
                            // Go stays disabled for the rest of the run; showData enables it
                            // again.
                            m_goButton.setEnabled(false);
                            m_controller.changeButtonsState();
                        }
                    });
                } catch (Exception ex) {
                    IDMImportClientComp.getTracer().trace1(ex.getMessage());
                }    
			} else if (e.getID() == IDMImportEventMap.DATA_COMMIT_STATUS) {
               try {
                    IDMImportClientComp.getTracer().trace3("Data commit in progress");
                    Integer intVal = (Integer)(e.getPayload());
                    // Copied into a final local so the anonymous Runnable can read it;
                    // JProgressBar keeps the value between 0 and the maximum set by the start
                    // event.
                    final int value = intVal.intValue();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            m_progressBar.setValue(value);
                        }
                    });
                } catch (Exception ex) {
                    IDMImportClientComp.getTracer().trace1(ex.getMessage());
                }    
			} else if (e.getID() == IDMImportEventMap.REALM_ADDED) {
                String realmName = (String)(e.getPayload());
                String msg  = IDMImportResourceLoader.DATA_COMMIT_ADD_REALM_MSG;
                // The realm name is the only format argument, and the newline gives each entry its
                // own line in the pane.
                String newMsg = MessageFormat.format(msg, new Object[] { realmName }) + newline;
                m_statusMsg.append(newMsg);
            } else if (e.getID() == IDMImportEventMap.GROUP_ADDED) {
                IDMImportGroupInfo info = (IDMImportGroupInfo)(e.getPayload());
                String groupName = info.getName();
                String realmName = info.getRealmName();
                String msg = IDMImportResourceLoader.DATA_COMMIT_ADD_GROUP_MSG;
                String newMsg = MessageFormat.format(msg, new Object[] { groupName, realmName }) + newline;
                m_statusMsg.append(newMsg);
			} else if (e.getID() == IDMImportEventMap.USER_MOVE_OUT) {
                String msg = IDMImportResourceLoader.DATA_COMMIT_USER_MOVE_OUT_MSG;
                m_statusMsg.append(buildUserMessage(e, msg) + newline);
			} else if (e.getID() == IDMImportEventMap.USER_ADDED) {
                String msg = IDMImportResourceLoader.DATA_COMMIT_ADD_USER_MSG;
                m_statusMsg.append(buildUserMessage(e, msg) + newline);
            } else if (e.getID() == IDMImportEventMap.USER_REMOVED) {
                // Removal carries an IDMImportUserRealmInfo rather than group info, so only user
                // and realm names are formatted.
                IDMImportUserRealmInfo info = (IDMImportUserRealmInfo)(e.getPayload());
                String userName = info.getUserName();
                String realmName = info.getRealmName();
                String msg = IDMImportResourceLoader.DATA_COMMIT_REMOVE_USER_MSG;
                String newMsg = MessageFormat.format(msg, new Object[] { userName, realmName }) + newline;
                m_statusMsg.append(newMsg);            
            } else if (e.getID() == IDMImportEventMap.USER_MOVE_IN) {
                String msg = IDMImportResourceLoader.DATA_COMMIT_USER_MOVE_IN_MSG;
                m_statusMsg.append(buildUserMessage(e, msg) + newline);
            } else if(e.getID() == IDMImportEventMap.DATA_COMMIT_ERROR) {
                try {
                    IDMImportClientComp.getTracer().trace3("Data commit error");
                    // Set before queuing; a later completion event still takes priority in
                    // getEnabledButtons because the committed flag is tested first.
                    m_bDataCommitError = true;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() { 
                            m_statusLabel.setText(IDMImportResourceLoader.DATA_COMMIT_ERROR_LABEL);
                            m_scrollPane.setVisible(true);	
                    		m_textArea.setText(m_statusMsg.toString());
                    		m_progressBar.setValue(m_maxDataObjs);
                    		m_progressBar.setVisible(false);
                    		m_goButton.setVisible(false);
                            m_controller.changeButtonsState();
                        }
                    });
                } catch (Exception ex) {
                    IDMImportClientComp.getTracer().trace1(ex.getMessage());
                }    
            } else if( e.getID() == IDMImportEventMap.DATA_COMMIT_COMPLETE) {
                try {
                    IDMImportClientComp.getTracer().trace3("Data commit complete");
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Set inside the Runnable just before changeButtonsState, so the
                            // button mask and the view change together on the Swing thread.
                            m_bDataCommited = true;
                            m_scrollPane.setVisible(true);
                            m_textArea.setText(m_statusMsg.toString());
                            m_statusLabel.setText(IDMImportResourceLoader.DATA_COMMIT_FINISH_LABEL);
                            m_progressBar.setValue(m_maxDataObjs);
                            m_progressBar.setVisible(false);
                    		m_goButton.setVisible(false);
                            m_controller.changeButtonsState();
                        }
                    });
                } catch (Exception ex) {
                    IDMImportClientComp.getTracer().trace1(ex.getMessage());
                }    
           }
        } 
        /**
         * Shared by the add and both move branches; the arguments are always passed in the order
         * user, group, realm.
         */
        private String buildUserMessage(SEvent e, String msg) {
            IDMImportUserGroupInfo info = (IDMImportUserGroupInfo) (e.getPayload());
            return MessageFormat.format(msg, new Object[] {
                info.getUserName(), info.getGroupName(), info.getRealmName()
            });
        }
     
    }

}
