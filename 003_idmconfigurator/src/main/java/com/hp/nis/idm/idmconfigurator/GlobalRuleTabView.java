/*
 * Shows the global rules of one realm in a table, with toolbar and popup actions to create, edit,
 * delete and reorder them. Both constructors finish in postInit, which builds the table, registers
 * for GlobalRule model events and two event-server listeners, creates the actions and hooks up
 * licensing. The table's rows are read on a background thread the first time the tab is shown and
 * then added on the Swing event thread. After that, repository events for rules of this realm keep
 * the table current. Selection changes and license compliance changes decide which actions are
 * enabled. destroy removes the model, footer and event-server listeners that postInit added.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.ModelEventListener;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.StandardTableFooter;
import com.hp.nis.idm.idmtreecomponent.RealmNavObject;
import com.hp.nis.le.ComplianceStateIF2;
import com.hp.nis.le.LicEnforcer;
import com.hp.nis.model.GlobalRule;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GlobalRuleTabView extends NetMgmtTabView implements ListSelectionListener,ModelEventListener
{
    /**
     * Image bundle for the toolbar icons looked up in postInit.
     */
    private static final Resource RESOURCE
        = new Resource("com.hp.nis.idm.idmconfigurator.resource.globalRules");

    /**
     * Created in postInit over tableModel; its selection model drives valueChanged and the
     * row-based actions.
     */
    private GlobalRuleTable ruleTable;
    /**
     * Either passed to the second constructor or created in postInit for this view's realm.
     */
    private GlobalRuleTableModel tableModel;
    private StandardTableFooter tableFooter;
    private JPopupMenu popupMenu;

    /**
     * Toolbar actions; the popup menu has its own instances below, so every enable rule in
     * valueChanged is set twice, once per set.
     */
    private NewRuleAction newRuleAction;
    private EditRuleAction editRuleAction;
    private RemoveRuleAction deleteRuleAction;
    private MoveRuleUpAction moveRuleUp;
    private MoveRuleDownAction moveRuleDown;

    private NewRuleAction newRuleActionPopup;
    private EditRuleAction editRuleActionPopup;
    private RemoveRuleAction deleteActionPopup;
    private MoveRuleUpAction moveRuleUpPopup;
    private MoveRuleDownAction moveRuleDownPopup;

    /**
     * Kept in fields so destroy can unregister the same instances from the event server.
     */
    private HIStateChangeListener hiListener;
    private WirelessSupportChangeListener wlanListener;

    /**
     * Set on the first tabShown so the background load of the table rows starts only once per
     * view.
     */
    private boolean hasBeenInit = false;


    /**
     * Obtained in postInit; the licensing callback asks it whether the "new rule" actions may stay
     * enabled.
     */
    private LicEnforcer licEnforcer;



    public GlobalRuleTabView(RealmNavObject no,int cloneID)
    {
        super(no, cloneID, true, false);
        postInit();
    }

    public GlobalRuleTabView(RealmNavObject no, GlobalRuleTableModel model, int cloneID)
    {
        super(no, cloneID, true, false);
        tableModel = model;
        postInit();
    }

    protected void initTab()
    {
        super.initTab();
    }

    protected String getHelpContextID()
    {
        return "idm_GlobalRules";
    }

    public void valueChanged(ListSelectionEvent event)
    {
        // Intermediate events while a selection is still being dragged are skipped; only the final
        // selection updates the actions.
        if (!event.getValueIsAdjusting())
        {
            ListSelectionModel lsm = (ListSelectionModel)event.getSource();
            boolean empty = lsm.isSelectionEmpty();
            // Span of the selection, not its size: one selected row gives 0, and rows 2 and 5 give
            // 3. Edit and move need exactly 0; delete accepts any non-negative span. With rows 2
            // and 5 selected, only new and delete stay enabled.
            int count = lsm.getMaxSelectionIndex() - lsm.getMinSelectionIndex();
            newRuleAction.setEnabled((IDMConfigComponent.isCompliant(2) && IDMConfigComponent.userHasPermission()));
            editRuleAction.setEnabled(!empty && (count == 0) &&
                                      IDMConfigComponent.isCompliant(2) && IDMConfigComponent.userHasPermission());
            // Delete checks isCompliant() with no argument, while the other actions check
            // isCompliant(2).
            deleteRuleAction.setEnabled(!empty && (count >= 0) &&
                                        IDMConfigComponent.isCompliant() && IDMConfigComponent.userHasPermission());
            moveRuleDown.setEnabled(!empty && (count == 0)&&
                                    IDMConfigComponent.isCompliant(2) && IDMConfigComponent.userHasPermission());
            moveRuleUp.setEnabled(!empty && (count == 0) &&
                                  IDMConfigComponent.isCompliant(2) && IDMConfigComponent.userHasPermission());

            editRuleActionPopup.setEnabled(!empty && (count == 0) &&
                                           IDMConfigComponent.isCompliant(2) && IDMConfigComponent.userHasPermission());
            newRuleActionPopup.setEnabled((IDMConfigComponent.isCompliant(2) && IDMConfigComponent.userHasPermission()));
            deleteActionPopup.setEnabled(!empty && (count >= 0) &&
                                         IDMConfigComponent.isCompliant() && IDMConfigComponent.userHasPermission());
            moveRuleDownPopup.setEnabled(!empty && (count == 0)&&
                                         IDMConfigComponent.isCompliant(2) && IDMConfigComponent.userHasPermission());
            moveRuleUpPopup.setEnabled(!empty && (count == 0) &&
                                       IDMConfigComponent.isCompliant(2) && IDMConfigComponent.userHasPermission());

        }
    }

    public void destroy()
    {
        // Undoes each registration from postInit, so a destroyed view stops getting model and
        // server events.
        ModelEventDispatcher.removeListener(this,GlobalRule.class);
        tableFooter.removeTableListener(ruleTable);
        IDMConfigComponent.getEventServer().removeServerListener("CommonIDMJCoreEvents",hiListener);
        IDMConfigComponent.getEventServer().removeServerListener("CommonIDMJCoreEvents",wlanListener);
        // wlanListener is left set here; it has already been removed from the event server above.
        hiListener = null;
        super.destroy();
    }

    public String getTabName()
    {
        return "Global Rules";
    }

    public BaseTabView cloneTabView(int cloneID)
    {
        // The clone gets no table model, so postInit builds a fresh model and loads its own rows
        // when the clone is first shown.
        return new GlobalRuleTabView((RealmNavObject)m_no, cloneID);
    }

    public void modelObjectAdded(RepositoryEvent event, StorableObject object)
    {
        if (object instanceof GlobalRule)
        {
            GlobalRule r = (GlobalRule)object;
            Realm rm = r.getRealm();
            // Model events arrive for global rules of every realm, so each handler ignores rules
            // owned by another realm.
            if (rm.equals(getRealm()))
            {
                tableModel.addObject(r, null);
                // Re-sorts on column 0 so the new rule lands in its place instead of at the end.
                tableModel.sort(0, true);
            }
        }
    }

    public void tabShown()
    {
        super.tabShown();

        if(!hasBeenInit){

            hasBeenInit = true;
            // Low-priority daemon thread, so the repository read does not block the Swing event
            // thread and does not keep the JVM alive.
            Thread t = new Thread(new InitRunnable(), "InitGlobalRulesTableModelRunnable");
            t.setDaemon(true);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();


        }
    }
    public void modelObjectUpdated(RepositoryEvent event, StorableObject object)
    {
        if (object instanceof GlobalRule)
        {
            GlobalRule r = (GlobalRule)object;
            Realm rm = r.getRealm();

            if (rm.equals(getRealm()))
            {
                tableModel.updateObject(r);
                tableModel.sort(0, true);
                // The selected row index is captured before fireTableDataChanged, which clears the
                // JTable selection, and is then reselected. The index is restored, not the rule,
                // so after a re-sort a different rule may end up selected.
                int row = ruleTable.getSelectedRow();
                tableModel.fireTableDataChanged();
                ruleTable.getSelectionModel().setSelectionInterval(row, row);
            }
        }
    }

    /**
     * Deletions made from this view are removed from the table directly by RemoveRuleAction; this
     * event does not change the table.
     */
    public void modelObjectDeleted(RepositoryEvent event, StorableObject object)
    {
    }

    public void modelAttributeAdded(RepositoryEvent event, StorableObject object)
    {
        if (object instanceof GlobalRule)
        {
            GlobalRule r = (GlobalRule)object;
            Realm rm = r.getRealm();
            if (rm.equals(getRealm()))
            {
                tableModel.updateObject(r);
                tableModel.sort(0, true);
            }
        }
    }

    public void modelAttributeUpdated(RepositoryEvent event, StorableObject object)
    {
        if (object instanceof GlobalRule)
        {
            GlobalRule r = (GlobalRule)object;
            Realm rm = r.getRealm();
            if (rm.equals(getRealm()))
            {
                tableModel.updateObject(r);
                tableModel.sort(0, true);
            }
        }
    }

    public void modelAttributeDeleted(RepositoryEvent event, StorableObject object)
    {
        if (object instanceof GlobalRule)
        {
            GlobalRule r = (GlobalRule)object;
            Realm rm = r.getRealm();
            // Unlike the other attribute handlers, this one refreshes the row but does not
            // re-sort.
            if (rm.equals(getRealm()))
            {
                tableModel.updateObject(r);
            }
        }
    }


    private Realm getRealm()
    {
        // m_no is the RealmNavObject passed to the constructor; its model is the realm whose rules
        // this tab shows.
        return (Realm)((RealmNavObject)m_no).getModel();
    }

    private void postInit()
    {
        // Null unless the second constructor supplied a model.
        if (tableModel == null)
        {
            tableModel = new GlobalRuleTableModel(getRealm());
        }


        ruleTable = new GlobalRuleTable(tableModel,
                                        PropertiesClient.findOrCreateLocalConfig("Tables","GlobalRules" + getRealm().getDbid()));
        ModelEventDispatcher.addListener(true, this,GlobalRule.class);

        hiListener = new HIStateChangeListener();
        IDMConfigComponent.getEventServer().addServerListener("CommonIDMJCoreEvents",hiListener);
        wlanListener = new WirelessSupportChangeListener();
        IDMConfigComponent.getEventServer().addServerListener("CommonIDMJCoreEvents",wlanListener);

        tableFooter = new StandardTableFooter();
        // The footer watches the table and is detached again in destroy.
        tableFooter.setupTableListener(ruleTable);

        ruleTable.getSelectionModel().addListSelectionListener(this);

        add(NetMgmtWidgets.scrollPane(ruleTable), BorderLayout.CENTER);

        JToolBar jb = getToolBar();

        newRuleAction = new NewRuleAction(RESOURCE.getImage("newRuleIcon"));
        // Only "new" can be usable before anything is selected; the other actions start disabled
        // until valueChanged sees a selection.
        newRuleAction.setEnabled( (IDMConfigComponent.isCompliant(2) && IDMConfigComponent.userHasPermission()));
        editRuleAction = new EditRuleAction(RESOURCE.getImage("editRuleIcon"));
        editRuleAction.setEnabled(false);
        deleteRuleAction = new RemoveRuleAction(RESOURCE.getImage("deleteRuleIcon"));
        deleteRuleAction.setEnabled(false);
        moveRuleUp = new MoveRuleUpAction(RESOURCE.getImage("moveRuleUpIcon"));
        moveRuleUp.setEnabled(false);
        moveRuleDown = new MoveRuleDownAction(RESOURCE.getImage("moveRuleDownIcon"));
        moveRuleDown.setEnabled(false);

        jb.add(newRuleAction);
        jb.add(editRuleAction);
        jb.add(deleteRuleAction);
        jb.addSeparator();
        jb.add(moveRuleUp);
        jb.add(moveRuleDown);

        showToolBar();

        // The popup actions have no icons but follow the same initial enable rules as the toolbar
        // set.
        newRuleActionPopup = new NewRuleAction();
        newRuleActionPopup.setEnabled((IDMConfigComponent.isCompliant(2) && IDMConfigComponent.userHasPermission()));
        editRuleActionPopup = new EditRuleAction();
        editRuleActionPopup.setEnabled(false);
        deleteActionPopup = new RemoveRuleAction();
        deleteActionPopup.setEnabled(false);
        moveRuleUpPopup = new MoveRuleUpAction();
        moveRuleUpPopup.setEnabled(false);
        moveRuleDownPopup = new MoveRuleDownAction();
        moveRuleDownPopup.setEnabled(false);

        popupMenu = new JPopupMenu();
        popupMenu.add(newRuleActionPopup);
        popupMenu.add(editRuleActionPopup);
        popupMenu.add(deleteActionPopup);
        popupMenu.addSeparator();
        popupMenu.add(moveRuleUpPopup);
        popupMenu.add(moveRuleDownPopup);

        // Set as the component popup menu, so Swing shows it on the platform's popup trigger
        // without a mouse listener here.
        ruleTable.setComponentPopupMenu(popupMenu);

        // The callback given here is what later re-enables or disables the "new rule" actions when
        // compliance changes.
        licEnforcer =  LicEnforcer.getLicEnforcer(IDMConfigComponent.getClientCompMgr(),
                                       "PROCURVE_IDM",
                                       new IDMLicensingCallback());
    }



    private class NewRuleAction extends AbstractAction
    {
        public NewRuleAction()
        {
            super("New Rule...");
            putValue(SHORT_DESCRIPTION, "Create a new Global Rule");
        }

        public NewRuleAction(Icon icon)
        {
            super("New Rule...", icon);
            putValue(SHORT_DESCRIPTION, "Create a new Global Rule");
        }

        public void actionPerformed(ActionEvent event)
        {
            IDMConfigComponent.checkCompliance(2);
            JFrame parent = IDMConfigComponent.getBaseUI().getAppWin();

            // The new rule's sequence number is one past the last row's. For example, three rows
            // with the last at sequence 7 give 8, and an empty table gives 0. This relies on the
            // last row holding the highest number, which the column-0 sort keeps.
            int seqNum = tableModel.getRowCount();
            if(seqNum > 0){

                GlobalRule gr =(GlobalRule)  tableModel.getObjectForRow(seqNum - 1);
                seqNum = gr.getSequenceNumber() + 1;


            }
            // A null rule tells the dialog to create a new one; the row itself is added later
            // through modelObjectAdded.
            GlobalRuleDialog d = new GlobalRuleDialog(parent,getRealm(),null, seqNum);
            d.setLocation(GuiUtils.windowCenter(parent, d.getWidth(), d.getHeight()));

            d.setVisible(true);

        }
    }

    private class EditRuleAction extends AbstractAction
    {
        public EditRuleAction()
        {
            super("Edit Rule...");
            putValue(SHORT_DESCRIPTION, "Edit selected Global Rule");
        }

        public EditRuleAction(Icon icon)
        {
            super("Edit Rule...", icon);
            putValue(SHORT_DESCRIPTION, "Edit selected Global Rule");
        }


        public void actionPerformed(ActionEvent event)
        {
             // getSelectedRow returns the first selected row; valueChanged only enables this
             // action for a single selection.
             if(ruleTable.getSelectedRowCount() > 0){
                 IDMConfigComponent.checkCompliance(2);
                 Object o = tableModel.getObjectForRow(ruleTable.getSelectedRow());
                 JFrame parent = IDMConfigComponent.getBaseUI().getAppWin();
                 GlobalRuleDialog d = new GlobalRuleDialog(parent,getRealm(),(GlobalRule)o,
                                                           ((GlobalRule)o).getSequenceNumber());

                 d.setLocation(GuiUtils.windowCenter(parent, d.getWidth(), d.getHeight()));
                 d.setVisible(true);
            }
        }
    }

    private class RemoveRuleAction extends AbstractAction
    {
        public RemoveRuleAction()
        {
            super("Remove Rule(s)");
            putValue(SHORT_DESCRIPTION, "Delete selected Global Rule(s)");
        }

        public RemoveRuleAction(Icon icon)
        {
            super("Remove Rule(s)", icon);
            putValue(SHORT_DESCRIPTION, "Delete selected Global Rule(s)");
        }

        public void actionPerformed(ActionEvent event)
        {
            if(ruleTable.getSelectedRowCount() > 0){

                int ret = JOptionPane.showConfirmDialog(IDMConfigComponent.getBaseUI().getAppWin(), "Delete selected Rule(s)?");
                if (ret == JOptionPane.YES_OPTION) {
                    IDMConfigComponent.checkCompliance(2);
                    // Row indices are read before anything is removed, so each index still points
                    // at the row the user selected.
                    int[] rows = ruleTable.getSelectedRows();
                    ArrayList al = new ArrayList(rows.length);
                    GlobalRule r;
                    for (int i = 0; i < rows.length; i++) {
                        r = (GlobalRule) tableModel.getObjectForRow(rows[i]);
                        // Rules are first removed from the realm one at a time, then the realm is
                        // stored once. Their dbids are collected so the server event below can
                        // name every deleted rule.
                        getRealm().removeGlobalRule(r);
                        al.add(r.getDbid());

                    }
                    getRealm().store();
                    tableModel.removeRows(rows);
                    // Tells other listeners which rules were deleted; the payload is the list of
                    // dbids gathered above.
                    IDMConfigComponent.getEventServer().postServerEvent(new SEvent("CoreServer", 2L, al));
                    // After a delete the remaining rules are renumbered 0..n-1 in table order so
                    // the numbers stay contiguous. For example, deleting the rule at sequence 1
                    // from 0,1,2,3 leaves 0,1,2. This step is skipped when no rows remain.
                    if(ruleTable.getRowCount() != 0){

                        // Each renumbered rule is stored on its own daemon thread, keeping
                        // repository writes off the event thread.
                        Thread t = Executors.defaultThreadFactory().newThread(new Runnable(){
                            public void run(){
                                for(int i = 0; i < ruleTable.getRowCount(); i++){

                                    GlobalRule r = (GlobalRule) tableModel.getObjectForRow(i);
                                    r.setSequenceNumber(i);
                                    r.store();
                                }

                            }
                        });
                        t.setDaemon(true);
                        t.setName("Update Global Rule Indices");
                        t.start();

                    }


                }
            }

        }
    }

    private class MoveRuleUpAction extends AbstractAction
    {
        public MoveRuleUpAction()
        {
            super("Move Rule Up");
            putValue(SHORT_DESCRIPTION, "Move selected rule up");
        }

        public MoveRuleUpAction(Icon icon)
        {
            super("Move Rule Up", icon);
            putValue(SHORT_DESCRIPTION, "Move selected rule up");
        }

        public void actionPerformed(ActionEvent event)
        {
            int row = ruleTable.getSelectedRow();
            // The top row has nothing above it, so moving it up does nothing.
            if(row != 0)
            {
                IDMConfigComponent.checkCompliance(2);
                final GlobalRule r = (GlobalRule) tableModel.getObjectForRow(row);
                // The selected rule and the one above swap places by adjusting both sequence
                // numbers. For example, rows at 3 and 2 become 2 and 3. Only the numbers change
                // here; the table rows are not reordered in this method.
                r.setSequenceNumber(r.getSequenceNumber() - 1);
                final GlobalRule r2 = (GlobalRule) tableModel.getObjectForRow(row - 1);
                r2.setSequenceNumber(r2.getSequenceNumber() + 1);
                // The selection moves with the rule so repeated clicks keep moving the same rule.
                ruleTable.getSelectionModel().setSelectionInterval(row - 1, row - 1);

                // Both rules are stored on a background thread; they are final so the anonymous
                // Runnable can reach them.
                Thread t = Executors.defaultThreadFactory().newThread(new Runnable(){
                    public void run(){
                        r.store();
                        r2.store();

                    }
                });
                t.setDaemon(true);
                t.setName("Update Global Rule - Move Up");
                t.start();

            }


        }
    }

    private class MoveRuleDownAction extends AbstractAction
    {
        public MoveRuleDownAction()
        {
            super("Move Rule Down");
            putValue(SHORT_DESCRIPTION, "Move selected rule down");
        }

        public MoveRuleDownAction(Icon icon)
        {
            super("Move Rule Down", icon);
            putValue(SHORT_DESCRIPTION, "Move selected rule down");
        }

        public void actionPerformed(ActionEvent event)
        {
            int row = ruleTable.getSelectedRow();

            // Mirror of move up: the bottom row cannot move down, and the selected rule swaps
            // sequence numbers with the row below.
            if(row != ruleTable.getRowCount() - 1){
                IDMConfigComponent.checkCompliance(2);
                final GlobalRule r = (GlobalRule) tableModel.getObjectForRow(row);
                r.setSequenceNumber(r.getSequenceNumber() + 1);
                final GlobalRule r2 = (GlobalRule)  tableModel.getObjectForRow(row + 1);
                r2.setSequenceNumber(r2.getSequenceNumber() - 1);
                ruleTable.getSelectionModel().setSelectionInterval(row + 1, row + 1);
                Thread t = Executors.defaultThreadFactory().newThread(new Runnable(){
                    public void run(){
                        r.store();
                        r2.store();

                    }
                });
                t.setDaemon(true);
                t.setName("Update Global Rule - Move Down");
                t.start();

            }

        }
    }

    /**
     * Listens on the "CommonIDMJCoreEvents" channel for the event code passed to super. A Boolean
     * payload shows or hides the host-integrity column.
     */
    private class HIStateChangeListener extends LocalEventListener
    {
        public HIStateChangeListener()
        {
            super(4L);
        }

        public void processEvent(final SEvent event)
        {
          // The change is handed to the Swing event thread with invokeLater because it touches the
          // table.
          SwingUtilities.invokeLater(
            new Runnable(){

                public void run(){

                    ruleTable.setHostIntegrityColumnVisible(((Boolean)event.getPayload()).booleanValue());

                }
            });

        }
    }

    /**
     * Same pattern as HIStateChangeListener, but for its own event code, and it toggles the WLAN
     * column.
     */
    private class WirelessSupportChangeListener extends LocalEventListener
    {
        public WirelessSupportChangeListener()
        {
            super(16L);
        }

        public void processEvent(final SEvent event)
        {
            SwingUtilities.invokeLater(
              new Runnable(){

                  public void run(){

                      ruleTable.setWLANColumnVisible(((Boolean)event.getPayload()).booleanValue());


                  }
              });

        }
    }

    /**
     * Only the two "new rule" actions are re-evaluated when compliance changes. The other actions
     * pick up compliance the next time valueChanged runs.
     */
    private class IDMLicensingCallback implements ComplianceStateIF2 {
        public void majorChangeInCompliance(int compTimeBomb, float oldCompliance, float newCompliance){
             SwingUtilities.invokeLater(
                 new Runnable(){

                     public void run(){
                           newRuleAction.setEnabled(licEnforcer.isEnabled(2));
                           newRuleActionPopup.setEnabled(licEnforcer.isEnabled(2));
                     }
                 });



        }

        /**
         * This overload is part of the interface but does nothing here.
         */
        public void majorChangeInCompliance(float oldCompliance, float fFinalCompliance){}
    }

    private class InitRunnable implements Runnable{

        /**
         * Filled on the loader thread, then read by the event-thread Runnable below; it is not
         * touched after invokeLater is called.
         */
        private ArrayList rows;

        public void run(){
            rows = new ArrayList();
            Iterator i = getRealm().getGlobalRules().iterator();
            while(i.hasNext()){

                // Rows are built through the model's inner row class, without a second argument,
                // before anything reaches the table.
                rows.add(tableModel.new  GlobalRuleTableRow(i.next(), null));
            }


            SwingUtilities.invokeLater(new Runnable(){

                public void run(){

                    // All rows are added in one call on the event thread, so the table never sees
                    // a half-built list.
                    tableModel.addRows(rows,true);

                }
            });


        }

    }
}
