/*
 * Checks that two password entries are filled in and match, reading both from the PasswordModel
 * given to the constructor, buffered by default. Missing input gives warnings; a real mismatch
 * gives errors. Both filled and equal produce an empty result.
 */
package com.hp.nis.idm.idmconfigurator.validation;

import com.hp.nis.gui.validation.NetMgmtPropertyValidationSupport;
import com.hp.nis.idm.idmconfigurator.databinding.PasswordModel;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;
import com.jgoodies.validation.util.ValidationUtils;

public class SimplePasswordValidator implements Validator<PasswordModel> {

    private PasswordModel passwd;
    private boolean buffered;

    public SimplePasswordValidator(PasswordModel pw) {
        this(pw, true);
    }

    public SimplePasswordValidator(PasswordModel pw, boolean buffered) {
        this.passwd = pw;
        this.buffered = buffered;
    }

    /**
     * The argument is ignored; the constructor's model is always checked.
     */
    public ValidationResult validate(PasswordModel pw) {
        return validate();
    }

    public ValidationResult validate() {
        NetMgmtPropertyValidationSupport support =
                new NetMgmtPropertyValidationSupport(passwd, "Password");
        String firstPw = buffered ? (String)passwd.getBufferedValue("firstpassword") : (String)passwd.getValue("firstpassword");
        String secondPw = buffered ? (String)passwd.getBufferedValue("secondpassword") : (String)passwd.getValue("secondpassword");
        // Blank means null, empty or whitespace only. Cases: both blank gives two warnings; only
        // the first blank gives an error; only the second blank gives a warning; both filled but
        // different, e.g. "abc" and "abd", gives a "Passwords do not match" error on Second
        // password.
        if(ValidationUtils.isBlank(firstPw) && ValidationUtils.isBlank(secondPw)) {
            support.addWarning("First password", "Password cannot be blank");
            support.addWarning("Second password", "Please confirm your password");
        } else if (ValidationUtils.isBlank(firstPw) && !ValidationUtils.isBlank(secondPw)) {
            support.addError("First password", "Passwords do not match");
        } else if (ValidationUtils.isBlank(secondPw) && !ValidationUtils.isBlank(firstPw)) {
            support.addWarning("Second password", "Please confirm your password");
        } else if (!ValidationUtils.isBlank(secondPw) && !ValidationUtils.isBlank(firstPw) && !firstPw.equals(secondPw)) {
            support.addError("Second password", "Passwords do not match");
        }
        return support.getResult();
    }

}
