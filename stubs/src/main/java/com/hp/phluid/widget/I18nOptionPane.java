// Stand-in for the host's com.hp.phluid.widget.I18nOptionPane.
package com.hp.phluid.widget;

public class I18nOptionPane {
}
