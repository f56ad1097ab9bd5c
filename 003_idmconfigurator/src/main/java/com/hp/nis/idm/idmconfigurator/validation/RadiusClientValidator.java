/*
 * Checks a RADIUS client's IP address and shared secret. validate(String) records the property and
 * checks only that field, or both fields when the property is null. The private checks update a
 * persistent error map with one entry per field, and every stored entry is copied into each new
 * result.
 */
package com.hp.nis.idm.idmconfigurator.validation;

import com.hp.nis.gui.validation.NetMgmtPropertyValidationSupport;
import com.hp.nis.idm.idmconfigurator.databinding.RadiusClientModel;
import com.hp.nis.util.regex.RegularExpressions;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;
import com.jgoodies.validation.util.ValidationUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RadiusClientValidator implements Validator<String> {

    /**
     * Entries are keyed by the fixed names "IP address" and "Shared secret", so each field holds
     * at most one error, and it stays until that field validates cleanly.
     */
    private Map<String, ErrorDetail> errors = new HashMap<String, ErrorDetail>();
    private String currentProperty;
    private RadiusClientModel client;
    private final boolean buffered;

    public RadiusClientValidator(RadiusClientModel pnac) {
        this(pnac, true);
    }

    public RadiusClientValidator(RadiusClientModel client, boolean buffered) {
        this.client = client;
        this.buffered = buffered;
    }

    public ValidationResult validate(String property) {
        this.currentProperty = property;
        return validate();
    }

    public ValidationResult validate() {
        NetMgmtPropertyValidationSupport support =
                new NetMgmtPropertyValidationSupport(client, "RadiusClient");
        // The buffered flag, set to true by the one-argument constructor, selects getBufferedValue
        // over getValue.
        String ip = buffered ?(String)client.getBufferedValue("ipAddress"):(String)client.getValue("ipAddress");
        String secret = buffered ?(String)client.getBufferedValue("sharedSecret"):(String)client.getValue("sharedSecret");
        // A name other than the two handled ones checks nothing but still returns the stored
        // errors.
        if (currentProperty != null) {
            if (currentProperty.equals("ipAddress")) {
                validationIpAddress(ip);
            } else if(currentProperty.equals("sharedSecret")) {
                validationSecret(secret);
            }
        } else {
            validationIpAddress(ip);
            validationSecret(secret);
        }
        Set<String> keys = errors.keySet();
        for(String s : keys) {
            ErrorDetail d = errors.get(s);
            support.addError(d.field, d.description);
        }
        return support.getResult();
    }

    /**
     * Blank gives "IP address is mandatory"; text the IP regex rejects gives "Invalid IP address";
     * anything else clears the entry.
     */
    private void validationIpAddress(String ip) {
        if(ValidationUtils.isBlank(ip)) {
            errors.put("IP address", new ErrorDetail("IP address", "IP address is mandatory"));
        } else if(!ip.matches(RegularExpressions.getIPValidationRegularExpression())) {
            errors.put("IP address", new ErrorDetail("IP address", "Invalid IP address"));
        } else {
            errors.remove("IP address");
        }
    }

    /**
     * The secret is only checked for being blank; its content is not examined.
     */
    private void validationSecret(String secret) {
        if(ValidationUtils.isBlank(secret)) {
            errors.put("Shared secret", new ErrorDetail("Shared secret", "Shared secret is mandatory"));
        }else {
            errors.remove("Shared secret");
        }
    }

    /**
     * field is passed to addError as the key and description as the message.
     */
    private class ErrorDetail {
        public String field;
        public String description;

        public ErrorDetail(String field, String desc) {
            this.field = field;
            this.description = desc;
        }

        @Override
        public boolean equals(Object obj) {
            if(obj instanceof ErrorDetail) {
                ErrorDetail ed = ((ErrorDetail)obj);
                return ed.field.equals(this.field) && ed.description.equals(this.description);
            }
            return false;
        }
    }
}
