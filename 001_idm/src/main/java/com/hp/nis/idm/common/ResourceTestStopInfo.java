package com.hp.nis.idm.common;

import java.io.Serializable;

/**
 * This class provides information to the IDM agent about a Resource Test ending.
 */
public class ResourceTestStopInfo extends IDMAgentEventInfo implements Serializable {

}
