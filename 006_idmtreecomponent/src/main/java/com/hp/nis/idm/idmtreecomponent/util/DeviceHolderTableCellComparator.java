package com.hp.nis.idm.idmtreecomponent.util;

import com.hp.phluid.widget.table.NavObjectTableCell;

import java.util.Comparator;

/**
 * A simple comparator for sorting table cells in device tables. Works for comparisons of instances of <code>String</code> and
 * <code>NavObjectTableCell</code>
 */
public class DeviceHolderTableCellComparator implements Comparator
{
	/**
	 * This is a helper comparator for sorting table cells.
	 * <p>
	 * When a cell is compared with another return:
	 * <ul>
	 * <li>if both values are instances of <code>NavObjectTableCell</code>, the result of <code>NavObjectTableCell.compareTo</code>
	 * <li>1 if only the first value is an instance of <code>NavObjectTableCell</code>
	 * <li>-1 if only the second value is an instance of <code>NavObjectTableCell</code>
	 * <li>otherwise the comparison of the string representations of the values
	 * </ul>
	 * 
	 * @param a
	 *            the first table cell
	 * @param b
	 *            the second table cell
	 * @return a positive value if the first table cell is greater, 0 if equal, a negative value if the second table cell is greater.
	 * @see NavObjectTableCell
	 */
	public int compare(Object a, Object b)
	{
		int result = 0;
		if (a instanceof NavObjectTableCell)
		{
			if (b instanceof NavObjectTableCell)
			{
				// b is known to be a NavObjectTableCell here and is passed on uncast.
				result = ((NavObjectTableCell) a).compareTo(b);
			}
			else
			{
				result = 1;
			}
		}
		else
		{
			if (b instanceof NavObjectTableCell)
			{
				result = -1;
			}
			else
			{
				// Neither value may be null, since toString is called on both.
				result = a.toString().compareTo(b.toString());
			}
		}
		return result;
	}
}
