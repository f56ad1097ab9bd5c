/*
 * Shows a dialog that lists stored SecureAccessConfig records of one type in a sortable table. The
 * user can open one record into the wizard or delete selected records. Data flows from a
 * BasicEventList through a SortedList into an EventTableModel shown by a StandardCustomizedTable.
 * The table keeps its settings under the "openConfigTable" subkey of the wizard's PropertyDB. Each
 * call to setVisible(true, type) reloads the list, keeping only records of that type. The type
 * also picks between configuration strings (type 2) and template strings (any other type). Opening
 * and deleting both report back to the Welcome screen.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.StandardCustomizedTable;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.model.SecureAccessConfig;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OpenConfigDialog extends BaseDialog {
    private Saw saw;
    private Welcome welcome;
    private JPanel contentPanel;
    private JButton delete;
    private JButton open;
    private EventList<SecureAccessConfig> list; // this is the holder of the source data for table
    private SortedList<SecureAccessConfig> sortedList; // this is the sorted/filtered source data
    /**
     * Record type last passed to setVisible(boolean, int); delete() and openConfig() use it to
     * pick their messages.
     */
    private int type;

    private JScrollPane spConfig;
    private JTable tblConfig;
    private static String CONFIG_TITLE = Welcome.res.getString("configTitle");
    private static String TEMPLATE_TITLE = Welcome.res.getString("templateTitle");

    
    public OpenConfigDialog(Saw saw, Welcome welcome) {
        super(saw.getParentWindow(), "", 2, true, false);
        this.saw = saw;
        this.welcome = welcome;
        contentPanel = new JPanel();
        init();
        initComponents();
    }

    protected void initComponents() {
        PropertyDB pSaw = saw.getPropertyDB();
        // The table is handed this subkey below, so it is created and stored on first use if it is
        // missing.
        if (pSaw.getSubkeyDB("openConfigTable") == null) {
            pSaw.addSubkey(new PropertyDB("openConfigTable"));
            saw.storeLastValues();
        }
        list = new BasicEventList();
        // ConfigComparator compares only String or Boolean objects. For the SecureAccessConfig
        // elements of this list it returns 0, treating all rows as equal until a sort is chosen
        // from the table header.
        sortedList = new SortedList(list, new ConfigComparator());
        EventTableModel<SecureAccessConfig> model = 
                    new EventTableModel<SecureAccessConfig>(sortedList, new SavedConfigTableFormat());
        spConfig = new JScrollPane();
        tblConfig = new StandardCustomizedTable(model, saw.getPropertyDB().getSubkeyDB("openConfigTable"));
        CellConstraints cc = new CellConstraints();
        
        contentPanel.setLayout(new FormLayout("default:grow",
                "fill:default:grow"));
        // Preferred viewport of 450 by 200 pixels, which sizes the dialog's content before any
        // resizing.
        tblConfig.setPreferredScrollableViewportSize(new Dimension(450, 200));
        spConfig.setViewportView(tblConfig);
        contentPanel.add(spConfig, cc.xy(1,1));
        
        // Header clicks install comparators on sortedList, so the model order and the table's row
        // indices stay the same list.
        new TableComparatorChooser(tblConfig, sortedList, true);
        getCancelBtn().setText(Welcome.res.getString("btnClose"));
        
        tblConfig.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        tblConfig.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Ignores the intermediate events fired while a selection is still being dragged,
                // and acts once on the final one.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (!lsm.isSelectionEmpty()) {
                    // The count spans from the lowest to the highest selected index. With
                    // SINGLE_SELECTION, any non-empty selection gives 1, so Open is enabled
                    // whenever Delete is.
                    int rowCount = lsm.getMaxSelectionIndex() - lsm.getMinSelectionIndex() + 1;
                    if (rowCount == 1) {
                        open.setEnabled(true);
                    } else {
                        open.setEnabled(false);
                    }
                    delete.setEnabled(true);
                } else {
                    delete.setEnabled(false);
                    open.setEnabled(false);
                }

            }
        });
        tblConfig.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                // The first click of a double click selects the row, so openConfig() reads that
                // row as the selected one.
                if(me.getClickCount() > 1) {
                    openConfig();
                }
            }
        });
    }

    protected JComponent getDialogContentPanel() {
        return contentPanel;
    }

    protected void cancelBtnWorkCompleted(Object data) {
        close();
    }

    /**
     * The list is emptied and refilled only when showing the dialog, so each time it opens it
     * shows the records currently stored. The title always uses the type passed in, even when
     * hiding.
     */
    public void setVisible(boolean isVisible, int type) {
        if (isVisible) {
            this.type = type;
            list.clear(); //should only process list when changing from invisible to visible
            // Loads every stored SecureAccessConfig. Only those whose type equals the requested
            // type are added; for example, with type 2, records of any other type are skipped.
            Vector configs = SecureAccessConfig.loadAll(SecureAccessConfig.class);
            SecureAccessConfig config = null;
            for (Object object : configs) {
                config = (SecureAccessConfig) object;
                if(config.getType() == type) {
                    list.add(config);
                }
            }
        }
        setTitle(type == 2 ? CONFIG_TITLE : TEMPLATE_TITLE);
        setVisible(isVisible);
    }

    protected Collection<JButton> createCustomButtons() {
        delete = new JButton(Welcome.res.getString("btnDelete"));
        // Both buttons start disabled; the selection listener turns them on once a row is
        // selected.
        delete.setEnabled(false);
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                delete();
            }
        });
        open = new JButton(Welcome.res.getString("btnOpen"));
        open.setEnabled(false);
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                openConfig();
            }
        });
        Collection<JButton> bs = new ArrayList<JButton>();
        bs.add(delete);
        bs.add(open);
        return bs;
    }

    private void delete() {
        // Selected rows are indices into sortedList, because the table model shows that list
        // directly.
        int[] rows = tblConfig.getSelectedRows();
        String message = (type == 2 ?
                        Welcome.res.getString("configConfirmationMessage"): Welcome.res.getString("templateConfirmationMessage"));
        String title = (type == 2 ?
                        Welcome.res.getString("configConfirmationTitle"): Welcome.res.getString("templateConfirmationTitle"));
        int option = JOptionPane.showConfirmDialog(this,  
                        message, title,  JOptionPane.YES_NO_OPTION); 

        // Welcome controls are refreshed even when the user declines.
        if (option == JOptionPane.YES_OPTION) {
            // Rows are processed from last to first so that removing one row does not shift the
            // indices of rows still waiting. For example, selected rows 2 and 5 are removed as 5
            // and then 2. Each record is deleted from storage first and then removed from the
            // list, so the table updates.
            for (int i = (rows.length - 1); i >= 0 ; i--) {
                sortedList.get(rows[i]).delete();
                sortedList.remove(rows[i]);
            }
        }
        welcome.updateControls();
    }

    private void openConfig() {
        // The selected row index is used directly on sortedList, matching the order the table
        // shows.
        SecureAccessConfig sca = sortedList.get(tblConfig.getSelectedRow());
        try {
            // The record's stored info text is parsed as a PropertyDB and loaded into the wizard's
            // configuration. Any exception from parsing or loading leads to the error message
            // instead of the success message.
            saw.getSawConfig().loadConfig(
                    new PropertyDB(new StringReader(sca.getInfo()))
            );
            // The feedback is the type label, then the record name, a space, and the outcome
            // string.
            welcome.setLoadFeedback((type == 2 ? Welcome.res.getString("config") : Welcome.res.getString("template"))
                        + sca.getName() + " " + Welcome.res.getString("loaded"));
        } catch (Exception e) {        	
            welcome.setLoadFeedback((type == 2 ? Welcome.res.getString("config") : Welcome.res.getString("template"))
                    		+ sca.getName() + " "  + Welcome.res.getString("loadedError"));
        }
        // The dialog closes after both a successful and a failed load.
        close();
    }

    /**
     * Maps each SecureAccessConfig to four display columns; the constants below are the column
     * indices, in COLUMN_NAMES order.
     */
    private class SavedConfigTableFormat implements TableFormat<SecureAccessConfig>
    {
        private final String[] COLUMN_NAMES = new String[] { Welcome.res.getString("colName"), 
                        Welcome.res.getString("colDescription"), Welcome.res.getString("colDate"), Welcome.res.getString("colCreator")};
        private static final int NAME = 0;
        private static final int DESCRIPTION = 1;
        private static final int DATE_CREATED = 2;
        private static final int CREATOR = 3;

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int columnIndex) {
           return COLUMN_NAMES[ columnIndex ];
        }

        public Object getColumnValue(SecureAccessConfig config, int column)
        {
            switch (column) {
                case NAME: return config.getName();
                case DESCRIPTION: return config.getDescription();
                // The creation value is treated as milliseconds for java.util.Date and shown as
                // its default toString text, so it is a string rather than a date value.
                case DATE_CREATED: return new Date(config.getDateCreated()).toString();
                case CREATOR: return config.getUserName();

                // Returns null for any column index outside 0 to 3.
                default: return null;
            }
        }
    }

    private class ConfigComparator implements Comparator {
        public int compare(Object first, Object second) {
            if (first instanceof String) {
                return ((String) first).compareTo((String) second);
            } else if (first instanceof Boolean) {
                return ((Boolean) first).compareTo((Boolean) second);

            }

            return 0;
        }
    }
}
