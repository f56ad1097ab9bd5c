/*
 * Supplies a content panel that shows a logo image. Each getContent call builds a new LogoContent
 * from the URL given at construction and ignores the navigation arguments. LogoContent is itself
 * the Swing component, does nothing on any lifecycle callback, and asks not to show a title.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.ProCurveLogo;
import com.hp.nis.gui.RegionDef;

import javax.swing.JComponent;

/**
 * Provides content showing the product logo.
 */
public class LogoContributor implements ContentContributorIF {
    private String url;

    public LogoContributor(String url) {
        this.url = url;
    }

    public ContentPanel getContent(NetMgmtNavObject nobject, NetMgmtTabView ntv,
            int cloneId, String ctID, RegionDef rdef) {
        LogoContent pcLogo = new LogoContent(this.url);
        return pcLogo;
    }

    public String getContributorID() {
        return "LogoContributor";
    }

    public String getFriendlyName() {
        return "ProCurve";
    }

    public String getHelpContextID() {
        return null;
    }

    protected class LogoContent extends ProCurveLogo implements ContentPanel {

        public LogoContent(String url) {
            super(url);
        }

        /**
         * Returns itself because the logo component also serves as the panel's component.
         */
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

}
