/*
 * Callback interface notified with the NavObject whose content changed.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.phluid.NavObject;

public interface ContentChangedListener {

  public void contentChanged(NavObject source) ;
}
