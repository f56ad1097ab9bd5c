/*
 * Bean model for the web authentication protocol, either PAP (0) or CHAP (1), kept in a
 * PropertyDB. Loading on construction or setInfo seeds PAP when the key is absent. saveLastValues
 * stores the current choice. Changes fire a property change event, and toString builds a preview
 * label from the resource bundle.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.jcore.util.PropertyDB;
import com.hp.phluid.Resource;
import com.jgoodies.binding.beans.Model;

import java.util.Vector;

public class WirelessWebAuth extends Model {

  public static final int PAP = 0;
  public static final int CHAP = 1;

  public static final int[] TYPE_OPTIONS = {
    PAP, CHAP
  };

  public static final String NAME = "WebAuth";
  public static final String KEY = "WirelessConfig.WebAuth";
  public static final String TYPE = "type";

  private int type;

  private PropertyDB info;

  public WirelessWebAuth(PropertyDB info) {
    this.info = info;
    loadLastValues();
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    int oldValue = getType();
    this.type = type;
    firePropertyChange(TYPE, oldValue, type);
  }

  public void loadLastValues() {

    Vector names = info.getNames(null);

    // When the key is absent, PAP is stored and the current type is set to PAP. A new instance
    // holds 0, which equals PAP.
    if (!names.contains(TYPE)) {
      info.setInteger(null, TYPE, PAP);
      setType(PAP);
    } else {
      // The stored integer is used as is and is not checked against TYPE_OPTIONS.
      setType(info.getInteger(null, TYPE, PAP));
    }
  }

  public void saveLastValues() {
    info.setInteger(null, TYPE, getType());
  }

  /**
   * Replacing the store discards any unsaved type, because the value is reloaded at once.
   */
  public void setInfo(PropertyDB info) {
    this.info = info;
    loadLastValues();
  }

  static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.PreviewStep");

  public String toString() {
    String string = res.getString("wirelessWebAuthProtocol");
    // Any value that is not PAP, including out-of-range ones, is labelled as CHAP.
    if (getType() == PAP) {
      string += res.getString("wirelessWebAuthPapProtocol");
    } else {
      string += res.getString("wirelessWebAuthChapProtocol");
    }
    return string;
  }
}
