package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.idm.idmimport.IDMImportEventMap;
import com.hp.nis.idm.idmimport.IDMImportUserGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportUserGroupListInfo;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Dimension;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p>Title: IDMImportAddUsersPanel</p>
 * <p>Description: This panel displays all new users to be created and also the group together
 * with realm to which each user will be added. If a particular user belongs to multiple groups
 * then the user should be proper handled in the MultiGroupDialog.</p>
 */
class IDMImportAddUsersPanel extends IDMImportUserPanel {

    private IDMImportWizardController m_controller;
    // This contains users whose groupList count is greater than 1
    private List<IDMImportUserGroupListInfo> m_multipleGroupsList;

    /**
     * handles upcalls for add user data ready 
     */
    private AddUserDataReadyListener m_listener = null;

    /**
     * Constructor
     *
     * @param controller IDMImportWizardController
     */
    IDMImportAddUsersPanel(IDMImportWizardController controller) {
        super(IDMImportResourceLoader.ADD_USERS_DETAILS, controller.getRemoteIF());
        m_controller = controller;
        LocalEventServer eventSvr = controller.getLocalEventServer();
        m_listener = new AddUserDataReadyListener();
        // The listener is registered under this event name. removeServerListeners must remove it
        // with the same name and the same m_listener instance, or the panel keeps getting add-user
        // events.
        eventSvr.addServerListener("IDMImportServer_AddUser", m_listener);
    }


    /**
     * This gets called when this wizard panel is about to be shown.
     * 
     * Procedure:
     *   a) Call showRealmProcessingStatus() to show realm list. Realm selection is needed since
     *      only selected Realms will be processed.
     *   b) Start a task on the import server to generate the add user data.
     */
    void showData() {
        super.showData();

        // Init the multiGroupList
        m_multipleGroupsList = new ArrayList();

        try {
            // 1. Show Realm list for selection.
            if (0 == showRealmProcessingStatus()) {  // return value 0 means the process was cancelled i.e. do not proceed with the next steps.
                // When the realm dialog is cancelled, no add-user data is requested, so no data
                // events will arrive for this showing.
                return;
            }
            // 2. Start to generate add user data at the import server.
            m_remImportIF.generateAddUsersData();
        }
        catch (Exception e) {
            IDMImportClientComp.getTracer().trace1(e.getMessage());
            // Any failure while starting generation is traced and routed through handleError,
            // which also refreshes the wizard buttons.
            handleError();
        }
    }





    /**
     * Traverse the given list and populate the table model.
     *
     * @param userList List Added Users list.
     */
    void fillTable(List<IDMImportUserGroupListInfo> userList) {

        // This can run once per data event, so single-group rows reach the table batch by batch,
        // while m_multipleGroupsList keeps growing until the dialog runs at end of data.
        List<IDMImportUserGroupInfo> singleGroupList = new ArrayList();
        Iterator<IDMImportUserGroupListInfo> iter = userList.listIterator();
        while (iter.hasNext()) {
            IDMImportUserGroupListInfo info = iter.next();
            List<String> grpList = info.getGroupList();
            // For users whose groupList count is equal to 1 add it to the singleGroupList
            if (grpList.size() == 1) {
                String groupName = grpList.get(0);
                String userName = info.getUserName();
                IDMImportUserGroupInfo userGroupInfo = new IDMImportUserGroupInfo(userName, groupName, m_realmName);
                singleGroupList.add(userGroupInfo);
            }
                // For users whose groupList count is more than 1 add them to the multiGroupList
            else {
            	System.out.println("Adding user to multi group list: " + (info.getUserName()));
                m_multipleGroupsList.add(info);
            }
        }
        m_model.addObjects(singleGroupList);
    }

    /**
     * Inner class
     * Dalog class for handling multiple groups membership
     */
    private class MultiGroupDialog extends BaseDialog {
        private JLabel m_userLabel;
        private JLabel m_userNameLabel;
        private JLabel m_groupLabel;
        private JComboBox m_groupComboBox; // List of possible groups for a given user
        private JCheckBox m_checkBox;
        private JLabel m_userStatusLabel;

        /**
         * m_userNo drives the "n of total" status text. It also counts users assigned
         * automatically by the checkbox, so it can run ahead of m_userIndex.
         */
        private int m_userNo; // Number of users completed
        /**
         * This is a 1-based index into m_multipleGroupsList. showUserData needs it to stay between
         * 1 and m_noOfUsers.
         */
        private int m_userIndex; // Current selected user index
        private int m_noOfUsers; // Total no of users with multiple group memberships

        private String m_prevLabel;
        private String m_nextLabel;

        private List<IDMImportUserGroupInfo> m_userGroupList;
        /**
         * This holds one slot per multi-group user. A non-null slot holds the group applied by the
         * "apply to following users" checkbox, and forward navigation skips that user.
         */
        private List<String> m_userCheckList;
        private Map<String, IDMImportUserGroupInfo> m_userInfoMap;

        /**
         * Constructor
         */
        public MultiGroupDialog() {
            super(m_controller.getWizard(), IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_TITLE, 5, true);
            setResizable(false);
            super.init();
            // The size is read after init() so that centring on the parent uses the built dialog's
            // dimensions.
            Dimension dim = getSize();
            int width = dim.width;
            int height = dim.height;
            Point loc = GuiUtils.windowCenter(super.getParent(), width, height);
            setLocation(loc);

            m_prevLabel = IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_PREV_LABEL;
            m_nextLabel = IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_NEXT_LABEL;

            // The Apply button acts as Next (or Finish) and the OK button acts as Prev. Prev
            // starts disabled because the dialog opens on the first user.
            super.getApplyBtn().setText(m_nextLabel);
            super.getOkBtn().setText(m_prevLabel);
            super.getOkBtn().setEnabled(false);

            m_userIndex = 1;
            m_userNo = 1;

            m_noOfUsers = m_multipleGroupsList.size();
            // With a single user, the first Next is also the last step, so the button reads Finish
            // straight away.
            if (m_noOfUsers == 1) {
                super.getApplyBtn().setText(IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_FINISH_LABEL);
            }
            m_userGroupList = new ArrayList();
            m_userCheckList = new ArrayList(m_noOfUsers);
            m_userInfoMap = new HashMap();

            // Init the user check array
            for (int i = 0; i < m_noOfUsers; i++) {
                m_userCheckList.add(null);
            }

            // This runs last because it needs the labels and combo box from getDialogContentPanel
            // and the m_noOfUsers value set above.
            showUserData();
        }

        /**
         * Enables or disables Prev and Next buttons
         */
        private void setButtons() {
            if (m_userNo == 1) {
                // First user
                super.getApplyBtn().setText(m_nextLabel);
                super.getOkBtn().setEnabled(false);
            }
            else if (m_userNo == m_noOfUsers) { // Last user
                super.getApplyBtn().setText(IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_FINISH_LABEL);
                super.getOkBtn().setEnabled(true);
            }
            else {
                super.getApplyBtn().setText(m_nextLabel);
                super.getOkBtn().setEnabled(true);
            }
            // The checkbox is cleared on every move, so "apply to following" never carries over to
            // the next user.
            m_checkBox.setSelected(false);
        }

        /**
         * Callback method for PREV action
         *
         * @param data Object
         */
        protected void okBtnWorkCompleted(Object data) {
            // Decrement user index and update the user no accordingly
            // Reset the group name for that user to null so as it can be removed from addUsersList for the selected group
            removeUser(m_userNameLabel.getText());
            m_userIndex--;
            m_userNo--;

            // If the user being returned to was assigned by the checkbox, every checkbox
            // assignment in the list is undone, not just that one. Example: four users, and a
            // checkbox on user 1 also assigned user 3. Prev from user 4 clears slot 3 and lands on
            // user 2, shown as 2 of 4.
            if (m_userCheckList.get(m_userIndex - 1) != null) {
                for (int i = m_userCheckList.size() - 1; i >= 0; i--) {
                    if (m_userCheckList.get(i) != null) {
                        m_userNo--;
                        m_userCheckList.set(i, null);

                        // Remove from the addUserList
                        IDMImportUserGroupListInfo userListInfo = m_multipleGroupsList.get(i);
                        String userName = userListInfo.getUserName();
                        removeUser(userName);

                        // i is 0-based and m_userIndex is 1-based. Each cleared slot up to this
                        // point moves the current index back one more step.
                        if (i <= (m_userIndex))
                            m_userIndex--;
                    }

                }
            }

            setButtons();
            showUserData();
        }

        /**
         * Callback method for the NEXT action
         *
         * @param data Object
         */
        protected void applyBtnWorkCompleted(Object data) {
            String userName = m_userNameLabel.getText();
            String selectedGroup = (String) m_groupComboBox.getSelectedItem();

            addUser(userName, selectedGroup);

            // Apply the selected group to all following users if the check box is selected
            if (m_checkBox.isSelected()) {
                // currUserNo is 1-based, so slot currUserNo - 1 belongs to that user. Only users
                // not yet assigned whose own group list has the chosen group are assigned here.
                // The rest stay for manual choice.
                for (int currUserNo = m_userIndex + 1; currUserNo <= m_noOfUsers; currUserNo++) {
                    // To ensure that the user is not selected in the previous steps
                    if (m_userCheckList.get(currUserNo - 1) == null) {
                        IDMImportUserGroupListInfo userListInfo = m_multipleGroupsList.get(currUserNo - 1);
                        String tmpUserName = userListInfo.getUserName();
                        List<String> groupList = userListInfo.getGroupList();
                        //Check if the selected group belongs to the users group list
                        if (groupList.contains(selectedGroup)) {
                            m_userCheckList.set(currUserNo - 1, selectedGroup);
                            addUser(tmpUserName, selectedGroup);
                            // Each user assigned here is counted, so the status text skips past
                            // them.
                            m_userNo++;
                        }
                    }
                }
            }

            // Increment user index and update the user no accordingly
            m_userNo++;
            m_userIndex++;

            // Users already assigned by the checkbox are skipped. The loop stops at the first open
            // slot or past the end.
            while (m_userIndex <= m_noOfUsers) {
                if (m_userCheckList.get(m_userIndex - 1) == null)
                    break;
                else
                    m_userIndex++;
            }

            if (m_userIndex > m_noOfUsers) {
                // All done, add the multiGroupList to the addUsersList and close the dialog
                m_model.addObjects(m_userGroupList);
                closeDialog();
            }
            else {
                setButtons();
                showUserData();
            }
        }

        /**
         * Callback method for Cancel button action
         *
         * @param data Object
         */
        protected void cancelBtnWorkCompleted(Object data) {
            int choice = JOptionPane.showConfirmDialog(null, IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_CANCEL_ACTION_DIALOG_MESSAGE,
                    IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_CANCEL_ACTION_DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
            // Choosing No keeps the dialog open with its current state.
            if (choice == JOptionPane.YES_OPTION) {
                closeDialog();
            }
        }

        /**
         * Closes the dialog
         */
        private void closeDialog() {
            super.close();
        }

        /**
         * Add the selected user to the add user list
         * 
         * @param userName Name of the user to be added
         * @param groupName Name of the group to which the user must be added
         */
        private void addUser(String userName, String groupName) {
            // Remove any earlier entry for the user, left when Prev went back to this user, so that
            // the latest selection decides the group the user is added to.
            removeUser(userName);
            IDMImportUserGroupInfo userGroupInfo = new IDMImportUserGroupInfo(userName, groupName, m_realmName);
            m_userGroupList.add(userGroupInfo);
            m_userInfoMap.put(userName, userGroupInfo);
        }

        /**
         * Removes user from the add users list
         *
         * @param userName String
         */
        private void removeUser(String userName) {
            IDMImportUserGroupInfo userGroupInfo = m_userInfoMap.get(userName);
            // A user without an entry, for example one not yet confirmed when Prev is pressed, is
            // ignored.
            if (userGroupInfo != null) {
                m_userGroupList.remove(userGroupInfo);
                m_userInfoMap.remove(userName);
            }
        }

        /**
         * Updates the panel for the current user
         */
        private void showUserData() {
            IDMImportUserGroupListInfo userListInfo = m_multipleGroupsList.get(m_userIndex - 1);
            String userName = userListInfo.getUserName();
            List<String> groupList = userListInfo.getGroupList();

            // Set the current userName
            m_userNameLabel.setText(userName);

            // Populate the combo with current user's options
            m_groupComboBox.removeAllItems();
            Iterator<String> grpIter = groupList.listIterator();
            while (grpIter.hasNext()) {
                String grpName = grpIter.next();
                m_groupComboBox.addItem(grpName);
            }
            String userStatusLabel = MessageFormat.format(IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_USER_STATUS_LABEL, Integer.toString(m_userNo), Integer.toString(m_noOfUsers));
            m_userStatusLabel.setText(userStatusLabel);
        }

        /**
         * Creates the Component to be used in the dialog.
         *
         * @return JComponent
         */
        protected JComponent getDialogContentPanel() {
            JPanel dialogPanel = new JPanel();
            m_userLabel = new JLabel();
            m_userNameLabel = new JLabel();
            m_groupLabel = new JLabel();
            m_groupComboBox = new JComboBox();
            m_checkBox = new JCheckBox();
            m_userStatusLabel = new JLabel();

            CellConstraints cc = new CellConstraints();

            // The layout has five columns (label, gap, field, gap, and a growing fill column) and
            // nine rows alternating with gaps. Content sits in the odd rows: status in row 1, user
            // in row 3, group in row 5, and the checkbox in row 7 across all columns.
            dialogPanel.setLayout(new FormLayout(new ColumnSpec[] {
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)
            },
                    new RowSpec[] {
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC
                    }));

            m_userLabel.setText(IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_USER_LABEL);
            dialogPanel.add(m_userLabel, cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
            dialogPanel.add(m_userNameLabel, cc.xy(3, 3));
            m_groupLabel.setText(IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_GROUP_LABEL);
            dialogPanel.add(m_groupLabel, cc.xywh(1, 5, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
            dialogPanel.add(m_groupComboBox, cc.xy(3, 5));
            m_checkBox.setText(IDMImportResourceLoader.ADD_USERS_MULTI_GROUP_DIALOG_CHECKBOX_LABEL);
            dialogPanel.add(m_checkBox, cc.xywh(1, 7, 5, 1));
            dialogPanel.add(m_userStatusLabel, cc.xywh(1, 1, 4, 1));
            return dialogPanel;
        }


    }

    /**
     * Launch the panel to handle users with group list count greater than 1
     */
    private void doMultiGroupProcessing() {
        MultiGroupDialog myDialog = new MultiGroupDialog();
        myDialog.setVisible(true);
    }

    /**
    * Takes any action needed when all data has been processed.  Should be overridden if necessary.
    */
    protected void doEndOfDataOp() {
        super.doEndOfDataOp();
        // Show the multigroup user dialog box for processing
        if (m_multipleGroupsList.size() > 0) {
            doMultiGroupProcessing();
        }
        m_bAllDataProcessed = true;
        m_controller.changeButtonsState();
    }


    /**
     * <p>This method sends the selected users up to the server before the wizard moves on. A
     * failure returns the error message, so the wizard shows it and stays on this step.</p>
     */
    String validateStep() {
        // Get the user name and group name pair
        // Put into the object and then to add to the remote object
        ArrayList<IDMImportUserGroupInfo> selectedUsers = new ArrayList<IDMImportUserGroupInfo>();
        // Column 0 holds a Boolean selection flag, column 1 the user name and column 2 the group
        // name. Only selected rows are sent. A null flag would fail on unboxing.
        for (int i = 0, rows = m_model.getRowCount(); i < rows; ++i) {
            Boolean isSelectedObj = (Boolean) m_model.getValueAt(i, UserTableModel.SELECTED_COL);
            boolean isSelected = isSelectedObj.booleanValue();
            if (isSelected == true) {
                String userName = (String) m_model.getValueAt(i, UserTableModel.USERNAME_COL);
                String groupName = (String) m_model.getValueAt(i, UserTableModel.GROUPNAME_COL);
                IDMImportUserGroupInfo info = new IDMImportUserGroupInfo(userName, groupName, m_realmName);
                selectedUsers.add(info);
            }
        }
        // Final step: send the user list with corresponding group name to server for real user creation.
        try {
            m_remImportIF.setAddUsersList(selectedUsers);
        }
        catch (Exception ex) {
            IDMImportClientComp.getTracer().trace1(ex.getMessage());
            return IDMImportResourceLoader.IDM_INTERNAL_ERROR_STR;
        }
        return null;
    }

    /**
     * This must be called to remove listeners from the server eventserver
     */
    void removeServerListeners(LocalEventServer eventSvr) {
        eventSvr.removeServerListener("IDMImportServer_AddUser", m_listener);
    }

    protected void handleError() {
        super.handleError();
        m_controller.changeButtonsState();
    }

    /**
     * Inner class
     * Handles upcalls for the add user data ready event
     */
    class AddUserDataReadyListener extends LocalEventListener {
        public void processEvent(SEvent e) {
            // Event 1 carries a batch of users with more to follow. Event 2 carries the final
            // batch and triggers end-of-data processing. Event 4 reports an error. Any other ID is
            // ignored.
            if (e.getID() == IDMImportEventMap.ADDUSER_DATA_READY) {
                List<IDMImportUserGroupListInfo> userList = (ArrayList) e.getPayload();
                fillTable(userList);
            }
            else if (e.getID() == IDMImportEventMap.ADDUSER_DATA_END) {
                List<IDMImportUserGroupListInfo> userList = (ArrayList) e.getPayload();
                fillTable(userList);
                doEndOfDataOp();
            }
            else if (e.getID() == IDMImportEventMap.ADDUSER_DATA_ERROR) {
                handleError();
            }
        }
    }
}
