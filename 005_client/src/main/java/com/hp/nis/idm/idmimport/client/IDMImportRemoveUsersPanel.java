package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.idmimport.IDMImportEventMap;
import com.hp.nis.idm.idmimport.IDMImportUserGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportUserRealmInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a concrete implementation for Remove users panel.
 */
class IDMImportRemoveUsersPanel extends IDMImportUserPanel
{	
	private IDMImportWizardController m_controller;
	private RemoveUserDataReadyListener m_listener = null;

	IDMImportRemoveUsersPanel(IDMImportWizardController controller)
	{
		super(IDMImportResourceLoader.REMOVE_USERS_DETAILS, controller.getRemoteIF());
		m_controller = controller;
		LocalEventServer eventSvr = controller.getLocalEventServer();
		// The event name must match the server's constant. removeServerListeners must pass the
		// same name and this same listener instance, or the listener stays registered.
		m_listener = new RemoveUserDataReadyListener();
		// !!THIS MUST MATCH WHAT IS USED in IDM_Import CONST!!
		eventSvr.addServerListener("IDMImportServer_RemoveUser", m_listener);
	}

	/** Inherits javadoc from base class */
	void showData() {
		super.showData();
		
		// generateRemoveUsersData only starts the work, and users arrive later as events. No
		// request is sent when showRealmProcessingStatus returns 0.
		try
		{
			//get the list of user objects
			if(0 == showRealmProcessingStatus())
				return;
			m_remImportIF.generateRemoveUsersData();
		}
		catch(Exception e)
		{
			IDMImportClientComp.getTracer().trace1(e.getMessage());
			handleError();
		}
	}

	/**
	 * Rows are appended, so several event batches add up in one table.
	 */
	void fillTable(List<IDMImportUserGroupInfo> userList)
	{
		//append the received users to the table model
		m_model.addObjects(userList);
	}
	
	/** Inherits javadoc from base class */
	protected void doEndOfDataOp()
	{
		super.doEndOfDataOp();
		// The flag is set before changeButtonsState so the controller sees that all data has
		// arrived.
		m_bAllDataProcessed = true;
		m_controller.changeButtonsState();
	}

	/**
	 * Sends the selected users to the server before the wizard moves on. A failure returns the
	 * error message, so the wizard shows it and stays on this step.
	 */
	String validateStep()
	{
		ArrayList<IDMImportUserRealmInfo> selectedUsers = new ArrayList<IDMImportUserRealmInfo>();
		int rows = m_model.getRowCount();
		for(int i = 0; i < rows; i++)
		{
			// Column 0 must hold a non-null Boolean checkbox value, and column 1 holds the user
			// name. Each selected user is tagged with the current realm.
			Boolean isSelectedObj = (Boolean)m_model.getValueAt(i, UserTableModel.SELECTED_COL);
			boolean isSelected = isSelectedObj.booleanValue();

			if(isSelected)
			{
				String userName = (String)m_model.getValueAt(i, UserTableModel.USERNAME_COL);
				IDMImportUserRealmInfo info = new IDMImportUserRealmInfo(userName, m_realmName);
				selectedUsers.add(info);
			}			
		}
		
		//save in remoteIF - will need to aggregate for all domains
		try
		{
			m_remImportIF.setRemoveUsersList(selectedUsers);
		}
		catch (Exception ex)
		{
			IDMImportClientComp.getTracer().trace1(ex.getMessage());
			return IDMImportResourceLoader.IDM_INTERNAL_ERROR_STR;
		}		
		return null;
	}

	/**
	 * Returns the next panel ID that is presented to the user. Note that this
	 * handles the private multi-domain processing.
	 *
	 * @param curStep The index of the current panel. 
	 * @return The panel index of the next panel to present to the user.
	 */
	public int getNextStep(int curStep)
	{
		try
		{
			// nextRealm is called before the check, which consumes the current realm. If realms
			// remain, the wizard loops back to the group panel. Otherwise, or on an exception, it
			// goes to curStep+1.
			m_remImportIF.nextRealm();   //move to the next domain
			if(m_remImportIF.isAnyMoreRealms())
				return IDMImportModel.WIZARD_SHOW_GROUPS_PANEL;
		}
		catch(Exception e)
		{				
		    IDMImportClientComp.getTracer().trace1(e.getMessage());
		}
		return curStep+1; 			
	}
	
	/** Inherits javadoc from base class */
	void removeServerListeners(LocalEventServer eventSvr)
	{
		eventSvr.removeServerListener("IDMImportServer_RemoveUser", m_listener);
	}

	/** Inherits javadoc from base class */
	protected void handleError() 
	{
		super.handleError();
		m_controller.changeButtonsState();
	}
	
	/**
	 * Receives the users to remove from the server and fills the table with them
	 */
	class RemoveUserDataReadyListener extends LocalEventListener 
	{
		public void processEvent(SEvent e) 
		{
			// !!THIS MUST MATCH WHAT IS USED in IDM_Import CONST!!
			if (e.getID() == IDMImportEventMap.REMOVEUSER_DATA_READY) 
			{
				// ID 1 carries an intermediate batch of users.
				List<IDMImportUserGroupInfo> userList = (ArrayList<IDMImportUserGroupInfo>)e.getPayload();
				fillTable(userList);
			}
			else if (e.getID() == IDMImportEventMap.REMOVEUSER_DATA_END) 
			{
				// ID 2 carries the last batch and ends data loading. The payload must be an
				// ArrayList, or the cast fails.
				List<IDMImportUserGroupInfo> userList = (ArrayList<IDMImportUserGroupInfo>)e.getPayload();
				fillTable(userList);
				doEndOfDataOp();
			}
			else if (e.getID() == IDMImportEventMap.REMOVEUSER_DATA_ERROR)
			{
				handleError();
			}
		}
	}
}
