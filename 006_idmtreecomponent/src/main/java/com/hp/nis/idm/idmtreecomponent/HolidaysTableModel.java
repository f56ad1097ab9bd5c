/*
 * Table model that loads every stored Holiday into sortable rows with a date column and a
 * description column. A single click on a column header re-sorts by that column in the opposite
 * direction. Each row keeps its Holiday and holds the date as epoch milliseconds, so the date
 * column sorts numerically.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableIterator;
import com.hp.clay.StorableObject;
import com.hp.nis.model.Holiday;
import com.hp.nis.util.SortableTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 *GUI table for Holidays
 */
public class HolidaysTableModel  extends SortableTableModel
{
	
	protected static final int DATE_COL = 0;
	protected static final int DESC_COL =  1;

	/**
	 * The header text is read from IDMHolidays.res when the class loads; the array length also
	 * sets the number of cells in each row.
	 */
	protected static final String[] columnHeaders = 
	{ 
		IDMHolidays.res.getString("date_col_name"), 
		IDMHolidays.res.getString("desc_col_name")
	};
		
	public void populateData()
	{
		StorableIterator list = null;
		Holiday holiday = null;
		ArrayList rows = new ArrayList();
		HolidayTableRow holidayTableRow;
		
		//Populating the Holiday table
		list =  StorableObject.loadAllIterator(Holiday.class);

		while(list.hasNext())
		{
			holiday = (Holiday)list.next();
			holidayTableRow = new HolidayTableRow(holiday);
			rows.add(holidayTableRow);
		}

		// The iterator is closed once every holiday has been read, before setData replaces the
		// model contents and listeners are told the whole table changed.
		list.close();
		setData(rows, columnHeaders);
		fireTableDataChanged();
	}
	
	
	public String[] getColumnHeaders()
	{
		return columnHeaders;
	}
	
	
	public void addHeaderListener(JTable table)
	{
		final JTable tableView = table;
		final MouseAdapter listMouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
			   TableColumnModel columnModel = tableView.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = tableView.convertColumnIndexToModel(viewColumn);
				if(e.getClickCount() == 1)
				{
					// Each single click flips the current direction, so two separate clicks on one
					// header sort it both ways in turn. The second click of a double click has a
					// count of 2 and does not sort again.
					sort(column, !isReverse());	
					fireTableDataChanged();	
				}
			}
		};
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.addMouseListener(listMouseListener);
    }

	public class HolidayTableRow extends SortableTableModel.TableRow
	{
		private Holiday rowHoliday;
		private long dt = 0;
		public int compareTo(Object item)
		{
			return super.compareTo(item);
		}
		public void setHoliday(Holiday holiday)
		{	
			rowHoliday = holiday;
		}
		public Holiday getHoliday()
		{
			return rowHoliday;
		}
		public HolidayTableRow(Holiday holiday)
		{
			super();
			setHoliday(holiday);
			cols = new Object[columnHeaders.length];
			// Calendar.getInstance starts from the current time, so the stored milliseconds keep
			// the current time of day. The month value goes straight into Calendar.MONTH, which
			// counts from zero.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, holiday.getDay());
			cal.set(Calendar.MONTH, holiday.getMonth());
			cal.set(Calendar.YEAR, holiday.getYear());
			cols[DATE_COL] = new Long(cal.getTimeInMillis());
			cols[DESC_COL] = holiday.getDescription();
		}
	}
}
