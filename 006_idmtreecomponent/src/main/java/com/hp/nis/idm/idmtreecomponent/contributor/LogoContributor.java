package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.ProCurveLogo;
import com.hp.nis.gui.RegionDef;

import javax.swing.JComponent;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding the ProCurve logo.
 */
public class LogoContributor implements ContentContributorIF {

    /**
     * Kept so every panel built by getContent shows the same logo source. Null is stored as given.
     */
    private String url;
    
    public LogoContributor(String url) {
        this.url = url;
    }
    
    /**
     * A new panel is made on each call, so panels never share one Swing component.
     */
    public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID, String ctabID, RegionDef rdef) {
        return new LogoContent(url);
    }

    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        return "LogoContributor";
    }

    /**
     * Description of the content represented for this contributor
     */
    public String getFriendlyName() {
        // A literal, not a resource lookup.
        return "ProCurve";
    }

    public String getHelpContextID() {
        return null;
    }

    
    /**
     * The panel is its own component: ProCurveLogo is a JComponent, so getComponent can return
     * this.
     */
    protected class LogoContent extends ProCurveLogo implements ContentPanel {
        
        public LogoContent(String url) {
            super(url);
        }
        
        @Override
        public JComponent getComponent() {
            return this;
        }
        /**
         * Lifecycle callbacks do nothing, because the panel adds no state beyond the logo and has
         * nothing to load, refresh or release.
         */
        @Override
        public void init() {  }
        public void shown() {  }
        public void hidden() {  }
        public void abandoned() {  }
        
        @Override
        public void destroy() {  }
        
        public void newUser() {  }
        public void modelChanged() {  }

        /**
         * @return <code>false</code> to prevent the title from being displayed; 
         * <code>true</code> allows title to be displayed.
         */
        public boolean showTitle() { return false; } 
    }
}
