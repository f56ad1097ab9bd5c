package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.StorableList;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.idm.idmtreecomponent.BaseTemplatePanel;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Frame;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingworker.SwingWorker;

/**
 * A class for the Realm user interface panel.
 * Displays and edits the name, alias, description and
 * default setting of a Realm.
 *
 */
public class RealmUI extends BaseTemplatePanel {
    private final static Resource m_res = new Resource("com.hp.nis.idm.idmconfigurator.resource.realmUI");

    protected JTextField m_nameField;
    protected JTextField m_descField;

    protected JTextField m_aliasField;
    protected JCheckBox m_default;
    /**
     * Hidden until ShowLAD finds a qualifying RADIUS server; getNewObject only writes the LAD flag
     * while it is visible.
     */
    protected JCheckBox enableLAD;

    /**
     * The Realm being edited, or null when a new Realm is being created; every method casts it to
     * Realm.
     */
    protected Object m_origObj;

    /**
     * Public Constructor
     * @param parent        Parent Frame
     * @param o             may be null for new Realm
     */
    public RealmUI(Frame parent, Object o) {
        super(parent, m_res);

        m_origObj = o;

        // Show panel since we're ready
        showMainPanel(true);
    }

    /**
     * Validates the field data of a new (if m_origObj is null)
     * or existing Realm.
     * @return  String containing the error message or
     *              null if no error
     */
    public String validateRealm() {
        // Only one message is returned: if both the name and the alias fail, the alias message
        // replaces the name message.
        String s = null;
        Realm r = (Realm) m_origObj;

        String name = m_nameField.getText().trim();
        if (name == null || name.equals("")) {
            s = "Please enter a Realm name.";
        } else {
            // When editing, a match on this same Realm is allowed, so keeping the name or changing
            // only its case passes.
            if (r != null) {// edit
                Realm tempU = Realm.getRealmByNameIgnoreCase(name);
                if (tempU != null) {
                    if (!tempU.equals(r)) {// check name change
                        s = "Realm name must be unique.";
                    }
                }
            } else {
                if (Realm.getRealmByNameIgnoreCase(m_nameField.getText().trim()) != null) {
                    s = "Realm name must be unique.";
                }
            }
        }

        String alias = m_aliasField.getText().trim();
        // The alias is optional; a blank alias skips the uniqueness check.
        if (alias == null || alias.equals("")) {
            // optional field
        } else { // verify unique alias
            // The alias is compared, ignoring case, against realm names and fails if it matches
            // any realm other than the one being edited.
            Realm dup = Realm.getRealmByNameIgnoreCase(m_aliasField.getText().trim());
            if (r == null) {
                if (dup != null) {
                    s = "Realm alias must be unique.";
                }
            } else {
                if (dup != null) {
                    if (!dup.equals(r)) {// modifying
                        s = "Realm alias must be unique.";
                    }
                }
            }
        }
        return s;
    }

    /**
     * Method to create the UI panel where info is displayed.
     * Required by the BaseTemplatePanel.
     * Fills in the field values when an existing Realm is edited.
     */
    protected JComponent createMainPanel() {
        JPanel mainPanel = new JPanel();
        CellConstraints cc = new CellConstraints();
        JLabel nl = new JLabel(m_res.getString("realmNameLabel"));
        m_nameField = new JTextField(25);
        m_nameField.addFocusListener(new TextFieldFocusListener());
        JLabel dl = new JLabel(m_res.getString("realmDescLabel"));
        m_descField = new JTextField(25);
        m_descField.addFocusListener(new TextFieldFocusListener());
        JLabel aliasLabel = new JLabel("Alias:");
        m_aliasField = new JTextField();
        m_aliasField.addFocusListener(new TextFieldFocusListener());
        m_default = new JCheckBox(m_res.getString("defaultName"));

        enableLAD = new JCheckBox("Enable Local Authentication for ProCurve NAC devices");
        enableLAD.setVisible(false);

        // Three columns: right-aligned labels, a gap, and a field column that takes all extra
        // width. Components sit in odd rows 1 to 9 with line gaps between; the last row is at
        // least 11 dialog units high and takes extra height.
        mainPanel.setLayout(new FormLayout(new ColumnSpec[]{
                FormFactory.DEFAULT_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),},
                new RowSpec[]{FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.DEFAULT, Sizes.DLUY11, 1.0)}));

        // Align stuph
        mainPanel.add(nl, cc.xywh(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        mainPanel.add(m_nameField, cc.xy(3, 1));
        mainPanel.add(aliasLabel, cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        mainPanel.add(m_aliasField, cc.xy(3, 3));
        mainPanel.add(dl, cc.xywh(1, 5, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        mainPanel.add(m_descField, cc.xy(3, 5));
        // The checkboxes span all three columns, so they line up under the labels.
        mainPanel.add(m_default, cc.xywh(1, 7, 3, 1));
        mainPanel.add(enableLAD, cc.xywh(1, 9, 3, 1));

        // Only an existing Realm has values to show; a new Realm starts with blank fields.
        if (m_origObj != null) {
            fillFields();
        }

        // The LAD lookup loads RADIUS servers, so it runs off the event thread. Run as a plain
        // Runnable, the SwingWorker still calls done() on the event thread. The daemon flag keeps
        // it from holding the JVM open.
        Thread t = Executors.defaultThreadFactory().newThread(new ShowLAD());
        t.setDaemon(true);
        t.setName("Show LAD");
        t.start();

        return (mainPanel);
    }

    /**
     * Method to return the Add button title.
     * @return      Add button title
     */
    protected String getAddButtonTitle() {
        return ("");
    }

    /**
     * Method to return the tool tip for the Add button.
     * @return      Add button tooltip
     */
    protected String getAddButtonToolTip() {
        return ("");
    }

    /**
     * Method to return the Modify button title.
     * @return      Modify button title
     */
    protected String getModifyButtonTitle() {
        return ("");
    }

    /**
     * Method to return the tool tip for the Modify button.
     * @return      Modify button tooltip
     */
    protected String getModifyButtonToolTip() {
        return ("");
    }

    /**
     * Method to return the Delete button title.
     * @return      Delete button title
     */
    protected String getDeleteButtonTitle() {
        return ("");
    }

    /**
     * Method to return the tool tip for the Delete button.
     * @return      Delete button tooltip
     */
    protected String getDeleteButtonToolTip() {
        return ("");
    }

    /**
     * This method is called by the superclass to create
     * the toolbar buttons. This panel has none.
     * @return null
     */
    protected Vector createToolbarButtons() {
        return null;
    }

    /**
     * Method to perform the add operation on a Realm --
     * not implemented
     * @return  boolean
     */
    protected boolean doAdd() {
        return false;
    }

    /**
     * Method to perform the modify operation on a Realm --
     * not implemented
     * @return  boolean
     */
    protected boolean doModify() {
        return false;
    }

    /**
     * Method to perform the delete operation on a Realm --
     * not implemented
     * @return  boolean
     */
    protected boolean doDelete() {
        return false;
    }

    /**
     * Method to fill the fields of the dialog with data from
     * the original Realm.
     */
    protected void fillFields() {
        m_nameField.setText(((Realm) m_origObj).getName());
        m_descField.setText(((Realm) m_origObj).getDescription());
        m_default.setSelected(((Realm) m_origObj).getIsDefault());
        // A Realm that is already default cannot be unticked here; because getNewObject never
        // clears the flag, this panel can only ever add default status.
        if (m_default.isSelected()) {
            m_default.setEnabled(false);
        }
        m_aliasField.setText(((Realm) m_origObj).getAlias());

        // Set even while hidden, so the box shows the stored value if ShowLAD reveals it.
        enableLAD.setSelected(((Realm) m_origObj).getIsLad());
    }

    /**
     * Helper method used to clear the dialog fields.
     */
    public void clearFields() {
        // Only name and description are cleared; alias and both checkboxes keep their values.
        m_nameField.setText("");
        m_descField.setText("");
    }

    /**
     * Method to return a new Realm or m_origObj with the
     * updated fields.
     */
    public Object getNewObject() {
        // Updates the original Realm object itself; a new Realm is created only when there is no
        // original.
        Realm r = (m_origObj == null) ? new Realm() : (Realm) m_origObj;
        r.setName(m_nameField.getText().trim());
        r.setDescription(m_descField.getText().trim());

        // Only ever sets the default flag; an unticked box leaves the stored value as it was.
        if (m_default.isSelected()) {
            r.setIsDefault(true);
        }
        r.setAlias(m_aliasField.getText().trim());
        // The LAD flag is written only when the box was shown, so a Realm whose servers do not
        // qualify, or whose check has not finished, keeps its stored flag.
        if (enableLAD.isVisible()) {
            r.setIsLad(enableLAD.isSelected());
        }
        return (r);
    }

    /**
     * Method to return the original Realm.
     */
    public Object getOriginalObject() {
        return (m_origObj);
    }

    /**
     * Method to return the description field for UI action
     * access by the parent panel.
     */
    public JTextField getDescField() {
        return (m_descField);
    }

    /**
     * Method to return the name field for UI action
     * access by the parent panel.
     */
    public JTextField getNameField() {
        return (m_nameField);
    }

    /**
     * Method to return the alias field for UI action
     * access by the parent panel.
     */
    public JTextField getAliasField() {
        return (m_aliasField);
    }

    /**
     * Method to return the default checkbox field for UI action
     * access by the parent panel.
     */
    public JCheckBox getDefaultCheckBox() {
        return (m_default);
    }

    /**
     * Determine the help context ID for this dialog.
     *
     * @return null, this panel has no help context ID
     *
     */
    public String getHelpContextID() {
        return (null);
    }

    /**
     * Performs background task of displaying the LAD checkbox if any RADIUS server
     * of the realm has ProCurve NAC local authentication installed and enabled.
     */
    private class ShowLAD extends SwingWorker<Boolean, Object> {
        /**
         * In background thread......
         */
        @Override
        protected Boolean doInBackground() throws Exception {
            Realm r = (Realm) m_origObj;
            boolean retVal = false;
            // A new Realm has no servers, so the box stays hidden.
            if (r != null) {
                StorableList<RadiusServer> rads = r.loadRadiusServers();
                Iterator<RadiusServer> iter = rads.iterator();
                // Stops at the first server with all three settings true; a server with no service
                // information is skipped.
                while (iter.hasNext() && !retVal) {
                    RadiusServer rad = iter.next();
                    PropertyDB db = rad.getServiceInformation();
                    if (db != null) {
                        retVal = db.getBoolean("ProCurveNAC", "ProNACEnabled", false)
                                && db.getBoolean("ProCurveNAC.ProNAC_LAD", "RADIUSInstalled", false)
                                && db.getBoolean("ProCurveNAC.ProNAC_LAD", "RADIUSEnabled", false);
                    }
                }
            }
            return retVal; // autoboxing to Boolean
        }

        /**
         * This is guaranteed to execute after the thread has finished.
         */
        @Override
        protected void done() {
            // Starts as FALSE so a failed or interrupted lookup leaves the box hidden. get() does
            // not block here, because the background work has already finished.
            Boolean b = Boolean.FALSE;
            try {
                b = get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } finally {
                enableLAD.setVisible(b);
            }
        }
    }
}
