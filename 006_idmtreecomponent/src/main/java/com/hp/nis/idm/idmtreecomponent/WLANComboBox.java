package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.WlanConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.jdesktop.swingworker.SwingWorker;

/**
 * The list always starts with "ANY". Licensed installs load SSIDs in the background; otherwise
 * entries come from the CPR "Global.WLANS" subtree, and the box is editable with Delete support.
 */
public class WLANComboBox extends JComboBox implements KeyListener
{
    // action map identifier for the Delete key binding for the combo box
    private static final Object DELETE_ACTION_MAP_STRING = "delete value action";

    private LocalPropertiesIF repository;

    private AccessPolicyRule accessRule;

    public WLANComboBox(LocalPropertiesIF repository, AccessPolicyRule rule)
    {
        super(new DefaultComboBoxModel());

        this.accessRule = rule;

        ((DefaultComboBoxModel)getModel()).addElement("ANY");

        this.repository = repository;

        if (IDMTreeComponent.isMobilityManagerLicensed())
        {
            // A null rule defaults the selection to "ANY".
            loadFromDatabase(accessRule == null ? "ANY" : APolicyRuleMapObject.getSSIDAttribute(accessRule));
        }
        else
        {
            loadFromCPR();
            // Without a license the default is set only after the CPR entries are loaded.
            setDefaultValue(accessRule == null ? "ANY" : APolicyRuleMapObject.getSSIDAttribute(accessRule));
        }

    }

    /**
     * Commit an "new" value to the field new values are value not in the
     * combobox model.
     */
    public void committChanges()
    {
        // If the field is editable then allow for changes to the combo box
        if (isEditable)
        {
            // The selected item may be free text typed into the editor.
            String s = (String)getSelectedItem();

            // Blank text and values already in the list are not stored. The duplicate check is
            // exact and case-sensitive.
            if ((s != null) && (!s.trim().equals("")) && (isADuplicate(s) == false))
            {
                addItem(s); // add the item to the combo box

                PropertyDB wlanDB = repository.getSubTree("Global.WLANS");

                // Entries are stored under keys "0", "1" and so on, with WLAN_COUNT as the next
                // key. With a count of 2 the value goes under "2" and the count becomes 3. Deleted
                // keys are not reused.
                Integer wlanCount = wlanDB.getInteger(null, "WLAN_COUNT", 0);
                wlanDB.setString(null, wlanCount.toString(), s);
                wlanDB.setInteger(null, "WLAN_COUNT", ++wlanCount);
                // update the CPR with this value so it exists later
                repository.storeSubTree("Global.WLANS", wlanDB);
            }
        }
    }

    /**
     * Determines if an entry already exists in the combo box
     *
     * @param test
     *            String to test against all the elements in the combox
     * @return false if the string does not exist in the combobox otherwise true
     */

    private boolean isADuplicate(String test)
    {
        boolean found = false;

        int size = ((DefaultComboBoxModel)getModel()).getSize(); // get the size of the combo model
        for (int i = 0; i < size && !found; i++)
        {
            String s = (String)((DefaultComboBoxModel)getModel()).getElementAt(i);
            // The cast assumes every list element is a String.
            found = s.equals(test);
        }

        return found;

    }

    private void setDefaultValue(String defValue)
    {
        if (defValue != null)
        {
            int idx = ((DefaultComboBoxModel)getModel()).getIndexOf(defValue);
            // if the value isn't in the list, add it.
            if (idx < 0)
            {
                addItem(defValue);
            }
        }
        // A null default selects "ANY".
        setSelectedItem((defValue == null ? "ANY" : defValue));
    }

    /**
     * Retrieves the value from the CPR
     */
    private void loadFromCPR()
    {
        PropertyDB globalDB = repository.getSubTree("Global");

        PropertyDB wlanDB = null;

        // On first use an empty WLANS subtree with a count of 0 is created and stored, so later
        // commits find it.
        if (!globalDB.existsKey("WLANS"))
        {
            wlanDB = new PropertyDB("WLANS");
            wlanDB.setInteger(null, "WLAN_COUNT", 0);
            globalDB.addSubkey(wlanDB);
            repository.storeSubTree("Global", globalDB); // re-store the global db so that it exists for later
        }

        else
        {
            wlanDB = globalDB.getSubkeyDB("WLANS");
            Vector<String> names = wlanDB.getNames(null);
            for (String s : names)
            {
                // Every name other than the WLAN_COUNT counter holds one stored SSID.
                if (!s.equals("WLAN_COUNT"))
                {
                    addItem(wlanDB.getString(null, s));
                }
            }

        }

        // if it is a editable drop down then add the listeners for the drop down

        setEditable(true);

        // Adds an action listener so we can commit entered values
        addActionListener(new CommittActionListener());

        ((JComponent)getEditor().getEditorComponent()).getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
            DELETE_ACTION_MAP_STRING);

        // Install the delete action corresponding to the action map identifier DELETE_ACTION_MAP_STRING
        ((JComponent)getEditor().getEditorComponent()).getActionMap().put(DELETE_ACTION_MAP_STRING, new DeleteAction());
    }

    private void loadFromDatabase(final String defValue)
    {

        // Running the worker on its own thread calls doInBackground and then schedules done on the
        // event thread.
        Thread t = Executors.defaultThreadFactory().newThread(new GetWlans(defValue));
        t.setName("GetWlans");
        t.start();

    }

    private class GetWlans extends SwingWorker<Collection<String>, Object>
    {

        private String defValue;

        public GetWlans(String defValue)
        {
            this.defValue = defValue;
        }

        /** {@inheritDoc} */
        @Override
        protected Collection<String> doInBackground() throws Exception
        {
            Vector<WlanConfig> ssids = WlanConfig.loadAll(WlanConfig.class);
            // Keying by SSID name drops duplicate names across configs.
            Map<String, String> wlans = new HashMap<String, String>();
            for (WlanConfig s : ssids)
            {
                wlans.put(s.getSsidName(), s.getSsidName());
            }

            List<String> sorted = new ArrayList<String>(wlans.values());

            // The names are sorted in natural, case-sensitive order.
            Collections.sort(sorted);
            return sorted;
        }

        @Override
        protected void done()
        {
            Collection<String> wlans = null;
            try
            {
                wlans = get();

            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            catch (ExecutionException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // If loading failed, wlans stays null and only the default value is applied.
                if (wlans != null)
                {
                    for (String s : wlans)
                    {
                        ((DefaultComboBoxModel)getModel()).addElement(s);
                    }
                }

                // The default is applied after the list is filled, so an SSID already present is
                // selected rather than added a second time.
                setDefaultValue(defValue);

            }

        }

    }

    /**
     * Class to delete values from the combo box if the delete key is pressed.
     *
     *
     */
    private class DeleteAction extends AbstractAction
    {

        /**
         * Code executed when they delete key is pressed
         */
        public void actionPerformed(ActionEvent e)
        {
            // Only delete if the combo box is enabled and the selected item
            // is a user defined.
            String s = (String)getSelectedItem();
            // Deletion is skipped when the box is disabled or the item is blank.
            if (isEnabled() && (s != null) && (!s.trim().equals("")))
            {

                // "ANY" can never be deleted.
                if (!s.equals("ANY"))
                {
                    // The item leaves the combo box even when no stored entry matches.
                    removeItem(s);
                    // need to remove this item from the CPR
                    PropertyDB wlanDB = repository.getSubTree("Global.WLANS");
                    // iterate over the database until the value is found

                    Vector<String> names = wlanDB.getNames(null);

                    boolean found = false;

                    // Only the first stored entry with this value is removed. WLAN_COUNT is not
                    // decremented.
                    for (Iterator<String> iter = names.iterator(); iter.hasNext() && !found;)
                    {
                        String name = iter.next();
                        if (!name.equals("WLAN_COUNT"))
                        {
                            String val = wlanDB.getString(null, name);
                            if (val.equals(s))
                            {
                                // Delete the item from the CPR database
                                wlanDB.removeName(name);
                                found = true;
                                // we need to store the newly acquired db to the registry so that when we read from it above we have the updated DB
                                repository.storeSubTree("Global.WLANS", wlanDB);
                            }
                        }
                    }

                }
            }
        }
    };

    /**
     * Subclass to commit values entered in the combo box.
     *
     *
     */
    private class CommittActionListener implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            // Every action event, whether a list pick or Enter in the editor, tries a commit.
            // Existing values are filtered out as duplicates.
            committChanges();
        }

    }

    public void keyPressed(KeyEvent keyEvent)
    {
        if (keyEvent.getKeyCode() == KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0).getKeyCode())
        {

        }
    }

    public void keyReleased(KeyEvent keyEvent)
    {

    }

    public void keyTyped(KeyEvent keyEvent)
    {

    }

}
