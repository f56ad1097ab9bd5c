/*
 * Builds a Swing panel that lists one user's mitigation rules in a sortable table, with Select
 * All, Deselect All and Delete buttons, and a details area showing the rule that is selected. The
 * table, buttons and details listener all work through one UserMitigationViewModel: its table
 * model, its actions and the selection model that both the table and this view's listener share.
 * buildPanel does all the setup once: it creates the value labels, lays out the grid, adds the
 * listener and then starts loading rules in the background. After loading, the view model selects
 * row 0, and that selection event fills in the details.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.idm.idmconfigurator.model.MitigationRuleInterface;
import com.hp.nis.model.User;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Frame;
import java.awt.LayoutManager2;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used to display and manipulate a table of a user's
 * mitigation rules together with the details of the selected rule.
 */
public class UserMitigationView {
    
    /**
     * These constants are the names of the components, so that they can be
     * looked up by name.
     */
    public static final String PROGRESS_BAR = "progressBar";
    
    public static final String INGRESS_VALUE_LABEL = "ingressValueLabel";
    
    public static final String INGRESS_NAME_LABEL = "ingressNameLabel";
    
    public static final String EGRESS_VALUE_LABEL = "egressValueLabel";
    
    public static final String EGRESS_NAME_LABEL = "egressNameLabel";
    
    public static final String QOS_VALUE_LABEL = "qosValueLabel";
    
    public static final String QOS_NAME_LABEL = "qosNameLabel";
    
    public static final String VLAN_NAME_LABEL = "vlanNameLabel";
    
    public static final String VLAN_VALUE_LABEL = "vlanValueLabel";
    
    public static final String REASON_VALUE_LABEL = "reasonValueLabel";
    
    public static final String REASON_NAME_LABEL = "reasonNameLabel";
    
    public static final String MITIGATOR_VALUE_LABEL = "mitigatorValueLabel";
    
    public static final String MITIGATOR_NAME_LABEL = "mitigatorNameLabel";
    
    public static final String DELETE_SELECTED_BUTTON = "deleteSelectedButton";
    
    public static final String DELSELECT_ALL_BUTTON = "delselectAllButton";
    
    public static final String SELECT_ALL_BUTTON = "selectAllButton";
    
    public static final String RULE_TABLE = "ruleTable";
    
    /**
     * Supplies the name-label captions, the "no override" and rate-unit texts, and the yes/no
     * texts for the access column.
     */
    private static final Resource resourceBundle = new Resource("com.hp.nis.idm.idmconfigurator.dialogs.resources.showMitigationsDialog");
    
    /**
     * Indeterminate progress bar, hidden by default.
     */
    private JProgressBar progressBar;
    
    /**
     * The content panel holds everything else.
     */
    private JComponent contentPanel;
    
    /**
     * The five value labels are created by createLabels, filled by udpateDetails and emptied by
     * clearDetails; they stay null until buildPanel runs.
     */
    private JLabel mitigatorLabel;
    
    private JLabel mitigationReasonLabel;
    
    private JLabel vlanLabel;
    
    private JLabel egressLabel;
    
    private JLabel ingressLabel;
    
    private final UserMitigationViewModel viewModel;
    
    private final MitigationRuleManagerInterface ruleManager;
    
    /**
     * Takes a ready-made manager and view model instead of building them from a User, so a caller
     * can supply both collaborators.
     */
    UserMitigationView(final MitigationRuleManagerInterface mgr,
            final UserMitigationViewModel model) {
        this.ruleManager = mgr;
        this.viewModel = model;
    }
    
    /**
     * Constructor.
     */
    public UserMitigationView(final Frame frame, final User user) {
        // The manager must exist before the view model, because the view model's sorted list,
        // table model and selection model all wrap the manager's rule list.
        ruleManager = new MitigationRuleManager(user);
        viewModel = new UserMitigationViewModel(frame, ruleManager);
    }
    
    /**
     * Creates the layout components
     */
    public JComponent buildPanel() {
        // The panel is built only on the first call; later calls return the same panel without
        // adding the listener again or reloading the rules.
        if (contentPanel == null) {
            // The value labels are added to the grid at rows 11 to 19 below, so they must be
            // created before that happens.
            createLabels();
            contentPanel = new JPanel(getLayout());
            contentPanel.setBorder(Borders.DIALOG_BORDER);
            
            final CellConstraints cc = new CellConstraints();
            
            // The progress bar spans all seven grid columns on row 1 and starts hidden.
            progressBar = new JProgressBar();
            progressBar.setVisible(false);
            progressBar.setIndeterminate(true);
            progressBar.setName(PROGRESS_BAR);
            contentPanel.add(progressBar, cc.xywh(1, 1, 7, 1));
            
            // The table covers columns 1 to 5 and rows 3 to 9, so it sits beside the three buttons
            // in column 7 on rows 3, 5 and 7. Row 9 is the layout's growing row, so the table
            // takes any extra height.
            contentPanel.add(createTable(), cc.xywh(1, 3, 5, 7));
            
            // Each button takes its text and behaviour from a view model action; the Delete button
            // stays disabled until the view model's listener sees a non-empty selection.
            final JButton selectAllButton =
                    new JButton(viewModel.selectAllAction());
            selectAllButton.setName(SELECT_ALL_BUTTON);
            contentPanel.add(selectAllButton, cc.xy(7, 3));
            
            final JButton deselectAllButton =
                    new JButton(viewModel.delselectAllAction());
            deselectAllButton.setName(DELSELECT_ALL_BUTTON);
            contentPanel.add(deselectAllButton, cc.xy(7, 5));
            
            final JButton deleteSelectedButton =
                    new JButton(viewModel.deleteSelectionAction());
            deleteSelectedButton.setName(DELETE_SELECTED_BUTTON);
            contentPanel.add(deleteSelectedButton, cc.xy(7, 7));
            
            // Each detail is a pair: a caption in column 1 and its value label in column 3, on the
            // odd rows 11 through 19.
            final JLabel mitigator =
                    new JLabel(resourceBundle.getString("mitigator.text"));
            mitigator.setName(MITIGATOR_NAME_LABEL);
            contentPanel.add(mitigator, cc.xy(1, 11));
            contentPanel.add(mitigatorLabel, cc.xy(3, 11));
            
            final JLabel reasonLabel =
                    new JLabel(resourceBundle.getString("mitigationReason.text"));
            reasonLabel.setName(REASON_NAME_LABEL);
            contentPanel.add(reasonLabel, cc.xy(1, 13));
            contentPanel.add(mitigationReasonLabel, cc.xy(3, 13));
            
            final JLabel vlanNameLabel =
                    new JLabel(resourceBundle.getString("vlan.text"));
            vlanNameLabel.setName(VLAN_NAME_LABEL);
            contentPanel.add(vlanNameLabel, cc.xy(1, 15));
            contentPanel.add(vlanLabel, cc.xy(3, 15));
            
            final JLabel egressNameLabel =
                    new JLabel(resourceBundle.getString("egress.text"));
            egressNameLabel.setName(EGRESS_NAME_LABEL);
            contentPanel.add(egressNameLabel, cc.xy(1, 17));
            contentPanel.add(egressLabel, cc.xy(3, 17));
            
            final JLabel ingressNameLabel =
                    new JLabel(resourceBundle.getString("ingress.text"));
            ingressNameLabel.setName(INGRESS_NAME_LABEL);
            contentPanel.add(ingressNameLabel, cc.xy(1, 19));
            contentPanel.add(ingressLabel, cc.xy(3, 19));
            
            // The listener is added before loadRules, so the row 0 selection that the view model
            // makes after loading reaches udpateDetails.
            registerListeners();
            viewModel.loadRules();
        }
        
        return contentPanel;
    }
    
    /**
     * This is the same selection model that createTable installs on the table, so selections made
     * in the table and by the button actions both drive the details area.
     */
    private void registerListeners() {
        viewModel.selectionModel().addListSelectionListener(
                new SelectionListener());
    }
    
    /**
     * Constructs a standard table with a ListSelectionModel, CellRenderers and
     * sorting behavior.
     */
    private JComponent createTable() {
        // Create table
        final StandardTable ruleTable =
                new StandardTable(viewModel.ruleTableModel());
        ruleTable.setName(RULE_TABLE);
        
        // Share the view model's selection model
        ruleTable.setSelectionModel(viewModel.selectionModel());
        
        // Add custom renderers for access allowed and date columns
        ruleTable.setCellRenderer(new AccessAllowedRenderer(),
                UserMitigationViewModel.COLUMN_ACCESS_ALLOWED);
        // The access-allowed and date columns get renderers that turn the raw Boolean and Date
        // values into text.
        ruleTable.setCellRenderer(new DateRenderer(),
                UserMitigationViewModel.COLUMN_DATE);
        
        // Enable column sorting through the view model
        viewModel.makeTableSortable(ruleTable);
        
        // Add to scroll pane
        return NetMgmtWidgets.scrollPane(ruleTable);
    }
    
    /**
     * Each value label gets a lookup name and starts with no text until a single rule is selected.
     */
    private void createLabels() {
        mitigatorLabel = new JLabel();
        mitigatorLabel.setName(MITIGATOR_VALUE_LABEL);
        mitigationReasonLabel = new JLabel();
        mitigationReasonLabel.setName(REASON_VALUE_LABEL);
        vlanLabel = new JLabel();
        vlanLabel.setName(VLAN_VALUE_LABEL);
        egressLabel = new JLabel();
        egressLabel.setName(EGRESS_VALUE_LABEL);
        ingressLabel = new JLabel();
        ingressLabel.setName(INGRESS_VALUE_LABEL);
    }
    
    /**
     * A value of -1 for the VLAN or either rate limit shows the "no override" text; any other
     * value is shown as a number, with the rate unit added for ingress and egress. For example, an
     * ingress limit of 512 shows as "512 " followed by the kbps text. A null rule leaves the
     * labels as they were.
     */
    private void udpateDetails(final MitigationRuleInterface rule) {
        if (rule != null) {
            vlanLabel.setText(rule.vlanID() == -1 ? resourceBundle.getString("noOverride.text") : Integer.toString(rule.vlanID()));
            ingressLabel.setText(rule.ingressRateLimit() == -1 ? resourceBundle.getString("noOverride.text") : Integer.toString(rule.ingressRateLimit()) + " " + resourceBundle.getString("kbps.text"));
            egressLabel.setText(rule.egressRateLimit() == -1 ? resourceBundle.getString("noOverride.text") : Integer.toString(rule.egressRateLimit()) + " " + resourceBundle.getString("kbps.text"));
            mitigatorLabel.setText(rule.mitigator());
            mitigationReasonLabel.setText(rule.mitigationReason());
        }
    }
    
    /**
     * Empties all five value labels; the caption labels keep their text.
     */
    private void clearDetails() {
        vlanLabel.setText("");
        ingressLabel.setText("");
        egressLabel.setText("");
        mitigatorLabel.setText("");
        mitigationReasonLabel.setText("");
    }
    
    /**
     * The columns are: caption, gap, value, gap, a fill column with weight 1.0 that widens the
     * table, gap, and a button-sized column. The 19 rows alternate content rows (odd numbers) with
     * line gaps (even numbers). Row 9 has weight 1.0, so extra height goes there.
     */
    private LayoutManager2 getLayout() {
        return new FormLayout(new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.BUTTON_COLSPEC },
                new RowSpec[] {
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1.0),
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC });
    }
    
    /**
     * Events where the value is still adjusting are skipped, so a drag selection updates the
     * details only once, when it ends.
     */
    private class SelectionListener implements ListSelectionListener {
        public void valueChanged(final ListSelectionEvent e) {
            final ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            if (!lsm.getValueIsAdjusting()) {
                final int minIdx = lsm.getMinSelectionIndex();
                final int maxIdx = lsm.getMaxSelectionIndex();
                // Exactly one row is selected only when the selection is not empty and the min and
                // max indices are equal. For example, selecting rows 2 and 4 gives min 2 and max
                // 4, so the details are cleared. The single index is looked up through
                // ruleAtIndex, which reads the sorted list the table displays.
                if (lsm.isSelectionEmpty() || minIdx != maxIdx) {
                    // Can't see details if nothing is selected or multiple
                    // items are selected
                    clearDetails();
                } else {
                    // Load details for selected entry
                    udpateDetails(viewModel.ruleAtIndex(minIdx));
                }
            }
        }
    }
    
    /**
     * @see com.hp.nis.gui.StandardTable.StandardTableCellRenderer
     */
    private class AccessAllowedRenderer extends
            StandardTable.StandardTableCellRenderer {
        /**
         * These texts are looked up once, when the renderer is created, not each time a cell is
         * painted.
         */
        final private String YES_TEXT = resourceBundle.getString("yes.text");
        final private String NO_TEXT = resourceBundle.getString("no.text");
        
        public AccessAllowedRenderer() {
        }
        
        @Override
        public Component getTableCellRendererComponent(final JTable table,
                final Object value, final boolean isSelected,
                final boolean hasFocus, final int row, final int col) {
            // The view model fills this column with the rule's reject flag, so the labels are
            // reversed: a rejecting rule (true) shows the "no" text and a non-rejecting rule shows
            // "yes".
            final Boolean b = (Boolean) value;
            return super.getTableCellRendererComponent(table,
                    b ? NO_TEXT : YES_TEXT, isSelected, hasFocus, row, col);
        }
    }
    
    /**
     * @see com.hp.nis.gui.StandardTable.StandardTableCellRenderer
     */
    private class DateRenderer extends StandardTable.StandardTableCellRenderer {
        
        /**
         * Uses the default locale's short date and short time styles together.
         */
        final private DateFormat formatter =
                DateFormat.getDateTimeInstance(DateFormat.SHORT,
                        DateFormat.SHORT);
        
        public DateRenderer() {
        }
        
        @Override
        public Component getTableCellRendererComponent(final JTable table,
                final Object value, final boolean isSelected,
                final boolean hasFocus, final int row, final int col) {
            // The Date is built from the rule's expirationTime. A time of zero or less shows
            // "Never" instead of a formatted date; for example, expirationTime 0 gives new
            // Date(0), whose getTime() is 0.
            final Date date = (Date) value;
            return super.getTableCellRendererComponent(table,
                    date.getTime() > 0 ? formatter.format(date) : "Never",
                    isSelected, hasFocus, row, col);
        }
    }
}
