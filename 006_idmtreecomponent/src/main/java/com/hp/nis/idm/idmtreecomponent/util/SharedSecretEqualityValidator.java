/*
 * Checks that a shared secret and its confirmation match, for the JGoodies validation framework.
 */
package com.hp.nis.idm.idmtreecomponent.util;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

public class SharedSecretEqualityValidator implements Validatable {
    private String sharedSecret;
    private String confirmedSharedSecret;
    private String role;
    private String key;


    public SharedSecretEqualityValidator(String sharedSecret, String confirmedSharedSecret, String role, String key) {
        this.sharedSecret = sharedSecret;
        this.confirmedSharedSecret = confirmedSharedSecret;
        this.role = role;
        this.key = key;
    }

    /**
     * If both are blank, the result is a warning; otherwise differing values give an error, so
     * "abc" with a blank confirmation is an error. Messages are filed under key, with sharedSecret
     * as target and role as label.
     */
    public ValidationResult  validate() {
        PropertyValidationSupport support = new PropertyValidationSupport(sharedSecret, role);
        if (ValidationUtils.isBlank(sharedSecret) && ValidationUtils.isBlank(confirmedSharedSecret)) {
            support.addWarning(key, "<html>Shared secrets must not be in blank");
        } else if (!sharedSecret.equals(confirmedSharedSecret)) {
            support.addError(key, "<html>Shared secrets don't match");
        }
        return support.getResult();
    }
}
