package com.hp.nis.idm.idmtreecomponent;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface;
import com.hp.phluid.Resource;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.LayoutManager;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * View to display Vlan selections with a model in a presentation that allows
 * the user to select tagged Vlans from a list of Vlans available for
 * assignment.
 */
public class VlanSelectionView
{
    private static final Resource bundle = new Resource("com.hp.nis.idm.idmtreecomponent.resource.vlanSelectionDialog");

    /**
     * name assigned to the select button
     */
    public static final String SELECT_BUTTON = "select";
    /**
     * name assigned to the remove button
     */
    public static final String REMOVE_BUTTON = "remove";
    /**
     * name assigned to the vlan selected list label
     */
    public static final String SELECTED_LABEL = "selected";
    /**
     * name assigned to the vlan available list label
     */
    public static final String AVAILABLE_LABEL = "available";
    /**
     * name assigned to the vlan selected list table
     */
    public static final String SELECTED_TABLE = "selectedTable";
    /**
     * name assigned to the vlan available list table
     */
    public static final String AVAILABLE_TABLE = "availableTable";

    /**
     * Index in the table model of the Vlan name
     */
    public static final int VLAN_NAME_IDX = 0;

    /**
     * Index in the table model of the Vlan id column
     */
    public static final int VLAN_ID_IDX = 1;

    /**
     * Index in the table model of the Vlan region column
     */
    public static final int VLAN_REGION_IDX = 2;

    /**
     * The order must match VLAN_NAME_IDX, VLAN_ID_IDX and VLAN_REGION_IDX, since column indexes
     * look names up here.
     */
    static final String[] VLAN_COLUMN_NAMES = {
            bundle.getString("vlanName.text"),
            bundle.getString("vlanId.text"),
            bundle.getString("vlanRegion.text")
        };

    private static class CompareStringsAsInt implements Comparator<String>
    {

        /** {@inheritDoc} */
        @Override
        public int compare(String s1, String s2)
        {
            // Ids are compared numerically, so "9" sorts before "10". A null or non-numeric id
            // throws NumberFormatException during sorting.
            return Integer.valueOf(s1).compareTo(Integer.valueOf(s2));
        }
    }

    /**
     * This format is stateless and shared by both tables. Its three columns match
     * VLAN_COLUMN_NAMES.
     */
    private static final AdvancedTableFormat<VlanModelInterface> VLAN_TABLE_FORMAT = new AdvancedTableFormat<VlanModelInterface>()
            {
                @Override
                public int getColumnCount()
                {
                    return VLAN_COLUMN_NAMES.length;
                }

                @Override
                public String getColumnName(int column)
                {
                    return VLAN_COLUMN_NAMES[column];
                }

                @Override
                public Object getColumnValue(VlanModelInterface vlan, int column)
                {
                    String retVal;
                    switch (column)
                    {
                        case VLAN_NAME_IDX:
                            retVal = vlan.getVlanName();
                            break;
                        case VLAN_ID_IDX:
                            retVal = vlan.getVlanId();
                            break;
                        case VLAN_REGION_IDX:
                            retVal = vlan.getRegionName();
                            break;
                        default:
                            // Any column index outside 0 to 2 shows an empty cell.
                            retVal = "";
                            break;
                    }
                    return retVal;
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public Class<String> getColumnClass(int col)
                {
                    // Every column is a String, which is what the String comparators below rely
                    // on.
                    return String.class;
                }

                /**
                 * {@inheritDoc}
                 * <p>
                 * The Vlan id column is compared by the integer it
                 * represents instead of as strings.  All other columns
                 * are compared as case insensitive strings.
                 */
                @Override
                public Comparator<String> getColumnComparator(int col)
                {
                    // Only the id column sorts numerically. Name and region sort as
                    // case-insensitive text.
                    if (col == VLAN_ID_IDX) {
                        return new CompareStringsAsInt();
                    }
                    return GlazedLists.caseInsensitiveComparator();
                }
            };

    private final VlanSelectionManagerModel model;

    /**
     * These fields stay null until buildPanel() runs, so dispose() must only be called after
     * buildPanel().
     */
    private EventTableModel<VlanModelInterface> selectedTableModel;
    private EventTableModel<VlanModelInterface> availTableModel;
    private TableComparatorChooser<VlanModelInterface> availTableComparator;
    private TableComparatorChooser<VlanModelInterface> selectedTableComparator;
    private JButton selectButton;
    private JButton removeButton;

    /**
     * Constructs a VlanSelectionView from a given model
     *
     * @param selectionModel the model to use for this view
     */
    public VlanSelectionView(final VlanSelectionManagerModel selectionModel)
    {
        model = selectionModel;
    }

    /**
     * Cleanup method that needs to be called on completion of the use of this
     * object.  Ensures that the lists that will be provided release listeners
     * on the underlying data.
     */
    public void dispose()
    {
        // This releases the header-sort and table-model listeners on the model's lists. The
        // model's own dispose() is separate.
        availTableComparator.dispose();
        selectedTableComparator.dispose();
        selectedTableModel.dispose();
        availTableModel.dispose();
    }

    /**
     * Creates the panel for the Vlan selections.
     *
     * @return the panel containing the Vlan selections
     */
    public JComponent buildPanel()
    {
        // The grid puts the available table in column 1, the buttons in column 3 and the selected
        // table in column 5.
        final JPanel vlanPanel = new JPanel(getFormLayout());

        final JLabel availableVlans = DefaultComponentFactory.getInstance().createTitle(bundle.getString("availableVlans.text"));
        availableVlans.setName(AVAILABLE_LABEL);
        final JLabel selectedVlans = DefaultComponentFactory.getInstance().createTitle(bundle.getString("selectedVlans.text"));
        selectedVlans.setName(SELECTED_LABEL);

        final CellConstraints cc = new CellConstraints();

        vlanPanel.add(availableVlans, cc.xy(1, 1));
        vlanPanel.add(selectedVlans, cc.xy(5, 1));

        selectButton = new JButton(bundle.getString("select.text"));
        selectButton.setName(SELECT_BUTTON);
        // setAction replaces the button's text and enabled state with those of the action, so the
        // button follows the selection.
        selectButton.setAction(model.getSelectAction());
        removeButton = new JButton(bundle.getString("remove.text"));
        removeButton.setName(REMOVE_BUTTON);
        removeButton.setAction(model.getDeselectAction());

        // The buttons sit in rows 5 and 7, between the two table row groups.
        vlanPanel.add(selectButton, cc.xy(3, 5));
        vlanPanel.add(removeButton, cc.xy(3, 7));
        // The tables span rows 3 to 9, so their height covers the button rows as well.
        vlanPanel.add(
            NetMgmtWidgets.scrollPane(createAvailableVlanTable()),
            cc.xywh(1, 3, 1, 7));
        vlanPanel.add(
            NetMgmtWidgets.scrollPane(createSelectedVlanTable()),
            cc.xywh(5, 3, 1, 7));

        // The filter sits in row 11 under the available table only, because it filters just that
        // list.
        vlanPanel.add(createFilterPanel(), cc.xy(1,11));
        vlanPanel.setBorder(Borders.DIALOG_BORDER);
        return vlanPanel;
    }

    private JComponent createFilterPanel()
    {
        DefaultFormBuilder filterBuilder = new DefaultFormBuilder(new FormLayout("pref, 4dlu, fill:pref:grow"));
        // This label text is fixed and does not come from the bundle.
        JLabel filterLabel = new JLabel("Filter:");
        filterLabel.setName("filterLabel");
        filterBuilder.append(filterLabel, model.getAvailableVlanFilterField());

        return filterBuilder.getPanel();
    }

    private StandardTable createAvailableVlanTable()
    {
        // Header clicks re-sort the model's SortedList one column at a time (multiple-column sort
        // is false), replacing the VlanModelComparator order.
        availTableModel = new EventTableModel<VlanModelInterface>(model.getAvailableVlans(), VLAN_TABLE_FORMAT);
        final StandardTable availableVlanTable = new StandardTable(availTableModel);

        // the model's list is the SortedList it created
        availTableComparator =
            new TableComparatorChooser<VlanModelInterface>(availableVlanTable, (SortedList<VlanModelInterface>)model.getAvailableVlans(), false);
        availableVlanTable.setName(AVAILABLE_TABLE);
        // The table shares the model's selection model, so the select action sees exactly the rows
        // highlighted here.
        availableVlanTable.setSelectionModel(model.getAvailableSelectionModel());
        return availableVlanTable;
    }

    private StandardTable createSelectedVlanTable()
    {

        selectedTableModel = new EventTableModel<VlanModelInterface>(model.getSelectedVlans(), VLAN_TABLE_FORMAT);
        final StandardTable selectedVlanTable = new StandardTable(selectedTableModel);
        // the model's list is the SortedList it created
        selectedTableComparator =
            new TableComparatorChooser<VlanModelInterface>(selectedVlanTable, (SortedList<VlanModelInterface>)model.getSelectedVlans(), false);
        selectedVlanTable.setName(SELECTED_TABLE);
        selectedVlanTable.setSelectionModel(model.getSelectedSelectionModel());
        return selectedVlanTable;
    }


    private LayoutManager getFormLayout()
    {
        // The layout has 5 columns and 12 rows. Rows 3 and 9 grow, which gives the tables the
        // spare height.
        return new FormLayout(new ColumnSpec[]
                              {
                                  new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
                                  FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                  FormFactory.BUTTON_COLSPEC,
                                  FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                  new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
                              },
                              new RowSpec[]
                              {
                                  FormFactory.DEFAULT_ROWSPEC, // title
                                  FormFactory.LINE_GAP_ROWSPEC,
                                  new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 1.0), // list
                                  FormFactory.LINE_GAP_ROWSPEC,
                                  FormFactory.DEFAULT_ROWSPEC, // button
                                  FormFactory.LINE_GAP_ROWSPEC,
                                  FormFactory.DEFAULT_ROWSPEC, // button
                                  FormFactory.LINE_GAP_ROWSPEC,
                                  new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0), // list
                                  FormFactory.LINE_GAP_ROWSPEC,
                                  FormFactory.DEFAULT_ROWSPEC, // filter
                                  FormFactory.LINE_GAP_ROWSPEC,

                              });

    }

}
