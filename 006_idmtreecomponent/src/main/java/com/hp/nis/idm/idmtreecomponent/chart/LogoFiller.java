/*
 * Wraps the logo component as a content panel: getComponent returns the logo itself, every
 * lifecycle callback does nothing, and showTitle returns false so no title is shown.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.ProCurveLogo;

import javax.swing.JComponent;

public class LogoFiller extends ProCurveLogo implements ContentPanel {
    public LogoFiller(String url) {
        super(url);
    }

    public JComponent getComponent() {
        return this;
    }

    public void init() {
    }

    public void shown() {
    }

    public void hidden() {
    }

    public void abandoned() {
    }

    public void destroy() {
    }

    public void newUser() {
    }

    public void modelChanged() {
    }

    public boolean showTitle() {
        return false;
    }
}
