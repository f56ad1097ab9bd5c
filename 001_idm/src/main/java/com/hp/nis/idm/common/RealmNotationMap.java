/*
 * Converts realm-user notation ids 0 to 3 to and from the example strings in NOTATION_EXAMPLES. It
 * also reads the chosen notation, as a string or as an id, from the Global.IDMConfig section of
 * the local properties.
 */
package com.hp.nis.idm.common;

import com.hp.nis.cpr.LocalPropertiesIF;

/**
 * This class provides conversion methods for realm-user notations.
 */
public class RealmNotationMap {

    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 3;
    public static final int SUFFIX_AT = 0; //Default
    public static final int PREFIX_AT = 1;
    public static final int PREFIX_FORWARD_SLASH = 2;
    public static final int PREFIX_BACK_SLASH = 3;

    //DONOT change the order of this
    public static String[] NOTATION_EXAMPLES = {
        "user@realm",
        "realm@user",
        "realm/user",
        "realm\\user"
    };

    /**
     * Any id outside 0..3 returns null. Each in-range case reads the array slot equal to the id,
     * so the array order must match the id constants.
     */
    public static String notationIdToString(int id) {
        String s = null;
        if (id >= MIN_VALUE && id <= MAX_VALUE) {
            switch (id) {
                case 0: s = NOTATION_EXAMPLES[id]; break;
                case 1: s = NOTATION_EXAMPLES[id]; break;
                case 2: s = NOTATION_EXAMPLES[id]; break;
                case 3: s = NOTATION_EXAMPLES[id]; break;
            }
        }
        return s;
    }

    /**
     * Matching is exact and case-sensitive; null or any other text gives -1. For example,
     * "realm/user" gives 2 and "User@Realm" gives -1.
     */
    public static int notationStringToId(String s) {
        int retVal = -1;
        if (s != null) {
            if (s.equals(NOTATION_EXAMPLES[1])) {
                retVal = 1;
            } else if (s.equals(NOTATION_EXAMPLES[2])) {
                retVal = 2;
            } else if (s.equals(NOTATION_EXAMPLES[3])) {
                retVal = 3;
            } else if (s.equals(NOTATION_EXAMPLES[0])) {
                retVal = 0;
            }
        }
        return retVal;
    }

    public static String getChoosenNotation(LocalPropertiesIF cpr) {
        return cpr.getString("Global.IDMConfig", "NOTATION_STYLE_STRING", null);
    }

    /**
     * SUFFIX_AT (0) is passed as the default value for NOTATION_STYLE_ID.
     */
    public static int getChooseNotationId(LocalPropertiesIF cpr) {
        return cpr.getInteger("Global.IDMConfig", "NOTATION_STYLE_ID", SUFFIX_AT);
    }
}
