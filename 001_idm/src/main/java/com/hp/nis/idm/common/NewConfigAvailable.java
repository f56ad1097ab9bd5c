package com.hp.nis.idm.common;

import java.io.Serializable;

/**
 * Marker message signalling that a new configuration is available.
 */
public class NewConfigAvailable implements Serializable
{
}

// end of class
