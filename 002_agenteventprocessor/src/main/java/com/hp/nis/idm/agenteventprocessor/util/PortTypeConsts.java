/*
 * Holds six fixed integer codes for port types, numbered 0 to 5, shared as public constants.
 */
package com.hp.nis.idm.agenteventprocessor.util;

public class PortTypeConsts
{
  public static final int ASYNC = 0;
  public static final int SYNC = 1;
  public static final int ISDN = 2;
  public static final int ISDN_V120 = 3;
  public static final int ISDN_V110 = 4;
  public static final int VIRTUAL = 5;
}
