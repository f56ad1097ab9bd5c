/*
 * Shows access control entries in a two-column table: the entry's allow flag and the name of its
 * network resource. Each row wraps one entry together with its nav object, and rows compare by the
 * entry's priority. The model starts sorted on the action column.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.AccessControlEntry;
import com.hp.phluid.NavObject;

public class NResourcePriorityTableModel extends ObjectTableModel
{
    public static final int MAX_COLS = 2;
    public static final int ACTION_COL = 0;
    public static final int RESOURCE_COL = 1;
    
    private static final String[] HEADERS = { "Action", "Name" };
    
    public NResourcePriorityTableModel()
    {
        super();
        setHeaders(HEADERS);
        sort(ACTION_COL, true);
    }

    public void addObject(Object obj, NavObject navObj)
    {
    	addRow(new PriTableRow(obj, navObj), true);
    }
    
    public class PriTableRow extends ObjectTableRow
    {
        public PriTableRow(Object o, NavObject no)
        {
            super(NResourcePriorityTableModel.this, o, no);
            // The cell array must exist before fillRow writes indexes 0 and 1 into it.
            cols = new Object[MAX_COLS];
            fillRow();
        } 
       
        /**
         * Orders rows by ascending entry priority. For example, priorities 3 and 7 give a negative
         * result, so 3 sorts first. Both rows must hold AccessControlEntry objects, or the casts
         * throw ClassCastException.
         */
        public int compareTo(Object obj)
        {
        	PriTableRow row2 = (PriTableRow)obj;
        	AccessControlEntry rule1 = (AccessControlEntry)this.getObject();
        	AccessControlEntry rule2 = (AccessControlEntry)row2.getObject();
        	return Integer.valueOf(rule1.getPriority()).compareTo(Integer.valueOf(rule2.getPriority()));
        }
                
        /**
         * Swaps in the new object and rebuilds both cells, so the displayed values follow the
         * replacement.
         */
        public void updateObject(Object obj)
        {
            m_obj = obj;
            fillRow();
        }
        
        protected void fillRow()
        {
            AccessControlEntry ace = (AccessControlEntry)m_obj;
            cols[ACTION_COL] = ace.getIsAllowAccess();
            // getNetworkResource must be non-null here, because its name is read directly.
            cols[RESOURCE_COL] = ace.getNetworkResource().getName();
        }
    }
}
