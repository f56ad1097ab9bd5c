// Stand-in for the host's com.hp.nis.cfgui.ConfigNavContainer: the nav container of a settings
// style dialog.
package com.hp.nis.cfgui;

import com.hp.phluid.NavContainer;

public class ConfigNavContainer extends NavContainer {
}
