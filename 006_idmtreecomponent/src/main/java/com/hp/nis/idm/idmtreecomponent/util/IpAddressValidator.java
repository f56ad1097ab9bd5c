/*
 * Validates one IPv4 address string for a JGoodies validation form and returns a ValidationResult
 * with at most one error under the property key ipAddress. validate first checks emptiness and
 * dotted-decimal syntax against PATTERN. Only for a well-formed address does it call
 * getIpAddressType, and any class other than VALID_IP is turned into its message through
 * getIpAddressTypeMessage. All message texts are read from the resource bundle once, when the
 * class is loaded.
 */
package com.hp.nis.idm.idmtreecomponent.util;

import com.hp.phluid.Resource;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpAddressValidator implements Validatable {
    private String ipAddress;
    private boolean emptyValid;

    public static Resource RESOURCE = new Resource("com.hp.nis.idm.idmtreecomponent.resource.ipAddressValidator");

    public static final String INCORRECT_FORMAT_MESSAGE_TEXT = RESOURCE.getString("incorrectFormatMessageText");
    public static final String INVALID_IP_MESSAGE_TEXT       = RESOURCE.getString("invalidIpMessageText");
    public static final String LOOPBACK_IP_MESSAGE_TEXT      = RESOURCE.getString("loopbackIpMessageText");
    public static final String BROADCAST_IP_MESSAGE_TEXT     = RESOURCE.getString("broadcastIpMessageText");
    public static final String MULTICAST_IP_MESSAGE_TEXT     = RESOURCE.getString("multicastIpMessageText");
    public static final String RESERVED_IP_MESSAGE_TEXT      = RESOURCE.getString("reservedIpMessageText");
    public static final String ROLE                          = "IpAddressValidator";
    public static final String PROPERTY                      = "ipAddress";
    /**
     * Evaluates to "IpAddressValidator.ipAddress".
     */
    public static final String MESSAGE_KEY                   = ROLE + "." + PROPERTY;

    /**
     * Each octet must be 0 to 255 with no leading zero: "192" and "255" match while "256" and "01"
     * fail, and exactly four such octets joined by dots make the whole string.
     */
    private static final Pattern PATTERN = Pattern.compile(
		    "^((0|(1\\d?|[3-9])\\d?|2([0-4]\\d?|[5][0-5]?|[6-9])?)\\.){3}"
		    +"(0|(1\\d?|[3-9])\\d?|2([0-4]\\d?|[5][0-5]?|[6-9])?)$");
    
    public static final int VALID_IP     = 0;
    public static final int INVALID_IP   = 1;
    public static final int LOOPBACK_IP  = 2;
    public static final int BROADCAST_IP = 3;
    public static final int MULTICAST_IP = 4;
    public static final int RESERVED_IP  = 5;

    public IpAddressValidator(String ipAddress, boolean emptyValid) {
        this.ipAddress = ipAddress;
        this.emptyValid = emptyValid;
    }

    public ValidationResult validate() {
        PropertyValidationSupport support = new PropertyValidationSupport(ipAddress, ROLE);
        boolean isEmpty = ValidationUtils.isEmpty(ipAddress);
        // An empty value is an error only when emptyValid is false; otherwise an empty value
        // passes with no message at all.
        boolean emptyError = isEmpty && !emptyValid;

        boolean formatError = false;
        // The matcher stays null for empty input, and the short-circuit in the next condition
        // keeps it from being used then.
        Matcher matcher = isEmpty ? null : PATTERN.matcher(ipAddress);
        if (emptyError || (!isEmpty && !matcher.matches())) {
            formatError = true;
            support.addError(PROPERTY, INCORRECT_FORMAT_MESSAGE_TEXT);
        }
        // Classification runs only after the pattern matched, which getIpAddressType relies on
        // because it splits on dots and parses four octets without checking them.
        if (!formatError && !isEmpty) {
            int ipAddressType = getIpAddressType(ipAddress);
            if (ipAddressType != VALID_IP) {
                support.addError(PROPERTY, getIpAddressTypeMessage(ipAddressType));
            }
        }
        return support.getResult();
    }

    public String getIpAddressTypeMessage(int ipAddressType) {
        // VALID_IP and any unknown code match no case and return the empty string.
        String message = "";
        switch (ipAddressType) {
            case INVALID_IP:
                message = INVALID_IP_MESSAGE_TEXT;
                break;
            case LOOPBACK_IP:
                message = LOOPBACK_IP_MESSAGE_TEXT;
                break;
            case BROADCAST_IP:
                message = BROADCAST_IP_MESSAGE_TEXT;
                break;
            case MULTICAST_IP:
                message = MULTICAST_IP_MESSAGE_TEXT;
                break;
            case RESERVED_IP:
                message = RESERVED_IP_MESSAGE_TEXT;
                break;
        }
        return message;
    }

    public static int getIpAddressType(String ipAddress) {
        int ipAddressType = VALID_IP;
        String[] octets = ipAddress.split("\\.");
        int firstOctet  = Integer.parseInt(octets[0]);
        int secondOctet = Integer.parseInt(octets[1]);
        int thirdOctet  = Integer.parseInt(octets[2]);
        int fourthOctet = Integer.parseInt(octets[3]);
        if (ipAddress.equals("0.0.0.0")) {
            ipAddressType = INVALID_IP;
        } else if (ipAddress.equals("127.0.0.1")) {
            ipAddressType = LOOPBACK_IP;
        } else if (ipAddress.equals("255.255.255.255")) {
            ipAddressType = BROADCAST_IP;
        } else if ((firstOctet >= 224) && (firstOctet <= 239)) {
            ipAddressType = MULTICAST_IP;
        } else if (ipAddress.startsWith("223.255.255.") ||
                   ((firstOctet >= 240) && (firstOctet <= 255)) &&
                   (secondOctet < 255 || thirdOctet < 255 || fourthOctet < 255)) {
            ipAddressType = RESERVED_IP;
        }
        return ipAddressType;
    }
}
