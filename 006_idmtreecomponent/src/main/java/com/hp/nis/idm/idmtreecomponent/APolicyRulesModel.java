/*
 * Table model for the rules of an access policy group, with six columns: location, time, system,
 * WLAN, client state and access profile. Each row wraps an AccessPolicyRule and caches its display
 * values, which fillRow works out from the rule's attributes and flags. A model starts empty, from
 * a collection of rules, or from a group whose rules loadTableData loads. Rows compare by the
 * rule's sequence number, and areValidRows checks that every rule has all its required attributes.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableList;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class APolicyRulesModel extends ObjectTableModel
{

    private static Resource RESOURCE = new Resource("com.hp.nis.idm.idmconfigurator.resource.aPolicyRulesModel");
    private static final String[] COL_HEADERS = { RESOURCE.getString("location"),
						  RESOURCE.getString("time"),
						  RESOURCE.getString("system"),
						  "WLAN",
						  RESOURCE.getString("clientState"),
						  RESOURCE.getString("accessProfile") };
    public static String CLIENT_STATE_COL_TITLE = RESOURCE.getString("clientState");
    public static String WLAN_COL_TITLE         = "WLAN";
    private static final int MAX_COLS = 6;
    public static final int LOC_COL = 0;
    public static final int TIME_COL = 1;
    public static final int SYSTEM_COL = 2;
    public static final int WLAN_COL = 3;
    public static final int CLIENT_STATE_COL = 4;
    public static final int ACCESS_PROFILE_COL = 5;

    protected boolean isEditable;
    protected AccessPolicyGroup apg;

    public APolicyRulesModel(boolean editable)
    {
	isEditable = editable;
	init(null);
    }

    public APolicyRulesModel(boolean editable, Collection c)
    {
	isEditable = editable;
	init(c);
    }

    /**
     * This constructor does not call init. loadTableData sets the headers through setData and
     * sorts the rows itself.
     */
    public APolicyRulesModel(boolean editable, AccessPolicyGroup apg)
    {
	isEditable = editable;
	this.apg = apg;
	loadTableData(apg);
    }

    public boolean isCellEditable(int row, int col) { return isEditable; }

    protected void init(Collection c)
    {
	setHeaders(COL_HEADERS);
	if (c != null) {
	    buildData(c);
	}
	sort(LOC_COL, false);
    }

    protected void buildData(Collection c)
    {
	// A null or empty collection adds no rows.
	if (c != null && c.size() > 0) {
	    Iterator it = c.iterator();
	    ArrayList list = new ArrayList(c.size());
	    while(it.hasNext()) {
		list.add(new RuleTableRow(it.next()));
	    }
	    addRows(list, false);
	}
    }
 
    public void loadTableData(AccessPolicyGroup apg) {
	StorableList ls = apg.loadAccessPolicyRules();
	ArrayList al = new ArrayList();

	if(ls != null) {
	    Iterator it = ls.iterator();
	    while(it.hasNext()) {
		al.add(new RuleTableRow(it.next()));
	    }
	}

	// setData replaces every row and the headers. Listeners are told of the change, and then the
	// rows are sorted on the location column.
	setData(al, COL_HEADERS);
	fireTableDataChanged();
	sort(LOC_COL, true);
    }
 
    public void addObject(Object arg0, NavObject arg1)
    {
	addRow(new RuleTableRow(arg0), false);
    }

    public void addObjects(Collection c)
    {
	buildData(c);
    }

    public boolean areValidRows()
    {
	boolean valid = true;
	RuleTableRow r;
	// The loop stops at the first invalid row. An empty model counts as valid.
	for (int i = 0; (i < getRowCount()) && valid; i++)
	{
	    r = (RuleTableRow)getRowAt(i);
	    valid = r.isValidRow();
	}
	return valid;
    }

    protected class RuleTableRow extends ObjectTableModel.ObjectTableRow
    {

	public RuleTableRow(Object o)
	{
	    super(APolicyRulesModel.this, o);
	    // One slot per model column, indexed by the *_COL constants.
	    cols = new Object[MAX_COLS];
	    m_obj = o;
	    fillRow(o);
	}

	public int compareTo(Object obj)
	{
	    RuleTableRow row2 = (RuleTableRow)obj;
	    AccessPolicyRule rule1 = (AccessPolicyRule)getObject();
	    AccessPolicyRule rule2 = (AccessPolicyRule)row2.getObject();

	    // The order is ascending by sequence number, so a rule numbered 2 comes before one
	    // numbered 5.
	    return ((Integer)(rule1.getSequenceNumber())).compareTo(rule2.getSequenceNumber());
	}

	public void updateObject(Object o)
	{
	    m_obj = o;
	    fillRow(o);
	}

	public boolean isValidRow()
	{
	    AccessPolicyRule r = (AccessPolicyRule)m_obj;
	    IdmTime t = APolicyRuleMapObject.getTimeAttribute(r);
	    Location l = APolicyRuleMapObject.getLocationAttribute(r);
	    String sys = APolicyRuleMapObject.getSystemAttribute(r);
	    AccessProfile ap = APolicyRuleMapObject.getAccessProfileAttribute(r);
	    // All four attributes must be present. The any-location and any-time flags are not looked
	    // at here.
	    return (t != null && l != null && sys != null && ap != null);
	}

	private void fillRow(Object o)
	{
	    if (o != null)
	    {
		AccessPolicyRule r = (AccessPolicyRule)o;
		
		IdmTime t = APolicyRuleMapObject.getTimeAttribute(r);
		Location l = APolicyRuleMapObject.getLocationAttribute(r);
		String sys = APolicyRuleMapObject.getSystemAttribute(r);
		AccessProfile ap = APolicyRuleMapObject.getAccessProfileAttribute(r);
		
		// The cell holds the location's name. With no location it holds "ANY" when the rule is
		// flagged any-location, and null otherwise. The time cell follows the same pattern.
		cols[LOC_COL] = (l == null) ? (r.getIsAnyLocation() ? "ANY" : null) : l.getName();
		cols[TIME_COL] = (t == null) ? (r.getIsAnyTime() ? "ANY" : null) : t.getName();
		cols[SYSTEM_COL] = sys;
		cols[WLAN_COL] = APolicyRuleMapObject.getSSIDAttribute(r);
		// Stored as an Integer, which ClientStateCellRenderer turns into text.
		cols[CLIENT_STATE_COL] = new Integer(r.getClientState());
		// A rule with no access profile shows as "REJECT".
		cols[ACCESS_PROFILE_COL] = (ap == null) ? "REJECT" : ap.getName();
	    }
	    else
	    {
		// A row without a rule has all cells null, which the renderers show as "Select a value".
		cols[LOC_COL] = null;
		cols[TIME_COL] = null;
		cols[SYSTEM_COL] = null;
		cols[WLAN_COL] = null;
		cols[CLIENT_STATE_COL] = null;
		cols[ACCESS_PROFILE_COL] = null;
	    }
	}
    }
}
