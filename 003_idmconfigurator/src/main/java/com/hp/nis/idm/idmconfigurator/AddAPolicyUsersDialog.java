package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.StorableIterator;
import com.hp.clay.StorableList;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.PDialog;
import com.hp.nis.gui.StandardTableFooter;
import com.hp.nis.idm.idmtreecomponent.EscapeActionPanel;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * This is a modal dialog that fills its user table on a background thread. OK assigns the checked
 * users to the chosen group on another thread, and the results are read through the getters after
 * the dialog closes.
 */
public class AddAPolicyUsersDialog extends JDialog implements ActionListener {
   private static Resource m_res = new Resource ("com.hp.nis.idm.idmconfigurator.resource.addAPolicyUsersDialog");
   
   /**
    * This is always the last combo entry and stands for "no group".
    */
   public static final String NO_APG_STRING = "NONE";
   protected Realm m_realm;
   protected AccessPolicyGroup m_apg;
   protected JComboBox m_apList;
   protected JProgressBar m_bar;
   protected AssignUserTableModel m_model;
   protected AssignUserTable m_table;
   private StandardTableFooter m_stf;
   protected boolean m_emptyList;
   private boolean m_canceled;
   /**
    * This is set by the progress dialog's cancel or by a Cancel answer, and reset before the main
    * dialog is shown again.
    */
   private boolean m_userCanceled = false;

   /**
    * This is the thread that runs the current assignment, if any.
    */
   private Thread m_assignThread;

   /*
    * Collection of User objects that represents the users
    * that are selected in the table
    */
   protected Collection m_selectedUsers;

   /*
    * Collection of User Dbids that represents the users
    * that are selected in the table
    */
   protected Collection m_selectedUsersDbid;

   private static String OK_ACTION     = "OK";
   private static String CANCEL_ACTION = "CANCEL";
   private static String SELECT_ACTION = "SELECT";
   private static String CLEAR_ACTION  = "CLEAR";

   /*
    * Constructors
    */

   /**
    * Constructs a dialog to add a Policy Group to the selected users.  It
    * initially populates the table with all users of the user realm.r.
    *
    * @param parent  the parent window.
    * @param r       the user realm.
    * @param users   Collection of users that this dialog will display.  If this parm
    *     is empty or null then this dialog will display all the users in the user
    *     realm
    */
   public AddAPolicyUsersDialog(Frame parent, Realm r, Vector users) {
      super(parent,m_res.getString("title"),true);

      init(r, users, null, null);
   }

   /**
    * Constructs a dialog to add a Policy Group to the selected users.
    *
    * @param parent  the parent window.
    * @param r       the user realm.
    * @param users   Collection of users that this dialog will display.  If this parm
    *     is empty or null then this dialog will display all the users in the user
    *     realm
    * @param apg     the AP Group the users currently belong to.
    */
   public AddAPolicyUsersDialog(Frame parent, Realm r, Vector selectedUsers, AccessPolicyGroup apg) {
      super(parent,m_res.getString("title"),true);

      init(r, selectedUsers, null, apg);
   }

   /**
    * Constructs a dialog to add a Policy Group to the selected users.
    *
    * @param parent  the parent window.
    * @param r       the user realm.
    * @param selectedUsers   Collection of users that this dialog will display.
    * @param excludedUsers   Collection of users in the database that must be
    *     excluded in the table.
    * @param apg     the AP Group the users currently belong to.
    */
   public AddAPolicyUsersDialog(Frame parent, Realm r, Vector selectedUsers, Vector excludedUsers, AccessPolicyGroup apg) {
      super(parent,m_res.getString("title"),true);

      init(r, selectedUsers, excludedUsers, apg);
   }

   /**
    * Constructs a dialog to add a Policy Group to the selected users.
    *
    * @param parent  the parent dialog.
    * @param r       the user realm.
    * @param users   Collection of users that this dialog will display.  If this parm
    *     is empty or null then this dialog will display all the users in the user
    *     realm
    * @param apg     the AP Group the users currently belong to.
    */
   public AddAPolicyUsersDialog(JDialog parent, Realm r, Vector selectedUsers, AccessPolicyGroup apg) {
      super(parent,m_res.getString("title"),true);

      init(r, selectedUsers, null, apg);
   }

   /**
    * Constructs a dialog to add a Policy Group to the selected users.
    *
    * @param parent  the parent dialog.
    * @param r       the user realm.
    * @param selectedUsers   Collection of users that this dialog will display.
    * @param excludedUsers   Collection of users in the database that must be
    *     excluded in the table.
    * @param apg     the AP Group the users currently belong to.
    */
   public AddAPolicyUsersDialog(JDialog parent, Realm r, Vector selectedUsers, Vector excludedUsers, AccessPolicyGroup apg) {
      super(parent,m_res.getString("title"),true);

      init(r, selectedUsers, excludedUsers, apg);
   }

   /**
    * This is true only after Cancel or Escape; the OK path never sets it.
    */
   public boolean getCanceled() {
      return m_canceled;
   }

   /*
    * Helper methods
    */
   private void init(Realm r, Vector users, Vector excludedUsers, AccessPolicyGroup apg) {
      m_canceled = false;
      m_realm = r;
      m_apg = apg;
      m_selectedUsers = new ArrayList();
      m_selectedUsersDbid = new ArrayList();

      /*
       * If the vector is empty or null then all the users of the realm
       * are loaded into the model.
       */
      m_emptyList = users == null || users.size() == 0;

      Container c = getContentPane();
      c.setLayout(new BorderLayout());
      m_model = new AssignUserTableModel();
      m_table = new AssignUserTable(m_model);
      m_stf = new StandardTableFooter();
      m_stf.setupTableListener(m_table);

      JScrollPane jsp = new JScrollPane();
      jsp.setViewportView(m_table);
      jsp.setBorder(BorderFactory.createEmptyBorder());

      JButton selectBtn = new JButton("Select All");
      selectBtn.setActionCommand(SELECT_ACTION);
      selectBtn.addActionListener(this);

      JButton clearBtn = new JButton("Deselect All");
      clearBtn.setActionCommand(CLEAR_ACTION);
      clearBtn.addActionListener(this);

      JButton okB = new JButton(m_res.getString("okBtnTitle"));
      okB.addActionListener(this);
      okB.setActionCommand(OK_ACTION);

      JButton cancelB = new JButton(m_res.getString("cancelBtnTitle"));
      cancelB.addActionListener(this);
      cancelB.setActionCommand(CANCEL_ACTION);

      JPanel selectP = new JPanel(new FlowLayout(FlowLayout.CENTER));
      selectP.add(okB);
      selectP.add(cancelB);
      selectP.add(new JButton(new HelpAction()));

      // Escape on the table panel behaves like the Cancel button.
      EscapeActionPanel tablePanel = new EscapeActionPanel (new EscapeAction(), new BorderLayout());
      tablePanel.add(jsp, BorderLayout.CENTER);
      tablePanel.add(m_stf, BorderLayout.SOUTH);

      JPanel p3 = new JPanel(new GridBagLayout());
      GridBagConstraints bag = new GridBagConstraints();
      bag.anchor = GridBagConstraints.NORTHWEST;
      bag.fill = GridBagConstraints.BOTH;
      bag.gridheight = 1;
      bag.gridwidth = GridBagConstraints.REMAINDER;
      bag.gridx = 0;
      bag.gridy = 0;
      bag.insets = new Insets(6,6,6,6);
      bag.ipadx = 0;
      bag.ipady = 0;
      bag.weightx = 1.0;
      bag.weighty = 1.0;
      p3.add(tablePanel, bag);

      JPanel buttPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      buttPanel.add(selectBtn);
      buttPanel.add(clearBtn);
      bag.gridx = 0;
      bag.weightx = 0;
      bag.weighty = 0;
      bag.gridy = GridBagConstraints.RELATIVE;
      bag.insets = new Insets(0,0,6,6);
      bag.fill = GridBagConstraints.NONE;
      bag.gridwidth = GridBagConstraints.REMAINDER;
      p3.add(buttPanel, bag);

      m_apList = new JComboBox();
      StorableList apgs = m_realm.loadAccessPolicyGroups();
      Iterator i = apgs.iterator();
      while (i.hasNext()) {
          m_apList.addItem(i.next());
      }

      if (m_apg != null) {
          // This is set before NONE is added. If there is no m_apg, JComboBox keeps its first
          // added item, which is the first group, or NONE if the realm has no groups.
          m_apList.setSelectedItem(m_apg);
      }

      // NONE is a String, not a group, so every instanceof check treats it as "no group". Choosing
      // it with confirmed users removes them from their current group.
      m_apList.addItem(NO_APG_STRING);
      m_apList.setRenderer(new APolicyListCellRenderer ());
      JLabel addL = new JLabel("Assign selected Users to: ");
      bag.gridx = 0;
      bag.insets = new Insets(3,6,6,6);
      bag.gridy = GridBagConstraints.RELATIVE;
      bag.fill = GridBagConstraints.NONE;
      bag.gridwidth = GridBagConstraints.RELATIVE;
      p3.add(addL, bag);

      bag.gridx = GridBagConstraints.RELATIVE;
      bag.insets = new Insets(0,0,6,6);
      bag.gridwidth = GridBagConstraints.REMAINDER;
      bag.fill = GridBagConstraints.HORIZONTAL;
      p3.add(m_apList, bag);

      m_bar = new JProgressBar();
      (m_bar).setMaximum(100);
      (m_bar).setMinimum(0);
      (m_bar).setVisible(false);
      c.add((m_bar), BorderLayout.NORTH);
      c.add(p3, BorderLayout.CENTER);
      c.add(selectP, BorderLayout.SOUTH);
      pack();
      // This fixed size replaces the size pack() computed.
      setSize(500,500);
      // The fill thread starts only after every component exists, because it uses m_model, m_bar
      // and m_table. It is a daemon thread so it cannot keep the JVM alive.
      Thread t = new Thread(new FillModelRunnable(users, excludedUsers, apg),
                            "FillModelRunnable");
      t.setDaemon(true);
      t.start();
   }

   /*
    * Select the AP Group comboBox to be the passed in apg.  This
    * is to be used by an application to force the initial combo box AP
    * Group selection.  Note that you can use this method without
    * explicitly having set the AP Group on the dialog creation.
    */
   public void setSelectedAPolicyGroup(AccessPolicyGroup ap) {
       // On this non-editable combo, a group that is not in the list leaves the selection
       // unchanged.
       m_apList.setSelectedItem(ap);
   }

   /**
    * Use this method to show and hide the progress bar
    *
    * @param show  if true, the progress bar will be shown
    */
   public void showProgressBar(final boolean show) {
      // invokeAndWait may not be called on the EDT, so a caller already on the EDT sets visibility
      // directly.
      if (SwingUtilities.isEventDispatchThread()) {
         m_bar.setVisible (show);
      } else {
         try {
            SwingUtilities.invokeAndWait(new Runnable () {
               public void run () {
                  m_bar.setVisible (show);
               }
            });
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }
   }

   /**
    * Returns the collection of selected User objects.  If the dialog is closed
    * with the cancel button, this method will return an empty collection.
    *
    * @returns the collection of selected User objects.
    */
   public Collection getSelectedUsers() {
      // This is the live list filled by the OK thread, so read it after the dialog closes.
      return m_selectedUsers;
   }

   /**
    * Returns the collection of selected User Dbids.  If the dialog is closed
    * with the cancel button, this method will return an empty collection.
    *
    * @returns the collection of selected User Dbids.
    */
   public Collection getSelectedUsersDbid() {
      return m_selectedUsersDbid;
   }

   /**
    * Returns the selected AP group.  A null will be returned if NO AP
    * group is selected.
    *
    * @returns the AP group object.
    */
   public AccessPolicyGroup getSelectedAPG () {
      // This returns null when NONE is selected.
      return (m_apList.getSelectedItem() instanceof AccessPolicyGroup)
         ? (AccessPolicyGroup)m_apList.getSelectedItem()
         : null;
   }

   private boolean checkUsersAPG () {
      return false;
   }

   protected void doOk () {
      if (m_assignThread != null && m_assignThread.isAlive()) {
         return;
      }
      Thread t = new Thread (new AssignUsersRunnable (), "AssignUsersRunnable");
      t.setDaemon(true);
      m_assignThread = t;
      t.start();
   }

   /**
    * This is true only when a real group, not NONE, is selected.
    */
   private boolean validateOk() {
      return m_apList.getSelectedItem() instanceof AccessPolicyGroup;
   }

   /**
    * m_canceled makes addUsersToAPG skip storing. The table listener is removed before dispose, as
    * on the success path.
    */
   protected void doCancel() {
      m_canceled = true;
      m_stf.removeTableListener (m_table);
      setVisible(false);
      super.dispose();
   }

   /**
    * This is false when the user has no group.
    */
   private boolean alreadyBelongs(User u,  AccessPolicyGroup newAp) {
      boolean retVal = false;
      return u.getAccessPolicyGroup() != null
         && u.getAccessPolicyGroup().equals(newAp);
   }

   /*
    * ActionListener Interface methods
    */
   public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals(OK_ACTION)) {
         doOk();
      } else if (e.getActionCommand().equals(CANCEL_ACTION)) {
         doCancel();
      } else if (e.getActionCommand().equals(CLEAR_ACTION)) {
         // This cancels any open cell edit first, so the editor does not show a value from before
         // the bulk change.
         m_table.editingCanceled(new ChangeEvent(m_table));
         Thread t = new Thread(new SelectUsersRunnable(Boolean.FALSE));
         t.setName("SelectUsersThead-FALSE");
         t.setDaemon(true);
         t.start();
      } else if (e.getActionCommand().equals(SELECT_ACTION)) {
         m_table.editingCanceled(new ChangeEvent(m_table));
         Thread t = new Thread(new SelectUsersRunnable(Boolean.TRUE));
         t.setName("SelectUsersThead-TRUE");
         t.setDaemon(true);
         t.start();
      }
   }

   /*
    * Private class that extends Runnable to perform a select all, or
    * clear on the user rows.
    */
   private class SelectUsersRunnable implements Runnable {
      private Boolean m_select;

      public SelectUsersRunnable(Boolean b) {
         m_select = b;
      }

      public void run() {
         final int rowCnt = m_table.getRowCount();
         // Rows are changed and the table is refreshed on the EDT every 20% of rows,
         // with at least 1. For 1000 rows that is every 200 rows; for 3 rows 0.6 truncates to 0
         // and is raised to 1.
         final int threshold = Math.max((int)(rowCnt*.20), 1); // 20% of the rows
         int cnt = 0;

         for (int i=0; i<rowCnt; i++) {
            if (++cnt == threshold) {
               cnt = 0;
               final int end = i;
               try {
                  SwingUtilities.invokeAndWait(new Runnable() {
                     public void run() {
                        for (int j = end - threshold + 1; j <= end; j++) {
                           m_model.selectUser(j, m_select);
                        }
                        m_model.fireTableDataChanged();
                     }
                  });
               } catch (InterruptedException ie) {
                  ie.printStackTrace();
               } catch (InvocationTargetException ite) {
                  ite.printStackTrace();
               }
            }
         }

         // This flushes the rows left over after the last full step. For 1003 rows with a step of
         // 200, the last 3 are refreshed here.
         if (cnt > 0) {
            final int from = rowCnt - cnt;
            try {
               SwingUtilities.invokeAndWait(new Runnable() {
                  public void run() {
                     for (int j = from; j < rowCnt; j++) {
                        m_model.selectUser(j, m_select);
                     }
                     m_model.fireTableDataChanged();
                  }
               });
            } catch (InterruptedException ie) {
               ie.printStackTrace();
            } catch (InvocationTargetException ite) {
               ite.printStackTrace();
            }
         }
      }
   }

   /*
    * Private class that extends Runnable to fill rows in the JTable
    * model.  If no users were passed in on the constructor, all the
    * users of the realm are loaded.
    */
   private class FillModelRunnable implements Runnable {
      private Vector m_users;
      private Vector m_excludedUsers;
      private Vector m_rows;
      private int m_count = 0;
      private AccessPolicyGroup m_apg;

      public FillModelRunnable(Vector users, Vector excludedUsers, AccessPolicyGroup apg) {
         m_users = users;
         m_excludedUsers = excludedUsers;
         m_apg = apg;
      }

      /**
       * All realm users are loaded only when no list was given. The excluded users are removed
       * only in this case; a list that was passed in is used as is.
       */
      public void run() {
         if (m_emptyList && m_realm != null) {
            StorableIterator realmUsers = m_realm.getUsersIterator();
            m_users = new Vector(realmUsers.size());

            while (realmUsers.hasNext()) {
               m_users.add(realmUsers.next());
            }

            realmUsers.close();

            if (m_users != null && m_excludedUsers != null) {
               m_users.removeAll (m_excludedUsers);
            }
         }

         /*
          * Filter out users from the APG passed on the constructor
          * so that we don't re-configure users unnecessarily.
          */
         if (m_apg != null) {
            // Users already in the given group are removed, so they are neither shown nor
            // reassigned.
            StorableIterator apgList = m_apg.loadUsersIterator();
            ArrayList apgUsers = new ArrayList(apgList.size());

            while (apgList.hasNext()) {
               apgUsers.add(apgList.next());
            }

            apgList.close();

            m_users.removeAll(apgUsers);
         }

         /*
          * In the case when we've been given more than 300 users, we
          * show a progress bar to indicate activity.
          */
         if (m_users.size() > 300) {
            m_bar.setMaximum(m_users.size());
            showProgressBar(true);
         }

         /*
          * populate the table.
          */
         Iterator iter = m_users.iterator();
         // The initial capacity of 300 is the batch size, since a flush runs when the row count
         // reaches capacity. removeAllElements keeps that capacity, so it never grows. For 750
         // users, rows reach the model at 300, 600 and then the final 150.
         m_rows = new Vector(300);
         while (iter.hasNext()) {
            User e = (User) iter.next();
            AssignUserTableModel.UserTableRow r =
                m_model.new UserTableRow(e, null);
            m_rows.add(r);
            ++m_count;

            if (m_count == m_rows.capacity ()) {
               // update the UI.
               updateUI();
            }
         }

         // Final UI update
         updateUI();
         showProgressBar(false);

         // Select all users if the vector was not empty
         if (!m_emptyList) {
            try {
               SwingUtilities.invokeAndWait(
                  new Runnable () {
                     public void run() {
                        m_model.selectUsers(m_users, Boolean.TRUE);
                        m_model.fireTableDataChanged();
                     }
                  });
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      /**
       * This runs on the EDT and waits. m_count and m_rows are reset only after it returns,
       * because the EDT runnable reads both.
       */
      private void updateUI() {
         try {
            SwingUtilities.invokeAndWait(
               new Runnable () {
                  public void run () {
                     if (m_bar != null) {
                        int i = m_bar.getValue();
                        m_bar.setValue(i + m_count);

                        // The bar hides itself once its value reaches the maximum set in run().
                        // For 750 users the value goes 300, 600, 750, and then the bar is hidden.
                        if (i + m_count >= m_bar.getMaximum()) {
                           m_bar.setVisible(false);
                        }
                     }

                     m_model.addRows(m_rows, true);
                  }
               });
         } catch (Exception e) {
            e.printStackTrace();
         }

         m_count = 0;
         m_rows.removeAllElements();
      }
   }

   /*
    * Action to handle Help Button.
    */
   private class HelpAction extends AbstractAction {
      public HelpAction() {
         super("Help");
      }

      public void actionPerformed(ActionEvent ae) {
         IDMConfigComponent.showHelpContext(AddAPolicyUsersDialog.this, "assign_idm_users");
      }
   }

   /**
    * Escape Action to handle closing the dialog
    */
   private class EscapeAction extends AbstractAction {
      public void actionPerformed(ActionEvent e) {
         doCancel();
      }
   }

   /*
    * Private class to create a dialog with an progress bar while
    * the users are being re-configured.
    */
   private class AssignUsersRunnable implements Runnable {
      /**
       * This is built on the EDT from the OK action, which shows the progress dialog; run() then
       * works on a background thread.
       */
      private PDialog m_dialog;
      private int m_errorCode;
      private User m_user;

      /*
       * Constructor.
       */
      public AssignUsersRunnable() {
         m_dialog = new PDialog(AddAPolicyUsersDialog.this, "Assigning Users to Access Policy Group...", false);

         m_dialog.setCancelAction (new AbstractAction () {
            public void actionPerformed (ActionEvent ae) {
               /*
                * Set the canceled flag.  The running thread checks this
                * variable and stops before returning the control to the
                * user.
                */
               m_userCanceled = true;
            }
         });
         m_dialog.setLocation (GuiUtils.windowCenter(AddAPolicyUsersDialog.this, m_dialog.getWidth(), m_dialog.getHeight()));
         m_dialog.setVisible(true);
      }

      /*
       * Helper methods to interact with the Dialog
       */

      /*
       * Sets the text in the progress bar.
       */
      public void setStatusText (final String s) {
         try {
            SwingUtilities.invokeAndWait(
               new Runnable () {
                  public void run () {
                     m_dialog.setStatusText(s);
                  }
               });
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }

      /*
       * Adds the value i into the current progress bar value.
       */
      public void addToProgress (final int i) {
         try {
            SwingUtilities.invokeAndWait(
               new Runnable () {
                  public void run () {
                     m_dialog.addToProgress(i);
                  }
               });
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }

      /*
       * Sets the value of the progress bar value.
       */
      public void setProgress (final int i) {
         try {
            SwingUtilities.invokeAndWait(
               new Runnable () {
                  public void run () {
                     m_dialog.setProgress(i);
                  }
               });
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }

      /*
       * Sets the value of the max progress bar value.
       */
      public void setProgressMax (final int i) {
         try {
            SwingUtilities.invokeAndWait(
               new Runnable () {
                  public void run () {
                     m_dialog.setProgressMax(i);
                  }
               });
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }

      /*
       * run() method.
       */
      public void run() {
         // Assign the users.
         boolean errorChecked = false;
         setStatusText ("Getting selected Users...");
         setProgress (10);
         Collection users = m_model.getSelectedUsers();
         setStatusText("Configuring selected Users...");
         addToProgress (10);

         if (users != null && users.size() > 0) {
            Object item = m_apList.getSelectedItem();
            AccessPolicyGroup ap = (item instanceof AccessPolicyGroup) ?
               (AccessPolicyGroup)item :
               null;

            Iterator it = users.iterator();
            while (it.hasNext() && !m_userCanceled) {
               m_user = (User)it.next();

               AccessPolicyGroup oldApg = m_user.getAccessPolicyGroup();
               // Only users moving away from a different existing group need confirmation, and the
               // question is asked once. That single answer applies to every later such user. Yes
               // includes them, No (or closing the box) skips them but keeps the others, and
               // Cancel stops the loop.
               if (oldApg != null && !alreadyBelongs(m_user, ap)) {
                  if (!errorChecked) {
                     try {
                        SwingUtilities.invokeAndWait(
                           new Runnable () {
                              public void run () {
                                 // m_errorCode is written on the EDT and read by this thread after
                                 // invokeAndWait returns.
                                 m_errorCode = JOptionPane.showConfirmDialog(
                                    (Component) m_dialog,
                                    "One or more users already belong to an Access Policy Group. Do you wish\nto remove them from their currently configured Access Policy Group.",
                                    "Warning", JOptionPane.YES_NO_CANCEL_OPTION);
                              }
                           });
                     } catch (Exception exc) {
                        exc.printStackTrace();
                     }
                  }

                  errorChecked = true;
                  if (m_errorCode == JOptionPane.YES_OPTION) {
                     m_selectedUsers.add(m_user);
                     m_selectedUsersDbid.add(m_user.getDbid());
                  } else {
                     if (m_errorCode == JOptionPane.CANCEL_OPTION) {
                        m_userCanceled = true;
                     }

                     continue;
                  }
               } else {
                  m_selectedUsers.add(m_user);
                  m_selectedUsersDbid.add(m_user.getDbid());
               }
            }
         }

         // On cancel nothing is assigned. The collections are cleared so the getters return empty,
         // and the flag is reset on the EDT so a later OK can run again.
         if (m_userCanceled) {
            try {
               SwingUtilities.invokeAndWait(
                  new Runnable () {
                     public void run() {
                        m_userCanceled = false;
                        m_dialog.setVisible(false);
                        m_dialog.dispose();
                        m_dialog = null;
                        AddAPolicyUsersDialog.this.setVisible(true);
                     }
                  });
            } catch (Exception exc) {
               exc.printStackTrace();
            }

            m_selectedUsers.clear();
            m_selectedUsersDbid.clear();
         } else {
            setStatusText("Assigning Users to Access Policy Group...");
            addToProgress (25);
            addUsersToAPG();

            // Dismiss the dialog, returning control to the user.
            try {
               SwingUtilities.invokeAndWait(
                  new Runnable () {
                     public void run () {
                        // If a cancel arrives during addUsersToAPG, the main dialog stays open;
                        // otherwise it is closed and disposed.
                        if (!m_userCanceled) {
                           m_dialog.setStatusText("Finished");
                           m_dialog.setProgress(100);
                        }

                        m_dialog.setVisible(false);
                        m_dialog.dispose();
                        m_dialog = null;

                        if (m_userCanceled) {
                           m_userCanceled = false;
                           m_selectedUsers.clear();
                           m_selectedUsersDbid.clear();
                           AddAPolicyUsersDialog.this.setVisible(true);
                        } else {
                           // On success m_canceled stays false, and the table listener is removed
                           // before dispose.
                           AddAPolicyUsersDialog.this.setVisible(false);
                           m_stf.removeTableListener (m_table);
                           AddAPolicyUsersDialog.this.dispose();
                        }
                     }
                  });
            } catch (Exception exc) {
               exc.printStackTrace();
            }
         }
      }

      /*
       * Method that adds the selected users to the Access Policy
       * Group.
       */
      private void addUsersToAPG() {
         // This holds the first old group a user is taken out of, and it is stored once after the
         // loop.
         AccessPolicyGroup hack = null;
         // This holds any further old groups, each stored once after the loop.
         Collection oldApgs = new ArrayList();

         // m_canceled is set only by doCancel.
         if (!m_canceled) {
         /*
          * Add the users to the Access Policy Group...
          */
         int threshold = 200;
         int count = 0;
         // The maximum is the current value plus one unit per user. After 10+10+25 the value is
         // 45, so 500 users give a maximum of 545.
         setProgressMax (m_dialog.getProgressValue () + m_selectedUsers.size());
         AccessPolicyGroup apg = (m_apList.getSelectedItem() instanceof AccessPolicyGroup)
            ? (AccessPolicyGroup)m_apList.getSelectedItem()
            : null;
         Iterator usersIt = m_selectedUsers.iterator();
         while (usersIt.hasNext() && !m_userCanceled) {
            // Progress moves in steps of 200 users, so a remainder below 200 is never added. For
            // 450 users it advances twice.
            if (++count == threshold) {
               addToProgress (threshold);
               count = 0;
            }

            User u = (User)usersIt.next();

            if (u != null) {
               AccessPolicyGroup oldApg = u.getAccessPolicyGroup();

               /*
                * If the old AP group is non-null and the same as the apg
                * dont persist.
                */
               if ((oldApg == null || !oldApg.equals(apg)) &&
                   (oldApg != null || apg != null)) {
                  if (oldApg != null) {
                     // The user's own link is cleared before it leaves the old group, and the new
                     // link is set before it joins the new one. Both sides of each link are
                     // changed before u.store().
                     u.setAccessPolicyGroup(null);
                     oldApg.removeUser(u);
                     if (hack == null)
                        hack = oldApg;
                     else if (!hack.equals(oldApg) && !oldApgs.contains(oldApg))
                        oldApgs.add(oldApg);
                  }
                  if (apg != null) {
                     u.setAccessPolicyGroup(apg);
                     apg.addUser(u);
                  }
                  // Each user is stored as soon as it is changed, so users handled before a cancel
                  // stay changed.
                  u.store();
               }
            }
         }

            // Groups are stored once after the loop, not once per user.
            if (apg != null) {
               apg.store();
            }
            if (hack != null) {
               hack.store();
            }
            Iterator oldIt = oldApgs.iterator();
            while (oldIt.hasNext()) {
               ((AccessPolicyGroup)oldIt.next()).store();
            }
         }
      }
   }

}
