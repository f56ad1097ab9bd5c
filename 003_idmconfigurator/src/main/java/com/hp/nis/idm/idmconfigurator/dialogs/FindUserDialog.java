/*
 * Searches stored session history by username or by delimiter-free MAC address, optionally limited
 * to active sessions, and shows matches in a table below the search form. The OK work runs in the
 * background. It streams rows to the table in chunks of about a tenth of the result count while
 * firing progress events to the table view. After a successful search, a repository listener keeps
 * the table current by adding or updating rows whose user name or MAC matches the last input. That
 * listener is removed before each new search and when the dialog closes.
 */
package com.hp.nis.idm.idmconfigurator.dialogs;

import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableIterator;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.DefaultProgressDispatcher;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmconfigurator.views.FindUserPanel;
import com.hp.nis.idm.idmtreecomponent.SessionStatusTableModel;
import com.hp.nis.idm.idmtreecomponent.UserSessionView;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.util.ProgressEvent;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class FindUserDialog extends BaseDialog<String, Collection> 
{
	private static final Resource s_res;
	private UserSessionView m_sessionView;
	private FindUserPanel	m_findView;
	/**
	 * Input of the last search that ran to the end. It is empty until then and is matched against
	 * incoming events by SessionListener.
	 */
	private String	m_preInput;
	/**
	 * Null until a search completes, so the first search can never be skipped as a repeat.
	 */
	private Boolean m_preActiveSessions;
	private SessionListener	m_sessionListener;
	private	DefaultProgressDispatcher m_progressDispatcher;
	
	public FindUserDialog(Frame parent)
	{
		super(parent, s_res.getString("title"), 4, false, true);
		m_preInput = new String();
		m_preActiveSessions = null;
		m_sessionListener = new SessionListener();
		m_progressDispatcher = new DefaultProgressDispatcher();
		init();
		changeOKButtonText(s_res.getString("find"));
		okBtn.getAction().putValue(Action.MNEMONIC_KEY, KeyStroke.getKeyStroke(s_res.getString("findMnemonic")).getKeyCode());
	}
	
	public FindUserDialog(Dialog parent)
	{
		super(parent, s_res.getString("title"), 4, false, true);
		m_preInput = new String();
		m_preActiveSessions = null;
		m_sessionListener = new SessionListener();
		m_progressDispatcher = new DefaultProgressDispatcher();
		init();
		changeOKButtonText(s_res.getString("find"));
		okBtn.getAction().putValue(Action.MNEMONIC_KEY, KeyStroke.getKeyStroke(s_res.getString("findMnemonic")).getKeyCode());
	}
	
	 /**
	  * Unregisters the live listener so repository events stop reaching the table once the dialog
	  * is gone.
	  */
	 public void close()
    {
		 ModelEventDispatcher.removeListener(m_sessionListener, SessionHistory.class);
   	   super.close();
    }

	@Override
	protected String doApplyBtnBackgroundWork() 
	{
		return null;
	}

	@Override
	protected void applyBtnWorkCompleted(String status) 
	{
				
	}

	@Override
	protected void updateGUIFromApplyWork(Collection chunks) 
	{
	
		
	}
	
	/**
	 * Disables buttons before the background search starts; okBtnWorkCompleted re-enables the same
	 * set.
	 */
	protected void doInitialOKGUIWork()
	{
		enableButtons(3,false);
	}

	@Override
	protected String doOKBtnBackgroundWork() 
	{
		  // Stops live updates while the table is being refilled; okBtnWorkCompleted adds the
		  // listener back only on success.
		  ModelEventDispatcher.removeListener(m_sessionListener, SessionHistory.class);
		  String errorString = m_findView.validateInput();
		  
		  if(errorString == null)
		  {
		 //valid username/macaddress entry
			
			//first check case where user has input the same as last search, if so, 
			//don't search the repository for more records and don't re-populate the
			//current user status table model
			
			boolean activeSessions = m_findView.isActiveSessionsOnly();
			String input =  (m_findView.getUseUsername()) ? m_findView.getUsername() : m_findView.getMACAddressNoDelims();
			
			// The same input with the same active-only setting returns null here, leaving the
			// current table as it is.
			if(m_preInput.equals(input) && 
					(m_preActiveSessions != null && activeSessions == m_preActiveSessions.booleanValue()))
				return errorString;
			
			StorableIterator iter = null;
			
			// Picks one of four iterators from two choices: username or MAC, and all or
			// active-only sessions.
			if(m_findView.getUseUsername())
			{
				if(activeSessions)
				{
					iter = SessionHistory.getActiveSessionHistoriesByUsernameIterator(input);
				}
				else
				{
					iter = SessionHistory.getSessionHistoriesByUsernameIterator(input);
				}
			}
			else
			{
				if(activeSessions)
				{
					iter = SessionHistory.getActiveSessionHistoriesByUserMACIterator(input);
				}
				else
				{
					iter = SessionHistory.getSessionHistoriesByUserMACIterator(input);
				}
			}
			
			
			try
			{
				//fire up the table with a progress bar
				int size = iter.size();
				m_progressDispatcher.addProgressListener(m_sessionView);
		    	ProgressEvent pe = new ProgressEvent();
		    	pe.setEventType(4);
		    	m_progressDispatcher.fireProgressEvent(pe);
		    	pe.setEventType(1);
		    	
		    	if(size > 0)
				{
		    		// Chunk size example: 100 results give 10, so rows are flushed every 10 and 10
		    		// percent is added each time. With fewer than 10 results it is 0, count never
		    		// equals it, and all rows go out in the final flush.
		    		int tenpercent = (int)(size * .10);
		    		boolean keepgoing=true;
		    		SessionStatusTableModel hackModel = new SessionStatusTableModel();
		    		int count=0;
		    		ArrayList rows = new ArrayList();
		    		
		    		while(iter.hasNext() && keepgoing)
		    		{
		    			SessionHistory temp=null;
		    			
		    			try
		    			{
		    				temp = (SessionHistory)iter.next();
		    			}
		    			catch(Exception e)
		    			{
		    				// A failing next() ends the loop, but the rows read so far are still
		    				// sent by the remainder flush.
		    				keepgoing=false;
		    			}
		    			
		    			if(keepgoing)
		    			{
		    				count++;
		    				// SessionStatusRow is an inner class, so a throwaway model instance is
		    				// needed just to construct rows.
		    				rows.add(hackModel.new SessionStatusRow(temp, null));
		    				
		    				if(count == tenpercent)
		    				{
		    					updateGUIFromOKWork(rows);
		    					pe.setPercentComplete(pe.getPercentComplete()+ 10);
		    					m_progressDispatcher.fireProgressEvent(pe);
		    					count=0;
		    					rows.clear();
		    				}
		    			}
		    		}
		    		
		    		//take care of remainder
		    		updateGUIFromOKWork(rows);
		    		rows.clear();
		    		rows=null;
				}
				else
				{
					// Zero results become the error message that okBtnWorkCompleted shows.
					errorString = s_res.getString("zero_users") + input;
				}
				
				pe.setEventType(8);
				pe.setPercentComplete(100);
    			m_progressDispatcher.fireProgressEvent(pe);
    			m_progressDispatcher.removeProgressListener(m_sessionView);
    			// Remembered only after the iteration finishes without an exception, including the
    			// zero-result case.
    			m_preActiveSessions = activeSessions;
		    	m_preInput = input;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Each branch above assigns iter, so it is non-null here.
				iter.close();
			}
			
		  }
		  
		  return errorString;
	}
	
	protected void okBtnWorkCompleted(String status)
	{
		// A non-null status is an error message: it is shown and the table is cleared. Otherwise
		// the live listener is registered again.
		if(status != null)
		{
		//failed, display the error message
			JOptionPane.showMessageDialog(this, status, s_res.getString("error_title"), JOptionPane.ERROR_MESSAGE);
			m_sessionView.resetValues();
		}
		else
			ModelEventDispatcher.addListener(true, m_sessionListener, SessionHistory.class);	
	    enableButtons(3,true);
	}

	@Override
	protected void updateGUIFromOKWork(Collection chunks) 
	{
		// A null chunk disables OK and Cancel instead of adding rows.
		if(chunks == null)
		{
			okBtn.setEnabled(false);
			cancelBtn.setEnabled(false);
		}
		else
		{
			// The table starts hidden; the first chunk reveals it and repacks the dialog to make
			// room.
			if(!m_sessionView.isVisible())
			{
				m_sessionView.setVisible(true);
				pack();
			}
			m_sessionView.addSessionHistoryRows(chunks);
		}
		
		
	}
	

	@Override
	protected String doCancelBtnBackgroundWork() 
	{
		return null;
	}

	@Override
	protected void cancelBtnWorkCompleted(String status) 
	{
		// Releases the session view before close removes the repository listener.
		m_sessionView.destroy();
		close();
		
	}

	@Override
	protected void updateGUIFromCancelWork(Collection chunks) 
	{
		
	}

	@Override
	protected String doHelpBtnBackgroundWork() 
	{
		return null;
	}

	@Override
	protected void helpBtnWorkCompleted(String status) 
	{
		IDMConfigComponent.showHelpContext(null, "idm_FindUser");
		
	}

	@Override
	protected void updateGUIFromHelpWork(Collection chunks) 
	{
		
		
	}

	protected JComponent getDialogContentPanel() 
	{
		JPanel panel = new AbstractJPanel(new BorderLayout(), 8);
		
		m_sessionView = new UserSessionView(null);
		m_sessionView.setVisible(false);
		m_findView = new FindUserPanel();
		panel.add(m_sessionView, BorderLayout.CENTER);
		panel.add(m_findView, BorderLayout.NORTH);
		return panel;
	}
	
	private class SessionListener extends ModelEventAdapter
	{
		/**
		 * Repository events are filtered against m_preInput, matching either the session's user
		 * name or its stored MAC address.
		 */
		public synchronized void modelObjectAdded(RepositoryEvent event, StorableObject object)
		{
			SessionHistory sh = (SessionHistory)object;
			if(m_preInput.equals(sh.getUser().getName()) || m_preInput.equals(sh.getUserMacAddress()))
			{
				m_sessionView.addSessionHistoryObject((SessionHistory)object);
			}
		}
		
		public synchronized void modelObjectUpdated(RepositoryEvent event, StorableObject object)
		{
			SessionHistory sh = (SessionHistory)object;
			if(m_preInput.equals(sh.getUser().getName()) || m_preInput.equals(sh.getUserMacAddress()))
			{
				m_sessionView.updateSessionHistoryObject((SessionHistory)object);
			}
		}
	}
	
	static
    {
        s_res = new Resource("com.hp.nis.idm.idmconfigurator.dialogs.resources.findUserDialog");
    }
}
