package com.hp.nis.idm.idmconfigurator.databinding;

import com.jgoodies.binding.beans.Model;

/**
 * Model class to hold a password and its confirmation.
 */
public class Password extends Model {
    public static final String PROTERTYNAME_CLASS = "Password";

    /**
     * These names must match the accessor stems (getFirstpassword gives "firstpassword"), because
     * the presentation model looks properties up by name.
     */
    public static final String PROPERTYNAME_FIRSTPASSWORD = "firstpassword";
    public static final String PROPERTYNAME_SECONDPASSWORD = "secondpassword";

    private String firstpassword;
    private String secondpassword;

    /**
     * Both fields get the same value, so a Password built this way already has a matching
     * confirmation.
     */
    public Password(String password) {
        this.firstpassword = password;
        this.secondpassword = password;
    }

    /**
     * Leaves both fields null.
     */
    public Password() {
    }

    public String getFirstpassword() {
        return firstpassword;
    }

    public void setFirstpassword(String firstpassword) {
        String oldValue = this.firstpassword;
        this.firstpassword = firstpassword;
        // PasswordModel listens for this event and revalidates whenever either field changes on
        // the bean.
        this.firePropertyChange(PROPERTYNAME_FIRSTPASSWORD, oldValue, this.firstpassword);
    }

    public String getSecondpassword() {
        return secondpassword;
    }

    public void setSecondpassword(String secondpassword) {
        String oldValue = this.secondpassword;
        this.secondpassword = secondpassword;
        this.firePropertyChange(PROPERTYNAME_SECONDPASSWORD, oldValue, this.secondpassword);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Password) {
            // only the firstpassword is compared.
            // if one is not null and the other is, then false.
            // if both are null, then true
            // if both are not null, see if they are equal as strings
            String objPass = ((Password) obj).getFirstpassword();
            if (objPass == null) {
                return this.getFirstpassword() == null ? true : false;
            }
            return ((Password) obj).getFirstpassword().equals(this.getFirstpassword());
        }

        return false;
    }

}
