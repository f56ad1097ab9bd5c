package com.hp.nis.idm.common;

import java.io.Serializable;

/**
 * This class provides information to the IDM agent about a Resource Test.
 */
public class ResourceTestStartInfo extends IDMAgentEventInfo implements Serializable {

    /**
     * Unset fields keep their defaults: testPeriod is 0, and testTitle and filename are null.
     */
    public int testPeriod;                    // duration of the test
    public String testTitle;                  // test title
    public String filename;                   // name of the test file
 
}
