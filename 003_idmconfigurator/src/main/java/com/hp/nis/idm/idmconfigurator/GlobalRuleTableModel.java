/*
 * Table model whose rows wrap GlobalRule objects. Each row holds seven display cells that fillRow
 * computes from its rule, both when the row is created and whenever updateObject swaps in a rule.
 * Rows compare by the rule's sequence number. GlobalRuleTable binds its renderers and its optional
 * WLAN and endpoint-integrity columns to the column constants here, so HEADERS must stay in the
 * same order as those indexes.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.GlobalRule;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.hp.nis.model.Realm;
import com.hp.phluid.NavObject;

public class GlobalRuleTableModel extends ObjectTableModel {

    // columns
    public static final int MAX_COLS = 7;
    /**
     * Each constant is both an index into a row's cols array and a position in HEADERS; the seven
     * values 0 to 6 match MAX_COLS.
     */
    public static final int TARGET_COL = 0;
    public static final int LOC_COL = 1;
    public static int TIME_COL = 2;
    public static int SYS_COL = 3;
    public static int WLAN_COL = 4;
    public static int HI_COL = 5;
    public static int AP_COL = 6;
    public static final String HI_COL_TITLE = "Endpoint Integrity";
    public static final String WLAN_COL_TITLE = "WLAN";

    // headers
    private static final String[] HEADERS = {
        "Target",
        "Location",
        "Time",
        "System",
        WLAN_COL_TITLE,
        HI_COL_TITLE,
        "Access Profile",
    };

    // ivars
    private Realm realm;

    public GlobalRuleTableModel(Realm r) {
        realm = r;
        setHeaders(HEADERS);
        // Requests an ascending sort on the Target column before any rows exist.
        sort(TARGET_COL, true);
        postInit();
    }

    public void addObject(Object obj, NavObject navObj) {
        // The object must be a GlobalRule, because fillRow casts it without a check.
        addRow(new GlobalRuleTableRow(obj, navObj), true);
    }

    private void postInit() {
        // nothing to do yet
    }

    public class GlobalRuleTableRow extends ObjectTableModel.ObjectTableRow {

        public GlobalRuleTableRow(Object o, NavObject no) {
            super(GlobalRuleTableModel.this, o, no);
            cols = new Object[MAX_COLS];
            fillRow();
        }

        public void updateObject(Object obj) {
            m_obj = obj;
            fillRow();
        }

        /**
         * Orders rows by ascending sequence number. For example, 3 against 7 gives a negative
         * result, so the sequence-3 rule comes first. Both rows must hold GlobalRule objects.
         */
        public int compareTo(Object obj) {
            GlobalRuleTableRow row2 = (GlobalRuleTableRow)obj;
            GlobalRule rule1 = (GlobalRule)getObject();
            GlobalRule rule2 = (GlobalRule)row2.getObject();

            return Integer.valueOf(rule1.getSequenceNumber()).compareTo(Integer.valueOf(rule2.getSequenceNumber()));
        }

        private void fillRow() {
            GlobalRule r = (GlobalRule)m_obj;
            String target = null;
            // Target precedence: "All Users" when the rule applies to everyone, then the user's
            // name, otherwise the access policy group's name, which must then be non-null.
            if (r.getAllUsers())
                target = "All Users";
            else if (r.getUser() != null)
                target = r.getUser().getName();
            else
                target = r.getAccessPolicyGroup().getName();

            IdmTime t = APolicyRuleMapObject.getTimeAttribute(r);
            Location l = APolicyRuleMapObject.getLocationAttribute(r);
            String sys = APolicyRuleMapObject.getSystemAttribute(r);
            AccessProfile ap = APolicyRuleMapObject.getAccessProfileAttribute(r);

            cols[TARGET_COL] = target;
            // A null location becomes "ANY" only when the rule allows any location; otherwise it
            // stays null and the table shows "Select a value".
            cols[LOC_COL] = (l == null && r.getIsAnyLocation()) ?
                    "ANY" : l;
            cols[TIME_COL] = (t == null && r.getIsAnyTime()) ?
                    "ANY" : t;
            cols[SYS_COL] = sys;
            cols[WLAN_COL] = APolicyRuleMapObject.getSSIDAttribute(r);
            // Stored as an Integer for ClientStateCellRenderer, which casts the cell back.
            cols[HI_COL] = new Integer(r.getClientState());
            // A rule without an access profile shows "REJECT".
            cols[AP_COL] = (ap == null) ? "REJECT" : ap;
        }

    }
}
