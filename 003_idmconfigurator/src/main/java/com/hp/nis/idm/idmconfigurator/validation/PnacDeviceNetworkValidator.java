/*
 * Checks the IP address, default gateway and three DNS fields of a PNAC device against a shared IP
 * regular expression. The first three fields are mandatory; secondary and tertiary DNS are checked
 * only when filled in. validate(String) validates only the named property, while a null property
 * validates all five. Results build up in the errors map, which persists between calls, and each
 * validate copies every stored entry into a fresh result.
 */
package com.hp.nis.idm.idmconfigurator.validation;

import com.hp.nis.gui.validation.NetMgmtPropertyValidationSupport;
import com.hp.nis.idm.idmconfigurator.databinding.PnacDeviceModel;
import com.hp.nis.util.regex.RegularExpressions;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;
import com.jgoodies.validation.util.ValidationUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PnacDeviceNetworkValidator implements Validator<String> {

    /**
     * Keyed by field name plus that field's mandatory message, so each field has one entry.
     * Entries survive between calls, so a result for one property still includes errors stored
     * earlier for other fields until those fields are revalidated.
     */
    private Map<String, ErrorDetail> errors = new HashMap<String, ErrorDetail>();
    private String currentProperty;
    private PnacDeviceModel pnac;
    private final boolean buffered;

    public PnacDeviceNetworkValidator(PnacDeviceModel pnac) {
        this(pnac, true);
    }

    public PnacDeviceNetworkValidator(PnacDeviceModel pnac, boolean buffered) {
        this.pnac = pnac;
        this.buffered = buffered;
    }

    public ValidationResult validate(String property) {
        this.currentProperty = property;
        return validate();
    }

    public ValidationResult validate() {
        NetMgmtPropertyValidationSupport support =
                new NetMgmtPropertyValidationSupport(pnac, "PnacDevice");
        // When buffered is set (the one-argument constructor's default), values come through
        // getBufferedValue; otherwise through getValue.
        String ip = buffered ?(String)pnac.getBufferedValue("ipAddress"):(String)pnac.getValue("ipAddress");
                String gateway = buffered ?(String)pnac.getBufferedValue("defaultGateway"):(String)pnac.getValue("defaultGateway");
        String pDNS = buffered ?(String)pnac.getBufferedValue("primaryDNS"):(String)pnac.getValue("primaryDNS");
        String sDNS = buffered ?(String)pnac.getBufferedValue("secondaryDNS"):(String)pnac.getValue("secondaryDNS");
        String tDNS = buffered ?(String)pnac.getBufferedValue("tertiaryDNS"):(String)pnac.getValue("tertiaryDNS");
        String error = "IP address is mandatory";
        // An unknown property name validates nothing but still reports the errors already stored.
        if (currentProperty != null) {
            if (currentProperty.equals("ipAddress")) {
                validateIPAddress(error, "IP address", ip, true);
            } else if(currentProperty.equals("defaultGateway")) {
                error = "Default gateway is mandatory";
                validateIPAddress(error, "Default gateway", gateway, true);
            } else if (currentProperty.equals("primaryDNS")) {
                error = "Primary DNS is mandatory";
                validateIPAddress(error, "Primary DNS", pDNS, true);
            } else if (currentProperty.equals("secondaryDNS")) {
                // For optional fields this message is never shown; it only forms part of the map
                // key, and it must match the text used in the all-fields branch so that both paths
                // update the same entry.
                error = "Secondary DNS is not mandatory";
                validateIPAddress(error, "Secondary DNS", sDNS, false);
            } else if (currentProperty.equals("tertiaryDNS")) {
                error = "Tertiary DNS is not mandatory";
                validateIPAddress(error, "Tertiary DNS", tDNS, false);
            }
        } else {
            validateIPAddress(error, "IP address", ip, true);
            validateIPAddress("Default gateway is mandatory", "Default gateway", gateway, true);
            validateIPAddress("Primary DNS is mandatory", "Primary DNS", pDNS, true);
            validateIPAddress("Secondary DNS is not mandatory", "Secondary DNS", sDNS, false);
            validateIPAddress("Tertiary DNS is not mandatory", "Tertiary DNS", tDNS, false);
        }
        // HashMap iteration order is not fixed, so the order of errors in the result can vary.
        Set<String> keys = errors.keySet();
        for(String s : keys) {
            ErrorDetail d = errors.get(s);
            support.addError(d.field, d.description);
        }
        return support.getResult();
    }

    /**
     * The key is always field + error, so a blank-mandatory entry and an invalid-format entry for
     * the same field replace each other. Example: blank Primary DNS stores key "Primary DNSPrimary
     * DNS is mandatory"; later text the regex rejects keeps that key but sets the description to
     * "Invalid IP address for field Primary DNS"; a valid address removes the entry.
     */
    private void validateIPAddress(String error, String field, String ipAddress, boolean mandatory) {
        boolean mandatoryError = false;
        if(mandatory) {
            if (ValidationUtils.isBlank(ipAddress)) {
                mandatoryError = true;
                errors.put(field + error, new ErrorDetail(field, error));
            }
        }
        if (!mandatoryError && !ValidationUtils.isBlank(ipAddress)) {
            String newError = "Invalid IP address for field " + field;
            if (!ipAddress.matches(RegularExpressions.getIPValidationRegularExpression())) {
                errors.put(field+error, new ErrorDetail(field, newError));
            } else {
                errors.remove(field+error);
            }
        } else if (!mandatoryError) {
            // a blank optional field clears any earlier error
            errors.remove(field+error);
        }
    }

    /**
     * field becomes the key passed to addError and description the message shown; equals compares
     * both.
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
