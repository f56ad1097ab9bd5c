/*
 * Shows a realm's users in a table, with toolbar and right-click popup actions to create, edit,
 * delete, show session status or a session-history report, open mitigations, and assign users to
 * an access policy group. The constructors call init, which builds the table from a model
 * (supplied, or made by the subclass through createTableModel), then the toolbar actions,
 * event-server listeners, table listeners and popup menu. A background worker loads the realm's
 * access policy groups into a submenu and only then attaches the popup listener. Row selection
 * drives which actions are enabled, except while guiIsWorking is set during a background delete or
 * group assignment. Deletion and assignment run in SwingWorkers that read the selection, work in
 * batches and hand table and progress-bar updates back to the event thread.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.Dbid;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.ReportWindow;
import com.hp.nis.gui.StandardTableFooter;
import com.hp.nis.idm.idmconfigurator.actions.NewUserAction;
import com.hp.nis.idm.idmconfigurator.dialogs.NewUserDialog;
import com.hp.nis.idm.idmconfigurator.dialogs.UserDeletionDialog;
import com.hp.nis.idm.idmconfigurator.dialogs.UserMitigationDialog;
import com.hp.nis.idm.idmtreecomponent.UserSessionView;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.nis.reportmgr.util.ReportManagerClientIF;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingworker.SwingWorker;

/**
 * A generic implementation of the Users tab view that can latter be extended. The work is done by
 * converted abstract method calls for polymorphic behaviour and providing generic methods that can be called by
 * subclasses when the specifics are provided.
 */
public abstract class AbstractUserTabView extends NetMgmtTabView implements ListSelectionListener
{
   /**
    * Supplies the titles, tooltips, icon images and tab name used by the actions below.
    */
   protected static final Resource resourceBundle = new Resource("com.hp.nis.idm.idmconfigurator.resource.userTabView");
   /**
    * Key that ties the Delete keystroke in the table's input map to removeUserAction in its action
    * map.
    */
   private static final String ACTION_MAP_STRING = "deleteEventAction";

   /**
    * Read from init onward and by every action, so createTable must leave it set; destroy sets it
    * to null.
    */
   protected UserTable         userTable;
   protected AbstractUserTableModel userTableModel;
   protected NavSelector       navSelector;
   /**
    * Footer under the table; destroy detaches it from userTable before dropping both.
    */
   protected StandardTableFooter tableFooter;

   private JPopupMenu         popupMenu;
   
   /**
    * Toolbar actions, built with icons; setupToolbar disables all but newUserAction until a row is
    * selected.
    */
   protected NewUserAction       newUserAction;
   protected ModUserAction       editUserAction;
   protected DelUserAction       removeUserAction;
   protected AddUserToAPolicy    addUserAction;
   protected ShowUserReportAction  userReportAction;
   
   /**
    * Popup copies of the toolbar actions, built without icons; they have their own enabled state,
    * so valueChanged, disableActions and NewUserListener each update both sets.
    */
   protected NewUserAction       newUserPopup;
   protected ModUserAction       editUserPopup;
   protected DelUserAction       removeUserPopup;
   protected AddUserToAPolicy    addUserPopup;
   protected ShowUserReportAction userReportPopup;
   protected ShowUserSessionDialog showSessionDialogAction;
   protected ShowUserSessionDialog showSessionDialogPopup;
   
   /**
    * Appears only in the popup; valueChanged enables it only for a single selected user who is
    * currently mitigated.
    */
   private ShowMitigationsAction clearMitigations;
   
   protected Frame            parentFrame;
   protected boolean          modelCreated;
   /**
    * Column settings found or created under "Tables" with the key from createConfigKey, and
    * written back on every tabHidden.
    */
   private PropertyDB         tableConfig;
   private ProgressBarUpdater progressBarUpdater;
   /**
    * Submenu holding one item per access policy group of this realm; it is enabled only while at
    * least one row is selected.
    */
   private JMenu              apgMenu;
   /**
    * Group Dbid to menu item; filled by CreatePopupRunnable, kept current by APGListener, and read
    * by AddUserToAPolicy to build its choice list.
    */
   private Map<Dbid,javax.swing.JMenuItem> apgMap;
   private APGListener        apgListener;
   
   /**
    * True from disableActions until enableActions; valueChanged ignores selection events
    * meanwhile, because clearing the selection and other GUI work fire them too.
    */
   private boolean guiIsWorking = false;
   private NewUserListener userPermissionListener;
   
   /**
    * Used when the caller already has a model: userTableModel is set before init, so
    * createTableComponent skips createTableModel and does not show the progress bar.
    */
   public AbstractUserTabView(Frame            parent,
                              NetMgmtNavObject no,
                              NavSelector      sel,
                              AbstractUserTableModel model,
                              int              cloneID)
   {
      super(no, cloneID, true, false);
      parentFrame = parent;
      userTableModel  = model;
      // getRealm and createTableModel are called during this step, which runs before any subclass
      // field initializers, so their implementations cannot rely on subclass instance fields.
      init(sel);
   }


   /**
    * Leaves userTableModel null, so createTableComponent asks the subclass for a model and shows
    * the progress bar, which ProgressBarUpdater hides once its value reaches the maximum.
    */
   public AbstractUserTabView(Frame frame, NetMgmtNavObject no, NavSelector sel, int cloneID)
   {
      super(no, cloneID, true, false);
      parentFrame = frame;
      init(sel);
   }


   public String getTabName()
   {
      return resourceBundle.getString("usersTabTitle");
   }

   public void tabHidden()
   {
      super.tabHidden();

      // Save the current table property settings
      PropertiesClient.storeLocalConfig(tableConfig);
   }

   /**
    * Order matters: the table and model must exist before the listeners are registered on them,
    * and removeUserAction must exist before setupTable binds it to the Delete key.
    */
   protected void init(NavSelector sel)
   {
      navSelector     = sel;
      modelCreated   = false;
      add(createTableComponent(), BorderLayout.CENTER);

      enablePrint(true);

      setupToolbar();
      setupEventListeners();
      setupTable();
      createPopupMenu();
   }

   private void setupEventListeners()
   {
      // Events on the "UserMgr" category re-check the user's permission for the new and assign
      // actions.
      userPermissionListener = new NewUserListener();
      IDMConfigComponent.getEventServer().addListener("UserMgr", userPermissionListener);
      getProgressBar().setVisible(true);
      progressBarUpdater = new ProgressBarUpdater();
      // Registered on the model's deleted-events category; destroy removes it with the same
      // category, so the model must still be set there.
      IDMConfigComponent.getEventServer().addListener(userTableModel.getDeletedEventsCategory(), progressBarUpdater);
   }


   private Component createTableComponent()
   {
      JPanel mainPanel = new JPanel(new BorderLayout());

      tableFooter = new StandardTableFooter();

      // A null model here means the shorter constructor was used.
      if (userTableModel == null)
      {
         userTableModel = createTableModel();
         showProgressBar(true);
      }
      
      tableConfig = PropertiesClient.findOrCreateLocalConfig("Tables", createConfigKey());
      // createTable gets the model and the saved column settings and returns the scroll pane
      // placed in the centre.
      mainPanel.add(createTable(userTableModel, tableConfig), BorderLayout.CENTER);

      mainPanel.add(tableFooter, BorderLayout.SOUTH);

      return mainPanel;
   }


   /**
    * The action constructors set enabled from compliance and permission; the explicit
    * setEnabled(false) calls override that so selection-based buttons start disabled until
    * valueChanged sees a selection.
    */
   private void setupToolbar()
   {
      newUserAction = new NewUserAction(getNavObject(), getCloneID(), getRealm(), true);
      editUserAction = new ModUserAction(true);
      editUserAction.setEnabled(false);

      removeUserAction = new DelUserAction(true);
      removeUserAction.setEnabled(false);
      
      addUserAction = new AddUserToAPolicy(true);
      addUserAction.setEnabled(false);
      
      userReportAction = new ShowUserReportAction(true);
      userReportAction.setEnabled(false);
      
      showSessionDialogAction = new ShowUserSessionDialog(true);
      showSessionDialogAction.setEnabled(false);

      JToolBar jb = getToolBar();

      jb.add(newUserAction);
      jb.add(editUserAction);
      jb.add(removeUserAction);
      jb.add(showSessionDialogAction);
      jb.add(userReportAction);
      jb.add(addUserAction);

      showToolBar();
   }


   /**
    * Delete works whenever the table's window has focus and goes through removeUserAction, so the
    * confirmation dialog still appears; double-click opens the editor.
    */
   private final void setupTable()
   {
      userTable.getSelectionModel().addListSelectionListener(this);

      userTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
					    KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
					    ACTION_MAP_STRING);

      userTable.getActionMap().put(ACTION_MAP_STRING, removeUserAction);
      userTable.addMouseListener(new DoubleClickListener());
   }


   /**
    * Unlike the toolbar set, addUserPopup and showSessionDialogPopup keep the enabled state from
    * their constructors until the first selection change.
    */
   private final void createPopupMenu()
   {
      newUserPopup = new NewUserAction(getNavObject(), getCloneID(), getRealm(), false);
      editUserPopup = new ModUserAction(false);
      editUserPopup.setEnabled(false);

      removeUserPopup = new DelUserAction(false);
      removeUserPopup.setEnabled(false);
      
      addUserPopup = new AddUserToAPolicy(false);
      
      userReportPopup  = new ShowUserReportAction(false);
      userReportPopup.setEnabled(false);
      
      showSessionDialogPopup = new ShowUserSessionDialog(false);
      
      clearMitigations = new ShowMitigationsAction();
      
      popupMenu = new JPopupMenu();
      popupMenu.add(newUserPopup);
      popupMenu.add(editUserPopup);
      popupMenu.add(removeUserPopup);
      
      popupMenu.addSeparator();      
      popupMenu.add(clearMitigations);
      popupMenu.addSeparator();
      popupMenu.add(showSessionDialogPopup);
      popupMenu.add(userReportPopup);
      
      // Stays disabled until valueChanged sees a selection; its items are added only after the
      // groups load in the background.
      apgMenu = new JMenu("Assign Users to Access Policy Group");
      apgMap = new HashMap<Dbid,javax.swing.JMenuItem>();
      apgMenu.setEnabled(false);
      popupMenu.add(apgMenu);

      // Executes in the background and does not block anything in the UI
      // When finished it will add the PopupListener onto the table;
      java.util.concurrent.ThreadFactory pf = Executors.defaultThreadFactory();
      // SwingWorker is a Runnable, so running it on this thread calls doInBackground here and then
      // done on the event thread.
      Thread t = pf.newThread(new CreatePopupRunnable());
      t.setName("CreatePopupRunnable");
      t.setDaemon(true);
      t.start();
   }


   /**
    * Return the string that uniquely identifies the config of
    * this tab.  This will either be built from the unique ID of the
    * object and the cloneID for this view, or the config key of the
    * tab when there is no model object.
    * @return String tab unique key
    */
   private String createConfigKey()
   {
      // A view whose nav object has a model is keyed by its unique ID combined with the clone ID,
      // so each clone keeps its own column settings; otherwise the tab's own config key is used.
      String key = null;
      // If we are building a leaf table its key will be built from the
      // UID of the object plus the cloneID
      Object o = m_no.getModel();
      if (o == null)
      {
         key = getConfigKey();
      }
      else
      {
         key = String.valueOf(m_no.getUniqueID()+getCloneID());
      }
      return key;
   }


   protected void printTabView()
   {
      new ReportWindow(getNavObject(), userTable);
   }

   public void destroy()
   {
      // Removal uses the same categories as setupEventListeners, and the model's category is read
      // before userTableModel is set to null below.
      IDMConfigComponent.getEventServer().removeListener("UserMgr", userPermissionListener);
      userPermissionListener = null;
      IDMConfigComponent.getEventServer().removeListener(userTableModel.getDeletedEventsCategory(), progressBarUpdater);
      tableConfig      = null;

      tableFooter.removeTableListener(userTable);
      tableFooter = null;

      userTable.getSelectionModel().removeListSelectionListener(this);
      userTable.removeListeners();

      userTableModel = null;
      userTable      = null;

      popupMenu.removeAll();

      super.destroy();
   }

   /**
    * Called whenever the selection of row in the user table is changed.
    *
    * @param e the ListSelectionEvent
    */
   public void valueChanged(ListSelectionEvent e)
   {
      // Only the final event of an adjusting sequence, such as a mouse drag, is handled.
      // Single-row actions (edit, report, session status, mitigations) need exactly one row;
      // multi-row actions (assign, group submenu, delete) need at least one. For example, rows 3
      // and 7 selected gives single false and multiple true.
      if (!e.getValueIsAdjusting())
      {
         if (!guiIsWorking)
         {
            // This is to handle the case when we are doing stuff to the GUI whence it
            // causes the listener to be fired and do stuff, again.
            // There is stuff that is could still have been enabled but since the GUI
            // was inaccessible then its OK to let it be disabled for now. It'll be enabled back
            // pretty soon.
            editUserAction.setEnabled(shouldActionBeEnabledSingle());
            userReportAction.setEnabled(shouldActionBeEnabledSingle());
            
            User u = getSelectedUser();
            clearMitigations.setEnabled((u != null && u.getIsCurrentlyMitigated()) && shouldActionBeEnabledSingle());
            
            editUserPopup.setEnabled(shouldActionBeEnabledSingle());
            userReportPopup.setEnabled(shouldActionBeEnabledSingle());
            showSessionDialogAction.setEnabled(shouldActionBeEnabledSingle());
            showSessionDialogPopup.setEnabled(shouldActionBeEnabledSingle());
            addUserAction.setEnabled(shouldActionBeEnabledMultiple());
            addUserPopup.setEnabled(shouldActionBeEnabledMultiple());
            apgMenu.setEnabled(shouldActionBeEnabledMultiple());
            removeUserPopup.setEnabled(shouldActionBeEnabledMultiple());
            removeUserAction.setEnabled(shouldActionBeEnabledMultiple());
         }
      }
   }
   
   /**
    * Called from createTableComponent during construction, only when no model was passed in.
    */
   public abstract AbstractUserTableModel createTableModel();
   
   /**
    * Must return the scroll pane holding the table and leave userTable set, since init and every
    * action use it right afterwards.
    */
   public abstract JScrollPane createTable(ObjectTableModel tableModel, PropertyDB config);
   
   /**
    * Used for new-user actions, loading the group submenu, filtering group events and the edit
    * dialog.
    */
   public abstract Realm getRealm(); 
   
   /**
    * True only when the user has a group and it equals newAp; a user with no group never belongs.
    */
   private boolean alreadyBelongs(User u, AccessPolicyGroup newAp)
   {
      return ( (u.getAccessPolicyGroup() != null) && (u.getAccessPolicyGroup().equals(newAp) ) );
   }

   /**
    * Does nothing when the Dbid has no row in the model.
    */
   protected void removeUserFromTable(Dbid d)
   {
      ObjectTableModel.ObjectTableRow r = userTableModel.findRow(d);
      
      if (r != null)
      {
         userTableModel.removeRow(r);
         userTableModel.fireTableDataChanged();
      }
   }
   
   /**
    * Users outside the model's context are neither added nor updated, but the table is still told
    * its data changed; a user already shown is updated in place rather than added twice.
    */
   protected void addOrUpdateUser(User u)
   {
      if (userTableModel.isInContext(u))
      {

         ObjectTableModel.ObjectTableRow r = userTableModel.findRow(u.getDbid());
         
         if (r == null)
         {
            userTableModel.addObject(u, null);
         }
         else
         {
            r.updateObject(u);
         }
      }

      userTableModel.fireTableDataChanged();
   }
   
   /**
    * A clone view uses the frame holding its own tab as dialog owner; the main view uses the
    * application window. Nothing opens when no row is selected.
    */
   protected final void editSelectedUser()
   {
      Frame f;
      if (getCloneID() != 0)
      {
         // we are dealing with a clone
         BaseTabView btv = getNavObject().getClone(getCloneID());
         f = javax.swing.JOptionPane.getFrameForComponent(btv);
      }
      else
      {
         f = getNavObject().getBaseUI().getAppWin();
      }
      
      IDMConfigComponent.checkCompliance();
      User u = getSelectedUser();
      
      if (u != null)
      {
         NewUserDialog d = new NewUserDialog(f, u, getRealm());
         d.setLocation(com.hp.nis.gui.GuiUtils.windowCenter(f, d.getWidth(), d.getHeight()));
         d.setVisible(true);
      }   
   }
   
   /**
    * Returns the user in the first selected row, or null when getSelectedRow reports -1 for no
    * selection.
    */
   private User getSelectedUser()
   {
      int row = userTable.getSelectedRow();
      User u = null;
      
      if (row >= 0)
      {
         u = (User) userTableModel.getObjectForRow(row);
      }
      
      return u;
   }
   
   /**
    * guiIsWorking is cleared before clearSelection so the selection event that follows is handled,
    * and with an empty selection it leaves every selection-based action disabled.
    */
   private void enableActions()
   {
      guiIsWorking = false;
      
      newUserAction.setEnabled(true);
      newUserPopup.setEnabled(true);
      
      userTable.clearSelection();
      
      popupMenu.setEnabled(true);
   }
   
   /**
    * Setting guiIsWorking first keeps valueChanged from re-enabling actions while a worker is
    * using the selection.
    */
   private void disableActions()
   {
      guiIsWorking = true;
      
      newUserAction.setEnabled(false);
      
      editUserAction.setEnabled(false);
      removeUserAction.setEnabled(false);
      addUserAction.setEnabled(false);
      userReportAction.setEnabled(false);
      showSessionDialogAction.setEnabled(false);
      
      newUserPopup.setEnabled(false);
      editUserPopup.setEnabled(false);
      removeUserPopup.setEnabled(false);
      addUserPopup.setEnabled(false);
      userReportPopup.setEnabled(false);
      showSessionDialogPopup.setEnabled(false);
      
      popupMenu.setEnabled(false);
   }
    
   /**
    * Nothing happens with no selection; above 50 rows a progress dialog is shown before the worker
    * starts. The worker's constructor disables the actions on this thread, before the background
    * work begins.
    */
   private void doDelete()
   {
      int count = userTable.getSelectedRowCount();
      
      if (count > 0)
      {
         // Pop up the window that tells user to be patient
         if (count > 50)
         {
            UserDeletionDialog d = new UserDeletionDialog(parentFrame, count, 0L);
            d.setVisible(true);
         }
         // Spawn thread to do the work
         Thread t = new Thread(new DeleteThread());
         t.setName("Delete User Thread");
         t.setDaemon(true);
         t.start();
      }
   }

   /**
    * For any non-empty selection, max minus min is at least zero, so this reduces to a non-empty
    * selection plus permission. With no selection both indexes are -1 and count is 0, which is why
    * the isSelectionEmpty test is needed.
    */
   private boolean shouldActionBeEnabledMultiple()
   {
      ListSelectionModel lsm = userTable.getSelectionModel();
      
      int first = lsm.getMinSelectionIndex();
      int count = lsm.getMaxSelectionIndex() - first;
      
      return ( (count >= 0) && 
               (! lsm.isSelectionEmpty() ) &&
               IDMConfigComponent.userHasPermission() );
   }
   
   /**
    * count is zero only when min equals max, which is one row: rows 4 to 4 give 0, while rows 2
    * and 5 give 3 even though only two rows are selected.
    */
   private boolean shouldActionBeEnabledSingle()
   {
      ListSelectionModel lsm = userTable.getSelectionModel();
      
      int first = lsm.getMinSelectionIndex();
      int count = lsm.getMaxSelectionIndex() - first;
      
      return ( (count == 0) && 
               (! lsm.isSelectionEmpty() ) &&
               IDMConfigComponent.userHasPermission() );
   }

   // Actions //
   
   private final class ModUserAction extends AbstractAction
   {
      /**
       * withIcon is true for the toolbar copy and false for the popup copy.
       */
      public ModUserAction(boolean withIcon)
      {
         super(resourceBundle.getString("modUserBtnTitle"), (withIcon ? resourceBundle.getImage("modifyUserIcon") : null));
         putValue(Action.SHORT_DESCRIPTION, resourceBundle.getString("modUserBtnToolTip"));
         setEnabled(IDMConfigComponent.isCompliant() && IDMConfigComponent.userHasPermission());
      }

      public void actionPerformed(ActionEvent event)
      {
         editSelectedUser();
      }
   }


   private final class AddUserToAPolicy extends AbstractAction
   {
      /**
       * The choice dialog lists the same groups as the popup submenu, so both paths end in
       * AssignUsersRunnable.
       */
      public AddUserToAPolicy(boolean withIcon)
      {
         super(resourceBundle.getString("addUserBtnTitle"), (withIcon ? resourceBundle.getImage("assignApgIcon") : null));
         putValue(Action.SHORT_DESCRIPTION, resourceBundle.getString("addUserBtnToolTip"));
         setEnabled(IDMConfigComponent.isCompliant() && IDMConfigComponent.userHasPermission());
      }

      public void actionPerformed(ActionEvent event)
      {
         IDMConfigComponent.checkCompliance();
         // The names come from the menu items in map iteration order, and APGListener keeps the
         // item texts current when groups are renamed.
         String[] names = new String[apgMap.size()];
         
         apgMap.values();
         
         int cnt = 0;
         for (javax.swing.JMenuItem jm : apgMap.values())
         {
            names[cnt++] = jm.getText();
         }

         Frame f = null;
         
         if (getCloneID() != 0)
         {
            // we are dealing with a clone
            BaseTabView btv = getNavObject().getClone(getCloneID());
            f = javax.swing.JOptionPane.getFrameForComponent(btv);
         }
         else
         {
            f = getNavObject().getBaseUI().getAppWin();
         }
         
         // Returns the chosen name, or null when the dialog is cancelled or closed.
         Object object = JOptionPane.showInputDialog(
                 f,
                 "Assign selected user(s) to Access Policy Group",
                 "Select Access Policy Group",
                 JOptionPane.INFORMATION_MESSAGE,
                 UIManager.getIcon("OptionPane.informationIcon"),
                 names,
                 null);

         if (object != null)
         {
            // The choice is matched back to a group by menu text; with duplicate names the first
            // item found wins, and if nothing matches, apg stays null.
            boolean found = false;
            AccessPolicyGroup apg = null;
            Iterator<javax.swing.JMenuItem> iter = apgMap.values().iterator();
            while (iter.hasNext() && !found)
            {
               javax.swing.JMenuItem jm = iter.next();
               if (object.equals(jm.getText()))
               {
                  found = true;
                  apg = ((APGMenuItemAction)jm.getAction()).getAPG();
               }
            }
            
            new AssignUsersRunnable(apg).execute();
         }
      }
   }
   
   private final class ShowUserReportAction extends AbstractAction
   {
      /**
       * Enabled only for a single selected row, so the selected row in actionPerformed is that
       * user.
       */
      public ShowUserReportAction(boolean withIcon)
      {
         super(resourceBundle.getString("reportUserBtnTitle"), (withIcon ? resourceBundle.getImage("userReport") : null));
         putValue(Action.SHORT_DESCRIPTION, resourceBundle.getString("reportUserBtnToolTip"));
         setEnabled(IDMConfigComponent.isCompliant() && IDMConfigComponent.userHasPermission());
      }
      
      public void actionPerformed(ActionEvent e) 
      {
	 IDMConfigComponent.checkCompliance();
	 int row = userTable.getSelectedRow();
	 User user = (User)userTableModel.getObjectForRow(row);
	 
	 ReportManagerClientIF reportManager 
		 = (ReportManagerClientIF)IDMConfigComponent.getClientCompMgr().getInterface("ReportManagerClientComponent");
	 
	 // The report reads the user's Dbid from this property set under the session-history report
	 // keys.
	 PropertyDB propertyDB = new PropertyDB("REPORT_POLICY_PROPERTIES");
	 propertyDB.setLong("USER_SESSION_HISTORY_REPORT", 
			 "USER_SESSION_HISTORY_USERDBID", user.getDbid().longValue());
	 
	 reportManager.executeReport("User Session History",
	 	 propertyDB);
      }
   }
   
   private final class ShowUserSessionDialog extends AbstractAction
   {
      /**
       * Uses the overload of isCompliant and checkCompliance that takes the argument 2, both here
       * and in actionPerformed.
       */
      public ShowUserSessionDialog(boolean withIcon)
      {
         super("Show User's Session Status...", (withIcon ? resourceBundle.getImage("userSessionStatus") : null));
         putValue(Action.SHORT_DESCRIPTION, "Show the User's session status");
         setEnabled(IDMConfigComponent.isCompliant(2) && 
            IDMConfigComponent.userHasPermission());
      }
      
      public void actionPerformed(ActionEvent e) 
      {
      IDMConfigComponent.checkCompliance(2);
      int row = userTable.getSelectedRow();
      User user = (User)userTableModel.getObjectForRow(row);
     
      // f is used only to centre the dialog; its owner is always the application window.
      Frame f = null;
      if (getCloneID() != 0)
      {
         // we are dealing with a clone
         BaseTabView btv = getNavObject().getClone(getCloneID());
         f = javax.swing.JOptionPane.getFrameForComponent(btv);
      }
      else
      {
         f = getNavObject().getBaseUI().getAppWin();
      }
      
      
      UserSessionView usv = new UserSessionView(user);
      UserSessionDialog d = new UserSessionDialog(IDMConfigComponent.getBaseUI().getAppWin(), user, usv);
      d.setLocation(com.hp.nis.gui.GuiUtils.windowCenter(f, d.getWidth(), d.getHeight()));
      d.setVisible(true);
   }
}
   
   private final class DelUserAction extends AbstractAction
   {
      /**
       * Both the toolbar button and the Delete key use this action, so a deletion always passes
       * through the confirmation.
       */
      public DelUserAction(boolean withIcon)
      {
         super(resourceBundle.getString("delUserBtnTitle"), (withIcon ? resourceBundle.getImage("deleteUserIcon") : null));
         putValue(Action.SHORT_DESCRIPTION, resourceBundle.getString("delUserBtnToolTip"));
         setEnabled(IDMConfigComponent.isCompliant() && IDMConfigComponent.userHasPermission());
      }


      public void actionPerformed(ActionEvent event)
      {
         Frame f = null;
         if (getCloneID() != 0)
         {
            // we are dealing with a clone
            BaseTabView btv = getNavObject().getClone(getCloneID());
            f = javax.swing.JOptionPane.getFrameForComponent(btv);
         }
         else
         {
            f = getNavObject().getBaseUI().getAppWin();
         }
         
         int option = JOptionPane.showConfirmDialog(f, resourceBundle.getString("userDeleteConfirm"));

         // Swing gives YES_OPTION and OK_OPTION the same value, so answering Yes continues; No,
         // Cancel or closing the dialog does nothing.
         if (option == JOptionPane.OK_OPTION)
         {
            IDMConfigComponent.checkCompliance();
            doDelete();
         }
      }
   }

   // End Actions //
   
   // Listeners
   private final class NewUserListener extends LocalEventListener
   {
      /**
       * The Swing work is passed to invokeLater so it runs on the event thread. Clearing the
       * selection makes valueChanged disable the selection-based actions, and the new and assign
       * actions are then set from the current permission.
       */
      public void processEvent(SEvent evt)
      {
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               userTable.clearSelection();
               newUserAction.setEnabled(IDMConfigComponent.userHasPermission());
               addUserAction.setEnabled(IDMConfigComponent.userHasPermission());

               newUserPopup.setEnabled(IDMConfigComponent.userHasPermission());
               addUserPopup.setEnabled(IDMConfigComponent.userHasPermission());
            }
         });
      }
   }
   
   // End Listeners //

   
   // Inner Classes //

   private class PopupListener implements MouseListener
   {
      /**
       * The popup is checked on press, release and click because platforms differ on which mouse
       * event counts as the popup trigger. This listener is added only after the group submenu has
       * loaded.
       */
      public void mouseClicked(MouseEvent e)
      {
         if (e.isPopupTrigger())
         {
            popupMenu.show(userTable, e.getX(), e.getY());
         }
      }
      
      public void mouseEntered(MouseEvent e)
      {
      }
      
      public void mouseExited(MouseEvent e)
      {
      }
      
      public void mousePressed(MouseEvent e)
      {
         if (e.isPopupTrigger())
         {
            popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
         }
      }
      
      public void mouseReleased(MouseEvent e)
      {
	     if (e.isPopupTrigger())
         {
            popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
         }
      }
   }

   private class DeleteThread extends SwingWorker<String, Collection>
   {
      /**
       * Built on the event thread from doDelete, so the actions are disabled before any background
       * work starts.
       */
      public DeleteThread()
      {
         disableActions();
      }
      
      /**
       * Runs on the event thread with the row batches published by doInBackground.
       */
      protected void process(List<Collection> chunks)
      {
         // publish may join several collections into one call.
         for (Collection chunk : chunks)
            userTableModel.removeRows(chunk);
      }

      protected void done()
      {
         enableActions();
      }

      /**
       * Rows are read from the last selected to the first, and user ids are posted to the event
       * server in batches of 100. For example, 250 selected users give batches of 100, 100 and 50;
       * with exactly 200, the final publish and post carry empty lists.
       */
      public String doInBackground()
      {
         int count = userTable.getSelectedRowCount();
         int curCount = 0;
         int[] rows = userTable.getSelectedRows();
         
         if (count > 0)
         {
            ArrayList dRows = new ArrayList(100);
            ArrayList al = new ArrayList(100);
            for (int i = rows.length - 1; i >= 0; i--)
            {
               User u = (User) userTableModel.getObjectForRow(rows[i]);
               al.add(u.getDbid());
               curCount++;
               dRows.add(userTableModel.getRowAt(rows[i]));
               
               // Post the deletions in batches of 100
               if (curCount == 100)
               {
                  // publish hands a copy to process on the event thread, as dRows is cleared below.
                  publish(new ArrayList(dRows));
                  IDMConfigComponent.getEventServer().postServerEvent(new SEvent("IDMAgentEvents", 256L, al));
                  curCount = 0;
                  dRows.clear();
                  al.clear();
               }
            }
            
            publish(dRows);
            IDMConfigComponent.getEventServer().postServerEvent(new SEvent("IDMAgentEvents", 256L, al));
         }
         return null;
      }
   }
   
   /**
    * The ProgressBarUpdater processes the deletion events and advances
    * the progress bar by the count carried in each event.
    */
   private class ProgressBarUpdater extends LocalEventListener
   {
      /**
       * The argument 1L is passed to LocalEventListener unchanged.
       */
      public ProgressBarUpdater()
      {
         super(1L);
      }


      /**
       * Each event's Integer payload is added to the bar's current value; for example, with a
       * maximum of 300 and a value of 250, an event carrying 60 gives 310, which reaches the
       * maximum and hides the bar on the event thread.
       */
      public void processEvent(SEvent event)
      {
         JProgressBar bar = getProgressBar();
         int count = ((Integer)event.getPayload()).intValue();
         int curValue = bar.getValue();
         int newValue = count + curValue;

         setProgressBarValueInSwing(newValue);

         if (newValue >= bar.getMaximum())
         {
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  showProgressBar(false);
               }
            });
         }
      }
   }
   
   private class APGMenuItemAction extends javax.swing.AbstractAction
   {
      /**
       * Holds the group for one submenu item; a null group is labelled "NONE".
       */
      private AccessPolicyGroup m_apg;
      
      public APGMenuItemAction(AccessPolicyGroup apg)
      {
         super(apg == null ? "NONE" : apg.getName());
         m_apg = apg;
      }
      
      public AccessPolicyGroup getAPG()
      {
         return m_apg;
      }
      
      
      public void actionPerformed(java.awt.event.ActionEvent event) 
      {
         // Only Yes starts the assignment; No, Cancel or closing the dialog leaves the users
         // unchanged.
         int retVal = javax.swing.JOptionPane.showConfirmDialog(parentFrame, "Assign selected Users to "+ (m_apg == null ? "NONE" : m_apg.getName()) +"?");
         if (retVal == javax.swing.JOptionPane.YES_OPTION)
         {
            new AssignUsersRunnable(m_apg).execute();
         }
      }
   }
   
   private final class APGListener extends ModelEventAdapter
   {
      /**
       * Keeps the submenu and apgMap in step with repository changes to access policy groups. New
       * groups are added only when their realm equals this view's realm.
       */
      public void modelObjectAdded(RepositoryEvent event,
                                   StorableObject  object)
      {
         javax.swing.JMenuItem jm;
         AccessPolicyGroup apg = (AccessPolicyGroup)object;
         if (apg.getRealm() != null && apg.getRealm().equals(AbstractUserTabView.this.getRealm()))
         {
            jm = new JMenuItem(new APGMenuItemAction(apg));
            apgMap.put(apg.getDbid(), jm);
            apgMenu.add(jm);
         }
      }
      
      public void modelObjectDeleted(RepositoryEvent event,
                                     StorableObject object)
      {
         // The group is looked up by the Dbid in the event descriptor; Dbids not in apgMap, such
         // as groups of other realms, are ignored.
         Dbid d = event.getDescriptor().getDbid();
         Object o = apgMap.get(d);
         
         if (o != null)
         {
            apgMap.remove(d);
            apgMenu.remove((javax.swing.JMenuItem)o);
         }
      }
      
      public void modelObjectUpdated(RepositoryEvent event,
                                     StorableObject object)
      {
         Dbid d = event.getDescriptor().getDbid();
         javax.swing.JMenuItem jMenu = apgMap.get(d);
         
         if (jMenu != null)
         {
            // Only the label changes; the item keeps the same action and group.
            jMenu.setText(((AccessPolicyGroup)object).getName());
            apgMap.put(d, jMenu);
         }
      }
   }
   
   /**
    * This method queries the DB for a list of APGs which is added to the 
    * popupMenu for adding a user to an APG. 
    * When finished it will add the PopupListener onto the table;
    */
   private final class CreatePopupRunnable extends SwingWorker<StorableList<AccessPolicyGroup>, Object>
   {
      /**
       * Runs off the event thread so loading the realm's groups does not block the UI.
       */
      public StorableList<AccessPolicyGroup> doInBackground()
      {
         return AbstractUserTabView.this.getRealm().loadAccessPolicyGroups();
      }

      /**
       * On the event thread: if loading failed, the trace is printed and nothing is attached, so
       * the table gets no right-click menu. Otherwise the map and submenu are filled before
       * APGListener is registered, and the popup listener is added last.
       */
      protected void done()
      {
         StorableList<AccessPolicyGroup> sl = null;
         try
         {
            sl = get();
         } catch (Exception e)
         { 
            e.printStackTrace();
            return;
         }
         Iterator<AccessPolicyGroup> iter = sl.iterator();
         javax.swing.JMenuItem jm = null;
         while (iter.hasNext())
         {
            AccessPolicyGroup element = iter.next();
            jm = new JMenuItem(new APGMenuItemAction(element));
            apgMap.put(element.getDbid(), jm);
            apgMenu.add(jm);
         }
         userTable.addMouseListener(new PopupListener());
         
         apgListener = new APGListener();
         ModelEventDispatcher.addListener(true, apgListener, AccessPolicyGroup.class);
      }
   }
   
   private final class AssignUsersRunnable extends SwingWorker<String, Integer>
   {
      /**
       * Moves the selected users into one access policy group, or out of their groups when it is
       * null, and stores every group that changed.
       */
      private int errorCode;
      private AccessPolicyGroup newApg;
      private boolean userCanceled = false;
      /**
       * Keyed by Dbid so each group, the new one and every group users leave, is stored only once
       * at the end.
       */
      private java.util.Map<Dbid,AccessPolicyGroup> apgsToStore;
      
      /**
       * Runs on the event thread when the assignment starts: the bar goes from 0 up to the number
       * of selected rows, and the actions are disabled for the duration.
       */
      public AssignUsersRunnable(AccessPolicyGroup apg)
      {
         newApg = apg;
         apgsToStore = new HashMap<Dbid,AccessPolicyGroup>();
         
         // Groups are keyed by Dbid so each one is stored only once
         if (apg != null)
            apgsToStore.put(apg.getDbid(), apg); 
         
         // Setup the progress bar
         JProgressBar jb = getProgressBar();
         jb.setMinimum(0);
         jb.setMaximum(userTable.getSelectedRowCount());
         jb.setValue(0);
         jb.setVisible(true);
         showProgressBar(true);
         
         disableActions();
      }
      
      protected void process(List<Integer> counts)
      {
         JProgressBar b = getProgressBar();
         // Adds each batch size to the current value, so 25 rows in batches of 2 reach 25 after the
         // last flush.
         for (Integer count : counts)
            b.setValue(count + b.getValue());
      }

      /**
       * Runs on the event thread after doInBackground returns, restoring the actions and hiding
       * the bar.
       */
      protected void done()
      {
	 enableActions();
	 showProgressBar(false);
      }

      /**
       * The confirmation is asked at most once, at the first user who already has a different
       * group; Yes includes that user and every later one like it, No or closing the dialog skips
       * them, and Cancel stops the loop. Users with no group, or already in the target group, are
       * always included.
       */
      public String doInBackground()
      {
         boolean errorChecked = false;
         boolean deploy = false;
         
         Collection<User>   selectedUsers   = new ArrayList<User>();
         Collection<Dbid> selectedUsersDbid  = new ArrayList<Dbid>();
         
         int[] rows = userTable.getSelectedRows();
         int rowCnt = userTable.getSelectedRowCount();
         
         // With 5 rows this is 0, so count >= tenPercent holds after every user and each user is
         // flushed and published on its own.
         int tenPercent = (int)(rowCnt*.1); // Users are processed and the progress bar advanced in steps of ten percent
         int count = 0;
         for (int i=rowCnt-1; (i>=0) && !userCanceled; i--)
         {
            User u = (User)userTableModel.getObjectForRow(rows[i]);

            AccessPolicyGroup oldApg = u.getAccessPolicyGroup();
            if (oldApg != null && ! alreadyBelongs(u, newApg))
            {
               if (!errorChecked)
               {
                  try
                  {
                     // The dialog must run on the event thread, and invokeAndWait holds this
                     // thread until errorCode is set.
                     SwingUtilities.invokeAndWait(new Runnable() 
                     {
                        public void run()
                        {
                           errorCode = javax.swing.JOptionPane.showConfirmDialog(
                            parentFrame, 
                            "<html><p>One or more users already belong to an Access Policy Group.<br>"+
                            "Do you wish to remove them from their currently configured Access Policy Group?</p>"); 
                        }
                     });
                  }
                  catch (Exception e)
                  {
                     e.printStackTrace();
                  }
               }
               errorChecked = true;
               
               if (errorCode == javax.swing.JOptionPane.YES_OPTION)
               {
                  selectedUsers.add(u);
                  selectedUsersDbid.add(u.getDbid());
               }
               else if (errorCode == javax.swing.JOptionPane.CANCEL_OPTION)
               {
                  userCanceled = true;
               }
            }
            else
            {
               selectedUsers.add(u);
               selectedUsersDbid.add(u.getDbid());
            }
            
            count++;
            if (count >= tenPercent)
            {
               deploy = addUsersToAPG(selectedUsers) || deploy;
               publish(count);
               selectedUsers.clear();
               count = 0;
            }
         }
         // Flushes the users left over after the last full step, so the published counts add up to
         // the rows processed before any cancel.
         deploy = addUsersToAPG(selectedUsers) || deploy;
         publish(count);
         selectedUsers.clear();
         count = 0;
         
         // The actions and the selection are Swing state, so they are changed on the event thread.
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               enableActions();
            }
         });
         
         // Called after every user has been moved, so each changed group is written once with its
         // final membership.
         storeAPGs();
         
         // The tree event is posted only when at least one user was added to a non-null group.
         if (deploy)
         {
            IDMConfigComponent.getEventServer().postEvent(new SEvent("IDMTreeEventCategory", 1L, ""));
         }
         
         return null;
      }
      
      /**
       * Stores each group collected in apgsToStore, one store call per distinct Dbid.
       */
      private void storeAPGs()
      {
         Set<Dbid> keys = apgsToStore.keySet();
         Iterator apgIter = keys.iterator();
            
         while (apgIter.hasNext())
         {
            Dbid d = (Dbid)apgIter.next();
            (apgsToStore.get(d)).store();
         }
      }
      
      
      /**
       * For each non-null user whose group differs from newApg: the user is taken out of the old
       * group (which is recorded for storing), put into newApg when it is not null, and stored.
       * Returns true if any user joined a non-null group; for example, moving two users from group
       * A to no group returns false, and A alone is recorded.
       */
      private boolean addUsersToAPG(Collection<User> users)
      {
         boolean deploy = false;
         
         Iterator iter = users.iterator();
         while (iter.hasNext())
         {
            User u = (User)iter.next();
            if (u != null)
            {
               // Check if you need to update the user
               AccessPolicyGroup oldApg = u.getAccessPolicyGroup();
               if (oldApg == null || !oldApg.equals(newApg))
               {
                  if (oldApg == null && newApg == null) // Just in case
                     continue;
                  
                  if (oldApg != null)
                  {
                     u.setAccessPolicyGroup(null);
                     oldApg.removeUser(u);
                     
                     apgsToStore.put(oldApg.getDbid(), oldApg);
                  }

                  if (newApg != null)
                  {
                     if (!deploy)
                        deploy = true;

                     u.setAccessPolicyGroup(newApg);
                     newApg.addUser(u);
                  }
                  
                  u.store();
               }
            }
         }
         
         return deploy;
      }
   }
   
   private final class ShowMitigationsAction extends AbstractAction
   {
      /**
       * Shown only in the popup; valueChanged enables it only for a single selected user who is
       * currently mitigated.
       */
      public ShowMitigationsAction()
      {
	 super(resourceBundle.getString("showMitigationsMenu.text"));
      }
      
      public void actionPerformed(ActionEvent e)
      {
	 // Uses the first selected user, and centres the dialog over parentFrame rather than a clone's
	 // frame.
	 JDialog dialog = new UserMitigationDialog(parentFrame, getSelectedUser());
	 dialog.setLocation(com.hp.nis.gui.GuiUtils.windowCenter(parentFrame, dialog.getWidth(), dialog.getHeight()));
	 dialog.setVisible(true);
      }	
   }
   
   private final class DoubleClickListener extends MouseAdapter
   {
      /**
       * Acts on release of the second click, when the first click has already selected the row;
       * without permission a double-click does nothing.
       */
      public void mouseReleased(MouseEvent e)
      {
         if (e.getClickCount() == 2 && IDMConfigComponent.userHasPermission())
         {
            editSelectedUser();
         }
      }
      
   }
}
