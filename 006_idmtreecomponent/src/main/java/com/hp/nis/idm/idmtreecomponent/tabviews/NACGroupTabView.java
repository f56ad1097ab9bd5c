/*
 * Shows the network access controllers (RadiusServer objects) of one NAC group in a sortable,
 * printable table. The constructor stores the shared SortedList and builds the table through
 * createTable, which wires an EventTableModel, a NavObjectTable and a TableComparatorChooser over
 * that list. Selection methods map selected table rows back to RadiusServer objects and then to
 * their tree nav objects using the group's realm. destroy releases the model and comparator
 * chooser, which were attached to the list when the table was built.
 */
package com.hp.nis.idm.idmtreecomponent.tabviews;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventSelectionModel;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.clay.Dbid;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.gui.ObjectTableTabView;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.navobject.NACGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.saw.tableformats.NACTableFormat;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Tab view listing the network access controllers of a NAC group.
 */

public class NACGroupTabView extends ObjectTableTabView
{
  private static Resource RESOURCE  = new Resource("com.hp.nis.idm.idmtreecomponent.resource.nacgrouptab");
	private SortedList<RadiusServer> nacs;
	private TableComparatorChooser<RadiusServer> compChooser;
	private JTable table;
	private EventSelectionModel<RadiusServer> selectionModel;
	private EventTableModel<RadiusServer> tableModel;

	public NACGroupTabView(ObjectTableNavObject no,
			SortedList<RadiusServer> sortedNACs, int cloneID)
	{
		super(no, cloneID, true, true);
		this.nacs = sortedNACs;

		// Enable Printing of tree table
		enablePrint(true);

		add(createTable(), BorderLayout.CENTER);
	}

	public String getConfigKey()
	{
		return "pronac_properties";
	}

	public void destroy()
	{
		super.destroy();
		// The model and chooser are set only inside createTable, so they are checked before
		// disposal. Disposing them detaches this view from nacs, while clones that share the list
		// keep their own models.
		if (tableModel != null)
		{
			tableModel.dispose();
		}
		if (compChooser != null)
		{
			compChooser.dispose();
		}
	}

	// //////////////////////////////////////////////////////////////////////
	//
	// ---------- TabView Methods ----------
	//
	// //////////////////////////////////////////////////////////////////////

	public String getTabName()
	{
		return "ProCurve Network Access Controllers";
	}

	public BaseTabView cloneTabView(int newTabNum)
	{
		// The clone gets the same SortedList rather than a copy, so every clone shows one shared
		// set of servers.
		return new NACGroupTabView((ObjectTableNavObject) getNavObject(),
				nacs, newTabNum);
	}

	public Object[] getSelectedObjects()
	{
		int[] selectedRows = table.getSelectedRows();
		Object[] objs = new Object[selectedRows.length];
		for (int i = 0; i < objs.length; i++)
		{
			// Row indexes are used directly as list indexes. This works because the table model
			// wraps nacs and the comparator chooser sorts nacs itself, so view order and list
			// order match.
			objs[i] = nacs.get(selectedRows[i]);
		}
		return objs;
	}

	public Object[] getSelectedNavObjects()
	{
		Object[] objs = getSelectedObjects();
		Object[] navs = new Object[objs.length];
		for(int i = 0; i < objs.length; i++)
		{
			RadiusServer r = (RadiusServer) objs[i];
			IDMTreeComponent.getInstance();
			// Each server is resolved to its tree node by dbid within the group's realm. A server
			// with no matching node yields whatever findRadiusServerNavObject returns for it.
			navs[i] = IDMTreeComponent.findRadiusServerNavObject(r.getDbid(),
					((NACGroupNavObject)getNavObject()).getRealm());
		}
		return navs;
	}

	// //////////////////////////////////////////////////////////////////////
	//
	// ---------- Private/Protected Methods ----------
	//
	// //////////////////////////////////////////////////////////////////////

	protected String getHelpContextID()
	{
		return "idm_nac_servers";
	}

	protected JTable getTable()
	{
		return table;
	}

	protected JScrollPane createTable()
	{
		Dbid d = ((NACGroupNavObject)getNavObject()).getRealm().getDbid();
		// Table settings are stored under the nav object's unique ID, then the clone ID, then the
		// realm dbid, joined as strings. For example, ID 12, clone 3 and a realm dbid give "123"
		// followed by the dbid text, so each clone and realm keeps its own layout.
		PropertyDB db = PropertiesClient.findOrCreateLocalConfig("Tables", Integer.toString(m_no.getUniqueID())
			+ getCloneID() + d);
		tableModel =  new EventTableModel(nacs, new NACTableFormat(((NACGroupNavObject)getNavObject()).getRealm()));
		table = new NavObjectTable(tableModel, db, IDMTreeComponent
				.getBaseUI().getNavSelector());
		compChooser = new TableComparatorChooser(table, nacs, false);
		// boolean columns: local auth., radius enabled, radius installed, status
		Comparator booleanComparator = GlazedLists.booleanComparator();
		// Each comparator reads the value in the given column through the table format and orders
		// it with GlazedLists' boolean comparator.
		Comparator ladComp = compChooser.createComparatorForElement(booleanComparator, 5);
		Comparator radiusEnComp = compChooser.createComparatorForElement(booleanComparator, 7);
		Comparator radiusInComp = compChooser.createComparatorForElement(booleanComparator, 6);
		Comparator statusComp = compChooser.createComparatorForElement(booleanComparator, 0);
		List l1 = compChooser.getComparatorsForColumn(5);
		// Clearing the list first makes the boolean comparator the only sort choice for the
		// column, so clicking the header always sorts by that boolean value.
		l1.clear();
		l1.add(ladComp);
		List l2 = compChooser.getComparatorsForColumn(7);
		l2.clear();
		l2.add(radiusEnComp);
		List l3 = compChooser.getComparatorsForColumn(6);
		l3.clear();
		l3.add(radiusInComp);
		List l4 = compChooser.getComparatorsForColumn(0);
		l4.clear();
		l4.add(statusComp);

		((NavObjectTable)table).setCellRenderer(
				new NavObjectTable.NavObjectTableCellRenderer(false),
				1);

		((NavObjectTable)table).setCellRenderer(new IconRenderer(RESOURCE.getImage("badNavIcon"),
																		 RESOURCE.getImage("goodNavIcon")),
																		 0);
		setupTableListener(table);
		return NetMgmtWidgets.scrollPane(table);
	}

	protected class IconRenderer extends StandardTable.StandardTableCellRenderer
	{

		private Icon trueIcon;
		private Icon falseIcon;

		/**
		 * The false icon comes first; createTable passes badNavIcon in that position and
		 * goodNavIcon second.
		 */
		public IconRenderer(Icon falseIcon, Icon trueIcon)
		{
			setOpaque(true);
			setHorizontalAlignment(SwingConstants.CENTER);
			this.trueIcon = trueIcon;
			this.falseIcon = falseIcon;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col)
		{

			// The cell value must be a non-null Boolean. Any other value fails on this cast or
			// unboxing.
			boolean b = ((Boolean) value).booleanValue();

			// zero out the text
			((JLabel) m_renderer).setText("");

			((JLabel) m_renderer).setIcon(b ? trueIcon : falseIcon);

			// setCellColor runs after the icon is set so that selection and row colouring still
			// apply to the shared renderer label.
			setCellColor(m_renderer, row, isSelected, table);
			return m_renderer;
		}
	}

}
