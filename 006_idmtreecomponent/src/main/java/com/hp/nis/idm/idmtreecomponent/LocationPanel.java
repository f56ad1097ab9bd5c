/*
 * Builds the Swing form for creating or editing a Location: its name, its description, a table of
 * wired device locations edited through dialogs, and, when wireless support is on, a second tab of
 * wireless device locations held in a Glazed Lists event list. The constructor runs initComponents
 * to build the widgets, then postInit to load an existing location into them and wire the buttons.
 * postInit also starts a thread that fills a synchronized map of the other locations' names and
 * registers a model listener that keeps the map current. A caller then uses validateData, writes
 * edits back with getLocationObject, compares before/after fingerprints with deployNeeded, and
 * calls destroy to unregister the listener.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.TextFieldFocusListener;
import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.clay.Dbid;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.gui.StandardTableFooter;
import com.hp.nis.model.DeviceLocation;
import com.hp.nis.model.Location;
import com.hp.nis.model.Radio;
import com.hp.nis.model.WirelessDeviceLocation;
import com.hp.phluid.Resource;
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LocationPanel
    extends JPanel
    implements ListSelectionListener, DocumentListener
{
    private static final Resource RESOURCE = IDMTreeComponent.RESOURCE;

    /**
     * Key that links the Escape bindings in the three input maps to the action stored in the
     * action map by setEscapeAction.
     */
    private static String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";

    protected JComponent mainPanel;
    protected JPanel jb;

    protected JPopupMenu popup;

    protected Action addActionPop;
    protected Action modActionPop;
    protected Action delActionPop;

    protected StandardTableFooter wiredTableFooter;
    protected DeviceLocationTable wiredTable;
    protected DeviceLocationTableModel wiredModel;

    protected Frame parent;
    /**
     * Starts empty. The loader thread in postInit replaces it with every stored Location except
     * the one being edited.
     */
    protected Vector<Location> locations;
    protected Location        location;
    /**
     * True when an existing Location is being edited. postInit sets it, and it decides whether the
     * stored data is loaded and whether the document listeners compare against the stored name.
     */
    protected boolean         modify;
    protected boolean         readOnly;
    protected boolean showPop;

    private boolean nameChange = false;
    /**
     * Fingerprint baseline for deployNeeded. It stays "" for a new location and is taken from the
     * stored Location when one is edited.
     */
    private String originalLocString = "";

    // Variables used to specify wireless location objects
    private JTextField wirelessNameField;
    private JTextField wirelessDescField;
    private StandardTable wirelessTable;
    private JButton wirelessAddAction;
    private JButton wirelessModAction;
    private JButton wirelessDelAction;
    private JTabbedPane tabbedPane;
    private EventTableModel wirelessTableModel;
    /**
     * Source list for the wireless tab, created even when that tab is not shown, so validateData,
     * getLocationObject and the fingerprint code can always use it. Reads and writes here take its
     * read/write lock.
     */
    private EventList<WirelessDeviceLocation> wirelessDevices;
    /**
     * Sorted view over wirelessDevices that the wireless table shows. Row indexes from
     * wirelessTable's selection refer to this list, not to wirelessDevices.
     */
    private SortedList<WirelessDeviceLocation> sortedWirelessDevices;
    /**
     * Maps Dbid to name for every location other than the one being edited. It is synchronized
     * because the loader thread and the model listener write it while validateData reads it.
     */
    private Map<Dbid, String> locationNames = Collections.synchronizedMap(new HashMap<Dbid, String>());
    private LocationModelListener locListener;
    /**
     * Read and written only while holding this panel's monitor, in destroy and in the loader
     * thread's synchronized block.
     */
    private boolean destroyed;

    /**
     * Creates the location panel.
     *
     * @param parent parent Frame
     * @param loc location to view, or null for a new location
     * @param readOnly whether the panel is read only
     */
    public LocationPanel(Frame parent, Location loc, boolean readOnly)
    {
        super(new BorderLayout());
        // The location field is still null at this point, so modify starts out false. postInit
        // sets both from loc.
        modify = (location != null);
        // Must run before postInit, which reads wiredTable, the buttons and wirelessDevices that
        // this call creates.
        initComponents();
        postInit(parent, loc, readOnly);
    }

    public DeviceLocationTable getTable()
    {
    	return wiredTable;
    }

    public DeviceLocationTableModel getModel()
    {
    	return (DeviceLocationTableModel)wiredTable.getModel();
    }

    /**
     * Synchronized with the loader thread's registration block, so the listener is never left
     * registered. If destroy runs first, the thread sees destroyed and skips registering; if it
     * runs after, locListener is set and gets removed here.
     */
    public synchronized void destroy()
    {
        destroyed = true;
        if (locListener != null)
            ModelEventDispatcher.removeListener(locListener, Location.class);
        locListener = null;
    }

    public void clearFields()
    {
    	nameField.setText("");
    	descField.setText("");
    	// Selecting every row and then removing the selected rows empties the wired model. The
    	// wireless list is not touched.
    	wiredTable.selectAll();

    	int [] rows = wiredTable.getSelectedRows();
    	wiredModel.removeRows(rows);

	    nameField.requestFocus();
    }

    /**
     * Returns null when the form is valid, or else the first failing message, checked in order:
     * blank name, name already used by another location, no device locations at all.
     */
    public String validateData()
    {
        String s = null;
        String name = nameField.getText();
        if (name == null || name.trim().equals(""))
        {
            s = "Please enter a Location name";
        }
        else if (s == null && locationNames.containsValue(name.trim()))
        {
            s = "Duplicate Location name, \"" + name + "\". Location names must be unique";
        }
        else if (s == null &&
        		 wiredTable.getRowCount() == 0 &&
        		 wirelessDevices.size() == 0)
        {
            s = "Please create at least one wired or wireless device location";
        }
        return s;
    }

    /**
     * All three document callbacks recompute nameChange the same way, as whether the trimmed text
     * differs from the stored name. They do this only while editing an existing location.
     */
    public void changedUpdate(DocumentEvent e)
    {
    	if(modify)
    		nameChange = !location.getName().equals(nameField.getText().trim());
    }

    public void insertUpdate(DocumentEvent e)
    {
    	if(modify)
    		nameChange = !location.getName().equals(nameField.getText().trim());
    }

    public void removeUpdate(DocumentEvent e)
    {
    	if(modify)
    		nameChange = !location.getName().equals(nameField.getText().trim());
    }

    public JTextPane getDescTextPaneField()
    {
    	return this.descField;
    }
    public JTextField getNameTextField()
    {
    	return this.nameField;
    }

    /**
     * Writes the form into a Location and returns it. With a blank name nothing is written, and
     * the result is the edited Location unchanged, or null for a new one.
     */
    public Location getLocationObject()
    {
        if(nameField.getText().trim() != null && !nameField.getText().trim().equals(""))
        {
            // Reuses the edited object, so changes land on the stored Location, or creates a fresh
            // one for a new location.
            location = (location != null?location:new Location());
            location.setName(nameField.getText().trim());
            location.setDescription(descField.getText().trim());

            // Every stored wired entry is first detached. Those still in the table are attached
            // again by the loop below, and the others are deleted. For example, stored entries A
            // and B with only A left in the table end with A re-added and B deleted.
            StorableList sl = location.getDeviceLocations();
            Iterator i = sl.iterator();
            while(i.hasNext())
            {
                DeviceLocation temp = (DeviceLocation)i.next();

                location.removeDeviceLocation(temp);
                temp.setLocation(null);

                // A negative index means the user removed this entry from the table.
                if(wiredModel.findRowIndex(temp.getDbid()) < 0)
                    temp.delete();
            }
            if (wiredTable != null)
            {
	            // Attaches every table row to the location in table order, including rows added
	            // through doAdd that were never stored.
	            for (int i1 = 0; i1 < wiredTable.getRowCount(); i1++)
	            {
	                DeviceLocation dl = (DeviceLocation)wiredModel.getObjectForRow(i1);
	                dl.setLocation(location);
	                location.addDeviceLocation(dl);
	            }
            }
            
            // Remove any wireless device locations associated with the Location
            // object, deleting those no longer in the list.
            StorableList wl = location.loadWirelessDeviceLocations();
            Iterator i1 = wl.iterator();
            while (i1.hasNext())
            {
            	WirelessDeviceLocation wLoc = (WirelessDeviceLocation)i1.next();
            	location.removeWirelessDeviceLocation(wLoc);
            	wLoc.setParentLocation(null);
            	if (!wirelessDevices.contains(wLoc))
            	{
            		wLoc.delete();
            	}
            }
            
            // Add current wireless device locations to the Location object
            if (wirelessDevices != null)
            {
            	// The read lock is enough here because the list is only iterated. The Location
            	// objects are what change.
            	wirelessDevices.getReadWriteLock().readLock().lock();
            	try
            	{
	            	for (WirelessDeviceLocation wdl : wirelessDevices)
	            	{
	            		wdl.setParentLocation(location);
	            		location.addWirelessDeviceLocation(wdl);
	            	}
            	}
            	finally
            	{
            		wirelessDevices.getReadWriteLock().readLock().unlock();
            	}

            }
        }

        return location;
    }

    public void setEscapeAction(Action escapeAction)
    {
        // The same Escape binding goes into all three input maps, so the action fires whether the
        // panel itself, one of its children, or any component in its window has focus.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                ESCAPE_ACTION_MAP_STRING);
        getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                ESCAPE_ACTION_MAP_STRING);
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                ESCAPE_ACTION_MAP_STRING);

        getActionMap().put(ESCAPE_ACTION_MAP_STRING, escapeAction);
    }

    /* ListSelectionListener interface */
    public void valueChanged(ListSelectionEvent e)
    {
        // Ignores intermediate events during a drag and acts only on the final selection.
        if (!e.getValueIsAdjusting())
        {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            int first = lsm.getMinSelectionIndex();
            int last = lsm.getMaxSelectionIndex();
            // cnt is the span from the first to the last selected row. Rows 2 to 4 give 2, which
            // disables modify and enables delete. A single row gives 0, which enables both. The
            // isSelectionEmpty checks cover the case where nothing is selected.
            int cnt = last - first;

            modAction.setEnabled(cnt == 0 && !lsm.isSelectionEmpty());
            delAction.setEnabled(cnt >= 0 && !lsm.isSelectionEmpty());
            // wireless buttons exist only when the wireless tab was created
            if (wirelessDelAction != null)
            {
                // Also refreshes the wireless buttons from the wireless table's own selection.
                ListSelectionModel wlsm = wirelessTable.getSelectionModel();
                wirelessDelAction.setEnabled(!wlsm.isSelectionEmpty());
                wirelessModAction.setEnabled(!wlsm.isSelectionEmpty());
            }
        }
    }

    /**
     * Second construction step. It loads an existing location into the form, connects the buttons
     * and listeners, and starts the background name loader.
     */
    protected void postInit(Frame parent, Location loc, boolean readOnly)
    {
        this.parent = parent;
        location = loc;
        modify = (location != null);
        this.readOnly = readOnly;

        locations = new Vector<Location>();

        if (modify)
        {
            // The baseline is taken from the stored object before any edits, so deployNeeded later
            // reports whether the form differs from it.
            originalLocString = createLocationStringFromLocation(location);

            StorableList dLocs = location.getDeviceLocations();
            Iterator dIter = dLocs.iterator();
            // Uses a local model reference because wiredModel is assigned only after this block.
            DeviceLocationTableModel model = (DeviceLocationTableModel)wiredTable.getModel();
            while (dIter.hasNext())
            {
                DeviceLocation dl = (DeviceLocation)dIter.next();
                model.addObject(dl, null);
            }
            // The stored wireless entries are copied into a list first and then added in one call
            // while holding the write lock.
            StorableList<WirelessDeviceLocation> wLocs = location.loadWirelessDeviceLocations();
            ArrayList<WirelessDeviceLocation> al = new ArrayList<WirelessDeviceLocation>(wLocs.size());
            for (WirelessDeviceLocation wdl : wLocs)
            {
            	al.add(wdl);
            }
            wirelessDevices.getReadWriteLock().writeLock().lock();
            try
            {
            	wirelessDevices.addAll(al);
            }
            finally
            {
            	wirelessDevices.getReadWriteLock().writeLock().unlock();
            }

        }

        wiredModel = (DeviceLocationTableModel)wiredTable.getModel();
        addAction.addActionListener(new AddAction());
        delAction.addActionListener(new DeleteAction());
        modAction.addActionListener(new ModifyAction());

        delAction.setEnabled(false);
        modAction.setEnabled(false);
        wiredTable.getSelectionModel().addListSelectionListener(this);

        // Rows are edited through the dialogs only
        wiredModel.setEditable(false);

        // Attaches a TextFieldFocusListener to each of the two fields.
        nameField.addFocusListener(new TextFieldFocusListener());
        descField.addFocusListener(new TextFieldFocusListener());

        if(modify)
            fillFields();

        // A double-click opens the modify dialog for the selected wired row, the same as the
        // Modify button.
        wiredTable.addMouseListener(
            new MouseAdapter() 
            {
                public void mouseClicked(MouseEvent e) 
                {
                    if (e.getClickCount() == 2)
                        doModify();
                }
            });

        // The location list loads on a separate thread so that building the panel does not wait
        // for it. The current location is dropped so that its own name never counts as a
        // duplicate, and the listener is registered only after the map is filled. Until this
        // thread has run, locationNames is empty and locListener is still null.
        Executors.defaultThreadFactory().newThread(new Runnable()
        {
            public void run()
            {
                locations = Location.loadAll(Location.class);
                if (location != null)
                {
                    locations.remove(location);
                }
                Iterator iter = locations.iterator();
                while (iter.hasNext())
                {
                    Location element = (Location)iter.next();
                    locationNames.put(element.getDbid(), element.getName());
                }
                synchronized (LocationPanel.this)
                {
                    if (destroyed)
                        return;
                    locListener = new LocationModelListener();
                    ModelEventDispatcher.addListener(false, locListener, Location.class);
                }
            }
        }).start();

        // If the wired tab is selected, but there are no wired device
        // locations, then go ahead and select the wireless tab, but
        // only for existing locations
        if (tabbedPane != null &&
        	wiredTable.getRowCount() == 0 &&
        	location != null &&
        	location.loadWirelessDeviceLocations().size() > 0)
        {
        	tabbedPane.setSelectedIndex(1);
        }
    }

    protected void fillFields()
    {
        nameField.setText(location.getName());
        descField.setText(location.getDescription());
    }

    /**
     * Passes the current wired rows to the dialog and a null entry, which opens it for a new
     * device location. On OK the result is only added to the table; getLocationObject attaches it
     * to the Location later. Always returns true.
     */
    protected boolean doAdd()
    {
        ArrayList al = new ArrayList(wiredTable.getRowCount());
        for (int i = 0; i < wiredTable.getRowCount(); i++)
            al.add(wiredModel.getObjectForRow(i));

        NewDeviceDialog d =
            new NewDeviceDialog(parent, null, al);
        d.setLocation(GuiUtils.windowCenter(parent, d.getWidth(), d.getHeight()));
        d.setVisible(true);

        if (!d.canceled())
        {
            DeviceLocation dl = d.getDeviceLocation();
            wiredModel.addObject(dl, null);
        }

        return true;
    }



    /**
     * Opens the dialog on the selected row and passes every other row as the existing list, so the
     * entry being edited is not among them. Unlike doAdd, an accepted edit is stored at once and
     * the row is refreshed in place.
     */
    protected boolean doModify()
    {
        int row = wiredTable.getSelectedRow();

        // the selected row is left out of the existing device list
        ArrayList al = new ArrayList(wiredTable.getRowCount());
        for (int i = 0; i < wiredTable.getRowCount(); i++)
        {
            if (i != row)
                al.add(wiredModel.getObjectForRow(i));
        }

        NewDeviceDialog d =
            new NewDeviceDialog(
                parent,
                (DeviceLocation)wiredModel.getObjectForRow(row), al);
        d.setLocation(GuiUtils.windowCenter(parent, d.getWidth(), d.getHeight()));
        d.setVisible(true);

        if (!d.canceled())
        {
            DeviceLocation dl = d.getDeviceLocation();
            dl.store();
            wiredModel.updateObject(dl);
        }

        return true;
    }

    /**
     * Removes every selected wired row and returns true, or returns false when nothing is
     * selected. The removed entries are deleted from storage only later, by getLocationObject.
     */
    protected boolean doDelete()
    {
        boolean retVal = false;

        ListSelectionModel lsm = wiredTable.getSelectionModel();
        int max = lsm.getMaxSelectionIndex();
        int min = lsm.getMinSelectionIndex();
        int cnt = max - min;

        if (cnt >= 0 && !lsm.isSelectionEmpty())
        {
            ArrayList<Dbid> dbids = new ArrayList<Dbid>();
            retVal = true;
            Vector rows = new Vector(cnt);

            // build a list of objects to remove
            for (int i = min; i <= max; i++)
            {
                // Skips unselected rows inside a non-contiguous selection. With rows 1 and 3
                // selected, min is 1, max is 3, and row 2 stays.
                if (lsm.isSelectedIndex(i))
                {
                    DeviceLocationTableModel.DeviceLocationRow r =
                        (DeviceLocationTableModel.DeviceLocationRow)wiredModel.getRowAt(i);
                    rows.add(r);
                    dbids.add(((StorableObject)r.getObject()).getDbid());
                }
            }
            wiredModel.removeRows(rows);
            if (dbids.size() > 0)
                IDMTreeComponent.getEventServer().postServerEvent(new SEvent("CoreServer", 2L, dbids));
        }
        return retVal;
    }

    /**
     * Compares the current form's fingerprint with the baseline and then moves the baseline
     * forward. A second call with no further edits returns false. For a new location the baseline
     * is "", so any non-blank name makes the first call return true.
     */
    public boolean deployNeeded() {
        boolean needDeploy = false;

        String newLocString = createLocationStringFromModel(location);
        if (!newLocString.equals(originalLocString))
        {
            needDeploy = true;
            originalLocString = newLocString;
        }
        
        return needDeploy;
    }

    /**
     * Builds the fingerprint from what the form currently shows: the trimmed name and description,
     * each wired row in table order, then each wireless entry in list order. The parameter is not
     * read.
     */
    private String createLocationStringFromModel(Location l)
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append(nameField.getText().trim());
        sb.append(descField.getText().trim());
        
        for (int i = 0; i < wiredModel.getRowCount(); i++)
        {
            sb.append(getDeviceLocationString((DeviceLocation)wiredModel.getObjectForRow(i)));
        }
        
        // Capture the wireless device location objects
        wirelessDevices.getReadWriteLock().readLock().lock();
        try
        {
        	for (WirelessDeviceLocation wdl : wirelessDevices)
        	{
        		sb.append(getWirelessDeviceLocationString(wdl));
        	}
        }
        finally
        {
        	wirelessDevices.getReadWriteLock().readLock().unlock();
        }

        return sb.toString();
    }

    /**
     * Builds the fingerprint in the same field order, but from the stored Location, so an unedited
     * form yields the same string. A null description counts as "".
     */
    private String createLocationStringFromLocation(Location l)
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append(l.getName().trim());
        sb.append(l.getDescription() == null ? "" : l.getDescription().trim());
        
        StorableList sl = l.getDeviceLocations();
        Iterator i = sl.iterator();
        while (i.hasNext())
        {
            sb.append(getDeviceLocationString((DeviceLocation) i.next()));
        }
        
        // Capture the wireless device location objects
        StorableList<WirelessDeviceLocation> wloc = l.getWirelessDeviceLocations();
        Iterator<WirelessDeviceLocation> i1 = wloc.iterator();
        
        while (i1.hasNext())
        {
            sb.append(getWirelessDeviceLocationString(i1.next()));
        }

        return sb.toString();
    }

    /**
     * Joins the port and address fields with no separators. Only equality of the whole string
     * matters to deployNeeded.
     */
    private String getDeviceLocationString(DeviceLocation dl)
    {
        StringBuffer sb = new StringBuffer();

        sb.append(dl.getBeginPort());
        sb.append(dl.getEndPort());
        sb.append(dl.getIsAllPorts());
        sb.append(dl.getEndPortStr());
        sb.append(dl.getBeginPortStr());
        sb.append(dl.getIpAddress());
        
        return sb.toString();
    }
    
    private String getWirelessDeviceLocationString(WirelessDeviceLocation wdl)
    {
    	return wdl.getRadiosString();
    }

    /**
     * Lays out the name and description fields, a separator, and the device area, either one wired
     * panel or wired and wireless tabs.
     */
    private void initComponents()
    {
        setBorder(Borders.DIALOG_BORDER);
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        JLabel label1 = new JLabel();
        nameField = new JTextField();
        JLabel label2 = new JLabel();
        descField = new JTextPane();
        JComponent goodiesFormsSeparator1 = compFactory.createSeparator(RESOURCE.getString("goodiesFormsSeparator1.text"));
        wiredTable = new DeviceLocationTable();
        addAction = new JButton();
        modAction = new JButton();
        delAction = new JButton();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBorder(Borders.TABBED_DIALOG_BORDER);
        // Uses seven columns of label, gap and field pairs, with the last one filling. Rows 3 to 5
        // are 14dlu rows for the description, and row 9 grows to hold the device tables.
        setLayout(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec("max(default;125dlu)"),
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec("max(default;125dlu)"),
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)
                },
                new RowSpec[] {
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec(RowSpec.DEFAULT, Sizes.DLUY14, 0),
                    new RowSpec(RowSpec.DEFAULT, Sizes.DLUY14, 0),
                    new RowSpec(RowSpec.DEFAULT, Sizes.DLUY14, 0),
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec("fill:max(min;100dlu):grow")
                }));

        label1.setText(RESOURCE.getString("label1.text"));
        add(label1, cc.xywh(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        add(nameField, cc.xywh(3, 1, 3, 1));

        label2.setText(RESOURCE.getString("label2.text"));
        add(label2, cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        // The description's scroll pane spans three columns and rows 3 to 5.
        add(NetMgmtWidgets.scrollPane(descField), cc.xywh(3, 3, 3, 3));
        add(goodiesFormsSeparator1, cc.xywh(1, 7, 7, 1));
        
        // If the user has mobility manager licensed and wireless support is enabled
        // then add the wireless tab to the location panel
        wirelessDevices = new BasicEventList<WirelessDeviceLocation>();

        // Without the license or the setting, the wireless widgets stay null, which is why
        // valueChanged checks them before use.
        if (IDMTreeComponent.isMobilityManagerLicensed() && IDMTreeComponent.isWirelessSupportEnabled())
        {
        	tabbedPane = new JTabbedPane();
        	tabbedPane.addTab("Wired Devices", createWiredPanel());
        	tabbedPane.addTab("Wireless Devices", createWirelessPanel());

            add(tabbedPane, cc.xywh(1, 9, 7, 1));
        }
        else
        {
        	add(createWiredPanel(), cc.xywh(1, 9, 7, 1));
        }
    }
    
    /**
     * Builds the wireless tab, with the table on the left and Add, Modify and Delete buttons
     * stacked on the right. Each button takes its Action, so its enabled state follows that
     * action, starting disabled for Modify and Delete.
     */
    private JComponent createWirelessPanel()
    {
    	// Create the wireless pane
    	JPanel wirelessPanel = new JPanel();

    	// Create the wireless table 
    	createWirelessTable();
    	
    	JPanel buttonPanel = new JPanel();
        wirelessAddAction = new JButton(new WirelessAddAction());
        wirelessModAction = new JButton(new WirelessModifyAction());
        wirelessDelAction = new JButton(new WirelessDeleteAction());
        CellConstraints cc = new CellConstraints();

        wirelessPanel.setBorder(Borders.TABBED_DIALOG_BORDER);
        wirelessPanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                    new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC
                },
                new RowSpec[] {
                    new RowSpec("fill:max(min;100dlu):grow")
                }));
        wirelessPanel.add(NetMgmtWidgets.scrollPane(wirelessTable), cc.xywh(1, 1, 1, 1));
        
        buttonPanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.BUTTON_COLSPEC
                },
                new RowSpec[] {
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC
                }));

        wirelessAddAction.setText(RESOURCE.getString("m_addAction.text"));
        buttonPanel.add(wirelessAddAction, cc.xy(1, 1));
        wirelessModAction.setText(RESOURCE.getString("m_modAction.text"));
        buttonPanel.add(wirelessModAction, cc.xy(1, 3));
        wirelessDelAction.setText(RESOURCE.getString("m_delAction.text"));
        buttonPanel.add(wirelessDelAction, cc.xy(1, 5));
        wirelessPanel.add(buttonPanel, cc.xy(3, 1));
        
    	return wirelessPanel;
    }
    
    private void createWirelessTable()
    {
		// Sorts by the IP address of the parent device of each entry's first device. Each entry
		// must have at least one device, and the first must be a Radio, or the cast or get(0)
		// fails.
		sortedWirelessDevices = new SortedList<WirelessDeviceLocation>(wirelessDevices, new Comparator<WirelessDeviceLocation>()
		{
			@Override
			public int compare(WirelessDeviceLocation o1, WirelessDeviceLocation o2)
			{
				return ((Radio)o1.getDevices().get(0)).getParentInterconnectDevice().getIpAddress().
						compareTo(((Radio)o2.getDevices().get(0)).getParentInterconnectDevice().getIpAddress());
			}
			
		});
        // The table model reads the sorted view, so the table stays in step with every change to
        // wirelessDevices.
        wirelessTableModel = new EventTableModel<WirelessDeviceLocation>(sortedWirelessDevices, new WirelessDeviceTableFormat());
        // The table's settings come from a local config found or created under "Tables" and
        // "WirelessLocations".
        wirelessTable = new NavObjectTable(wirelessTableModel, 
        		PropertiesClient.findOrCreateLocalConfig("Tables", "WirelessLocations"),
        		IDMTreeComponent.getBaseUI().getNavSelector());
        wirelessTable.setCellRenderer(new NavObjectTable.NavObjectTableCellRenderer(), 0);
        // Lets clicks on the column headers change the sort order of sortedWirelessDevices.
        compChooser = new TableComparatorChooser(wirelessTable, sortedWirelessDevices, false);
		wirelessTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{

			public void valueChanged(ListSelectionEvent e)
	        {
	            if (!e.getValueIsAdjusting())
	            {
	                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
	                int first = lsm.getMinSelectionIndex();
	                int last = lsm.getMaxSelectionIndex();
	                int cnt = last - first;

	                // Both buttons are enabled for any selection. Modify acts on the first
	                // selected row.
	                wirelessDelAction.setEnabled(cnt >= 0 && !lsm.isSelectionEmpty());
	                wirelessModAction.setEnabled(cnt >= 0 && !lsm.isSelectionEmpty());
	            }
	        }

		});
    }
    
    /**
     * Builds the wired panel, with the table on the left and the three buttons on the right. It
     * assigns wiredTable and the buttons again, so these are the instances that postInit wires up
     * and the layout shows.
     */
    private JComponent createWiredPanel()
    {
        JPanel wiredPanel = new JPanel();
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        wiredTable = new DeviceLocationTable();
        JPanel buttonPanel = new JPanel();
        addAction = new JButton();
        modAction = new JButton();
        delAction = new JButton();
        CellConstraints cc = new CellConstraints();

        wiredPanel.setBorder(Borders.TABBED_DIALOG_BORDER);
        wiredPanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                    new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC
                },
                new RowSpec[] {
                    new RowSpec("fill:max(min;100dlu):grow")
                }));
        wiredPanel.add(NetMgmtWidgets.scrollPane(wiredTable), cc.xywh(1, 1, 1, 1));
        
        buttonPanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.BUTTON_COLSPEC
                },
                new RowSpec[] {
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC
                }));

        addAction.setText(RESOURCE.getString("m_addAction.text"));
        buttonPanel.add(addAction, cc.xy(1, 1));
        modAction.setText(RESOURCE.getString("m_modAction.text"));
        buttonPanel.add(modAction, cc.xy(1, 3));
        delAction.setText(RESOURCE.getString("m_delAction.text"));
        buttonPanel.add(delAction, cc.xy(1, 5));
        wiredPanel.add(buttonPanel, cc.xy(3, 1));
                
        return wiredPanel;
    }

    /**
     * Hands the dialog the live wirelessDevices list with a null entry and reads nothing back
     * afterward. Any change reaches the table only through that list, which the sorted view
     * follows.
     */
    private void doWirelessAdd()
    {
        WirelessDeviceDialog d = new WirelessDeviceDialog(this.parent, wirelessDevices, null);
        d.setVisible(true);
    }
    
    /**
     * Removes the selected wireless entries and posts one server event with their Dbids. Storage
     * deletion happens later, in getLocationObject.
     */
    private void doWirelessDelete()
    {
        ListSelectionModel lsm = wirelessTable.getSelectionModel();
        int max = lsm.getMaxSelectionIndex();
        int min = lsm.getMinSelectionIndex();
        int cnt = max - min;

        if (cnt >= 0 && !lsm.isSelectionEmpty())
        {
            ArrayList<Dbid> dbids = new ArrayList<Dbid>();

            // remove the selected objects, last first so indexes stay valid
            for (int i = max; i >= min; i--)
            {
                if (lsm.isSelectedIndex(i))
                {
                    WirelessDeviceLocation wdl =
						sortedWirelessDevices.remove(i);
                    dbids.add(wdl.getDbid());
                }
            }

            if (dbids.size() > 0)
                IDMTreeComponent.getEventServer().postServerEvent(new SEvent("CoreServer", 2L, dbids));
        }
    }
    
    private void doWirelessModify()
    {
		// Maps the first selected table row through the sorted view, then opens the dialog on that
		// entry together with the live list.
		WirelessDeviceLocation wLoc = sortedWirelessDevices.get(wirelessTable.getSelectionModel().getMinSelectionIndex());
    	WirelessDeviceDialog d = new WirelessDeviceDialog(this.parent, wirelessDevices, wLoc);
    	d.setVisible(true);
    }

    /**
     * Attached with addActionListener on a plain button, so only actionPerformed runs. Its name
     * and tooltip do not reach the button, whose text is set in createWiredPanel.
     */
    private class AddAction
        extends AbstractAction
    {
        public AddAction()
        {
            super(RESOURCE.getString("newDeviceLocationTitle"));
            putValue(SHORT_DESCRIPTION, RESOURCE.getString("newDeviceLocationToolTip"));
        }

        public void actionPerformed(ActionEvent event)
        {
            doAdd();
        }
    }

    private class ModifyAction
        extends AbstractAction
    {
        public ModifyAction()
        {
            super(RESOURCE.getString("modDeviceLocationTitle"));
            putValue(SHORT_DESCRIPTION, RESOURCE.getString("modDeviceLocationToolTip"));
        }

        public void actionPerformed(ActionEvent event)
        {
            doModify();
        }
    }

    private class DeleteAction
	  extends    AbstractAction
	{
	  public DeleteAction()
	  {
		super(RESOURCE.getString("delDeviceLocationTitle"));
		putValue(SHORT_DESCRIPTION, RESOURCE.getString("delDeviceLocationToolTip"));
        // The wired Delete button takes this action as a listener only, so postInit disables the
        // button separately.
        setEnabled(false);
	  }

	  public void actionPerformed(ActionEvent event)
	  {
		doDelete();
	  }
	}
    
    private class WirelessAddAction
        extends AbstractAction
    {
        public WirelessAddAction()
        {
            super(RESOURCE.getString("newDeviceLocationTitle"));
            putValue(SHORT_DESCRIPTION, RESOURCE.getString("newDeviceLocationToolTip"));
        }

        public void actionPerformed(ActionEvent event)
        {
        	doWirelessAdd();
        }
    }

    private class WirelessModifyAction
        extends AbstractAction
    {
        public WirelessModifyAction()
        {
            super(RESOURCE.getString("modDeviceLocationTitle"));
            putValue(SHORT_DESCRIPTION, RESOURCE.getString("modDeviceLocationToolTip"));
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent event)
        {
            doWirelessModify();
        }
    }

    private class WirelessDeleteAction
	  extends    AbstractAction
	{
	  public WirelessDeleteAction()
	  {
		super(RESOURCE.getString("delDeviceLocationTitle"));
		putValue(SHORT_DESCRIPTION, RESOURCE.getString("delDeviceLocationToolTip"));
        setEnabled(false);
	  }

	  public void actionPerformed(ActionEvent event)
	  {
		  doWirelessDelete();
	  }
	}
    
    /**
     * Keeps locationNames current from model events while the panel is alive. It is registered by
     * the loader thread and removed by destroy.
     */
    private class LocationModelListener extends ModelEventAdapter
    {
        public void modelObjectAdded(RepositoryEvent event, StorableObject object)
        {
            locationNames.put(object.getDbid(), ((Location)object).getName());
        }

        public void modelObjectDeleted(RepositoryEvent event, StorableObject object)
        {
            // Looks up the Dbid through the event's descriptor, not through the passed object.
            locationNames.remove(event.getDescriptor().getDbid());
        }

        public void modelObjectUpdated(RepositoryEvent event, StorableObject object)
        {
            // Updates to the location being edited are ignored, so its own name, even after a
            // rename elsewhere, never counts as a duplicate in validateData.
            if (location == null || !object.equals(location))
            {
                locationNames.put(object.getDbid(), ((Location)object).getName());
            }
        }
    }
    
    /**
     * Set in initComponents. postInit, validateData, getLocationObject and the fingerprint code
     * read them.
     */
    protected JTextField nameField;
    protected JTextPane descField;
    private JScrollPane scrollPane1;
    private JPanel panel1;
    private JButton addAction;
    private JButton modAction;
    private JButton delAction;
    private TableComparatorChooser compChooser;
}
