// Stand-in for the host's com.hp.phluid.MenuBarContributor: adds items to the window's menus.
package com.hp.phluid;

public interface MenuBarContributor {
    void contributeMenuItems(MenuContainer menuCon, NavSelector navSel, boolean mainWin);
}
