// Stand-in for the host's com.hp.nis.gui.HyperlinkLabel: a fixed link label; a click calls
// performAction.
package com.hp.nis.gui;

public class HyperlinkLabel extends DynamicHyperLinkLabel {
    public HyperlinkLabel(String text) {
        super(text);
    }
}
