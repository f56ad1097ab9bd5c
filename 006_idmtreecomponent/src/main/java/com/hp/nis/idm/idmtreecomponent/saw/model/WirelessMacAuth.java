/*
 * Bean model that holds one MAC address format code (0 to 3) and keeps it in a PropertyDB. The
 * constructor and setInfo load the stored value. If the key is missing, they first write the
 * default 0 into the store. saveLastValues writes the current value back. setMacFormat fires a
 * property change so bound listeners see updates. toString joins resource-bundle text into a
 * preview label.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.jcore.util.PropertyDB;
import com.hp.phluid.Resource;
import com.jgoodies.binding.beans.Model;

import java.util.Vector;

public class WirelessMacAuth extends Model {

  public static final int MAC_FORMAT_0 = 0;
  public static final int MAC_FORMAT_1 = 1;
  public static final int MAC_FORMAT_2 = 2;
  public static final int MAC_FORMAT_3 = 3;

  /**
   * Lists the four format codes in ascending order, so each entry's index equals its value.
   */
  public static final int[] MAC_FORMAT_OPTIONS = {
    MAC_FORMAT_0,
    MAC_FORMAT_1,
    MAC_FORMAT_2,
    MAC_FORMAT_3
  };

  public static final String NAME = "MacAuth";
  public static final String KEY = "WirelessConfig.MacAuth";
  public static final String MAC_FORMAT = "macFormat";

  private int macFormat;

  private PropertyDB info;

  public WirelessMacAuth(PropertyDB info) {
    this.info = info;
    loadLastValues();
  }

  public int getMacFormat() {
    return macFormat;
  }

  public void setMacFormat(int macFormat) {
    int oldValue = getMacFormat();
    this.macFormat = macFormat;
    firePropertyChange(MAC_FORMAT, oldValue, macFormat);
  }

  public void loadLastValues() {

    Vector names = info.getNames(null);

    // Writing the default here means the store holds the key even before saveLastValues is ever
    // called.
    if (!names.contains(MAC_FORMAT)) {
      info.setInteger(null, MAC_FORMAT, MAC_FORMAT_0);
    }
    // JGoodies suppresses the event when the old and new values are equal. A new instance holding
    // 0 with 2 stored fires 0 to 2; with 0 stored, no event fires.
    setMacFormat(info.getInteger(null, MAC_FORMAT, MAC_FORMAT_0));
  }

  public void saveLastValues() {
    info.setInteger(null, MAC_FORMAT, getMacFormat());
  }

  /**
   * Swapping the store reloads from it, so any unsaved current value is lost unless saveLastValues
   * ran first.
   */
  public void setInfo(PropertyDB info) {
    this.info = info;
    loadLastValues();
  }

  static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.PreviewStep");

  public String toString() {
    String currentString = new String();
    currentString += res.getString("wirelessMacAuthAddressFormat");
    // A value outside 0 to 3 appends nothing, leaving only the address-format label.
    switch (getMacFormat()) {
      case 0:
        currentString += res.getString("wirelessMacAuthMAC_FORMAT_0");
        break;
      case 1:
        currentString += res.getString("wirelessMacAuthMAC_FORMAT_1");
        break;
      case 2:
        currentString += res.getString("wirelessMacAuthMAC_FORMAT_2");
        break;
      case 3:
        currentString += res.getString("wirelessMacAuthMAC_FORMAT_3");
        break;
    }
    return currentString;
  }
}
