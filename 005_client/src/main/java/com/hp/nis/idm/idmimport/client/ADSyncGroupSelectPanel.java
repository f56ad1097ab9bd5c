package com.hp.nis.idm.idmimport.client;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TextFilterator;
import ca.odell.glazedlists.TransformedList;
import ca.odell.glazedlists.UniqueList;
import ca.odell.glazedlists.swing.EventListModel;
import ca.odell.glazedlists.swing.GlazedListsSwing;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.databinding.SimpleCredentialsModel;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.idm.idmimport.DirGroupInfo;
import com.hp.nis.idm.idmimport.GetGroupInfoResult;
import com.hp.nis.idm.idmimport.IDMImportEventMap;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ADSyncGroupSelectPanel is the main panel of the group selection tool.
 */
public class ADSyncGroupSelectPanel extends AbstractJPanel implements ListSelectionListener
{
    /** the parent dialog.  */
    private ADSyncGroupSelectDialog parentDialog;
    /** the remote interface */
    private IDMImportIF remoteInterface;
    /** 
     * the initial set of selected groups.
     */
    private Vector<DirGroupInfo> initialSelectedGroupsVector;
    /** the credential model */
    private SimpleCredentialsModel credentialModel;
    /** the local event server */
    private LocalEventServer localEventServer;
    /** the data source listener */
    private GroupDataReadyListener groupDataReadyListener;
    /** the realm name on which to look for groups */
    private String realmName;
    
    /**
     * Each side is a chain: base list, then a filter on the text field, then sorting by
     * DirGroupInfoComparator, then a unique view. The unique view is wrapped in a Swing-thread
     * proxy and a thread-safe list.
     */
    private EventList<DirGroupInfo> sourceList;
    private EventList<DirGroupInfo> targetList;
    private SortedList<DirGroupInfo> sortedSourceList;
    private SortedList<DirGroupInfo> sortedTargetList;
    private FilterList<DirGroupInfo> filterSourceList;
    private FilterList<DirGroupInfo> filterTargetList;
    private TextComponentMatcherEditor<DirGroupInfo> sourceMatcher;
    private TextComponentMatcherEditor<DirGroupInfo> targetMatcher;
    /**
     * All writes go through these wrappers and pass down the chain into sourceList or targetList.
     * Reads see only entries that pass the current filter, with groups that compare equal counted
     * once.
     */
    private TransformedList<DirGroupInfo,DirGroupInfo> threadSafeSource;
    private TransformedList<DirGroupInfo,DirGroupInfo> threadSafeTarget;
 
    private JTextField sourceFilterField;
    private JTextField targetFilterField;
    private JLabel label1;
    private JLabel label2;
           
    /**
     * The JLists show the sorted, filtered lists directly, below the unique views. Their selected
     * values are therefore elements of those lists.
     */
    private JList m_sourceList;
    private JList m_destList;
    private JButton m_addButton;
    private JButton m_removeButton;

    /**
     * The Constructor .
     * @param aParent the parent
     * @param aRemoteIF the remote interface
     * @param aEventServer the local eventserver.
     * @param aRealmName the realm name to look for groups
     * @param aCredentials the credential model to track domain credentials, may be null
     * @param aGroups the initial set of selected groups.
     */
    public ADSyncGroupSelectPanel(ADSyncGroupSelectDialog aParent,
                                  IDMImportIF aRemoteIF,
                                  LocalEventServer aEventServer,
                                  String aRealmName,
                                  Vector<DirGroupInfo> aGroups, 
                                  SimpleCredentialsModel aCredentials)
    {
        parentDialog = aParent;
        remoteInterface = aRemoteIF;
        realmName = aRealmName;
        initialSelectedGroupsVector = aGroups;
        credentialModel = aCredentials;
        localEventServer = aEventServer;
        init();
    } // end ADSyncGroupSelectPanel()
    
    /**
     * Calls dispose on all the glazedlists, matchers, thread safe models and removes event
     * server listener
     */
    public void destroy()
    {
        // Each dispose detaches one stage from its source so the chain stops receiving change
        // events.
        if(sortedSourceList!=null)
            sortedSourceList.dispose();
        if(sortedTargetList!=null)
            sortedTargetList.dispose();
        if(filterSourceList!=null)
            filterSourceList.dispose();
        if(filterTargetList!=null)
            filterTargetList.dispose();
        if(targetMatcher!=null)
            targetMatcher.dispose();
        if(sourceMatcher!=null)
            sourceMatcher.dispose();
        if(threadSafeSource!=null)
            threadSafeSource.dispose();
        if(threadSafeTarget!=null)
            threadSafeTarget.dispose();
        
        // The event name and listener instance must match the ones registered in setupListeners.
        // If they differ, the listener stays attached after the panel is gone.
        localEventServer.removeServerListener("IDMImportServer_getDirGroups", groupDataReadyListener);
    } // end destroy()
    
    /**
     * Form Layout is used for constructing this panel 
     * @see com.hp.nis.gui.views.AbstractJPanel#initComponents()
     */
    protected void initComponents()
    {
        // One renderer instance is shared by both lists.
        ListCellRenderer cellRndr = new DirGroupInfoRenderer();
    
        //main list
        Comparator<DirGroupInfo> infoCmptr = new DirGroupInfoComparator();
        sourceList = new BasicEventList<DirGroupInfo>();
        sourceFilterField = new JTextField();
        // The filter matches on the group name only.
        sourceMatcher = new TextComponentMatcherEditor<DirGroupInfo>(sourceFilterField, new TextFilterator<DirGroupInfo>() 
                                       {
                                            public void getFilterStrings(List list, DirGroupInfo typeName) {
                                                list.add(typeName.getName());
                                            } 
                                        });
        filterSourceList = new FilterList<DirGroupInfo>(sourceList,sourceMatcher);
        sortedSourceList = new SortedList<DirGroupInfo>(filterSourceList, infoCmptr);
        // Same chain as the source side. The unique view uses the same comparator as the sort.
        threadSafeSource = GlazedLists.threadSafeList(GlazedListsSwing.swingThreadProxyList(new UniqueList<DirGroupInfo>(sortedSourceList,infoCmptr)));
        //target list
        targetList = new BasicEventList<DirGroupInfo>();
        targetFilterField = new JTextField();
        targetMatcher = new TextComponentMatcherEditor<DirGroupInfo>(targetFilterField, new TextFilterator<DirGroupInfo>() 
                                           {
                                            public void getFilterStrings(List list, DirGroupInfo typeName) {
                                                list.add(typeName.getName());
                                            } 
                                        });
        filterTargetList = new FilterList<DirGroupInfo>(targetList,targetMatcher);
        sortedTargetList = new SortedList<DirGroupInfo>(filterTargetList, infoCmptr);
        threadSafeTarget = GlazedLists.threadSafeList(GlazedListsSwing.swingThreadProxyList(new UniqueList<DirGroupInfo>(sortedTargetList,infoCmptr)));
        
        label1 = new JLabel();
        label2 = new JLabel();
        
        m_sourceList = new JList(new EventListModel<DirGroupInfo>(sortedSourceList));
        m_destList = new JList(new EventListModel<DirGroupInfo>(sortedTargetList));
        m_sourceList.setCellRenderer(cellRndr);
        m_destList.setCellRenderer(cellRndr);

        m_addButton = new JButton();
        m_removeButton = new JButton();

        CellConstraints cc = new CellConstraints();
        // The five columns are source list, gap, buttons, gap, target list. Each list column
        // starts at 110 dlu and both grow equally. Rows 5 and 11 are the growing rows, so the
        // buttons in rows 7 and 9 stay near the middle of the list height.
        setLayout(new FormLayout(new ColumnSpec[] {new ColumnSpec(ColumnSpec.FILL,
                                                                  Sizes.bounded(Sizes.DEFAULT,
                                                                                Sizes.dluX(110),
                                                                                Sizes.dluX(110)),
                                                                  1),
                                                   FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                                   FormFactory.BUTTON_COLSPEC,
                                                   FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                                   new ColumnSpec(ColumnSpec.FILL,
                                                                  Sizes.bounded(Sizes.DEFAULT,
                                                                                Sizes.dluX(110),
                                                                                Sizes.dluX(110)),
                                                                  1)},
                                 new RowSpec[] {FormFactory.DEFAULT_ROWSPEC,
                                                FormFactory.LINE_GAP_ROWSPEC,
                                                FormFactory.DEFAULT_ROWSPEC,
                                                FormFactory.LINE_GAP_ROWSPEC,
                                                new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1),
                                                FormFactory.LINE_GAP_ROWSPEC,
                                                FormFactory.DEFAULT_ROWSPEC,
                                                FormFactory.LINE_GAP_ROWSPEC,
                                                FormFactory.DEFAULT_ROWSPEC,
                                                FormFactory.LINE_GAP_ROWSPEC,
                                                new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1)}));

        label1.setText("<html><b>Groups in Active Directory</b></html>");
        // The labels sit in columns 1 and 5 so they line up above the two lists.
        add(label1, cc.xy(1, 1));
        
        // filter panel
        JPanel sourceFilterPanel = new JPanel();
        // Filter row layout: label, gap, then a field that takes the remaining width. The shared
        // CellConstraints is reset by each xy call, so every add reads it immediately.
        sourceFilterPanel.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
            },
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
            }));
        sourceFilterPanel.add(new JLabel("Filter"), cc.xy(1, 1));
        sourceFilterPanel.add(sourceFilterField, cc.xy(3, 1));        
        add(sourceFilterPanel, cc.xy(1, 3));
       
        label2.setText("<html><b>Groups to Synchronize</b></html>");
        add(label2, cc.xy(5, 1));
        
        JPanel targetFilterPanel = new JPanel();
        targetFilterPanel.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
            },
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
            }));
        targetFilterPanel.add(new JLabel("Filter"), cc.xy(1, 1));
        targetFilterPanel.add(targetFilterField, cc.xy(3, 1));
        add(targetFilterPanel, cc.xy(5, 3));
        
        // end filter panel

        add(NetMgmtWidgets.scrollPane(m_sourceList), cc.xywh(1, 5, 1, 7));
        // Both lists span rows 5 through 11 (start row 5, height 7), next to both buttons.
        add(NetMgmtWidgets.scrollPane(m_destList), cc.xywh(5, 5, 1, 7));

        m_addButton.setText(">>");
        m_addButton.setToolTipText("Add to Selected Groups");
        add(m_addButton, cc.xy(3, 7));
        m_removeButton.setText("<<");
        m_removeButton.setToolTipText("Remove from Selected Groups");
        add(m_removeButton, cc.xy(3, 9));
    } // end initComponents()

    /**
     * setup EventListeners
     * @see com.hp.nis.gui.views.AbstractJPanel#setupListeners()
     */
    public void setupListeners()
    {
        System.out.println("ADSyncGroupSelectPanel:setupListeners");
        m_addButton.addActionListener(new AddListener());
        m_removeButton.addActionListener(new RemoveListener());
        m_sourceList.addListSelectionListener(this);
        m_destList.addListSelectionListener(this);
        // Kept in a field so destroy can remove this same instance.
        groupDataReadyListener = new GroupDataReadyListener();
        localEventServer.addServerListener("IDMImportServer_getDirGroups", groupDataReadyListener);
    } // end setupListeners()

    /**
     * initially populates the fields based on the given realmName.
     * @see com.hp.nis.gui.views.AbstractJPanel#populateFields()
     */
    protected void populateFields()
    {
        System.out.println("ADSyncGroupSelectPanel:populateFields");
        // The initial groups go into the target before the fetch starts. updateGrpsPanel can then
        // leave them out of the fetched source groups.
        this.threadSafeTarget.addAll(this.initialSelectedGroupsVector);
        // The buttons stay disabled until valueChanged sees a selection.
        setFieldsEnabled(false);
        String usr = null;
        String pwd = null;
        // Credentials are optional; without a model, a null user and password are passed on.
        if(this.credentialModel != null) {
            usr = (String) this.credentialModel.getValue("username");
            pwd = (String) this.credentialModel.getValue("password");
        }
        // This returns at once. The groups arrive later through GroupDataReadyListener.
        findADGroups(realmName, usr, pwd);
    } // end populateFields()

	/**
	 * Return the group information captured from the dialog
	 * 
	 * @return List of DirGroupInfo instances
	 * 
	 */
	public Collection<DirGroupInfo> getSelectedGroups() {
		// Returns the unfiltered base target list. Groups hidden by the target filter text are
		// included.
		return this.targetList;
	}
    
    /**
     * Validater method , checks the data in destination list must not be empty
     * @see com.hp.nis.gui.views.AbstractJPanel#validateData()
     */
    public String validateData()
    {
        String data = null;
        // The list is unfiltered, so the target filter text does not affect this check.
        if (getSelectedGroups().isEmpty())
        {
            data = "Please select group(s) from which to import users";
        }
        return data;
    } // end validateData()

    /** 
     * Sets the cursor to WAIT_CURSOR for this component and parent
     */
    public void setWaitEnv()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        parentDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Disables the dialog buttons while the fetch runs. restoreActiveEnv re-enables them with
        // the same mask.
        parentDialog.enableButtons(0xFFFF, false);
        setFieldsEnabled(false);
    } // end setWaitEnv()

    /** 
     * Sets the cursor to DEFAULT_CURSOR for this component and parent
     */
    public void restoreActiveEnv()
    {
        setCursor(Cursor.getDefaultCursor());
        parentDialog.setCursor(Cursor.getDefaultCursor());
        // The add and remove buttons are not re-enabled here. They come back only through
        // valueChanged.
        parentDialog.enableButtons(0xFFFF, true);
    } // end restoreActiveEnv()

    /**
     * Enables/disables the add/remove buttons of this component(boolean)
     * @param aEnable
     */
    public void setFieldsEnabled(boolean aEnable) 
    {
        m_addButton.setEnabled(aEnable);
        m_removeButton.setEnabled(aEnable);
    } // end setFieldsEnabled()

    /**
     * Clears the source list.
     */
    public void clearSourceListModel()
    {
        this.threadSafeSource.clear();
    } // end clearSourceListModel()

    /**
     * Clears the destination list.
     */
    public void clearDestinationListModel()
    {
        this.threadSafeTarget.clear();
    } // end clearDestinationListModel()

    /**
     * Adds the resources from the array to the source list
     * @param aAray
     */
    public void addSortedSourceElements(Object[] aAray)
    {
        // Input order does not matter; the SortedList in the chain orders the entries. Any element
        // that is not a DirGroupInfo throws ClassCastException.
        for (Object o : aAray)
        {
            threadSafeSource.add((DirGroupInfo)o);
        } // end for () 
    } // end addSortedSourceElements()
    
    /**
     * Add elements to the source list
     * @param newValues
     */
    public void addSourceElements(Object[] newValues)
    {
    	for (Object o : newValues)
    	{
    		this.threadSafeSource.add((DirGroupInfo)o);
    	}
    }

    /**
     * Clear the source list and then add these elements
     * @param newValues
     */
    public void setSourceElements(Object[] newValues)
    {
        // Clearing and adding are separate list operations, so listeners can see the list empty in
        // between.
        clearSourceListModel();
        addSourceElements(newValues);
    } // end setSourceElements()

    /**
     * Adds the resources from the array to the destination list.
     * @param aArray
     */
    public void addDestinationElements(Object[] aArray)
    {
        for (Object o : aArray)
        {
            threadSafeTarget.add((DirGroupInfo)o);
        }
    } // end addDestinationElements()

    /**
     * Clear the destination list and then add these elements.
     * @param newValues
     */
    public void setDestinationElements(Object[] newValues)
    {
        clearDestinationListModel();
        addDestinationElements(newValues);
    } // end setDestinationElements()

    /**
     * removes all the elements selected from source List.
     */
    private void clearSourceSelected()
    {
        Object[] selected = m_sourceList.getSelectedValues();
        // Entries are removed by value, not by index, so the shrinking list does not shift what is
        // removed.
        for (int i = selected.length - 1; i >= 0; --i)
        {
            threadSafeSource.remove(selected[i]);
        } // end for () 
        // Dropping the leftover selection fires valueChanged, which disables the add button.
        m_sourceList.getSelectionModel().clearSelection();
    } // end clearSourceSelected()

    /**
     * removes all the elements selected from destination List.
     */
    private void clearDestinationSelected()
    {
        Object[] selected = m_destList.getSelectedValues();
        for (int i = selected.length - 1; i >= 0; --i)
        {
            threadSafeTarget.remove(selected[i]);
        } // end for ()
        m_destList.getSelectionModel().clearSelection();
    } // end clearDestinationSelected()

    private class AddListener implements ActionListener
    {
        /**
         * Moves the selected source groups to the destination list.
         * 
         * @param e the action event
         */
        public void actionPerformed(ActionEvent e)
        {
            // The selection is read and added to the target before clearSourceSelected runs. That
            // method reads the selection again, and reversing the order would move nothing.
            Object[] selected = m_sourceList.getSelectedValues();
            addDestinationElements(selected);
            clearSourceSelected();
        } // end actionPerformed()
    } // end AddListener()

    private class RemoveListener implements ActionListener
    {
        /**
         * Moves the selected destination groups back to the source list.
         * 
         * @param e the action event
         */
        public void actionPerformed(ActionEvent e)
        {
            // Same order as AddListener. The groups return to the source list and are sorted back
            // in.
            Object[] selected = m_destList.getSelectedValues();
            addSortedSourceElements(selected);
            clearDestinationSelected();
        } // end actionPerformed()
    } // end RemoveListener()

    /**
     * Enables the add/remove buttons depending on the list selections.
     * 
     * @param e the selection event
     */
    public void valueChanged(ListSelectionEvent e)
    {
        // Intermediate events during a drag are skipped. Both buttons are recomputed whichever
        // list fired the event.
        if (!e.getValueIsAdjusting())
        {
            if (m_sourceList.getSelectedIndex() == -1)
            {
                m_addButton.setEnabled(false);
            }
            else
            {
                m_addButton.setEnabled(true);
            } // end else () 
            if (m_destList.getSelectedIndex() == -1)
            {
                m_removeButton.setEnabled(false);
            }
            else
            {
                m_removeButton.setEnabled(true);
            } // end else ()
        } // end if ()
    } // end valueChanged()

    /**
     * The data ready listener, collects the group information from the events and updates
     * the source model
     */
    private class GroupDataReadyListener extends LocalEventListener
    {
        /**
         * Collects batches across ID-1 events until an ID-2 event arrives. It is set back to null
         * after each complete set.
         */
        List<DirGroupInfo> groupList = null;
        
        /**
         * updates the source panel model with the groups information
         * @param aDirGrps the collection of dirgroups
         */
        private void updateGrpsPanel(final List<DirGroupInfo> aDirGrps)
        {
            // resets this collection and repopulates based on selection on screen       
            threadSafeSource.clear();
            // Only add those groups that are not already in target list
            aDirGrps.removeAll(threadSafeTarget);
            threadSafeSource.addAll(aDirGrps);
            try
            {
            	// invokeAndWait blocks this thread until the cursor and buttons are restored. It
            	// throws if called from the Swing thread itself.
            	SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        restoreActiveEnv();
                    } // end run()
                });  
            } // end try()
            catch (Exception aErr)
            {
                // A failure here is only printed; nothing else restores the wait state.
                System.out.println("Could not join GUI thread " + aErr.getMessage());
            }
        }
        
        /**
         * When the event has occurred, this gets called , checks for its type
         * and process it accordingly.
         * 
         * @param aEvent the sevent object
         */
        public void processEvent(SEvent aEvent)
        {
            // Any ID other than 1, 2 or 4 is ignored.
            long eventId = aEvent.getID();            

            // 1 = partial data ready, 2 = data complete
            if ((eventId == IDMImportEventMap.DIR_GROUP_DATA_READY) || (eventId == IDMImportEventMap.DIR_GROUP_DATA_END))
            {
                // extract our results payload
                final GetGroupInfoResult rslt = (GetGroupInfoResult)aEvent.getPayload();
                // null check
                if(groupList == null)
                {
                    // The first batch's own list is kept and later batches are appended to it.
                    // getGroups must therefore return a modifiable list.
                    groupList = rslt.getGroups();
                }
                else
                { // simply add everything in this collection
                    groupList.addAll(rslt.getGroups());
                }
            
                // when all data has arrived, update the panel
                if (eventId == IDMImportEventMap.DIR_GROUP_DATA_END)
                {
                    // A lone ID-2 event also works, because the branch above filled groupList
                    // first.
                    updateGrpsPanel(this.groupList);
                    //clear local copy
                    groupList = null;
                } // end if ()
            }
            // 4 = domain error
            else if (aEvent.getID() == IDMImportEventMap.DIR_GROUP_DATA_ERROR)
            {
                try
                {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run()
                        {
                            // This runs on the Swing thread, and the modal message keeps the event
                            // thread blocked until the user dismisses it.
                            JOptionPane.showMessageDialog(ADSyncGroupSelectPanel.this.parentDialog, 
                                                          "Error communicating with Active Directory", 
                                                          "Error",
                                                          JOptionPane.ERROR_MESSAGE);
                            restoreActiveEnv();
                        }
                    });
                }
                catch (Exception aErr)
                {
                    System.err.println("Could not join GUI thread " + aErr.getMessage());
                }
            }
        }        
    } // end inner class GroupDataReadyListener

    /**
     * Helper method
     * 
     * @param aDomain
     * @param aUser
     * @param aPass
     */
    public void findADGroups(String aDomain, String aUser, String aPass)
    {
        // The wait state is set on the calling thread before the worker starts, so the buttons are
        // disabled before any result can arrive.
        setWaitEnv();
        // take our results off the awt thread
        (new FindADGroupsThread(aDomain, aUser, aPass)).start();
    } // end findADGroups()

    /**
     * The Find AD Groups thread. Looks for active directory groups.
     */
    private class FindADGroupsThread extends Thread
    {
        /**
         * Constructor
         * 
         * @param aDomain, the selected domain, 
         * @param aUser, the domain UserName
         * @param aPass, the domain Password
         */
         String dmn,usr,pwd;
         FindADGroupsThread(String aDomain, String aUser, String aPass)
         {
             super("FindADGroupsThread");
             // As a daemon, this thread does not keep the JVM alive if the client exits during a
             // fetch.
             this.setDaemon(true);            
             dmn = aDomain;
             usr = aUser;
             pwd = aPass;
         }
        /**
         * Method run
         */
        public void run()
        {
            try 
            {
                // The return value is not used; the source list is filled only by
                // GroupDataReadyListener.
                remoteInterface.getDirGroups(dmn,usr,pwd,null);
            }
            catch (Exception err) 
            {
                // The wait state is restored on the Swing thread on this path.
                System.err.println("Error calling getADGroups(): " + err.getMessage());
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        restoreActiveEnv();
                    } // end run()
                });
            } // end catch()
        } // end run()
    } // end inner class FindADGroupsThread
} // end ADSyncGroupSelectPanel
