/*
 * Empty abstract Serializable base; subclasses inherit serializability and cannot be instantiated
 * directly.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;

public abstract class IDMAgentEventInfo implements Serializable
{
}
