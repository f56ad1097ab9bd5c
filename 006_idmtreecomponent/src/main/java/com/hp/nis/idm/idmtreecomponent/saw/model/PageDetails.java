/*
 * Bindable bean describing how one page looks: its title, main and small logos, header,
 * description and footer, all held as strings. Each setter reads the old value, stores the new one
 * and fires a property change named by the matching constant, so presentation models bound to
 * these names refresh their editors. The class has no constructor logic, and every property starts
 * as null.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.jgoodies.binding.beans.Model;

public class PageDetails extends Model {
    /**
     * Each constant equals its property name, which JGoodies binding needs to find the getter and
     * setter.
     */
    public final static String TITLE = "title";

    public final static String MAIN_LOGO = "mainLogo";
    public final static String SMALL_LOGO = "smallLogo";
    public final static String HEADER = "header";
    public final static String DESCRIPTION = "description";
    public final static String FOOTER = "footer";

    private String title;
    private String mainLogo;
    private String smallLogo;
    private String header;
    private String description;
    private String footer;


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        // Reading the old value first lets the event carry it; equal old and new values produce no
        // event.
        String oldValue = getDescription();
        this.description = description;
        this.firePropertyChange(DESCRIPTION, oldValue, description);
    }


    public String getFooter() {
        return footer;
    }


    public void setFooter(String footer) {
        String oldValue = getFooter();
        this.footer = footer;
        this.firePropertyChange(FOOTER, oldValue, footer);
    }


    public String getHeader() {
        return header;
    }


    public void setHeader(String header) {
        String oldValue = getHeader();
        this.header = header;
        this.firePropertyChange(HEADER, oldValue, header);
    }


    public String getMainLogo() {
        return mainLogo;
    }


    /**
     * The logo is stored as a location string and is not loaded or checked here.
     */
    public void setMainLogo(String location) {
        String oldValue = getMainLogo();
        this.mainLogo = location;
        this.firePropertyChange(MAIN_LOGO, oldValue, location);
    }


    public String getSmallLogo() {
        return smallLogo;
    }


    public void setSmallLogo(String location) {
        String oldValue = getSmallLogo();
        this.smallLogo = location;
        this.firePropertyChange(SMALL_LOGO, oldValue, location);
    }


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        String oldValue = getTitle();
        this.title = title;
        this.firePropertyChange(TITLE, oldValue, title);
    }

}
