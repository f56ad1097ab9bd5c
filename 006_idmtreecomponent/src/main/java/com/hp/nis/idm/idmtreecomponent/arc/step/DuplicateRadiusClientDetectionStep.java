/*
 * Lets the user decide, per RADIUS server, whether each selected RADIUS client that already exists
 * on that server is updated or discarded there, and works out which clients remain configurable.
 * start() fills a sorted Glazed Lists table from the controller's duplicate pairs and sorts each
 * client into the configurable or unconfigurable set. The per-row combo box and the two "all"
 * radio buttons write the operation into the client, re-check configurability and refresh the
 * wizard buttons. getEnabledButtons() uses those sets to decide whether the user may continue.
 * next() hands the controller the selected clients minus the unconfigurable ones.
 */
package com.hp.nis.idm.idmtreecomponent.arc.step;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.gui.WritableTableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.clay.StorableObject;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.util.DeviceHolderTableCellComparator;
import com.hp.nis.idm.idmtreecomponent.util.gui.DeviceHolderTableCellRenderer;
import com.hp.nis.idm.idmtreecomponent.util.gui.RemovablePopupItemsNavObjectTable;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.NavObject;
import com.hp.phluid.widget.table.NavObjectTableCell;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class DuplicateRadiusClientDetectionStep extends AbstractJPanel implements WizardStepIF
{
	public static final String TITLE_TEXT =
	        ArcWizardController.RESOURCE.getString("duplicateClient.titleText");  //$NON-NLS-1$
	public static final String DESCRIPTION_TEXT =
	        ArcWizardController.RESOURCE.getString("duplicateClient.descriptionText"); //$NON-NLS-1$
	public static final String UPDATE_TEXT =
	        ArcWizardController.RESOURCE.getString("duplicateClient.updateText"); //$NON-NLS-1$
	public static final String DISCARD_TEXT =
	        ArcWizardController.RESOURCE.getString("duplicateClient.discardText"); //$NON-NLS-1$
	public static final String UPDATE_ALL_TEXT =
	        ArcWizardController.RESOURCE.getString("duplicateClient.updateAllText"); //$NON-NLS-1$
	public static final String DISCARD_ALL_TEXT =
	        ArcWizardController.RESOURCE.getString("duplicateClient.discardAllText"); //$NON-NLS-1$
	public static final String DESCRIPTION_LABEL_TEXT =
	        ArcWizardController.RESOURCE.getString("duplicateClient.descriptionLabelText"); //$NON-NLS-1$
	public static final String RADIUS_CLIENT_COLUMN_TEXT =
	        ArcWizardController.RESOURCE.getString("duplicateClient.radiusClientColumnText"); //$NON-NLS-1$
	public static final String RADIUS_SERVER_COLUMN_TEXT =
	        ArcWizardController.RESOURCE.getString("duplicateClient.radiusServerColumnText"); //$NON-NLS-1$
	public static final String ACTION_COLUMN_TEXT =
	        ArcWizardController.RESOURCE.getString("duplicateClient.actionColumnText"); //$NON-NLS-1$
	private static final String NO_CLIENTS_TO_CONFIGURE_LABEL_TEXT =
	        ArcWizardController.RESOURCE.getString("duplicateClient.noClientsToConfigureLabelText"); //$NON-NLS-1$

	/**
	 * Table property store, taken from the controller in initComponents(); it holds the table's
	 * own sub-key, which is created there on first use.
	 */
	private PropertyDB properties;
	private RemovablePopupItemsNavObjectTable tblRadiusClients;
	/**
	 * Client/server pairs shown in the table, sorted with the shared comparator; start() rebuilds
	 * it and the table model reads from it.
	 */
	private SortedList<Pair<ArcRadiusClient, RadiusServer>> arcRadiusClientPairs;
	private ArcWizardController arcwc;
	/**
	 * Set once start() has built the UI and the three client sets, so later visits only refresh
	 * their contents.
	 */
	private boolean initialized;
	@SuppressWarnings("unchecked")
	private Comparator comparator;
	/**
	 * Clients that appear in at least one duplicate pair, counted once each even when they clash
	 * on several servers.
	 */
	private Set<ArcRadiusClient> duplicatedArcRadiusClients;
	/**
	 * Clients still to be configured on at least one selected server; this set and the
	 * unconfigurable one are kept disjoint by checkConfigurableClient().
	 */
	private Set<ArcRadiusClient> configurableArcRadiusClients;
	/**
	 * Clients marked discard on every selected server; next() removes them from the selection.
	 */
	private Set<ArcRadiusClient> unconfigurableArcRadiusClients;
	private JLabel lblDescription;
	private JRadioButton rbtUpdate;
	private JRadioButton rbtDiscard;
	private JLabel lblMessage;
	private JPanel pnlRadiusClients;

	public DuplicateRadiusClientDetectionStep(ArcWizardController arcwc)
	{
		this.arcwc = arcwc;
	}

	@SuppressWarnings("unchecked")
	protected void initComponents()
	{
		lblDescription = new JLabel();
		rbtUpdate = new JRadioButton();
		rbtDiscard = new JRadioButton();
		lblMessage = new JLabel();
		pnlRadiusClients = new JPanel();

		CellConstraints cc = new CellConstraints();

		setBorder(Borders.DIALOG_BORDER);
		// Seven columns: the two radio buttons sit in narrow default-width columns, the two
		// growing columns share the spare width, and the last row stretches vertically to give the
		// table its height.
		setLayout(new FormLayout(
		        new ColumnSpec[] {
		                FormFactory.DEFAULT_COLSPEC,
		                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		                FormFactory.DEFAULT_COLSPEC,
		                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
		                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0) },
		        new RowSpec[] { FormFactory.DEFAULT_ROWSPEC,
		                FormFactory.LINE_GAP_ROWSPEC,
		                FormFactory.DEFAULT_ROWSPEC,
		                FormFactory.LINE_GAP_ROWSPEC,
		                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0) }));
		// The description spans columns 1 to 5 only, so it does not run into column 7, which holds
		// the message label on row 3.
		add(lblDescription, cc.xywh(1, 1, 5, 1));

		// Update starts selected, which matches the update-all default the radio group suggests
		// until the user picks Discard.
		rbtUpdate.setSelected(true);
		add(rbtUpdate, cc.xy(1, 3));

		add(rbtDiscard, cc.xy(3, 3));

		lblMessage.setHorizontalAlignment(SwingConstants.TRAILING);
		add(lblMessage, cc.xy(7, 3));

		pnlRadiusClients.setLayout(new BorderLayout());
		add(pnlRadiusClients, cc.xywh(1, 5, 7, 1));

		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(rbtUpdate);
		buttonGroup.add(rbtDiscard);

		properties = arcwc.getProperties();

		// The table is handed the sub-key below, so it has to exist before the table is built.
		if (properties.getSubkeyDB("duplicateRadiusClientDetectionTable") == null) //$NON-NLS-1$
		{
			// add the missing table properties
			properties.addSubkey(new PropertyDB("duplicateRadiusClientDetectionTable")); //$NON-NLS-1$
		}

		comparator = new DeviceHolderTableCellComparator();
		// The list starts empty; start() fills it, so the table shows nothing until the step is
		// first entered.
		arcRadiusClientPairs = new SortedList(new BasicEventList(), comparator);

		EventTableModel<Pair<ArcRadiusClient, RadiusServer>> tableModel =
		        new EventTableModel<Pair<ArcRadiusClient, RadiusServer>>(
		                arcRadiusClientPairs,
		                new DuplicatedRadiusClientTableModel());

		tblRadiusClients = new RemovablePopupItemsNavObjectTable(tableModel,
		        properties.getSubkeyDB("duplicateRadiusClientDetectionTable"), //$NON-NLS-1$
		        IDMTreeComponent.getBaseUI().getNavSelector());
		pnlRadiusClients.add(NetMgmtWidgets.scrollPane(tblRadiusClients), BorderLayout.CENTER);

		tblRadiusClients.setCellRenderer(new DeviceHolderTableCellRenderer(),
		        DuplicatedRadiusClientTableModel.RADIUS_CLIENT);
		tblRadiusClients.setCellRenderer(new NavObjectTable.NavObjectTableCellRenderer(),
		        DuplicatedRadiusClientTableModel.EXISTS_ON);

		// add combobox to table
		JComboBox editor = new JComboBox();

		editor.addItem(UPDATE_TEXT);
		editor.addItem(DISCARD_TEXT);

		// The combo box offers exactly the two strings that setColumnValue() compares against
		// UPDATE_TEXT, so any choice other than update becomes discard.
		tblRadiusClients.getColumnModel()
		        .getColumn(DuplicatedRadiusClientTableModel.ACTION)
		        .setCellEditor(new DefaultCellEditor(editor));

		// enhance table
		tblRadiusClients.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		TableComparatorChooser<Pair<ArcRadiusClient, RadiusServer>> tableComparatorChooser =
		        new TableComparatorChooser(tblRadiusClients, arcRadiusClientPairs, true);

		// add initial sort
		tableComparatorChooser.appendComparator(0, 0, false);

		lblDescription.setText(DESCRIPTION_LABEL_TEXT);
		rbtUpdate.setText(UPDATE_ALL_TEXT);
		rbtDiscard.setText(DISCARD_ALL_TEXT);

		// One listener serves both buttons and picks the operation by comparing the event source
		// with rbtUpdate.
		ActionListener listener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JRadioButton button = (JRadioButton) e.getSource();
				// 0 = update, 1 = discard
				setArcRadiusClientsAction(button.equals(rbtUpdate)
				        ? ArcRadiusClient.UPDATE_OPERATION
				        : ArcRadiusClient.DISCARD_OPERATION);
			}
		};

		rbtUpdate.addActionListener(listener);
		rbtDiscard.addActionListener(listener);

	}

	@Override
	public void back()
	{
	}

	@Override
	public void dispose(int exitType)
	{
	}

	@Override
	public String getDescription()
	{
		return DESCRIPTION_TEXT;
	}

	@Override
	public int getEnabledButtons()
	{
		// The wizard can continue if some duplicate client is still configurable, or if more
		// clients are selected than are duplicated, so that at least one non-duplicate client
		// remains. For example, with 5 selected clients, 3 of them duplicated and all 3 discarded
		// everywhere, 5 > 3 still allows continuing; with 3 selected and all 3 discarded, it does
		// not.
		int selectedArcRadiusClientsCount =
		        arcwc.getArcConfig().getSelectedArcRadiusClients().size();
		boolean canContinue = !configurableArcRadiusClients.isEmpty()
		        || (selectedArcRadiusClientsCount > duplicatedArcRadiusClients.size());

		// The message label doubles as the error indicator: cleared when continuing is possible,
		// otherwise given the text and the error icon.
		if (canContinue)
		{
			lblMessage.setText("");
			lblMessage.setIcon(null);
		}
		else
		{
			lblMessage.setText(NO_CLIENTS_TO_CONFIGURE_LABEL_TEXT);
			lblMessage.setIcon(ValidationResultViewFactory.getErrorIcon());
		}

		return canContinue
		        ? 22
		        : 10;
	}

	@Override
	public int getExitType()
	{
		return 0;
	}

	@Override
	public String getHelpID()
	{
		return ArcWizardController.RESOURCE.getString("duplicateClient.helpId");
	}

	@Override
	public int getNextStep()
	{
		return ArcWizardController.RADIUS_PARAMETERS_STEP;
	}

	@Override
	public int getPreviousStep()
	{
		return ArcWizardController.INFORMATION_RETRIEVAL_STEP;
	}

	@Override
	public JComponent getScreenView()
	{
		return this;
	}

	@Override
	public int getStepNumber()
	{
		return ArcWizardController.DUPLICATE_RADIUS_CLIENT_DETECTION_STEP;
	}

	@Override
	public String getTitle()
	{
		return TITLE_TEXT;
	}

	@Override
	public void next()
	{
		// Copies the selection before removing from it, so the controller's selected-client
		// collection is not altered.
		Set<ArcRadiusClient> selectedConfigurableArcRadiusClients =
		        new HashSet(arcwc.getArcConfig().getSelectedArcRadiusClients());
		selectedConfigurableArcRadiusClients.removeAll(unconfigurableArcRadiusClients);
		arcwc.getArcConfig()
		        .setSelectedConfigurableArcRadiusClients(selectedConfigurableArcRadiusClients);
	}

	@Override
	public void returned()
	{
	}

	@Override
	public void start()
	{
		if (!initialized)
		{
			// The client sets are created only after init(), so any call before the first start()
			// that reads them, such as getEnabledButtons(), would meet null.
			init();
			initialized = true;
			duplicatedArcRadiusClients = new HashSet();
			configurableArcRadiusClients = new HashSet();
			unconfigurableArcRadiusClients = new HashSet();
		}

		// Runs on every entry, so going back and changing the selection is reflected when the step
		// is shown again.
		List<Pair<ArcRadiusClient, RadiusServer>> duplicates =
		        arcwc.getArcConfig().getDuplicatedRadiusClients();

		// clear all lists
		duplicatedArcRadiusClients.clear();
		// All four collections are emptied before refilling, otherwise clients from an earlier
		// visit would stay in the configurable or unconfigurable set.
		configurableArcRadiusClients.clear();
		unconfigurableArcRadiusClients.clear();
		arcRadiusClientPairs.clear();

		// populate list & set collections
		arcRadiusClientPairs.addAll(duplicates);

		// A client that clashes on several servers is checked once per pair; the set and the
		// re-check give the same result each time.
		for (Pair<ArcRadiusClient, RadiusServer> duplicate : duplicates)
		{
			duplicatedArcRadiusClients.add((ArcRadiusClient) duplicate.getObjectA());
			checkConfigurableClient((ArcRadiusClient) duplicate.getObjectA());
		}

		arcwc.updateButtons();
	}

	@Override
	public String validateStep()
	{
		return null;
	}

	@SuppressWarnings("unchecked")
	private void setArcRadiusClientsAction(int action)
	{
		// Applies the chosen operation to every pair shown, then re-checks that pair's client, so
		// after Discard all, every listed client whose discard count reaches the selected-server
		// count becomes unconfigurable.
		for (Pair<ArcRadiusClient, RadiusServer> duplicate : arcRadiusClientPairs)
		{
			((ArcRadiusClient) duplicate.getObjectA()).setOperationForDuplicate(
			        (RadiusServer) duplicate.getObjectB(), action);
			checkConfigurableClient((ArcRadiusClient) duplicate.getObjectA());
		}

		// The table is told its data changed so the Action column shows the new operation for
		// every row.
		arcwc.updateButtons();

		((EventTableModel) tblRadiusClients.getModel()).fireTableDataChanged();
	}

	/**
	 * A client is unconfigurable when the number of servers on which it is marked discard equals
	 * the number of selected RADIUS servers. For example, with 2 selected servers, a client
	 * discarded on both moves to the unconfigurable set, while one discarded on only 1 stays
	 * configurable.
	 */
	private void checkConfigurableClient(ArcRadiusClient arcRadiusClient)
	{
		if (arcRadiusClient.getRadiusServersForDiscardCount() == arcwc.getArcConfig()
		        .getSelectedRadiusServersCount())
		{
			configurableArcRadiusClients.remove(arcRadiusClient);
			unconfigurableArcRadiusClients.add(arcRadiusClient);
		}
		else
		{
			configurableArcRadiusClients.add(arcRadiusClient);
			unconfigurableArcRadiusClients.remove(arcRadiusClient);
		}
	}

	/**
	 * Glazed Lists table format for the duplicate pairs: column 0 shows the client, column 1 the
	 * server where it already exists, and column 2 the editable update/discard choice.
	 */
	private class DuplicatedRadiusClientTableModel extends DefaultTableModel
	        implements AdvancedTableFormat<Pair<ArcRadiusClient, RadiusServer>>,
	        WritableTableFormat<Pair<ArcRadiusClient, RadiusServer>>
	{
		private final String[] columnNames = { RADIUS_CLIENT_COLUMN_TEXT, RADIUS_SERVER_COLUMN_TEXT,
		        ACTION_COLUMN_TEXT };

		public static final int RADIUS_CLIENT = 0;
		public static final int EXISTS_ON = 1;
		public static final int ACTION = 2;

		/**
		 * Caches table cells by device or RADIUS server, so each navigation-tree lookup happens
		 * only the first time that object is shown.
		 */
		private Map<StorableObject, NavObjectTableCell> navObjectTableCells = new HashMap();

		@Override
		public int getColumnCount()
		{
			return columnNames.length;
		}

		@Override
		public String getColumnName(int column)
		{
			return columnNames[column];
		}

		@Override
		public Object getColumnValue(Pair<ArcRadiusClient, RadiusServer> duplicate, int column)
		{
			Object value = null;

			switch (column)
			{
				case RADIUS_CLIENT:

					// Clients backed by an interconnect device get a navigation-tree cell found by
					// its IP address; any other client shows its device object as it is.
					if (((ArcRadiusClient) duplicate.getObjectA()).holdsAnInterconnectDevice())
					{
						InterconnectDevice device =
						        (InterconnectDevice) ((ArcRadiusClient) duplicate.getObjectA())
						                .getDevice();
						if (!navObjectTableCells.containsKey(device))
						{
							NavObject no = TreeComponent.getTreeComponent()
							        .findDeviceNavObject(device.getIpAddress());
							navObjectTableCells.put(device, new NavObjectTableCell(no,
							        TreeComponent.getPrimaryContext()));
						}
						value = navObjectTableCells.get(device);
					}
					else
					{
						value = ((ArcRadiusClient) duplicate.getObjectA()).getDevice();
					}

					break;

				case EXISTS_ON:

					RadiusServer radiusServer = (RadiusServer) duplicate.getObjectB();
					if (!navObjectTableCells.containsKey(radiusServer))
					{
						// Servers are looked up in the IDM tree and use that tree's context,
						// unlike clients, which use the primary tree component.
						NavObject no = IDMTreeComponent.getInstance().findRadiusServerNavObject(radiusServer
						        .getIpAddress());
						navObjectTableCells.put(
						        duplicate.getObjectB(),
						        new NavObjectTableCell(no,
						                IDMTreeComponent.getIDMTreeCompContext()));
					}
					value = navObjectTableCells.get(radiusServer);

					break;

				// Reading this column also re-checks the client and refreshes the wizard buttons,
				// so every repaint of the Action cell keeps the configurable sets and the buttons
				// in step with the stored operation.
				case ACTION:
					value = (((ArcRadiusClient) duplicate.getObjectA())
					        .getOperationForDuplicate((RadiusServer) duplicate.getObjectB()) == ArcRadiusClient.UPDATE_OPERATION)
					        ? UPDATE_TEXT
					        : DISCARD_TEXT;

					checkConfigurableClient((ArcRadiusClient) duplicate.getObjectA());
					arcwc.updateButtons();
					break;

				default:
					break;
			}

			return value;
		}

		@Override
		public boolean isEditable(Pair<ArcRadiusClient, RadiusServer> pair, int column)
		{
			boolean isEditable = false;

			// Only the Action column accepts edits; the client and server columns are read-only.
			if (column == ACTION)
			{
				isEditable = true;
			}

			return isEditable;
		}

		@Override
		public Pair<ArcRadiusClient, RadiusServer>
		        setColumnValue(Pair<ArcRadiusClient, RadiusServer> pair, Object value, int column)
		{
			// Writes straight into the client's per-server operation and returns the same pair;
			// the sets and buttons are brought up to date when the cell is next read.
			if (column == ACTION)
			{
				((ArcRadiusClient) pair.getObjectA()).setOperationForDuplicate(
				        (RadiusServer) pair.getObjectB(),
				        (value.equals(UPDATE_TEXT)) ? ArcRadiusClient.UPDATE_OPERATION
				                : ArcRadiusClient.DISCARD_OPERATION);
			}

			return pair;
		}

		@Override
		public Class getColumnClass(int column)
		{
			return String.class;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Comparator getColumnComparator(int column)
		{
			// Every column returns the same comparator, so clicking any header sorts with the
			// device-holder comparison.
			return comparator;
		}

	}

}
