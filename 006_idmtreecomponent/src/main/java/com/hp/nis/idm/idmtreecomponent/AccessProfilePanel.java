/*
 * Builds the Swing form for creating or editing an access profile: name, description, untagged and
 * tagged VLAN overrides, QoS, ingress and egress rate limits, and a table of access rules. The
 * constructor lays out the form and starts a background load that builds a cache of the other
 * profiles' names and the VLAN selection manager. When the load finishes, done() on the event
 * thread binds the VLAN controls, fills the fields from an existing profile and registers
 * repository listeners. The caller then uses validateData to check the name against the name
 * cache, getAccessProfileObject to write the form back into the profile, and destroy to unregister
 * the listeners.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.clay.Dbid;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.wizard.Wizard;
import com.hp.nis.idm.common.QosMapObject;
import com.hp.nis.idm.idmtreecomponent.model.VlanModel;
import com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface;
import com.hp.nis.model.AccessControlEntry;
import com.hp.nis.model.AccessControlList;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.Vlan;
import com.hp.phluid.Resource;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;

/**
 * Implements ItemListener so that the QoS, ingress and egress checkboxes can enable or disable
 * their matching input control.
 */
public class AccessProfilePanel
    extends JPanel
    implements ItemListener
{
    /**
     * Action-map key that links the Escape keystroke in all three input maps to the action passed
     * to setEscapeAction.
     */
    private static final String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";

    /**
     * Localized labels and texts for every control and separator in the form.
     */
    private static final Resource bundle = new Resource("com.hp.nis.idm.idmtreecomponent.resource.accessProfileDialog");
    public static final String NO_ACCESSPROFILE_STRING = bundle.getString("noneString");

    /**
     * Both models are built in createComponents with the same default, minimum and maximum and a
     * step of 1000; their values are saved to the profile as strings.
     */
    private SpinnerNumberModel ingressModel, egressModel;
    /**
     * Frame used to center the access-rule wizard opened by doEdit.
     */
    private Frame parent;

    private JPanel contentPane;
    private JTextField nameField;
    private JTextField descField;
    //VLAN GUI
    private JComboBox qosField;
    private JComboBox untaggedVlanField;
    private JButton taggedVlanButton;
    private JCheckBox taggedVlan;
    private JCheckBox untaggedVlan;
    //Advanced GUI
    private JCheckBox qos, ingressRateLimit, egressRateLimit;
    private JLabel noVLANLabel;
    private JLabel vlanCountLabel;
    private JSpinner ingressSpinner, egressSpinner;
    private ACETable aceTable;
    private ACETableModel aceModel;
    private JButton editBtn;

    /**
     * Latch that lets addVLANList swap the placeholder label for the VLAN controls at most once,
     * whether it is reached from done() or from a VLAN-added event.
     */
    private boolean m_vlanLabelRemoved = false;

    /**
     * Non-null until destroy runs; done() tests it for null to detect that the panel was destroyed
     * before the background load finished.
     */
    private VLANModelListener vlanListener = new VLANModelListener();

    /**
     * Maps the Dbid of every other profile to its name, so a rename replaces the old entry instead
     * of adding a second one. It stays null until doInBackground assigns it, and validateData
     * skips all checks until then.
     */
    private Map<Dbid, String> profileNames;
    /**
     * Null when a new profile is being created, until getAccessProfileObject creates one.
     */
    private AccessProfile profile;

    //true when an existing profile is being modified
    private boolean modify;

    /**
     * Assigned on the worker thread once registration is done; destroy and done() both remove it.
     */
    private AccessProfileModelListener apListener;
    /**
     * Created in doInBackground from the profile (null for a new one); it is null until then, so
     * anything that uses it must wait for the load.
     */
    private VlanSelectionManager vlanSelectionMgr;
    /**
     * Supplies the list and toggle models and the tagged-VLAN action that done() installs on the
     * VLAN controls.
     */
    private VlanControlModel vlanGUIController;

    /**
     * A null profile means a new profile is being created; any other value puts the panel in
     * modify mode.
     */
    public AccessProfilePanel(Frame parent, AccessProfile profile, boolean readOnly)
    {
        super(new BorderLayout());
        this.parent = parent;
        this.profile = profile;

        modify = !(profile == null);

        initComponents();
    }

    /**
     * Unregisters both repository listeners and clears the fields. Clearing vlanListener also
     * tells a done() that has not yet run to remove the profile listener itself.
     */
    public void destroy()
    {
        ModelEventDispatcher.removeListener(vlanListener, Vlan.class);
        ModelEventDispatcher.removeListener(apListener, AccessProfile.class);

        vlanListener = null;
        apListener = null;
    }


    public JTextField getNameTextField()
    {
        return nameField;
    }

    public JTextField getDescTextField()
    {
        return descField;
    }

    /**
     * Called only from done() in modify mode. Selecting a rate or QoS checkbox fires
     * itemStateChanged, which enables the matching control, so the else-branches need no
     * setEnabled. Clearing an already clear box fires nothing, hence the explicit
     * setEnabled(false) calls.
     */
    protected void fillFields()
    {
        nameField.setText(profile.getName());
        nameField.setEditable(!profile.getIsDefault());
        descField.setText(profile.getDescription());

        if (!profile.getOverrideBw())
        {
            ingressRateLimit.setSelected(false);
            ingressSpinner.setEnabled(false);
        }
        else
        {
            ingressRateLimit.setSelected(true);
            // The stored bandwidth goes through Integer.valueOf, e.g. "5000" becomes 5000 in the
            // spinner; a value that is not a number throws NumberFormatException.
            ingressModel.setValue(Integer.valueOf(profile.getBw()));
        }

        if (!profile.getOverrideEgressBw())
        {
            egressRateLimit.setSelected(false);
            egressSpinner.setEnabled(false);
        }
        else
        {
            egressRateLimit.setSelected(true);
            egressModel.setValue(Integer.valueOf(profile.getEgressBw()));
        }

        if (!profile.getOverrideQos())
        {
            qos.setSelected(false);
            qosField.setEnabled(false);
        }
        else
        {
            qos.setSelected(true);
            // The QoS number is mapped to its display string, and the combo box selects it only if
            // that string is one of its entries.
            qosField.setSelectedItem(QosMapObject.mapQosIntToString(profile.getQos()));
        }

        // load the ACE
        AccessControlList acl = profile.getAccessControlList();
        // Existing entries become table rows; getAccessProfileObject later copies each row into a
        // new entry rather than storing the row object again.
        if (acl != null)
        {
            StorableList sl = acl.getAccessControlEntries();
            if (sl != null)
            {
                for (Iterator i = sl.iterator(); i.hasNext(); )
                {
                    aceModel.addObject(i.next(), null);
                }
            }
        }
    }

    /**
     * Writes the form into the profile and returns it, creating the profile when none was given.
     * Each unchecked override clears its value: bandwidth to null, VLAN id to -1, QoS to -1. The
     * old access control list is always deleted and rebuilt from the table rows.
     */
    public Object getAccessProfileObject()
    {
        if (profile == null)
        {
            profile = new AccessProfile();
            // A new profile is passed to the VLAN manager; for an existing one the manager commits
            // its pending VLAN changes instead.
            vlanSelectionMgr.storeInBackground(profile);
        }
        else
        {
            vlanSelectionMgr.commitChanges();
        }

        // Bandwidth
        if (!ingressRateLimit.isSelected())
        {
            profile.setOverrideBw(false);
            profile.setBw(null);
        }
        else
        {
            profile.setOverrideBw(true);
            // The spinner value is saved in text form, e.g. 5000 becomes "5000".
            profile.setBw(ingressModel.getValue().toString());

        }

        if (!egressRateLimit.isSelected())
        {
            profile.setOverrideEgressBw(false);
            profile.setEgressBw(null);
        }
        else
        {
            profile.setOverrideEgressBw(true);
            profile.setEgressBw(egressModel.getValue().toString());
        }

        //Tagged VLANs
        if (!taggedVlan.isSelected())
        {
            profile.setOverrideTaggedVlan(false);
        }
        else
        {
            profile.setOverrideTaggedVlan(true);
        }

        // Untagged VLANs
        if (!untaggedVlan.isSelected() || !untaggedVlan.isEnabled())
        {
            profile.setOverrideVlan(false);
            profile.setVlan(null);
            profile.setVlanId(-1);

        }
        else
        {
            profile.setOverrideVlan(true);
            Object o = untaggedVlanField.getSelectedItem();
            // When the selection is not a VLAN model (for example nothing is selected), the
            // override flag is set but the stored VLAN name and id are left as they were.
            if (o instanceof VlanModelInterface)
            {
                profile.setVlan(((VlanModelInterface) o).getVlanName());
                // The VLAN id arrives as a string and is parsed, e.g. "20" becomes 20; text that
                // is not a number throws NumberFormatException.
                profile.setVlanId(Integer.parseInt(((VlanModelInterface) o).getVlanId()));
            }

        }

        // qos
        if (!qos.isSelected())
        {
            profile.setOverrideQos(false);
            profile.setQos(-1);
        }
        else
        {
            profile.setOverrideQos(true);
            // The combo box holds the display strings from QOS_STRINGS, which are mapped back to
            // their numeric code.
            profile.setQos(QosMapObject.mapQosStringToInt((String) qosField.getSelectedItem()));
        }

        // Both texts are trimmed, so surrounding spaces are never saved.
        profile.setDescription(descField.getText().trim());
        profile.setName(nameField.getText().trim());

        // The previous list is deleted even if the rules did not change; only the table decides
        // the new contents.
        deleteOldACE(profile.getAccessControlList());
        if (aceModel.getRowCount() > 0)
        {
            AccessControlList acl = new AccessControlList();
            for (int i = 0; i < aceModel.getRowCount(); i++)
            {
                AccessControlEntry tempAce = (AccessControlEntry) aceModel.getObjectForRow(i);
                AccessControlEntry realAce = new AccessControlEntry();
                realAce.setCliCommand(tempAce.getCliCommand());
                realAce.setIsAllowAccess(tempAce.getIsAllowAccess());
                realAce.setIsLogging(tempAce.getIsLogging());
                realAce.setNetworkResource(tempAce.getNetworkResource());

                // The table row that holds the template entry is pointed at the new stored copy,
                // so a later call copies that copy and does not reuse the old one.
                ObjectTableModel.ObjectTableRow row = aceModel.findRow(tempAce.getDbid());
                if (row != null)
                {
                    row.updateObject(realAce);
                }

                acl.addAccessControlEntry(realAce);
                // Priority follows table order, so the third row gets priority 2.
                realAce.setPriority(i);
                realAce.setAccessControlList(acl);
                // Each entry is stored before the list itself; the list name is then built from
                // the list's Dbid.
                realAce.store();
            }
            acl.setName("id:" + acl.getDbid());
            acl.store();
            profile.setAccessControlList(acl);
        }
        else
        {
            // no ACE for this profile, so no ACL
            profile.setAccessControlList(null);
        }

        return profile;
    }

    /**
     * Reports whether the table's rules match the profile's saved list. Only the CLI command texts
     * are compared, joined in order; when a new profile is being created the result is always
     * true.
     */
    private boolean compareACLs()
    {
        boolean equals = true;
        if (modify)
        {

            String acl1 = getACLString(profile.getAccessControlList());
            String acl2 = "";
            if (aceModel.getRowCount() > 0)
            {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < aceModel.getRowCount(); i++)
                {
                    AccessControlEntry ace = (AccessControlEntry) aceModel.getObjectForRow(i);
                    sb.append(ace.getCliCommand());
                }
                acl2 = sb.toString();
            }
            equals = acl1.equals(acl2);
        }
        return equals;
    }

    /**
     * Joins the CLI commands of all entries in list order; a null list gives an empty string.
     */
    private String getACLString(AccessControlList ace)
    {
        StringBuffer sb = new StringBuffer();
        if (ace != null)
        {
            for (Iterator i = ace.getAccessControlEntries().iterator(); i.hasNext(); )
            {
                sb.append(((AccessControlEntry) i.next()).getCliCommand());
            }
        }
        else
        {
            sb.append("");
        }
        return sb.toString();
    }

    /**
     * Deletes each entry of the list but not the list itself; a null list does nothing.
     */
    private void removeACEs(AccessControlList acl)
    {
        if (acl != null)
        {
            StorableList aces = acl.getAccessControlEntries();
            for (Iterator i = aces.iterator(); i.hasNext(); )
            {
                ((AccessControlEntry) i.next()).delete();
            }
        }
    }

    /**
     * Deletes the list itself; a null list (the profile had no rules) is skipped.
     */
    private void deleteOldACE(AccessControlList acl)
    {
        if (acl != null)
        {
            acl.delete();
        }
    }

    /**
     * Returns an error message or null. A name already used by another profile is reported first,
     * and an empty name only if it is not a duplicate. Because the edited profile is left out of
     * the cache, keeping its own name passes. Both checks are skipped while the cache is still
     * loading.
     */
    public String validateData()
    {
        String s = null;
        String name = nameField.getText().trim();
        if (profileNames != null)
        {
            if (profileNames.containsValue(name))
                s = "Duplicate Access Profile name, \"" + name + "\"." + " Access Profile names must be unique";
            else if (name == null || name.equals(""))
                s = "Please enter a name for this Access Profile";
        }
        return s;
    }

    /**
     * The keystroke is bound under all three focus conditions, so Escape reaches the action
     * wherever focus sits in the window.
     */
    public void setEscapeAction(Action escapeAction)
    {
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        getActionMap().put(ESCAPE_ACTION_MAP_STRING, escapeAction);
    }

    /**
     * Shared by the three override checkboxes; the checked state enables the matching control. The
     * QoS combo box is also registered, but its events match no branch and are ignored.
     */
    public void itemStateChanged(ItemEvent event)
    {
        if (event.getSource() == qos)
        {
            qosField.setEnabled(event.getStateChange() == ItemEvent.SELECTED);
        }
        else if (event.getSource() == ingressRateLimit)
        {
            ingressSpinner.setEnabled(event.getStateChange() == ItemEvent.SELECTED);
        }
        else if (event.getSource() == egressRateLimit)
        {
            egressSpinner.setEnabled(event.getStateChange() == ItemEvent.SELECTED);
        }
    }

    /**
     * Passes every current table entry to the access-rule wizard. If the wizard is not canceled,
     * it replaces the whole table with the configured entries. The result is read as soon as
     * setVisible returns. Nothing is saved until getAccessProfileObject runs.
     */
    protected void doEdit()
    {
        Collection aces = new ArrayList(aceTable.getRowCount());

        for (int i = 0; i < aceTable.getRowCount(); i++)
        {
            aces.add(aceModel.getObjectForRow(i));
        }

        ACLWizardController a = new ACLWizardController(aces);
        Wizard w = new Wizard(a, null);
        a.setParent(w);

        w.setLocation(GuiUtils.windowCenter(parent, w.getWidth(), w.getHeight()));
        w.setVisible(true);

        if (!a.canceled())
        {
            // remove the old ones, only if non-empty selection
            aceTable.selectAll();

            if (aceTable.getSelectedRowCount() > 0)
                aceModel.removeRows(aceTable.getSelectedRows());

            // add new ones
            Collection c = a.getConfiguredACEs();
            for (Iterator i = c.iterator(); i.hasNext(); )
            {
                AccessControlEntry ace = (AccessControlEntry) i.next();
                aceModel.addObject(ace, null);
            }

        }
    }

    /**
     * Removes only the selected rows from the table; the stored list changes only in
     * getAccessProfileObject.
     */
    protected void doDelete()
    {
        aceModel.removeRows(aceTable.getSelectedRows());
    }

    /**
     * Order matters: components must exist before listeners are added and before the worker
     * starts, because done() uses them on the event thread.
     */
    private void initComponents()
    {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        //Create Components
        createComponents();
        //Register Listeners
        registerListeners();

        // A new profile starts at a count of zero; later changes arrive through
        // TaggedVlanCountListener.
        setVlanCountString(profile == null ? 0 : profile.getTaggedVlans().size());

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBorder(Borders.DIALOG_BORDER);
        setLayout(new BorderLayout());

        //======== contentPane ========
        {
            // Nine columns (content in odd columns, gaps in even ones) and 21 rows; only the last
            // row has a grow weight of 1, so extra height goes to the access-rule table.
            contentPane.setLayout(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.BUTTON_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.BUTTON_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.BUTTON_COLSPEC},
                new RowSpec[] {
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec(RowSpec.DEFAULT, Sizes.DEFAULT, 1)}));

            //---- name ----
            contentPane.add(new JLabel(bundle.getString("name.text")), cc.xy(1, 1));
            // The text field spans columns 3 to 7, ending before the button column.
            contentPane.add(nameField, cc.xywh(3, 1, 5, 1));

            //---- description ----
            contentPane.add(new JLabel(bundle.getString("description.text")), cc.xy(1, 3));
            contentPane.add(descField, cc.xywh(3, 3, 5, 1));

            //---- access attributes separator ----
            contentPane.add(compFactory.createSeparator(bundle.getString("accessAttributesSeparator.text")), cc.xywh(1, 5, 9, 1));

            //---- noVLANLabel ----
            contentPane.add(noVLANLabel, cc.xywh(1, 7, 7, 1));

            //---- qosField ----
            contentPane.add(qos, cc.xywh(1, 11, 1, 1));
            // QoS sits in row 11; rows 13 and 15 hold the ingress and egress spinners with their
            // default labels in column 7.
            contentPane.add(qosField, cc.xyw(3, 11, 3));

            //---- ingressRateLimit ----
            contentPane.add(ingressRateLimit, cc.xy(1, 13));

            //---- ingressSpinner ----
            contentPane.add(ingressSpinner, cc.xyw(3, 13, 3));

            //---- ingressDef ----
            contentPane.add(new JLabel(bundle.getString("ingressDef.text")), cc.xy(7, 13));

            //---- egressRateLimit ----
            contentPane.add(egressRateLimit, cc.xy(1, 15));

            //---- egressSpinner ----
            contentPane.add(egressSpinner, cc.xyw(3, 15, 3));

            //---- egressDef ----
            contentPane.add(new JLabel(bundle.getString("egressDef.text")), cc.xy(7, 15));

            // The access-rule section and its edit button are added only when
            // IDMTreeComponent.isCompliant(2) holds.
            if (IDMTreeComponent.isCompliant(2))
            {
                //---- access rules separator ----
                contentPane.add(compFactory.createSeparator(bundle.getString("accessRules.text")), cc.xywh(1, 17, 9, 1));

                //---- aceTable ----
                contentPane.add(NetMgmtWidgets.scrollPane(aceTable), cc.xywh(1, 19, 7, 3));

                //---- editBtn ----
                editBtn.setText(bundle.getString("editBtn.text"));
                contentPane.add(editBtn, cc.xywh(9, 19, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
            }
        }
        add(contentPane, BorderLayout.CENTER);

        // The worker runs on a new daemon thread, so it does not keep the JVM alive.
        // SwingWorker.run calls doInBackground on that thread and then schedules done() on the
        // event thread.
        Thread t = Executors.defaultThreadFactory().newThread(new BackgroundWorker());
        t.setDaemon(true);
        t.setName("BackgroundWorker");
        t.start();

    }

    private void createComponents()
    {
        // Both limits share the IDMTreeComponent default and range, and each arrow click changes
        // the value by 1000.
        ingressModel = new SpinnerNumberModel(IDMTreeComponent.getDefaultBandwidth(), IDMTreeComponent.getMinBandwidth(), IDMTreeComponent.getMaxBandwidth(), 1000);
        egressModel = new SpinnerNumberModel(IDMTreeComponent.getDefaultBandwidth(), IDMTreeComponent.getMinBandwidth(), IDMTreeComponent.getMaxBandwidth(), 1000);

        contentPane = new JPanel();
        nameField = new JTextField();
        descField = new JTextField();
        //---- untaggedVlan ----
        untaggedVlan = new JCheckBox(bundle.getString("untaggedVLAN.text"));
        untaggedVlanField = new JComboBox();
        // The VLAN renderer wraps the combo box's default renderer.
        untaggedVlanField.setRenderer(new VlanListRenderer(untaggedVlanField.getRenderer()));
        //---- taggedVlan ----
        taggedVlan = new JCheckBox(bundle.getString("taggedVLAN.text"));
        //---- Tagged VLAN Button ---
        taggedVlanButton = new JButton(bundle.getString("editBtn.text"));
        //---- qosField ----
        qosField = new JComboBox(QosMapObject.QOS_STRINGS);
        // QoS stays disabled until its checkbox is selected and starts at the display string for
        // code 0.
        qosField.setEnabled(false);
        qosField.setSelectedItem(QosMapObject.mapQosIntToString(0));
        //---- qos ----
        qos = new JCheckBox(bundle.getString("qos.text"));
        //---- ingressRateLimit ----
        ingressRateLimit = new JCheckBox(bundle.getString("ingress.text"));
        //---- ingressSpinner ----
        ingressSpinner = new JSpinner(ingressModel);
        ingressSpinner.setEnabled(false);
        //---- egressRateLimit ----
        egressRateLimit = new JCheckBox(bundle.getString("egress.text"));
        //---- egressSpinner ----
        egressSpinner = new JSpinner(egressModel);
        egressSpinner.setEnabled(false);
        aceModel = new ACETableModel();

        // The table's column settings are kept under the local config key "ACETable-IDMConfig" in
        // the "Tables" group.
        aceTable = new ACETable(aceModel, PropertiesClient.findOrCreateLocalConfig("Tables", "ACETable-" + "IDMConfig"), false);
        //---- editBtn ----
        editBtn = new JButton();

        // Shown in row 7 until at least one VLAN exists.
        noVLANLabel = new JLabel(bundle.getString("novlans"));
        vlanCountLabel = new JLabel();
    }

    /**
     * Builds the count text from three bundle strings, e.g. 1 gives begin + "1 " + the singular
     * ending, while 0 or 3 gives the plural ending.
     */
    private void setVlanCountString(int vlanCount)
    {
        //If vlanCount == 1 kick out "VLAN" else "VLANs"
        String vlanCountText = bundle.getString("selectedTagCountBegin.text") + vlanCount + " ";
        vlanCountText += (vlanCount == 1) ? bundle.getString("selectedTagCountEndSng.text") :
                                       bundle.getString("selectedTagCountEndPl.text");
        vlanCountLabel.setText(vlanCountText);
    }

    /**
     * Focus listeners go on the two text fields, this panel's item listener on the override
     * checkboxes, and the edit button opens the wizard.
     */
    private void registerListeners()
    {
        nameField.addFocusListener(new TextFieldFocusListener());
        descField.addFocusListener(new TextFieldFocusListener());
        ingressRateLimit.addItemListener(this);
        egressRateLimit.addItemListener(this);
        qos.addItemListener(this);
        editBtn.addActionListener(new EditActionListener());

        qosField.addItemListener(this);
    }

    /**
     * Swaps the placeholder label for the untagged and tagged VLAN controls; after the first call
     * the latch makes it return at once. validate() re-lays out the panel so the new components
     * appear.
     */
    private void addVLANList()
    {
        if (!m_vlanLabelRemoved)
        {
            contentPane.remove(noVLANLabel);
            m_vlanLabelRemoved = true;
        }
        else
        {
            return;
        }

        CellConstraints cc = new CellConstraints();

        contentPane.add(untaggedVlan, cc.xy(1, 7));
        contentPane.add(untaggedVlanField, cc.xyw(3, 7, 3));
        contentPane.add(taggedVlan, cc.xy(1, 9));
        contentPane.add(taggedVlanButton, cc.xy(3, 9));
        contentPane.add(vlanCountLabel, cc.xyw(5, 9, 3));

        contentPane.validate();
    }

    private class EditActionListener
        implements ActionListener
    {
        public EditActionListener()
        {
            super();
        }

        public void actionPerformed(ActionEvent arg0)
        {
            doEdit();
        }
    }

    /**
     * Keeps the name cache in step with the repository. Updates to the profile being edited are
     * ignored, so its own name never counts as a duplicate. Deletions are keyed by the event
     * descriptor's Dbid.
     */
    private class AccessProfileModelListener
        extends ModelEventAdapter
    {
        public void modelObjectAdded(RepositoryEvent event, StorableObject object)
        {
            profileNames.put(object.getDbid(), ((AccessProfile) object).getName());
        }

        public void modelObjectDeleted(RepositoryEvent event, StorableObject object)
        {
            profileNames.remove(event.getDescriptor().getDbid());
        }

        public void modelObjectUpdated(RepositoryEvent event, StorableObject object)
        {
            if ((profile == null) || (!object.equals(profile)))
            {
                profileNames.put(object.getDbid(), ((AccessProfile) object).getName());
            }
        }
    }

    /**
     * Loads data off the event thread and then wires the VLAN controls in done().
     */
    private class BackgroundWorker
        extends SwingWorker
    {
        /**
         * Builds the name cache before registering the profile listener, so listener callbacks
         * always find the map in place. The edited profile is removed from the list first, matched
         * by equals.
         */
        protected Object doInBackground()
            throws Exception
        {
            //Load Profile names in background
            Vector<AccessProfile> profiles = AccessProfile.loadAll(AccessProfile.class);

            // For modify instances: the edited profile must be removed from list
            if (profile != null)
            {
                profiles.remove(profile);
            }

            profileNames = new HashMap<Dbid, String>();
            for (Iterator<AccessProfile> iter = profiles.iterator(); iter.hasNext();)
            {
                AccessProfile element = iter.next();
                profileNames.put(element.getDbid(), element.getName());
            }

            AccessProfileModelListener listener = new AccessProfileModelListener();
            ModelEventDispatcher.addListener(true, listener, AccessProfile.class);
            apListener = listener;

            //Load current Profile's list
            vlanSelectionMgr = new VlanSelectionManager(profile);

            return null;
        }

        /**
         * Runs on the event thread after doInBackground, whether it succeeded or threw.
         */
        @Override
        protected void done()
        {
            // destroy() already ran, so the listener registered during the load is removed here.
            if (vlanListener == null)
            {
                if (apListener != null)
                {
                    ModelEventDispatcher.removeListener(apListener, AccessProfile.class);
                }
                apListener = null;
                return;
            }

            // get() rethrows any failure from doInBackground; in that case the stack trace is
            // printed and the VLAN controls are never bound, so the placeholder label stays.
            try
            {
                get();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }

            // Keeps the tagged VLAN count label current as the selection changes.
            vlanSelectionMgr.addTaggedVlanCountChangeListener(new TaggedVlanCountListener());

            //Create Bindings
            vlanGUIController = new VlanControlModel(vlanSelectionMgr);

            // The untagged combo box and checkbox share models from the controller, and the tagged
            // checkbox and button take their model and action from it.
            untaggedVlanField.setModel(vlanGUIController.getUntaggedListModel());
            untaggedVlan.setModel(vlanGUIController.getUntaggedToggleModel());
            vlanGUIController.bindUntaggedVLANListComponent(untaggedVlanField);

            taggedVlan.setModel(vlanGUIController.getTaggedToggleModel());
            taggedVlanButton.setAction(vlanGUIController.getTaggedVlansSelectionAction());

            // The VLAN controls are shown only if at least one VLAN exists; otherwise a VLAN-added
            // event shows them later.
            if (vlanSelectionMgr.getTotalVlanCount() > 0)
            {
                addVLANList();
            }
            
            // The count label's visibility starts equal to the button's enabled state, and
            // PropertyConnector keeps it that way.
            vlanCountLabel.setVisible(taggedVlanButton.isEnabled());
            PropertyConnector.connect(taggedVlanButton, "enabled", vlanCountLabel, "visible");

            // Fields are filled only after the bindings are in place, so the controls already have
            // their final models.
            if (modify)
            {
                fillFields();
            }

            // Added after the combo box model is set, so only later user selections reach the VLAN
            // manager.
            untaggedVlanField.addItemListener(new VlanSelectionListener());

            // Registered last, after vlanSelectionMgr and the bindings exist, because
            // VLANModelListener uses both.
            ModelEventDispatcher.addListener(true, vlanListener, Vlan.class);
        }
    }

    /**
     * Forwards the newly selected untagged VLAN to the manager; DESELECTED events, which come
     * before each new selection, are ignored.
     */
    private class VlanSelectionListener
        implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            if (event.getStateChange() == ItemEvent.SELECTED)
            {
                VlanModelInterface vlan = (VlanModelInterface) event.getItem();
                vlanSelectionMgr.selectUntaggedVLAN(vlan);
            }
        }
    }

    /**
     * On a new VLAN, shows the VLAN controls if they are hidden and adds the VLAN to the manager's
     * available list.
     */
    private class VLANModelListener
        extends ModelEventAdapter
    {
        public void modelObjectAdded(RepositoryEvent event, StorableObject object)
        {
            addVLANList();
            vlanSelectionMgr.addAvailableVLAN(new VlanModel((Vlan) object));
        }
    }

    /**
     * The event's new value is unboxed from Integer; a null value would throw
     * NullPointerException.
     */
    private class TaggedVlanCountListener
        implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            setVlanCountString((Integer) evt.getNewValue());
        }
    }
}
