/*
 * Holds a table row's select-column state as one of three short codes. The boolean constructor
 * gives only ALREADY_IN_IDM or UNSELECTED, never SELECTED. Each predicate tests for exactly one
 * code.
 */
package com.hp.nis.idm.idmimport.client;

class SelectedColState {
  public static final short SELECTED = 1;
  public static final short UNSELECTED = 2;
  public static final short ALREADY_IN_IDM = 3;
  private short m_state;

  public SelectedColState(boolean isInIDM) {
    if (isInIDM) {
      m_state = ALREADY_IN_IDM;
    } else {
      m_state = UNSELECTED;
    }
  }

  public SelectedColState(short state) {
    m_state = state;
  }

  public short getState() {
    return m_state;
  }

  public boolean isSelected() {
    return (m_state == SELECTED);
  }

  public boolean isAlreadyInIDM() {
    return (m_state == ALREADY_IN_IDM);
  }
}
