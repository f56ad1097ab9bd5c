/*
 * Bindable bean holding the login, welcome and failed page addresses of an external page. Each
 * setter stores the value and fires a property change under its constant, so bound editors
 * refresh. toString builds a three-line summary with labels from the PreviewStep resource bundle.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.phluid.Resource;
import com.jgoodies.binding.beans.Model;

public class ExternalPage extends Model {

    static final Resource res =
        new Resource
            ("com.hp.nis.idm.idmtreecomponent.saw.resource.PreviewStep");

    /**
     * The constant values are the bean property names, so bindings made with them find the
     * matching getter and setter.
     */
    public final static String LOGIN_URL = "loginURL";
    public final static String WELCOME_URL = "welcomeURL";
    public final static String FAILED_URL = "failedPage";

    private String loginURL;
    private String welcomeURL;
    private String failedPage;

    public String getFailedPage() {
        return failedPage;
    }


    /**
     * Fires under FAILED_URL, which matches the field's own name.
     */
    public void setFailedPage(String failedPage) {
        // The old value is read before the field changes, so listeners receive both values.
        // JGoodies Model sends no event when the old and new values are equal.
        String oldValue = getFailedPage();
        this.failedPage = failedPage;
        this.firePropertyChange(FAILED_URL, oldValue, failedPage);
    }


    public String getLoginURL() {
        return loginURL;
    }


    public void setLoginURL(String loginURL) {
        String oldValue = getLoginURL();
        this.loginURL = loginURL;
        this.firePropertyChange(LOGIN_URL, oldValue, loginURL);
    }


    public String getWelcomeURL() {
        return welcomeURL;
    }


    public void setWelcomeURL(String welcomeURL) {
        String oldValue = getWelcomeURL();
        this.welcomeURL = welcomeURL;
        this.firePropertyChange(WELCOME_URL, oldValue, welcomeURL);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Each line is a label, the value and a newline, in the order welcome, login, failed. A
        // null address prints as "null".
        String currentString = new String();
        currentString = currentString + res.getString("externalPageWelcome")
            + getWelcomeURL() + "\n";
        currentString = currentString + res.getString("externalPageLogin")
            + getLoginURL() + "\n";
        currentString = currentString + res.getString("externalPageFailed")
            + getFailedPage() + "\n";
        return currentString;
    }
    
    

}
