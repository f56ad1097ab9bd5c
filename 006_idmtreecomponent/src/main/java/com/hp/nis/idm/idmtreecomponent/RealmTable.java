/*
 * Displays realms in a sortable nav-object table and installs a renderer per column, using column
 * indices from RealmTableModel. The name column keeps the nav-object rendering and adds a tooltip.
 * The deploy column formats the date or shows "Never", and the description, RADIUS count and user
 * count columns add tooltips. Every tooltip is HTML built from the row's Realm: its name, then its
 * description on a new line.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.model.Realm;
import com.hp.phluid.NavSelector;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

public class RealmTable extends NavObjectTable {

	public RealmTable(ObjectTableModel mod, NavSelector sel, PropertyDB db) {
		super(mod, db, sel);
		// Renderers are installed once, right after the superclass has the model and selector.
		init();
	}

	protected void init() {
		setCellRenderers();

	}


	protected void setCellRenderers() {
		// Column 0 is RealmTableModel.NAME_COL.
		setCellRenderer(new RealmRenderer(), 0);
		setCellRenderer(new DateRenderer(), RealmTableModel.DEPLOY_COL);
		setCellRenderer(new ToolTipRenderer(), RealmTableModel.DESC_COL);
		setCellRenderer(new ToolTipRenderer(), RealmTableModel.NUM_RADIUS_COL);
		setCellRenderer(new ToolTipRenderer(), RealmTableModel.NUM_USERS_COL);
	}

	protected void setCellColor(int row, Component c, boolean isSelected,
			JTable table) {
		// Colours are applied only when the table has rows. Selected cells take the inherited
		// selection colours; other cells are black on white.
		if (table.getRowCount() > 0) {
			if (isSelected) {
				c.setBackground(selectionBackground);
				c.setForeground(selectionForeground);

			} else {
				c.setForeground(Color.BLACK);
				c.setBackground(Color.WHITE);
			}
		}
	}

	protected String createTooltip(Object o) {
		Realm u = (Realm) o;
		// 6 is only the starting capacity, and the buffer grows as text is appended.
		StringBuffer sb = new StringBuffer(6);
		sb.append("<html>");
		sb.append("<b>Name:</b> " + u.getName());
		sb.append("<br>");
		sb.append("<b>Description:</b>");
		sb.append("<br>");
		// The description is appended as is, and a null description appends the text "null".
		// Example: name Lab with description Test gives "<html><b>Name:</b>
		// Lab<br><b>Description:</b><br>Test".
		sb.append(u.getDescription());
		return sb.toString();
	}
	protected String createTooltip(String name, String desc) {
		// Builds the same layout as the Realm overload, but from plain values.
		StringBuffer sb = new StringBuffer(6);
		sb.append("<html>");
		sb.append("<b>Name:</b> " + name);
		sb.append("<br>");
		sb.append("<b>Description:</b>");
		sb.append("<br>");
		sb.append(desc);
		return sb.toString();
	}


	protected class RealmRenderer extends NavObjectTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {
			Component c = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, col);
			((JLabel) c).setToolTipText(RealmTable.this.createTooltip(
					((ObjectTableModel) table.getModel()).getObjectForRow(row)));
			return c;
		}
	}

	protected class ToolTipRenderer extends SortableTable.SortableTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {
			Component c = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, col);
			JComponent jc = (JComponent) c;
			jc.setToolTipText(createTooltip(
					((ObjectTableModel) table.getModel()).getObjectForRow(row)));
			return c;
		}
	}

	/**
	 * Extends ToolTipRenderer, so date cells get the realm tooltip as well as the formatted text.
	 */
	protected class DateRenderer extends ToolTipRenderer {

		protected DateRenderer() {
			super();
		}
		 
		public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        Component c = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, col);
        Date d = (Date) value;
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT ,
                                                        DateFormat.SHORT);
        RealmTableModel model = (RealmTableModel)table.getModel();
        Realm g = (Realm) model.getObjectForRow(row); 
        
        ((JLabel) c).setText(g.getLastDeployDate() <= 0 ? "Never" : df.format(d));
        return c;
    }
}
}
