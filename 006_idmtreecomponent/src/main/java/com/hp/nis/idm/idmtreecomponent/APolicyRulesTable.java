/*
 * Swing table for editing the rules model. Its main jobs are showing or hiding the client-state
 * and WLAN columns, moving a rule up or down, checking rows and writing the cell values back into
 * AccessPolicyRule objects. init turns off grid lines and installs one renderer per model column.
 * The renderers show model objects by name and null cells as a prompt. writeChangesToModel also
 * numbers the rules by their row position, so the order on screen becomes the stored order.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.hp.nis.util.SortableTableModel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class APolicyRulesTable extends StandardTable
{
    /**
     * These flags track whether the client-state and WLAN columns are in the view. Both start
     * true, and the toggles below work out column positions from them.
     */
    protected boolean hiColVisible = true;
    protected boolean wlanColVisible = true;

    public APolicyRulesTable(SortableTableModel model)
    {
	super(model);
	init();
    }

    public APolicyRulesTable(SortableTableModel model, PropertyDB config)
    {
	super(model, config);
	init();
    }

    /**
     * The code takes the access-profile column to be last in the view and client state to be just
     * before it. Showing it appends a column bound to model column 4 and moves it one place left:
     * with 5 visible columns it is added at index 5 and moved to 4. Hiding it removes the view
     * column at count minus 2, which is index 4 of 6.
     */
    public void setHostIntegrityColumnVisible(boolean b)
    {
	if (b != hiColVisible)
	{
	    hiColVisible = b;
	    if (b)
	    {
		TableColumn tc = new TableColumn(APolicyRulesModel.CLIENT_STATE_COL);
		tc.setHeaderRenderer(new StandardTable.StandardTableHeaderRenderer());
		tc.setHeaderValue(APolicyRulesModel.CLIENT_STATE_COL_TITLE);
		addColumn(tc);
		moveColumn(getColumnCount()-1, getColumnCount()-2);
	    }
	    else
	    {
		removeColumn(getColumnModel().getColumn(getColumnCount()-2));
	    }
	}
    }

    /**
     * WLAN sits before client state when that column is shown, and before access profile when it
     * is not. With client state shown, 5 columns become 6 and the new column moves from index 5 to
     * 3. Without it, 4 become 5 and it moves from 4 to 3. Hiding WLAN removes index 3 in either
     * case.
     */
    public void setWLANColumnVisible(boolean b)
    {
	if (b != wlanColVisible)
	{
	    wlanColVisible = b;
	    if (b)
	    {
		TableColumn tc = new TableColumn(APolicyRulesModel.WLAN_COL);
		tc.setHeaderRenderer(new StandardTable.StandardTableHeaderRenderer());
		tc.setHeaderValue(APolicyRulesModel.WLAN_COL_TITLE);
		addColumn(tc);
		if (hiColVisible)
		{
		    moveColumn(getColumnCount()-1, getColumnCount()-3);
		}
		else
		{
		    moveColumn(getColumnCount()-1, getColumnCount()-2);
		}
	    }
	    else
	    {
		if (hiColVisible)
		{
		    removeColumn(getColumnModel().getColumn(getColumnCount()-3));
		}
		else
		{
		    removeColumn(getColumnModel().getColumn(getColumnCount()-2));
		}
	    }
	}
    }
    
    /**
     * Acts only when exactly one row is selected and it is not the first. The rows stay put, but
     * their rule objects are swapped through updateObject, which refills each row's cells. The
     * selection then follows the rule up: row 3 becomes row 2. Sequence numbers change only later,
     * in writeChangesToModel.
     */
    public void moveSelectedRowUp()
    {
	if (getRowCount() > 0 && getSelectedRowCount() == 1)
	{
	    int selRow = getSelectedRow();
	    int preRow = selRow - 1;
	    if (selRow != 0)
	    {
		APolicyRulesModel model = (APolicyRulesModel)getModel();
		AccessPolicyRule r = (AccessPolicyRule)model.getObjectForRow(selRow);
		AccessPolicyRule r2 = (AccessPolicyRule)model.getObjectForRow(preRow);
		ObjectTableModel.ObjectTableRow row1 = (ObjectTableModel.ObjectTableRow)model.getRowAt(selRow);
		row1.updateObject(r2);
		ObjectTableModel.ObjectTableRow row2 = (ObjectTableModel.ObjectTableRow)model.getRowAt(preRow);
		row2.updateObject(r);
		model.fireTableDataChanged();
		getSelectionModel().setSelectionInterval(preRow, preRow);
	    }
	}
    }

    /**
     * Mirrors moveSelectedRowUp, but does nothing on the last row and moves the selection one row
     * down.
     */
    public void moveSelectedRowDown()
    {
	if (getRowCount() > 0 && getSelectedRowCount() == 1)
	{
	    int selRow = getSelectedRow();
	    int nextRow = selRow + 1;
	    if (selRow != getRowCount()-1)
	    {
		APolicyRulesModel model = (APolicyRulesModel)getModel();
		AccessPolicyRule r = (AccessPolicyRule)model.getObjectForRow(selRow);
		AccessPolicyRule r2 = (AccessPolicyRule)model.getObjectForRow(nextRow);
		ObjectTableModel.ObjectTableRow row1 = (ObjectTableModel.ObjectTableRow)model.getRowAt(selRow);
		row1.updateObject(r2);
		ObjectTableModel.ObjectTableRow row2 = (ObjectTableModel.ObjectTableRow)model.getRowAt(nextRow);
		row2.updateObject(r);
		model.fireTableDataChanged();
		getSelectionModel().setSelectionInterval(nextRow, nextRow);
	    }
	}
    }

    /**
     * The loop stops at the first invalid row. A table with no rows counts as valid.
     */
    public boolean validEntries()
    {
	boolean valid = true;
	int rowCnt = getRowCount();
	if (rowCnt > 0)
	{
	    for (int i = 0; i < rowCnt && valid; i++)
	    {
		valid = validateEntry(i);
	    }
	}
	return valid;
    }

    public void writeChangesToModel()
    {
	// Only the location, access profile, time and system cells are written back; the WLAN and
	// client-state cells are not.
	ObjectTableModel model = (ObjectTableModel)getModel();
	for (int i = 0; i < getRowCount(); i++)
	{
	    APolicyRulesModel.RuleTableRow row = (APolicyRulesModel.RuleTableRow)model.getRowAt(i);
	    Object o = row.getObject();
	    AccessPolicyRule rule;
	    if (o == null)
	    {
		// A row with no rule gets a new AccessPolicyRule, which is filled below and stored in the
		// row.
		rule = new AccessPolicyRule();
	    }
	    else
	    {
		rule = (AccessPolicyRule)o;
	    }
	    Object obj;
	    obj = model.getValueAt(i, APolicyRulesModel.LOC_COL);
	    // fillRow puts the name of the rule's location in the cell, which stands for that location.
	    Location loc = APolicyRuleMapObject.getLocationAttribute(rule);
	    // If the cell still holds the rule's current location name, the rule's own Location object
	    // is used in its place.
	    if (loc != null && loc.getName().equals(obj))
	    {
		obj = loc;
	    }
	    // A cell holding anything else that is not a Location, such as the string "ANY", marks the
	    // rule any-location and drops its location attribute.
	    if (obj instanceof Location)
	    {
		APolicyRuleMapObject.setLocationAttribute(rule, (obj == null) ? null : ((Location)obj));
		rule.setIsAnyLocation(false);
	    }
	    else
	    {
		rule.setIsAnyLocation(true);
		rule.removeAttribute("LOCATION_ATTR");
	    }

	    obj = model.getValueAt(i, APolicyRulesModel.ACCESS_PROFILE_COL);
	    AccessProfile ap = APolicyRuleMapObject.getAccessProfileAttribute(rule);
	    // The same name-to-object matching is done for the access profile.
	    if (ap != null && ap.getName().equals(obj))
	    {
		obj = ap;
	    }
	    // Any other value that is not an AccessProfile, such as "REJECT", makes the rule a reject
	    // rule.
	    if (obj instanceof AccessProfile)
	    {
		APolicyRuleMapObject.setAccessProfileAttribute(rule, (obj == null) ? null : ((AccessProfile)obj));
		rule.setIsReject(false);
	    }
	    else
	    {
		rule.setIsReject(true);
		rule.removeAttribute("ACCESSPROFILE_ATTR");
	    }

	    obj = model.getValueAt(i, APolicyRulesModel.TIME_COL);
	    IdmTime time = APolicyRuleMapObject.getTimeAttribute(rule);
	    // The same name-to-object matching is done for the time.
	    if (time != null && time.getName().equals(obj))
	    {
		obj = time;
	    }
	    // Any other value that is not an IdmTime marks the rule any-time.
	    if (obj instanceof IdmTime)
	    {
		APolicyRuleMapObject.setTimeAttribute(rule, (obj == null) ? null : ((IdmTime)obj));
		rule.setIsAnyTime(false);
	    }
	    else
	    {
		rule.setIsAnyTime(true);
		rule.removeAttribute("TIME_ATTR");
	    }

	    obj = model.getValueAt(i, APolicyRulesModel.SYSTEM_COL);
	    // The system cell must hold a String or null. Any other type fails the cast.
	    APolicyRuleMapObject.setSystemAttribute(rule, (obj == null) ? null : ((String)obj));

	    // The sequence number is the row's position, so the first row gets 0.
	    rule.setSequenceNumber(i);
	    // Refilling the row turns object cells back into names and sets "ANY" or "REJECT" from the
	    // flags just written.
	    row.updateObject(rule);
	}
    }

    private boolean validateEntry(int row)
    {
	// A row that already holds a rule passes without its cells being checked. Only a row with no
	// rule needs non-null location, access profile, time and system cells.
	boolean valid = (((ObjectTableModel)getModel()).getObjectForRow(row) != null);
	if (!valid)
	{
	    Object l = getModel().getValueAt(row, APolicyRulesModel.LOC_COL);
	    Object ap = getModel().getValueAt(row, APolicyRulesModel.ACCESS_PROFILE_COL);
	    Object t = getModel().getValueAt(row, APolicyRulesModel.TIME_COL);
	    String s = (String)getModel().getValueAt(row, APolicyRulesModel.SYSTEM_COL);
	    valid = (l != null && ap != null && s != null && t != null);
	}
	return valid;
    }

    private void init()
    {
	setShowVerticalLines(false);
	setShowHorizontalLines(false);
	setIntercellSpacing(new Dimension(0,0));
	setupCellRenderers();
    }

    private void setupCellRenderers()
    {
	// Each renderer is bound to a model column index, so it stays with its column when the view
	// columns are moved.
	setCellRenderer(new AccessProfileCellRenderer(), APolicyRulesModel.ACCESS_PROFILE_COL);
	setCellRenderer(new LocationCellRenderer(), APolicyRulesModel.LOC_COL);
	setCellRenderer(new TimeCellRenderer(), APolicyRulesModel.TIME_COL);
	setCellRenderer(new SystemCellRenderer(), APolicyRulesModel.SYSTEM_COL);
	setCellRenderer(new ClientStateCellRenderer(), APolicyRulesModel.CLIENT_STATE_COL);
	setCellRenderer(new WLANCellRenderer(), APolicyRulesModel.WLAN_COL);
    }

    public class LocationCellRenderer extends SortableTable.SortableTableCellRenderer
    {
	public LocationCellRenderer()
	{
	}

	public Component getTableCellRendererComponent(
	    JTable table,
	    Object value,
	    boolean isSelected,
	    boolean hasFocus,
	    int row,
	    int col)
	{
	    // A model object shows its name, any other value such as "ANY" shows its toString, and
	    // null shows a prompt. The access-profile and time renderers do the same.
	    String name = null;
	    if (value instanceof Location) {
		name = ((Location)value).getName();
	    } else if (value != null) {
		name = value.toString();
	    } else {
		name = "Select a value";
	    }
	    ((JLabel)m_renderer).setText(name);
	    setCellColor(m_renderer, row, isSelected, table);
	    return m_renderer;
	}
    }

    public class AccessProfileCellRenderer extends SortableTable.SortableTableCellRenderer
    {
	public AccessProfileCellRenderer()
	{
	}

	public Component getTableCellRendererComponent(
	    JTable table,
	    Object value,
	    boolean isSelected,
	    boolean hasFocus,
	    int row,
	    int col)
	{
	    String name = null;
	    if (value instanceof AccessProfile) {
		name = ((AccessProfile)value).getName();
	    } else if (value != null) {
		name = value.toString();
	    } else {
		name = "Select a value";
	    }
	    ((JLabel)m_renderer).setText(name);
	    setCellColor(m_renderer, row, isSelected, table);
	    return m_renderer;
	}
    }

    public class SystemCellRenderer extends SortableTable.SortableTableCellRenderer
    {
	public SystemCellRenderer()
	{
	}

	public Component getTableCellRendererComponent(
	    JTable table,
	    Object value,
	    boolean isSelected,
	    boolean hasFocus,
	    int row,
	    int col)
	{
	    // The system cell is always shown as text.
	    String name = (value == null) ? "Select a value" :
					    value.toString();
	    ((JLabel)m_renderer).setText(name);
	    setCellColor(m_renderer, row, isSelected, table);
	    return m_renderer;
	}
    }

    public class TimeCellRenderer extends SortableTable.SortableTableCellRenderer
    {
	public TimeCellRenderer()
	{
	}

	public Component getTableCellRendererComponent(
	    JTable table,
	    Object value,
	    boolean isSelected,
	    boolean hasFocus,
	    int row,
	    int col)
	{
	    String name = null;
	    if (value instanceof IdmTime)
	    {
		name = ((IdmTime)value).getName();
	    } else if (value != null) {
		name = value.toString();
	    } else {
		name = "Select a value";
	    }
	    ((JLabel)m_renderer).setText(name);
	    setCellColor(m_renderer, row, isSelected, table);
	    return m_renderer;
	}
    }

    public static class WLANCellRenderer extends SortableTable.SortableTableCellRenderer
    {
	public Component getTableCellRendererComponent(
	    JTable table,
	    Object value,
	    boolean isSelected,
	    boolean hasFocus,
	    int row,
	    int col)
	{
	    // Unlike the other renderers, this one hands a null WLAN cell to the base renderer as
	    // "ANY".
	    return super.getTableCellRendererComponent(
		table,
		((value == null) ? "ANY" : value.toString()),
		    isSelected,
		hasFocus,
		row,
		col);
	}

    }

    public class ClientStateCellRenderer extends SortableTable.SortableTableCellRenderer
    {
	public ClientStateCellRenderer()
	{
	}

	/**
	 * The cell holds the Integer set by fillRow, and its text comes from
	 * APolicyRuleMapObject.getClientStateString.
	 */
	public Component getTableCellRendererComponent(
	    JTable table,
	    Object value,
	    boolean isSelected,
	    boolean hasFocus,
	    int row,
	    int col)
	{
	    ((JLabel)m_renderer).setText(APolicyRuleMapObject.getClientStateString((Integer)value));
	    setCellColor(m_renderer, row, isSelected, table);
	    return m_renderer;
	}
    }
}
