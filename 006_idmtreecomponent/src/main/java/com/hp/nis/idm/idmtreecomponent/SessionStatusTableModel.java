package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.SessionHistory;
import com.hp.phluid.NavObject;

/**
 * Specialised ObjectTableModel to display session history details
 */
public class SessionStatusTableModel extends ObjectTableModel {

    /**
     * Order must match the column index constants below, so HEADERS[LOGIN_TIME_COL] is "Login
     * Time"; length must equal MAX_COLS.
     */
    private static final String[] HEADERS = {
        "Active",
        "Login Time",
        "Login Successful",
        "Location",
        "Access",
    };

    /**
     * Sizes each row's cols array; it must be greater than the highest column index (4) and equal
     * to the number of HEADERS.
     */
    private static final int MAX_COLS = 5;

    /** Column containing Active value */
    public static final int IS_ACTIVE_COL = 0;

    /** Column containing the login time */
    public static final int LOGIN_TIME_COL = 1;

    /** Column containing login success */
    public static final int LOGIN_SUCCESS_COL = 2;

    /** Column containing the location name */
    public static final int LOCATION_COL = 3;

    /** Column containing the access profile name */
    public static final int ACCESS_PROFILE_COL = 4;

    /**
     * Constructor
     */
    public SessionStatusTableModel() {
        // Headers are set before the initial sort so the sort column refers to an existing header.
        setHeaders(HEADERS);

        // Sessions are sorted by login time initially
        sort(LOGIN_TIME_COL, false);
    }

    /**
     * Add an object to the model, and a display row if necessary
     *
     * @param obj the model object that has been added to the corresponding navobject
     * @param no NavObject associated with the object
     */
    public void addObject(Object obj, NavObject no) {
        // The row fills its cells in its own constructor, so it is complete before it is handed to
        // the model.
        super.addRow(new SessionStatusRow(obj, no), true);
    }

    /**
     * A row in the model
     */
    public class SessionStatusRow extends ObjectTableModel.ObjectTableRow {

        /**
         * Constructor
         *
         * @param obj model object for the row
         * @param no NavObject associated with the object
         */
        public SessionStatusRow(Object obj, NavObject no) {
            super(SessionStatusTableModel.this, obj, no);
            fillRow();
        }

        /**
         * Update the contents of the row with the specified object
         *
         * @param obj model object for the row
         */
        public void updateObject(Object obj) {
            // Rebuilds the cells after swapping the object so they never keep the previous
            // session.
            m_obj = obj;
            fillRow();
        }

        /**
         * Compare generically to another row
         *
         * @param obj the row to be compared
         * 
         * @return an integer indicating whether this row's session is
         * equal to, greater than, or less than the other row's session
         * in the current sort column
         */
        public int compareTo(Object obj) {
            int retVal = 0;
            // The argument must be a SessionStatusRow holding a SessionHistory, or the casts throw
            // ClassCastException.
            SessionHistory otherSession = (SessionHistory)((SessionStatusRow)obj).m_obj;

            switch (getSortColumn()) {
                case IS_ACTIVE_COL:
                    retVal = compareBooleans(((SessionHistory)m_obj).getIsActive(), otherSession.getIsActive());
                    break;
                case LOGIN_TIME_COL:
                    // Only this column negates the result when isReverse() is true; the other
                    // cases return the helper result as is.
                    retVal = Long.valueOf(((SessionHistory)m_obj).getAccessRequestTime()).compareTo(
                                 Long.valueOf(otherSession.getAccessRequestTime()));
                    if (isReverse()) {
                        retVal = retVal * -1;
                    }
                    break;
                case LOGIN_SUCCESS_COL:
                    retVal = compareBooleans(((SessionHistory)m_obj).getSuccess(), otherSession.getSuccess());
                    break;
                case LOCATION_COL:
                    retVal = compareStrings(((SessionHistory)m_obj).getLocation(), otherSession.getLocation());
                    break;
                case ACCESS_PROFILE_COL:
                    retVal = compareStrings(((SessionHistory)m_obj).getAccessProfileUsed(),
                             otherSession.getAccessProfileUsed());
                    break;
                // An unknown sort column makes every pair of rows compare equal (0).
                default:
                    break;
            }

            return retVal;
        }

        /**
         * Load data items into the row from the current model object
         */
        private void fillRow() {
            // A new array is made on every fill, so an update replaces the cells rather than
            // editing the old ones.
            cols = new Object[MAX_COLS];
            SessionHistory sh = (SessionHistory)m_obj;

            // Every column holds the same whole SessionHistory object, not a single field value.
            cols[IS_ACTIVE_COL] = sh;
            cols[LOGIN_TIME_COL] = sh;
            cols[LOGIN_SUCCESS_COL] = sh;
            cols[LOCATION_COL] = sh;
            cols[ACCESS_PROFILE_COL] = sh;
        }
    }
}
