// Stand-in for the host's com.hp.nis.cfgui.ConfigUIContributor: gives pages (ConfigNavObjects) to
// the settings dialog.
package com.hp.nis.cfgui;

import java.util.ArrayList;

public interface ConfigUIContributor {
    ArrayList regConfigUI() throws RegisterConfigUIException;
}
