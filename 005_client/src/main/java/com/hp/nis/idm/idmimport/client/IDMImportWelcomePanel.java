package com.hp.nis.idm.idmimport.client;

import java.awt.BorderLayout;

/**
 * A panel to show a nice welcome message for IDM import tool
 */
class IDMImportWelcomePanel extends IDMImportBasePanel {

  IDMImportWelcomePanel() {
    // Takes no controller or remote interface; the pane only shows the cover details.
    super(new BorderLayout(), IDMImportResourceLoader.COVER_DETAILS);
  }

}
